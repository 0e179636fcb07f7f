// Stand-in for the app's backend: the service-centre call (C1039), which reports the caller's position before the call.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

final class ServiceGroup {
	private ServiceGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
		// the position reports (C1039 bodies) by username, in the order they arrived
		final Map<String, List<JsonObject>> calls = new HashMap<String, List<JsonObject>>();

		// ResultResponseModel: "1" when a known user sends a position (lon, lat as numbers) and the
		// number called (passvityPhone); the report is kept under the username. "0" otherwise.
		handlers.put("C1039", request -> {
			JsonObject reply = new JsonObject();
			String username = request.field("username");
			String phone = request.field("passvityPhone");
			boolean ok = username != null && state.user(username) != null && phone != null && !phone.isEmpty();
			try {
				Double.parseDouble(request.field("lon"));
				Double.parseDouble(request.field("lat"));
			} catch (RuntimeException e) {
				ok = false;
			}
			if (ok) {
				List<JsonObject> reports = calls.get(username);
				if (reports == null) {
					reports = new ArrayList<JsonObject>();
					calls.put(username, reports);
				}
				reports.add(request.body.deepCopy());
			}
			reply.addProperty("result", ok ? "1" : "0");
			return reply;
		});
	}
}

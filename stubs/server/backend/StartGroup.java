// Stand-in for the app's backend: the start codes - splash pictures (C1041) and the app version (C1030).
package backend;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StartGroup {
	private StartGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
		// SplashAdListResponseModel {beans:[{pictureUrl}]}
		handlers.put("C1041", request -> {
			JsonArray beans = new JsonArray();
			for (State.Splash s : state.splash) {
				JsonObject bean = new JsonObject();
				bean.addProperty("pictureUrl", state.url("/files/" + s.picture));
				beans.add(bean);
			}
			JsonObject reply = new JsonObject();
			reply.add("beans", beans);
			return reply;
		});
		// VersionResponseModel: the server's current version; the app compares it with its own
		handlers.put("C1030", request -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("version", state.version.version);
			reply.addProperty("versionUrl", state.url(state.version.versionUrl));
			reply.addProperty("describe", state.version.describe);
			reply.addProperty("constraintUpdate", state.version.constraintUpdate);
			return reply;
		});
	}
}

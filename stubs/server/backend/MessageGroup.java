// Stand-in for the app's backend: messages and appraisal - rate a rescue or maintenance order (C1021) and read
// a stored rating back (C1023). The campaign page URL (ACT0003) is MenuGroup's.
package backend;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

final class MessageGroup {
	private MessageGroup() {
	}

	/** One stored rating: the scores (0-10 as the app sends them) and the time it was given. */
	private static final class Rating {
		String evaluate;
		String evaluateOne;
		String evaluateTwo;
		String evaluateThree;
		String contents;
		long time;
	}

	static void register(Map<String, Handler> handlers, final State state) {
		// "username/kind/order id" -> rating; kind is "rescue" or "maintain"
		final Map<String, Rating> ratings = new HashMap<String, Rating>();

		// ResultResponseModel.result "1" stored, "0" refused (unknown user, bad type or score, or rated before).
		// Submit types: "2" rescue, "5" maintenance.
		handlers.put("C1021", request -> {
			JsonObject reply = new JsonObject();
			String kind = "2".equals(request.field("type")) ? "rescue" : "5".equals(request.field("type")) ? "maintain" : null;
			String id = request.field("id");
			String key = request.field("username") + "/" + kind + "/" + id;
			boolean ok = state.user(request.field("username")) != null && kind != null && id != null && !id.isEmpty()
					&& score(request.field("evaluate"), false) && score(request.field("evaluateOne"), true)
					&& score(request.field("evaluateTwo"), true) && score(request.field("evaluateThree"), true)
					&& !ratings.containsKey(key);
			if (ok) {
				Rating r = new Rating();
				r.evaluate = request.field("evaluate");
				r.evaluateOne = request.field("evaluateOne");
				r.evaluateTwo = request.field("evaluateTwo");
				r.evaluateThree = request.field("evaluateThree");
				r.contents = request.field("contents");
				r.time = System.currentTimeMillis();
				ratings.put(key, r);
			}
			reply.addProperty("result", ok ? "1" : "0");
			return reply;
		});
		// AppraiseQueryResponseModel {time, evaluate, evaluateOne..Three, contents}; query types: "2" rescue, "4" maintenance.
		handlers.put("C1023", request -> {
			String kind = "2".equals(request.field("type")) ? "rescue" : "4".equals(request.field("type")) ? "maintain" : null;
			Rating r = ratings.get(request.field("username") + "/" + kind + "/" + request.field("id"));
			if (r == null) {
				return Replies.common(false, "没有评价记录");
			}
			JsonObject reply = Replies.common(true, "");
			reply.addProperty("time", r.time);
			reply.addProperty("evaluate", r.evaluate);
			reply.addProperty("evaluateOne", r.evaluateOne);
			reply.addProperty("evaluateTwo", r.evaluateTwo);
			reply.addProperty("evaluateThree", r.evaluateThree);
			reply.addProperty("contents", r.contents);
			return reply;
		});
	}

	/** A score of 0-10 ("7.0"); an empty or absent one is allowed where a bar is not shown. */
	private static boolean score(String value, boolean optional) {
		if (value == null || value.isEmpty()) {
			return optional;
		}
		try {
			float f = Float.parseFloat(value);
			return f >= 0 && f <= 10;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}

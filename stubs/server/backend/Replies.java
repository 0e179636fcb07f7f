// Stand-in for the app's backend: building blocks of the reply JSON.
package backend;

import com.google.gson.JsonObject;

public final class Replies {
	private Replies() {
	}

	/** A reply object carrying "resonseCommon":{"isSuccessful":"true"|"false","errorMsg":msg}. */
	public static JsonObject common(boolean successful, String errorMsg) {
		JsonObject common = new JsonObject();
		common.addProperty("isSuccessful", String.valueOf(successful));
		common.addProperty("errorMsg", errorMsg);
		JsonObject reply = new JsonObject();
		reply.add("resonseCommon", common);
		return reply;
	}
}

// Stand-in for the app's backend: one parsed request (header code, decrypted body, client time).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Request {
	/** Path of the URL, e.g. /newenergyController/execute.do. */
	public final String path;
	/** header.code, e.g. BQXNY0001. */
	public final String code;
	/** The body object, decrypted when the request was encrypted; empty when absent. */
	public final JsonObject body;
	/** True when the body came as an AES-encrypted JSON string; the reply is then encrypted too. */
	public final boolean encrypted;
	/** The "@,#$yyyyMMddHHmmss" time the client appended to the encrypted body, or null. */
	public final String clientTime;
	/** The param JSON as it arrived, {"header":..,"body":..}. */
	public String raw;

	Request(String path, String code, JsonObject body, boolean encrypted, String clientTime) {
		this.path = path;
		this.code = code;
		this.body = body;
		this.encrypted = encrypted;
		this.clientTime = clientTime;
	}

	/** A body field as text, or null when absent. */
	public String field(String name) {
		JsonElement e = body.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}

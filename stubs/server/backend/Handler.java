// Stand-in for the app's backend: one request code's handler, computing the reply from the request and the state.
package backend;

import com.google.gson.JsonObject;

public interface Handler {
	JsonObject handle(Request request);
}

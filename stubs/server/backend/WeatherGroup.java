// Stand-in for the app's backend: weather, violation query and road rescue.
package backend;

import java.util.Map;

final class WeatherGroup {
	private WeatherGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
	}
}

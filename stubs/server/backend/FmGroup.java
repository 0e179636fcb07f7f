// Stand-in for the app's backend: the FM radio (followed stations, categories, stations, programs, follow).
package backend;

import java.util.Map;

final class FmGroup {
	private FmGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
	}
}

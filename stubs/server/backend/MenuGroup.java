// Stand-in for the app's backend: the main menu (weather strip, device id, ad banners, app links, account summary, statistics upload, agency list).
package backend;

import java.util.Map;

final class MenuGroup {
	private MenuGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
	}
}

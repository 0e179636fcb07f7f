// Stand-in for the app's backend: maintenance booking, car care and modification shops, privileges (wash/check shops, coupons, shop details).
package backend;

import java.util.Map;

final class MaintainGroup {
	private MaintainGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
	}
}

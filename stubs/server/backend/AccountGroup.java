// Stand-in for the app's backend: the account area (profile, avatar upload, vehicle, insurance, usual 4S shop, score, gifts, feedback).
package backend;

import java.util.Map;

final class AccountGroup {
	private AccountGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
	}
}

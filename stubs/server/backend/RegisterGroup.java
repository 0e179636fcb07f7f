// Stand-in for the app's backend: registration and password reset (SMS code, name and code checks, industries/jobs, car models, 4S shops, register, bind phone, score gift, password change).
package backend;

import java.util.Map;

final class RegisterGroup {
	private RegisterGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
	}
}

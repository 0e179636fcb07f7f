// Stand-in for the app's backend: messages, appraisal and campaign pages.
package backend;

import java.util.Map;

final class MessageGroup {
	private MessageGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
	}
}

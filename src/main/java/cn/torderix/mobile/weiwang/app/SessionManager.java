package cn.torderix.mobile.weiwang.app;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values of the running session (server time offset "TIME", "PASSWORD", ...).
 */
public class SessionManager {

	private static final SessionManager instance = new SessionManager();

	private final Map<String, Object> data = new HashMap<String, Object>();

	public static SessionManager getInstance() {
		return instance;
	}

	public synchronized Object getData(String key) {
		return data.get(key);
	}

	public synchronized void setData(String key, Object value) {
		data.put(key, value);
	}
}

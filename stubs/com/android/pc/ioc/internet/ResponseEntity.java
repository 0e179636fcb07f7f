// Stand-in for the reply of the vendored com.android.pc framework's HTTP client: status 0 when the
// server answered HTTP 200 with a non-empty body, else 1; the body text (null when there was no
// HTTP 200 reply); the key and the config of the request.
package com.android.pc.ioc.internet;

public class ResponseEntity {

	private final InternetConfig config;
	private final int status;
	private final String content;

	ResponseEntity(InternetConfig config, int status, String content) {
		this.config = config;
		this.status = status;
		this.content = content;
	}

	public int getKey() {
		return config.getKey();
	}

	public int getStatus() {
		return status;
	}

	public String getContentAsString() {
		return content;
	}

	public InternetConfig getConfig() {
		return config;
	}
}

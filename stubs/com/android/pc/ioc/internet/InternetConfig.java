// Stand-in for the request settings of the vendored com.android.pc framework's HTTP client:
// charset, request key (handed back in the ResponseEntity), timeout, Content-Type header,
// the encryption flag and an opaque message the caller reads back from the reply.
package com.android.pc.ioc.internet;

public class InternetConfig {

	private String charset = "UTF-8";
	private int key = 0;
	private int timeout = 10000;
	private String content_type_web = "application/x-www-form-urlencoded";
	private boolean encrypt = false;
	private Object message;

	public void setCharset(String charset) {
		this.charset = charset;
	}

	String getCharset() {
		return charset;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	int getTimeout() {
		return timeout;
	}

	public void setContent_type_web(String content_type_web) {
		this.content_type_web = content_type_web;
	}

	String getContent_type_web() {
		return content_type_web;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setMessage(Object message) {
		this.message = message;
	}

	public Object getMessage() {
		return message;
	}
}

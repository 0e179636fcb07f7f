/*
 * Pairs a header and a body into one envelope; note that the constructor takes body before header.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 请求实体: header 与 body 均为 JSON 文本
 */
public class RequestBaseModel {
	private String header;
	private String body;

	public RequestBaseModel(String body, String header) {
		this.body = body;
		this.header = header;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toString() {
		// Inserts both values unquoted, so a header {"a":1} and a body {} give
		// {"header":{"a":1},"body":{}}.
		return "{\"header\":" + header + ",\"body\":" + body + "}";
	}
}

/*
 * Request envelope holding a header and a body, both set through setters.
 */
package cn.torderix.statistics.model;

public class BasePostBean {
	private BaseBody body;
	private BaseHeader header;

	public void setBody(BaseBody body) {
		this.body = body;
	}

	public void setHeader(BaseHeader header) {
		this.header = header;
	}
}

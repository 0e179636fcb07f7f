/*
 * Reply item pairing an id with a name, both read-only strings.
 */
package cn.torderix.mobile.weiwang.model.response;

public class JobResponseModel extends ResponseBaseModel {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

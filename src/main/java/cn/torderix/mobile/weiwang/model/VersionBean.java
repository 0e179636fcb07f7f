/*
 * Read-only pair of a version string and its URL, with no setters.
 */
package cn.torderix.mobile.weiwang.model;

public class VersionBean {
	private String version;
	private String versionUrl;

	public String getVersion() {
		return version;
	}

	public String getVersionUrl() {
		return versionUrl;
	}
}

/*
 * Serializable record of one menu entry: name, package and class, an icon string, URL strings,
 * integer type and popup codes, and three display flags. MainMenuHelper stores every field except
 * isDefault, installed and added.
 */
package cn.torderix.mobile.weiwang.model;

import java.io.Serializable;

public class MenuBean implements Serializable {
	private String name;
	private String useUrl;
	private String programUrl;
	private String packageName;
	private String className;
	private String picUrl;
	private String url;
	private int type;
	private int popup;
	private String drawable;
	private boolean isDefault;
	/**
	 * installed and added start at 1 rather than 0. A bean from the no-argument constructor,
	 * including each one MainMenuHelper reads back, reports both as 1 until a setter changes them.
	 */
	private int installed = 1;
	private int added = 1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUseUrl() {
		return useUrl;
	}

	public void setUseUrl(String useUrl) {
		this.useUrl = useUrl;
	}

	public String getProgramUrl() {
		return programUrl;
	}

	public void setProgramUrl(String programUrl) {
		this.programUrl = programUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPopup() {
		return popup;
	}

	public void setPopup(int popup) {
		this.popup = popup;
	}

	public String getDrawable() {
		return drawable;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}

	/**
	 * Named getIsDefault, so code that finds properties by JavaBean naming sees a property called
	 * isDefault.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public int getInstalled() {
		return installed;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}

	public int getAdded() {
		return added;
	}

	public void setAdded(int added) {
		this.added = added;
	}
}

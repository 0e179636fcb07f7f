/*
 * Serializable bean for one FM station entry; StationListResponseModel delivers these in its rows.
 * It holds an id (cid), name, type, description, image, last played id, download path, an int
 * followUp and a boolean selected flag. Each field has a getter, and every field except type also
 * has a setter.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model;

import java.io.Serializable;

public class FmStationBean implements Serializable {
	private String cid;
	private String name;
	/**
	 * type has a getter but no setter, so code using this class can read it but cannot assign it
	 * through a method.
	 */
	private String type;
	private String description;
	private String img;
	private String lastPlayId;
	private String downloadPath;
	private int followUp;
	private boolean selected;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLastPlayId() {
		return lastPlayId;
	}

	public void setLastPlayId(String lastPlayId) {
		this.lastPlayId = lastPlayId;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public int getFollowUp() {
		return followUp;
	}

	public void setFollowUp(int followUp) {
		this.followUp = followUp;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

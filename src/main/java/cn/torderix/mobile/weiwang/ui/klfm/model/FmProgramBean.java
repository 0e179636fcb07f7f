/*
 * Serializable record of one FM program: program, album and station details, play and local
 * download paths, plus a nested list of the same type. Several fields are one-way:
 * albumDescription, clockId and playurl have only getters, while stationImg and stationDesc have
 * only setters.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model;

import java.io.Serializable;
import java.util.List;

public class FmProgramBean implements Serializable {
	private String aid;
	private String title;
	private String cover;
	/**
	 * Sizes, dates and duration are kept as strings; no parsing happens in this class.
	 */
	private String fileSize;
	private String publishDate;
	private String albumId;
	private String albumName;
	private String albumDescription;
	private String stationId;
	private String stationName;
	private String stationImg;
	private String stationDesc;
	private String clockId;
	/**
	 * playurl has no setter while downloadPath has one, so the local path can be filled in after
	 * the bean is built.
	 */
	private String playurl;
	private String downloadPath;
	private String duration;
	/**
	 * Public, with an unknown element type; getHostList returns this same list object.
	 */
	public List<?> hostList;
	/**
	 * Child programs of the same type, so one bean can carry a whole list; getBeans returns it as
	 * is.
	 */
	private List<FmProgramBean> beans;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbumDescription() {
		return albumDescription;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setStationImg(String stationImg) {
		this.stationImg = stationImg;
	}

	public void setStationDesc(String stationDesc) {
		this.stationDesc = stationDesc;
	}

	public String getClockId() {
		return clockId;
	}

	public String getPlayurl() {
		return playurl;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<?> getHostList() {
		return hostList;
	}

	public List<FmProgramBean> getBeans() {
		return beans;
	}
}

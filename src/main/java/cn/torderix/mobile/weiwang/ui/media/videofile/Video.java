/*
 * Immutable, serializable record of one video; every field is set once by the constructor and
 * exposed only through getters.
 */
package cn.torderix.mobile.weiwang.ui.media.videofile;

import java.io.Serializable;

/**
 * 本地视频，由 AbstructProvider 列出：文件路径、标题、时长（毫秒）和大小（字节）。
 */
public class Video implements Serializable {

	/**
	 * A fixed serial version lets serialized Video objects stay compatible as long as the fields
	 * do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String path;
	private String title;
	private long duration;
	private long size;

	public Video(String path, String title, long duration, long size) {
		this.path = path;
		this.title = title;
		this.duration = duration;
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public long getDuration() {
		return duration;
	}

	public long getSize() {
		return size;
	}
}

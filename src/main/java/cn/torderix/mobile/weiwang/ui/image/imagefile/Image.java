/*
 * A read-only holder of one picture's file path: the constructor stores it and getPath returns it,
 * with no setter.
 */
package cn.torderix.mobile.weiwang.ui.image.imagefile;

import java.io.Serializable;

/**
 * 本地图片：图片文件的路径。图片列表放在 Intent 中在 ImageActivity 和 PhotoViewActivity 之间传递，所以可序列化。
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;

	public Image(String path) {
		// Stored as given, with no null or file-existence check.
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}

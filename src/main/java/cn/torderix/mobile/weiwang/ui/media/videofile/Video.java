package cn.torderix.mobile.weiwang.ui.media.videofile;

import java.io.Serializable;

/**
 * 本地视频，由 AbstructProvider 列出。树中没有读取它的成员的代码。
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;
}

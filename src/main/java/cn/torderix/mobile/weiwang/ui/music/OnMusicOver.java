/*
 * Single callback that IMusic.init accepts alongside the progress bar.
 */
package cn.torderix.mobile.weiwang.ui.music;

/**
 * 音乐播放完的监听
 */
public interface OnMusicOver {
	public void onMusicOver();
}

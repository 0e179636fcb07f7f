package cn.torderix.mobile.weiwang.ui.music;

import android.widget.SeekBar;

/**
 * 播放音乐 抽象 
 */
public interface IMusic {
	
	/**
	 * 初始化播放器
	 * @param bar	进度条
	 */
	public void init(SeekBar bar,OnMusicOver musicOver);
	
	/**
	 * 播放
	 */
	public void dostart();
	
	/**
	 *  暂停
	 */
	public void dopause();
	
	/**
	 *   重新开始
	 */
	public void doRset();
	
	/**
	 *  回退到开始
	 */
	public void doabcd();
	
	
	/**
	 *  外界点击暂停开始
	 */
	public void doloop();
	
	
	/**
	 * 停止播放
	 */
	public void dostop();
	
	public void doremove();
	
	/**
	 * 重新开始继续播放
	 */
	public void doresume();
	
}

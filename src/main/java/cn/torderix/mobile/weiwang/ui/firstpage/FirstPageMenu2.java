/*
 * Keeps the host activity like the first menu but builds no view: initView returns null and clicks
 * do nothing.
 */
package cn.torderix.mobile.weiwang.ui.firstpage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页菜单2
 */
public class FirstPageMenu2 implements View.OnClickListener {
	private Activity activity;

	public FirstPageMenu2(Activity activity) {
		this.activity = activity;
		initView();
	}

	/**
	 * 页面视图，当前未提供
	 * 
	 * @return null
	 */
	public ViewGroup initView() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Activity base for second-level screens: the function title arrives in the PARENT_TITLE intent
 * extra, and the screen reports a level-2 function lifecycle under it.
 */
package cn.torderix.mobile.weiwang.ui.base;

import android.os.Bundle;

import cn.torderix.mobile.weiwang.exception.NoTitleException;

public abstract class BaseSecondFunctionActivity extends BaseActivity {

	public static String TITLE_PASS = "pass";

	public static String PARENT_TITLE = "parent";

	protected String title_name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保存传过来的父标题名称
		this.title_name = this.getIntent().getStringExtra(PARENT_TITLE);
		// Launching without the PARENT_TITLE extra throws NoTitleException here.
		if (title_name == null || title_name == "") {
			throw new NoTitleException();
		}
		/// 保存功能开启
		this.userMessageManager.onFunctionCreate(this.title_name,
				2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计功能resume事件
		this.userMessageManager.onFunctionResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计功能结束点
		this.userMessageManager.onFunctionPause();
	}

	@Override
	protected void onDestroy() {
		// When the parent title is "pass", creation, resume and pause are still reported, but the
		// destroy event is skipped.
		if (!this.title_name.equals(TITLE_PASS))
			this.userMessageManager.onFunctionDestory();
		super.onDestroy();
	}

}

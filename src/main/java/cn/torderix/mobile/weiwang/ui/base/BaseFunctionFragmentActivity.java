/*
 * Fragment-activity counterpart of the function statistics base: it reports a level-1 function
 * creation under title_name, then resume, pause and an unconditional destroy event.
 */
package cn.torderix.mobile.weiwang.ui.base;

import android.os.Bundle;

import cn.torderix.mobile.weiwang.exception.NoTitleException;

import com.android.pc.ioc.inject.InjectBefore;

public abstract class BaseFunctionFragmentActivity extends
						BaseFragmentActivity {

	protected String title_name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// title_name must be set by the time super.onCreate returns, or creation throws
		// NoTitleException.
		if (title_name == null) {
			throw new NoTitleException();
		}
		/// 保存功能开启
		this.userMessageManager.onFunctionCreate(this.title_name,
				1);
	}

	@InjectBefore
	protected abstract void initUpdateLog();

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

		// Unlike the plain activity base, no intent extra can suppress this destroy event.
		this.userMessageManager.onFunctionDestory();
		super.onDestroy();
	}

	protected void setTitleName(String title_name) {
		this.title_name = title_name;
	}
	

}

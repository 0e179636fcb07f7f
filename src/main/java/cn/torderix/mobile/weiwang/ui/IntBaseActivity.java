package cn.torderix.mobile.weiwang.ui;

import android.content.Intent;

import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

/**
 * Base of the menu screens that open other screens and stay on the back stack under them.
 */
public class IntBaseActivity extends BaseActivity {

	/**
	 * Starts the given screen and keeps this one open, so back returns here.
	 */
	public void startActivityButNotFinishSelf(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}

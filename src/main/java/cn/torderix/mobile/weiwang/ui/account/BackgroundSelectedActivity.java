/*
 * Previews the wallpaper whose resource id arrives in the "res" extra. On confirm it stores that
 * id under "background_res" in the application's data preferences and then closes; cancel just
 * closes. Because it extends a plain Activity, onCreate must start the annotation-driven injection
 * itself, and that injection then calls init.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;

/**
 * 壁纸
 */
@InjectLayer(R.layout.activity_bg_select)
public class BackgroundSelectedActivity extends Activity {
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_cancle;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_submit;
		ImageView iv_background;

	}

	Intent intent;
	@InjectAll
	Views views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come after super.onCreate, because the injected init reads views and the intent
		// that only exist once the activity is created.
		Handler_Inject.injectActivity(this);
	}

	@InjectInit
	public void init() {
		// If the "res" extra is absent, the id defaults to 0.
		views.iv_background.setImageResource(getIntent().getIntExtra("res",
				0));// 图片显示
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();
			break;
		// The id is read from the intent again here, so the stored value is the same one the
		// preview used, or 0 when no extra was given.
		case R.id.tv_submit:// 设置壁纸
			MyApplication.getInstance()
					.getDataPreferences()
					.setInt("background_res",
							getIntent().getIntExtra("res", 0));
			finish();
			break;
		}
	}
}

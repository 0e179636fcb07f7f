/*
 * Shows the about screen with a fixed header and two rows: one opens the version-check screen and
 * the other opens the feedback screen. The header back button closes the screen. @InjectAll fills
 * the Views holder, and each bound view routes its clicks to click, which dispatches on the view
 * id.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.about_app)
public class AboutAppActivity extends BaseActivity{
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "click")
		View rl_version;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View rl_feedback;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;
		
	}
	Intent intent;
	@InjectAll
	Views views;
	
	@InjectInit
	private void init(){
		views.title_name.setText("关于软件");//标题
	}
	
	/**
	 * Ids not listed here fall through the switch and do nothing.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.rl_version: {
			Intent intent = new Intent(this, VersionDetectionActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_feedback: {
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.base_title_back:
			this.finish();
			break;
		}
	}
}

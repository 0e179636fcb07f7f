/*
 * Lets the user choose one of four wallpaper thumbnails. Tapping a thumbnail opens
 * BackgroundSelectedActivity with that image's drawable resource id in the "res" extra, where the
 * image is previewed and can be saved. Clicks from the four images and from the header back button
 * reach click through the injection bindings, and click dispatches on the view id.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 壁纸
 *
 */
@InjectLayer(R.layout.activity_bg_change)
public class BackgroundChangeActivity extends BaseActivity{
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_bg_01;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_bg_02;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_bg_03;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_bg_04;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;
		
	}
	Intent intent;
	@InjectAll
	Views views;
	
	@InjectInit
	private void init(){
		views.title_name.setText("壁纸");//标题
	}
	
	public void click(View v){
		switch (v.getId()) {
		// Each thumbnail case builds its own intent, so an extra set for one choice never carries
		// over to another. The "res" key must match the key BackgroundSelectedActivity reads.
		case R.id.iv_bg_01: {
			Intent intent = new Intent(this , BackgroundSelectedActivity.class);
			intent.putExtra("res", R.drawable.bg_common_01);
			startActivity(intent);
			break;
		}
		case R.id.iv_bg_02: {
			Intent intent = new Intent(this , BackgroundSelectedActivity.class);
			intent.putExtra("res", R.drawable.bg_common_02);
			startActivity(intent);
			break;
		}
		case R.id.iv_bg_03: {
			Intent intent = new Intent(this , BackgroundSelectedActivity.class);
			intent.putExtra("res", R.drawable.bg_common_03);
			startActivity(intent);
			break;
		}
		case R.id.iv_bg_04: {
			Intent intent = new Intent(this , BackgroundSelectedActivity.class);
			intent.putExtra("res", R.drawable.bg_common_04);
			startActivity(intent);
			break;
		}
		case R.id.base_title_back:
			this.finish();
			break;
		}
	}
}

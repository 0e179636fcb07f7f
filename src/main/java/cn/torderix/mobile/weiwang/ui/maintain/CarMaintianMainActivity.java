/*
 * Shows the car-care menu screen. The injection library inflates the layout and binds the named
 * views. It routes taps on the back button and on three rows to click. Back closes the screen, and
 * each row opens its matching activity.
 */
package cn.torderix.mobile.weiwang.ui.maintain;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.maintain.insurance.InsuranceServiceActivity;
import cn.torderix.mobile.weiwang.ui.maintain.modify.ModificationCarActivity;
import cn.torderix.mobile.weiwang.ui.firstpage.maintain.MaintainActivity;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 爱车养护
 */
@InjectLayer(R.layout.maintenance_main)
public class CarMaintianMainActivity extends BaseActivity {
	@InjectView
	TextView title_name;

	/**
	 * The binder registers click as this view's OnClick handler by method name, so renaming click
	 * without updating the string breaks the wiring.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout rl_maintain, rl_insurance, rl_modification;

	/**
	 * Runs after injection, so every annotated view is already bound and non-null here.
	 */
	@InjectInit
	private void init() {
		title_name.setText("爱车养护");
		// Both flags are set so the title can take focus even in touch mode.
		title_name.setFocusable(true);
		title_name.setFocusableInTouchMode(true);
	}

	/**
	 * Public because the injector calls it by the name given in the binders; it branches on the
	 * tapped view's id.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.rl_maintain:
			// Each row starts a new activity on top of this one, so returning from it comes back
			// to this menu.
			Intent maIntent = new Intent(this, MaintainActivity.class);
			startActivity(maIntent);
			break;
		case R.id.rl_insurance:
			Intent inIntent = new Intent(this, InsuranceServiceActivity.class);
			startActivity(inIntent);
			break;
		case R.id.rl_modification:
			Intent moIntent = new Intent(this, ModificationCarActivity.class);
			startActivity(moIntent);
			break;

		default:
			break;
		}
	}
}

/*
 * Menu screen that routes taps. Back closes it, the wash-car row opens WashCarActivity, and the
 * check-car row opens CheckCarActivity. The third row is bound to click as well, but it falls to
 * the default branch.
 */
package cn.torderix.mobile.weiwang.ui.privilege;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.privilege)
public class PrivilegeActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	@InjectView
	TextView title_name;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	RelativeLayout ll_wash_car;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	RelativeLayout ll_check_car;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	RelativeLayout ll_other_privilege;

	@InjectInit
	private void init() {
		// Uses the same title text that WashCarActivity sets on its own title.
		title_name.setText("免费洗车");
		title_name.setFocusable(true);
		title_name.setFocusableInTouchMode(true);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.ll_wash_car:
			Intent intent = new Intent(this, WashCarActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_check_car:
			Intent intent2 = new Intent(this, CheckCarActivity.class);
			startActivity(intent2);
			break;
		// Taps on ll_other_privilege end up here, so that row has no effect.
		default:
			break;
		}

	}
}

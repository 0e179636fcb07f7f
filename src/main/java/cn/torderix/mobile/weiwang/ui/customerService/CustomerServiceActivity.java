/*
 * The layout comes from @InjectLayer and the views from the field names. After injection, init
 * fills in the title and the home_customer_phone number, and click handles both buttons bound to
 * it.
 */
package cn.torderix.mobile.weiwang.ui.customerService;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 客服热线：显示客服电话，点击拨打
 */
@InjectLayer(R.layout.customer_service)
public class CustomerServiceActivity extends BaseActivity {

	/**
	 * The binder routes this view's clicks to the public method named click, so renaming that
	 * method breaks both buttons.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;

	@InjectView
	TextView title_name;

	@InjectView
	TextView tv_customer_phone;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button btn_customer_call;

	@InjectInit
	private void init() {
		title_name.setText("客服热线");
		tv_customer_phone.setText(getString(R.string.home_customer_phone));
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.btn_customer_call:
			// ACTION_DIAL only opens the dialer with the number filled in; unlike the keypad
			// screens, no call is placed directly.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + getString(R.string.home_customer_phone)));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

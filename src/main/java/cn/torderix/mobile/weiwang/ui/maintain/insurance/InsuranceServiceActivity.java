/*
 * Shows the insurance-service screen. After injection binds the views, init sets the title and
 * click handles three views. Back closes the screen, the call icon places a phone call, and the
 * button opens the insurance-information activity.
 */
package cn.torderix.mobile.weiwang.ui.maintain.insurance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.account.InsuranceInformationActivity;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 保险服务的主界面
 */
@InjectLayer(R.layout.insurance_service)
public class InsuranceServiceActivity extends BaseActivity {
	@InjectView
	TextView title_name;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_insurance_information;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageView iv_insurance_call;

	/**
	 * Runs once views are injected, so title_name is non-null here.
	 */
	@InjectInit
	private void init() {
		title_name.setText("保险服务");
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.iv_insurance_call:
			// ACTION_CALL places the call without user confirmation and needs the CALL_PHONE
			// permission; without it startActivity throws SecurityException.
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + "66666666"));
			startActivity(phoneIntent);
			break;
		case R.id.btn_insurance_information:
			// Opens the information screen on top, so this screen stays on the back stack.
			Intent intent = new Intent(this, InsuranceInformationActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}
}

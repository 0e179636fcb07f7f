package cn.torderix.mobile.weiwang.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 注册协议界面: shows the agreement and hands the choice back to RegisterActivity as result code
 * 101 with the boolean extra "isAgree".
 */
@InjectLayer(R.layout.activity_xieyi)
public class XieYiActivity extends BaseActivity {

	private static final int RESULT_CODE = 101;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_agree;// 同意

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_disagree;// 不同意

	public void click(View v) {
		Intent intent = new Intent();
		intent.putExtra("isAgree", v.getId() == R.id.btn_agree);
		setResult(RESULT_CODE, intent);
		finish();
	}
}

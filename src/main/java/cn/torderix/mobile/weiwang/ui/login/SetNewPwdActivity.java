/*
 * Checks the two password fields, then sends the password update through requestEntryIF with the
 * username, mobile and code read from the launching intent. The framework routes the reply to
 * resultOk or resultErr by their annotations. Result "1" opens LoginActivity and closes this
 * screen. Result "3" reports a wrong code, and any other reply shows a generic failure. A network
 * error shows a connection toast.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 找回密码页面，第三步: sets the new password with the SMS code accepted by SendCodeActivity
 * (extras edforgotpwdsms, mobile, username), then goes back to the login screen.
 */
@InjectLayer(R.layout.activity_set_newpwd)
public class SetNewPwdActivity extends BaseActivity {

	private static final String RESULT_SUCCESS = "1";// 修改成功
	private static final String RESULT_CODE_ERROR = "3";// 验证码错误
	private static final String TYPE_SET_PWD = "2";// 设置新密码

	@InjectView
	EditText ed_new_pwd;// 新密码

	@InjectView
	EditText ed_second_pwd;// 确认新密码

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_submit;// 提交

	/**
	 * Both fields are trimmed before the checks, so "abc " matches "abc", and a field holding only
	 * spaces counts as empty.
	 */
	public void click(View view) {
		String newPwd = ed_new_pwd.getText().toString().trim();
		if (newPwd.length() == 0) {
			ToastUtil.showToast(this, "请输入新密码");
		} else if (!newPwd.equals(ed_second_pwd.getText().toString().trim())) {
			ToastUtil.showToast(this, "两次输入的密码不一致");
		} else {
			// The call passes this activity as its last argument, and the reply comes back to the
			// annotated methods below.
			requestEntryIF.getPwdUpdateRequest(getIntent().getStringExtra("username"), "", newPwd,
					getIntent().getStringExtra("mobile"), TYPE_SET_PWD,
					getIntent().getStringExtra("edforgotpwdsms"), null, this);
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// A null entity or a non-zero status is ignored without any toast; only status 0 goes on
		// to parsing.
		if (re == null || re.getStatus() != 0)
			return;
		ResultResponseModel result = JsonUtils.parseResponseDataJson(
				re.getContentAsString(), ResultResponseModel.class.getName());
		// An unparseable body gives a null result and falls through to the failure toast, as does
		// any other code; for example "2" shows "提交密码失败".
		if (result != null && RESULT_SUCCESS.equals(result.getResult())) {
			ToastUtil.showToast(this, "密码修改成功");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// finish closes this screen, so pressing Back on the login screen does not return to
			// it.
			finish();
		} else if (result != null && RESULT_CODE_ERROR.equals(result.getResult())) {
			ToastUtil.showToast(this, "验证码错误");
		} else {
			ToastUtil.showToast(this, "提交密码失败");
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}
}

/*
 * Registration screen: the user enters a phone number, SMS code, user name and the password twice,
 * ticks the agreement and submits. The yanzheng button requests an SMS code under key 1 and starts
 * a 60-second countdown that locks the button. zhuce runs check(), then the annotation rules
 * through Validator, and onValidationSucceeded sends the registration request, whose reply
 * resultOk handles as key 0. On success the user name and phone go to
 * BasicInformationRegisterActivity, and the phone is stored in dp.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.GetSmsResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.Regex;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.register_newuser)
public class Registernewuser extends BaseActivity implements
		Validator.ValidationListener {
	// 手机号码
	@InjectView
	@TextRule(minLength = 11, maxLength = 11, trim = true, message = "11位手机号码", order = 4)
	EditText newuser_phone;
	// 输入手机验证码
	@InjectView
	EditText newuser_phone_sms;
	// 用户名
	@InjectView
	@Regex(pattern = "[a-zA-Z0-9_]{6,18}", message = "6到18位字母数字下划线", trim = true, order = 1)
	EditText newuser_name;
	// 第一次输入密码
	@InjectView
	@TextRule(minLength = 4, maxLength = 16, trim = true, message = "密码长度4到16位", order = 3)
	EditText first_pwd;
	// 第二次输入密码
	@InjectView
	@TextRule(minLength = 4, maxLength = 16, trim = true, message = "密码长度4到16位", order = 2)
	EditText second_pwd;

	// 已阅读同意
	@InjectView
	RadioButton radioButton1;
	// 下一步
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button zhuce;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button yanzheng;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView tv_xieyi;
	// 标题
	@InjectView
	TextView title_name;
	// 返回
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;

	/**
	 * Created once in init and reused, so each press restarts the same 60-second countdown.
	 */
	private TimeCount time; // 定时器，验证码获取

	private String mobile;
	private String code;
	private String username;
	private String secondpwd;
	private String password;

	@InjectInit
	private void init() {
		// 60000 ms in total with a tick every 1000 ms, which drives the seconds display on
		// yanzheng.
		time = new TimeCount(60000, 1000);
		title_name.setText("注册");
	}

	public void click(View view) {
		switch (view.getId()) {
		/** 跳转协议 */
		case R.id.tv_xieyi:
			Intent intent = new Intent(Registernewuser.this, XieyiActivity.class);
			startActivity(intent);
			break;
		/** 下一步 */
		case R.id.zhuce:
			// check() runs first, so mismatched passwords or an unticked agreement stop the submit
			// before the annotation rules run.
			if (check()) {
				Validator validator = new Validator(this);
				validator.setValidationListener(this);
				validator.validate();
			}
			break;
		/** 返回 */
		case R.id.base_title_back:
			// Back explicitly starts LandActivity and closes this screen.
			Intent backIntent = new Intent(Registernewuser.this, LandActivity.class);
			startActivity(backIntent);
			finish();
			break;
		/** 获取验证码 */
		case R.id.yanzheng:
			if (checkphone()) {
				mobile = newuser_phone.getText().toString();
				// The countdown starts as soon as the request is sent, whatever its result turns
				// out to be.
				time.start();// 调用倒计时器
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				// Key 1 routes the SMS reply to the second case in resultOk.
				config.setKey(1);
				requestEntryIF.getSmsRequest("", mobile, "1", config, this); // 获取验证码
			}
			break;
		}
	}

	/** 判断手机号码输入的是否正确 */
	private boolean checkphone() {
		String phone = newuser_phone.getText().toString().trim();
		// Only the length is checked here, so any 11 characters pass.
		if (phone.length() != 11) {
			Toast.makeText(this, "请输入您正确的手机号", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private boolean check() {
		String secondpwd = second_pwd.getText().toString().trim();
		String password = first_pwd.getText().toString().trim();
		// Both texts are trimmed before comparing, so surrounding spaces do not count as a
		// mismatch.
		if (!secondpwd.equals(password)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
		} else {
			boolean isCheck = radioButton1.isChecked();
			if (!isCheck) {
				Toast.makeText(this, "请勾选同意协议", Toast.LENGTH_LONG).show();
			} else {
				return true;
			}
		}
		return false;
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re == null || re.getStatus() != 0)
			return;
		switch (re.getKey()) {
		case 0:
			ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), ResultResponseModel.class.getName());
			// Result strings 1 to 5 each map to a message: 1 success, 2 name taken, 3 phone
			// already registered, 4 wrong code, 5 phone not registered. Anything else is shown as
			// a failure.
			if (result == null) {
				Toast.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
			} else if (result.getResult().equals("1")) {
				Intent intent = new Intent(Registernewuser.this,
						BasicInformationRegisterActivity.class);
				// username and mobile were set in onValidationSucceeded just before the request,
				// so they match what was registered.
				intent.putExtra("username", username);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
				finish();
				dp.setPhone(mobile);
			} else if (result.getResult().equals("2")) {
				Toast.makeText(this, "用户名已存在", Toast.LENGTH_LONG).show();
			} else if (result.getResult().equals("3")) {
				Toast.makeText(this, "该手机号已注册", Toast.LENGTH_LONG).show();
			} else if (result.getResult().equals("4")) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
			} else if (result.getResult().equals("5")) {
				Toast.makeText(this, "手机没有注册", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			GetSmsResponseModel result1 = (GetSmsResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(),
					GetSmsResponseModel.class.getName());
			// Only a result of 1 counts as success; a null parse is reported as a failure.
			if (result1 != null && (result1.getResult() == 1)) {
				Toast.makeText(this, "获取验证码成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "获取验证码失败", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching the button once the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button becomes clickable again and shows the retry
			// text.
			yanzheng.setText("重新验证");
			yanzheng.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button stays unclickable on every tick and is freed only in onFinish.
			yanzheng.setClickable(false);
			// Integer division truncates, so 45300 ms left shows 45秒.
			yanzheng.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onValidationSucceeded() {
		// The fields are re-read and trimmed here and kept in members for the success branch of
		// resultOk.
		username = newuser_name.getText().toString().trim();
		secondpwd = second_pwd.getText().toString().trim();
		password = first_pwd.getText().toString().trim();
		mobile = newuser_phone.getText().toString().trim();
		code = newuser_phone_sms.getText().toString().trim();
		// Only name, password, phone and code are filled in; the remaining parameters are null and
		// no config is given.
		requestEntryIF.getRegisterRequest(username, password, mobile, code,
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, this);
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Failures on text fields show inline with focus; any other view gets a short toast.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
}

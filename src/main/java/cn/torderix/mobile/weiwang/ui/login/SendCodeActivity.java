/*
 * Checks an SMS code as one step of password recovery, using the mobile number and username passed
 * in by the previous screen. A broadcast from SmsReceiver can fill in the code field
 * automatically. Pressing next sends the code for checking, and a reply with result 4 opens
 * SetNewPwdActivity with the code, mobile number and username. The resend button asks for a new
 * SMS and locks itself for 60 seconds. resultOk treats key 0 as the code check and key 1 as the
 * resend.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.GetSmsResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.receiver.SmsReceiver;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 发送验证码界面
 * 
 */
@InjectLayer(R.layout.activity_sendcode)
public class SendCodeActivity extends BaseActivity {

	@InjectAll
	Views v;

	private String mobile;// 手机号
	private String username;// 用户名
	private String ed_forgot_pwd_sms;// 输入的验证码
	private TimeCount time;// 显示时间
	private MsgCodeReceiver receiver;

	@InjectInit
	private void init() {
		time = new TimeCount(60000, 1000);
		mobile = getIntent().getStringExtra("mobile");
		username = getIntent().getStringExtra("username");
		v.bt_back = (Button) findViewById(R.id.bt_back);
		v.bt_next = (Button) findViewById(R.id.bt_next);
		v.bt_resend_sms = (Button) findViewById(R.id.bt_resend_sms);
		v.phone_number = (TextView) findViewById(R.id.phone_number);// 手机号
		// The number is shown with a +86 prefix, for example "+8613800138000".
		v.phone_number.setText("+86" + mobile);
		v.ed_forgot_pwd = (EditText) findViewById(R.id.ed_forgot_pwd);// 输入的验证码
		receiver = new MsgCodeReceiver();
		// The receiver is registered here and unregistered in onDestroy; it fills the code field
		// whenever SmsReceiver broadcasts MESS_CODE.
		registerReceiver(receiver, new IntentFilter(SmsReceiver.MESS_CODE));

	}

	@Override
	protected void onDestroy() {
		time.cancel();
		// This must pair with registerReceiver in init so the receiver does not outlive the
		// activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 按钮被点击事件总入口
	 * */
	public void click(View view) {

		switch (view.getId()) {
		case R.id.bt_back:// 返回键
			Intent intent = new Intent(SendCodeActivity.this,
					ForgetPwdActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_resend_sms:// 重新获取短信
			time.start();
			InternetConfig config = new InternetConfig();
			config.setCharset("utf-8");
			config.setKey(1);
			// Type "2" is sent here, whereas registration sends "1". Key 1 routes the reply to the
			// resend branch of resultOk.
			requestEntryIF.getSmsRequest(username, mobile, "2", config, this);
			break;
		case R.id.bt_next:// 下一步
			// The code must be longer than 2 characters: "12" shows the toast, while "123" is
			// sent.
			if (v.ed_forgot_pwd.getText().toString() != ""
					&& v.ed_forgot_pwd.getText().toString() != null
					&& v.ed_forgot_pwd.getText().toString().length() > 2) {
				ed_forgot_pwd_sms = v.ed_forgot_pwd.getText().toString();
				// This request is sent with a null config, and resultOk handles its reply under
				// key 0.
				requestEntryIF.getPwdUpdateRequest(username, "", "", mobile,
						"3", ed_forgot_pwd_sms, null, this);
			} else {
				ToastUtil.showToast(this, "请输入验证码");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 获取结果
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity r) {

		if (r != null && r.getStatus() == 0) {
			if (r.getKey() == 0) {
				ResultResponseModel rModel = (ResultResponseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								ResultResponseModel.class.getName());
				if (rModel == null)
					return;
				// The result arrives as a string and is parsed to an int; 4 means the code was
				// accepted.
				int result = Integer.parseInt(rModel.getResult());
				if (result == 4) {

					Intent intent = new Intent(this, SetNewPwdActivity.class);
					intent.putExtra("edforgotpwdsms", ed_forgot_pwd_sms);
					intent.putExtra("mobile", mobile);
					intent.putExtra("username", username);
					startActivity(intent);
					finish();
				} else {
					// Any other result keeps the user on this screen to try again.
					ToastUtil.showToast(getApplicationContext(), "验证码输入有误");
				}
			}

			// 获取验证码
			else if (r.getKey() == 1) {
				GetSmsResponseModel rgModel = (GetSmsResponseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								GetSmsResponseModel.class.getName());
				// A reply that fails to parse, or any result other than 1, counts as failure.
				if (rgModel != null && rgModel.getResult() == 1) {
					ToastUtil.showToast(this, "获取验证码成功");
				} else {
					ToastUtil.showToast(this, "获取验证码失败");
				}

			}
		}
	}

	/**
	 * 加载错误提示
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Nothing else is reset here, so the countdown keeps running after a failed resend.
		ToastUtil.showToast(this, "网络不稳定，检查网络连接");
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_back;

		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_next;

		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_resend_sms;

		TextView phone_number;

		EditText ed_forgot_pwd;
	}

	/**
	 * 时间计数函数
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			v.bt_resend_sms.setText("重新验证");
			v.bt_resend_sms.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			v.bt_resend_sms.setClickable(false);
			// Integer division means 59,400 ms left shows "59秒". The button stays disabled until
			// onFinish.
			v.bt_resend_sms.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private class MsgCodeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String code = intent.getStringExtra(SmsReceiver.MESS_CODE);

			// The received code replaces whatever the user has typed.
			v.ed_forgot_pwd.setText(code);
		}

	}

}

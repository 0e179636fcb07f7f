/*
 * Drives the account registration screen: the user enters a name, a password twice, a phone number
 * and an SMS code, and must tick the agreement box. Pressing the register button first runs
 * check() and then the annotation Validator. Only when both pass does onValidationSucceeded send
 * two requests, a name-duplicate check and an SMS-code check. Their replies reach resultOk, told
 * apart by the key set on each InternetConfig. Successful replies post messages to LoadHandler,
 * which opens the next registration step once both have arrived, in either order. The code button
 * requests an SMS and locks itself for 60 seconds through TimeCount.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.CheckResultResponseModel;
import cn.torderix.mobile.weiwang.model.response.GetSmsResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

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

/**
 * 注册界面
 * 
 */
@InjectLayer(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements
		Validator.ValidationListener {

	/**
	 * The order values set which rule the Validator checks first: name (1), first password (2),
	 * second password (3), then this phone field (4). The phone counts as valid only when its
	 * trimmed text is exactly 11 characters.
	 */
	@InjectView
	@TextRule(order = 4, maxLength = 11, minLength = 11, message = "11位手机号码", trim = true)
	EditText newuser_phone;

	@InjectView
	@TextRule(order = 2, maxLength = 30, minLength = 1, message = "密码长度1到30位", trim = true)
	EditText first_pwd;// 第一次输入的密码

	@InjectView
	@TextRule(order = 3, maxLength = 30, minLength = 1, message = "密码长度1到30位", trim = true)
	EditText second_pwd;// 第二次输入的密码

	/**
	 * The pattern needs at least one letter or underscore, so "abc1" passes but "12345" is
	 * rejected as an all-digit name.
	 */
	@InjectView
	@Regex(order = 1, pattern = "\\w*[a-zA-Z_]+\\w*", message = "账号由数字(非纯数字)、字母或下划线组成", trim = true)
	EditText newuser_name;// 用户名

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button zhuce;

	@InjectView
	TextView title_name;// 标题

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;// 返回键

	@InjectView
	EditText newuser_phone_sms;// 手机验证码

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button yanzheng;// 获取验证码

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	CheckBox cb_agree;// 是否同意协议

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	TextView tv_xieyi;// 协议

	private InternetConfig config;// 联网信息

	/**
	 * Keys 1 to 3 tag each request's InternetConfig so resultOk can tell which reply it is
	 * handling.
	 */
	private static final int HTTP_CHECK_NAME = 1;// 校验账号查重
	private static final int HTTP_CODE = 3;// 获取手机验证码
	/**
	 * This value is reused as a LoadHandler message code: 1 marks the name as free,
	 * MOBILE_UNREGISTER (2) marks the SMS code as accepted, and HTTP_CODE (3) marks a code as
	 * sent.
	 */
	private static final int RESULT_SUCCESS = 1;// 可以注册
	private final static String CUSTOMER_LOGINNAME = "CUSTOMER_LOGINNAME";// 需要检查的字段名

	/**
	 * This is also compared with the server result of an SMS request, where 2 is reported as an
	 * unregistered number.
	 */
	private static final int MOBILE_UNREGISTER = 2;// 未注册手机号

	private static final int RESULT_REGISTED = 4;// 手机号已注册

	/**
	 * REQUEST_CODE and RESULT_CODE must both match for onActivityResult to apply the agreement
	 * screen's answer.
	 */
	private static final int REQUEST_CODE = 1;

	private static final int RESULT_CODE = 101;

	/**
	 * These are captured in onValidationSucceeded and passed on by LoadHandler, so they hold the
	 * values at the moment of validation, not later edits.
	 */
	private String username;// 用户名
	private String password;// 密码
	private String mobile;// 手机号
	private String code;// 验证码

	private static final int CODE_SUCCESS = 1;// 获取验证码成功
	private static final int CODE_FAIL = 0;// 获取验证码失败
	private static final String CODE_TYPE_REGISTER = "1";// 注册

	private static final int HTTP_CHECK_CODE = 2;// 验证码正确性

	private static final String CUSTOMER_MOBILEPHONE = "CUSTOMER_MOBILEPHONE";// 需要检查的手机号的字段名

	private TimeCount time;// 显示时间

	private Handler loadHandler;// 消息开启下一页面

	/**
	 * 初始化
	 */
	@InjectInit
	private void init() {
		// The timer runs 60 seconds in total and ticks once a second; TimeCount uses each tick to
		// keep the code button locked.
		time = new TimeCount(60000, 1000);
		title_name.setText("注册");
		loadHandler = new LoadHandler();
	}

	/**
	 * 按钮被点击事件总入口
	 * */
	public void click(View v) {

		switch (v.getId()) {
		case R.id.zhuce:// 注册
			// check() runs before field validation, so a password mismatch or an unticked box is
			// reported even when other fields are also invalid.
			if (check()) {
				Validator validator = new Validator(RegisterActivity.this);
				validator.setValidationListener(RegisterActivity.this);
				// The result comes back through onValidationSucceeded or onValidationFailed on
				// this activity.
				validator.validate();
			}
			break;

		case R.id.base_title_back:// 返回键

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("是否要放弃注册？");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming goes to the login screen and finishes this one;
							// cancelling leaves the form untouched.
							Intent intent = new Intent(RegisterActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
			break;

		case R.id.yanzheng:// 获取验证码
			mobile = newuser_phone.getText().toString();
			// Only the raw length is checked here, not the trimmed text; "1380013800" (10
			// characters) shows the toast and sends nothing.
			if (mobile.length() == 11) {
				// The countdown starts before any reply, so the button stays locked even if the
				// request fails.
				time.start();
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				config.setKey(HTTP_CODE);
				requestEntryIF.getSmsRequest("", mobile, CODE_TYPE_REGISTER,
						config, this);

			} else {
				ToastUtil.showToast(this, "请输入正确的手机号码");
			}

			break;

		case R.id.tv_xieyi:// 进入协议界面
			Intent intent2 = new Intent(this, XieYiActivity.class);
			// The agreement screen may send back isAgree, which onActivityResult copies into the
			// checkbox.
			startActivityForResult(intent2, REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * 通过密码是否一致以及是否同意协议来判断
	 * 
	 * @return
	 */
	private boolean check() {
		// The passwords are compared after trimming. Two empty passwords pass here and are caught
		// later by the 1-to-30 length rule.
		boolean pwd = second_pwd.getText().toString().trim()
				.equals(first_pwd.getText().toString().trim());
		boolean agree = cb_agree.isChecked();
		if (!pwd) {
			ToastUtil.showToast(RegisterActivity.this, "两次输入的密码不一致");// 密码不一致
		} else {
			if (!agree) {
				ToastUtil.showToast(RegisterActivity.this, "请勾选同意协议");
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The extra is read only when both codes match; otherwise the checkbox keeps its state.
		if ((requestCode == REQUEST_CODE) && (resultCode == RESULT_CODE)) {
			boolean isAgree = data.getBooleanExtra("isAgree", false);
			cb_agree.setChecked(isAgree);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取结果
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity r) {
		// Every reply closes the dialog opened in onValidationSucceeded, whatever its content.
		loadingDialog.dismiss();

		// A status other than 0 is dropped here without any message.
		if (r != null && r.getStatus() == 0) {
			if (r.getKey() == HTTP_CHECK_NAME) {
				CheckResultResponseModel crrModel = (CheckResultResponseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								r.getConfig(),
								CheckResultResponseModel.class.getName());
				if (crrModel == null)
					return;

				if (crrModel.getResonseCommon().getIsSuccessful()
						.equals("true")) {

					// A resultData of "true" means the name is taken. Anything else read by
					// Boolean.parseBoolean, including null, counts as free.
					boolean isRepeatedName = Boolean.parseBoolean(crrModel
							.getResultData());

					if (isRepeatedName) {
						ToastUtil
								.showToast(RegisterActivity.this, "此用户名已注册，请重新输入");
					} else {
						if (!isRepeatedName) { // 未注册
							loadHandler.sendEmptyMessage(RESULT_SUCCESS);
						}
					}

				}
			} else if (r.getKey() == HTTP_CHECK_CODE) {
				ResponseBaseModel rBaseModel = (ResponseBaseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								r.getConfig(), ResponseBaseModel.class.getName());

				// A reply that cannot be parsed is treated as a wrong code.
				if (rBaseModel == null) {
					ToastUtil.showToast(RegisterActivity.this, "验证码有误，请重新输入");
				} else {
					// The isSuccessful text is the only signal here; "true" in any case means the
					// mobile number and code match.
					boolean isSucess = Boolean.parseBoolean(rBaseModel
							.getResonseCommon().getIsSuccessful());
					if (isSucess) {
						loadHandler.sendEmptyMessage(MOBILE_UNREGISTER);
					} else {
						ToastUtil.showToast(this, "手机号码与验证码不匹配，请重新输入");
					}
				}
			}

			// 获取验证码
			else if (r.getKey() == HTTP_CODE) {
				GetSmsResponseModel rModel = (GetSmsResponseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								GetSmsResponseModel.class.getName());
				if (rModel == null)
					return;
				int result = rModel.getResult();
				if (rModel != null) {

					// Result codes are 1 for sent, 4 for already registered, 2 for unregistered
					// and 0 for failed; any other value shows nothing.
					if (result == CODE_SUCCESS) {
						loadHandler.sendEmptyMessage(HTTP_CODE);
						ToastUtil.showToast(this, "获取验证码成功");
					} else if (result == RESULT_REGISTED) {
						ToastUtil.showToast(this, "该手机号已注册");
					} else if (result == MOBILE_UNREGISTER) {
						ToastUtil.showToast(this, "该手机号未注册");
					} else if (result == CODE_FAIL) {
						ToastUtil.showToast(this, "获取验证码失败");
					}

				}
			}
		}
	}

	/**
	 * 加载错误提示
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// A network failure on any of the three requests ends here, with a toast and no change to
		// LoadHandler.
		loadingDialog.dismiss();
		ToastUtil.showToast(RegisterActivity.this, "网络不稳定，请检查网络连接");
	}

	/**
	 * 验证成功后执行的方法
	 */
	@Override
	public void onValidationSucceeded() {

		username = newuser_name.getText().toString().trim();// 用户名
		password = first_pwd.getText().toString().trim();// 密码
		mobile = newuser_phone.getText().toString().trim();// 手机号
		code = newuser_phone_sms.getText().toString().trim();// 验证码
		// A new handler drops any flag left set by an earlier attempt, such as a name accepted
		// when the code was then rejected.
		loadHandler = new LoadHandler();

		// 联网验证用户名
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setContent_type_web("application/json");
		config.setKey(HTTP_CHECK_NAME);
		config.setEncrypt(true);

		// The two requests are independent and may reply in either order; LoadHandler waits for
		// both.
		requestEntryIF.checkRequest(CUSTOMER_LOGINNAME, username, "false",
				config, this);

		// 联网校验验证码
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setContent_type_web("application/json");
		config.setKey(HTTP_CHECK_CODE);
		config.setEncrypt(true);
		requestEntryIF.getCheckCode("", mobile, code, config, this);

		// The dialog is shown after both requests are sent, and the first reply to reach resultOk
		// or resultErr dismisses it.
		loadingDialog.setContent("请稍后...");
		loadingDialog.show();

	}

	/**
	 * 验证失败后执行的方法
	 */
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String failureMessage = failedRule.getFailureMessage();

		// Focus moves to the failing field and its error appears inline; a 10-digit phone, for
		// example, shows "11位手机号码".
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(failureMessage);
		} else {
			ToastUtil.showToast(this, failureMessage);
		}

	}

	/**
	 * 定义handler消息开启下一页面
	 */
	private class LoadHandler extends Handler {
		/**
		 * name_checked and mobile_code_checked are set by messages from resultOk and together gate
		 * the move to the next screen.
		 */
		private boolean name_checked = false;
		private boolean mobile_code_checked = false;
		private boolean code_checked = false;

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == RESULT_SUCCESS) {
				name_checked = true;
			} else if (msg.what == MOBILE_UNREGISTER) {
				mobile_code_checked = true;
			} else if (msg.what == HTTP_CODE) {
				code_checked = true;
			}

			// Both flags are cleared before the next screen starts, so one more success message
			// alone does not open it again.
			if (name_checked && mobile_code_checked) {
				name_checked = false;
				mobile_code_checked = false;
				Intent intent = new Intent(RegisterActivity.this,
						BasicInformationRegisterActivity.class);
				intent.putExtra("username", username);
				intent.putExtra("mobile", mobile);
				intent.putExtra("password", password);
				intent.putExtra("code", code);
				startActivity(intent);
			}
			super.handleMessage(msg);
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the countdown so its ticks no longer touch the button after the
		// activity is gone.
		time.cancel();
		super.onDestroy();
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
			// After 60 seconds the button becomes clickable again with a retry label.
			yanzheng.setText("重新验证");
			yanzheng.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yanzheng.setClickable(false);
			// Integer division rounds down, so 59,400 ms left shows "59秒".
			yanzheng.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}

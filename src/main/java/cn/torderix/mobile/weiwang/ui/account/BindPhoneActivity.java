/*
 * Lets the user bind a mobile number to the account. The code button requests an SMS code for an
 * 11-character number and starts a 60-second countdown that locks the button. Submit checks the
 * number, code and password, then sends the bind request. Every reply arrives in resultOk, which
 * routes it by the key set on its InternetConfig (1 SMS, 2 bind, 3 score). A successful bind whose
 * cached account has phone status "0" sets it to "1" and chains a +1000 score request. If that
 * succeeds and the activity was opened with from=FROM_SCORE, MyScoreActivity opens and this screen
 * closes.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.model.response.GetSmsResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;
import cn.torderix.mobile.weiwang.model.response.ScoreChangeResponseModel;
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
 * 绑定手机号
 *  @ClassName: BindPhoneActivity
 */
@InjectLayer(R.layout.activity_bind_phone)
public class BindPhoneActivity extends BaseActivity {
	/**
	 * Request keys that resultOk compares with re.getKey() to route each reply, so they must stay
	 * distinct from each other and from HTTP_SCORE.
	 */
	private static final int HTTP_GET_SMS = 1;
	private static final int HTTP_SUBMIT = 2;
	//从积分页面跳转过来
	public static final int FROM_SCORE = 1;
	/**
	 * Intent extra read in resultOk; only the value FROM_SCORE (1) causes the jump to
	 * MyScoreActivity, while the default 0 leaves the screen open.
	 */
	public static final String BIND_FROM = "from";
	//新账户赠送积分
	private static final int HTTP_SCORE = 3;
	Intent intent;

	/**
	 * Created in init, started on each SMS request and cancelled in onDestroy, so its callbacks
	 * stop touching the views once the activity is gone.
	 */
	private TimeCount time;
	/**
	 * Filled from the edit texts in click; checkSubmit reads these fields, so they must be set
	 * before it runs.
	 */
	private String str_mobile;
	private String str_password;
	private String str_code;

	@InjectAll
	Views views;

	/**
	 * Fields with InjectBinder send their clicks to click(View).
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;

		TextView title_name;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button btn_yanzheng;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button btn_submit;
		
		EditText et_phone;
		
		EditText et_password;
		
		EditText et_phone_sms;
	}

	@InjectInit
	private void init() {
		// 60000 ms in 1000 ms steps: onTick shows about 59, 58 and so on down to the last second,
		// then onFinish re-enables the button.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		views.title_name.setText("手机认证");
	}

	public void click(View v) {
		switch (v.getId()) {

		case R.id.btn_yanzheng:
			if(checkphone()){
				str_mobile =views.et_phone.getText().toString();
				// The countdown starts when the request is sent, not when a reply arrives, so the
				// button stays locked even if the request fails.
				time.start();// 开始计时
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				config.setKey(HTTP_GET_SMS);
				// The reply comes back to resultOk under key HTTP_GET_SMS.
				requestEntryIF.getSmsRequest(dp.getUserName(),str_mobile,"1",config,this);
			}
			
			break;
		case R.id.base_title_back:
			finish();
			break;
		case R.id.btn_submit:
			// All three inputs are read again on every submit, replacing values from earlier
			// clicks.
			str_mobile =views.et_phone.getText().toString();
			str_password =views.et_password.getText().toString();
			str_code = views.et_phone_sms.getText().toString();
			if(checkSubmit()){
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				config.setKey(HTTP_SUBMIT);
				// Unlike the SMS request, the bind request also sets a JSON content type and
				// encryption.
				config.setContent_type_web("application/json");
				config.setEncrypt(true);
				requestEntryIF.getBindPhone(dp.getUserName(),str_password,str_mobile,str_code,config,this);
			}
			break;
		}
	};

	/**
	 * 判断手机号码是否合法
	 * @return
	 */
	private boolean checkphone(){
		boolean is = true;
		// Only the trimmed length is checked, so any 11 characters pass, e.g. "12345678901".
		if(views.et_phone.getText().toString().trim().length() != 11){
			is = false;
			Toast toast = Toast.makeText(BindPhoneActivity.this, "请输入您正确的手机号", Toast.LENGTH_LONG);
			toast.show();
		}
		return is;
	}

	/**
	 * 判断提交参数的合法性，返回值true表示all ok
	 */
	private boolean checkSubmit(){
		boolean isRightDatas = false;
		// The order of the checks decides which single toast appears: number, then code, then
		// password. Unlike checkphone, nothing is trimmed, so " 1380000000 " (12 chars) fails
		// here.
		if(str_mobile.length() != 11){
			ToastUtil.showToast(BindPhoneActivity.this, "请输入您正确的手机号");
		}else if(str_code.length() == 0){
			ToastUtil.showToast(BindPhoneActivity.this, "请输入短信验证码");
		}else if(str_password.length() == 0){
			ToastUtil.showToast(BindPhoneActivity.this, "请输入密码");
		}else{
			isRightDatas = true;
		}
		return isRightDatas;
	}
	
	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so no tick updates a destroyed screen.
		time.cancel();
		super.onDestroy();
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re){
		// Only replies with status 0 are handled; any other status is silently ignored.
		if (re != null && re.getStatus()==0){
			ResponseBaseModel result;
			if(re.getKey() == HTTP_SUBMIT){
				result = (ResponseBaseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),re.getConfig(),
						ResponseBaseModel.class.getName());
				// Success requires isSuccessful to equal exactly "true". Otherwise the server's
				// error message is shown, but only if one is present.
				if(result != null && result.getResonseCommon() != null && "true".equals(result.getResonseCommon().getIsSuccessful())){
					ToastUtil.showToast(BindPhoneActivity.this, "认证成功");
					AccountResponseModel ar = (AccountResponseModel) session.getData("session_acount");
					// The status is set to "1" in the session before the score request, so a
					// second successful bind in the same session does not grant points again.
					if(ar.getPhoneStatus().equals("0")){
						ar.setPhoneStatus("1");
						session.setData("session_acount", ar);
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setContent_type_web("application/json");
						config.setKey(HTTP_SCORE);
						config.setEncrypt(true);
						// Uses the password stored in dp, not the one typed on this screen.
						requestEntryIF.getScoreChangeRequest(dp.getUserName(),dp.getUserPassword(), "CUSTOMER_REGISTER","+1000","新用户注册赠送1000个积分",config,this);
					}
				}else{
					if(result!=null&&result.getResonseCommon()!=null&&result.getResonseCommon().getErrorMsg()!=null){
						ToastUtil.showToast(BindPhoneActivity.this, result.getResonseCommon().getErrorMsg());
					}
				}
			}else if(re.getKey() == HTTP_GET_SMS){
				// Result codes: 1 success, 0 or an unparsable reply failure, 2 bad number, 4
				// number already bound. Any other value shows nothing.
				GetSmsResponseModel r= (GetSmsResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), GetSmsResponseModel.class.getName());
				if(r == null){
					ToastUtil.showToast(BindPhoneActivity.this, "获取验证码失败");
				}else if(r.getResult() == 1){
					ToastUtil.showToast(BindPhoneActivity.this, "获取验证码成功");
				}else if(r.getResult() == 0){
					ToastUtil.showToast(BindPhoneActivity.this, "获取验证码失败");
				}else if(r.getResult() == 2){
					ToastUtil.showToast(BindPhoneActivity.this, "手机号输入有误");
				}else if(r.getResult() == 4){
					ToastUtil.showToast(BindPhoneActivity.this, "手机号已绑定用户");
				}

			}else if(re.getKey() == HTTP_SCORE){
				ScoreChangeResponseModel result2 = (ScoreChangeResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), re.getConfig(), ScoreChangeResponseModel.class.getName());
				// parseBoolean accepts "true" in any case, which is looser than the exact match
				// used for the bind reply.
				boolean resultsc = result2 != null && result2.getResonseCommon() != null && Boolean.parseBoolean(result2.getResonseCommon().getIsSuccessful());
				if(!resultsc){
					ToastUtil.showToast(BindPhoneActivity.this, "积分赠送失败");
				}else{
					// Without the extra, a successful grant leaves the user on this screen.
					if(getIntent().getIntExtra(BIND_FROM, 0) == FROM_SCORE){
						Intent intent = new Intent(BindPhoneActivity.this,MyScoreActivity.class);
						startActivity(intent);
						finish();
					}
				}
				
			}
		}
	}
	
	@InjectHttpErr
	private void resultErr(ResponseEntity re){
		// Shown for a failure on any request key.
		Toast toast = Toast.makeText(BindPhoneActivity.this, "网络不稳定，请检查网络连接", Toast.LENGTH_SHORT);
		toast.show();
	}
	
	class TimeCount extends CountDownTimer {
		
	    public TimeCount(long millisInFuture, long countDownInterval) {
	     super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	    }

	    @Override
	    public void onFinish() {//计时完毕时触发
	    	// The button gets the retry label and becomes clickable again.
	    	views.btn_yanzheng.setText("重新验证");
	    	views.btn_yanzheng.setClickable(true);
	    }

	    @Override
	    public void onTick(long millisUntilFinished){//计时过程显示
	    	views.btn_yanzheng.setClickable(false);
	    	// Integer division shows whole seconds, e.g. 59500 ms gives "59秒".
	    	views.btn_yanzheng.setText(millisUntilFinished /1000+"秒");
	    }
	}
	
}

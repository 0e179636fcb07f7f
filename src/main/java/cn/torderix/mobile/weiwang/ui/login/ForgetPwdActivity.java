/*
 * Runs the first step of password recovery from a mobile number, with an optional username. The
 * next button checks for 11 characters and sends an encrypted bind check. If the number is unbound
 * and no username has been typed, the response reveals the username row and waits; otherwise it
 * requests an SMS code of type "2". A successful code response opens SendCodeActivity with
 * username and mobile and finishes this screen. Both requests share the config field and the
 * loading dialog, and resultOk tells the responses apart by key.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.response.CheckResultResponseModel;
import cn.torderix.mobile.weiwang.model.response.GetSmsResponseModel;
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
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 找回密码页面，第一步
 */
@InjectLayer(R.layout.activity_forgetpwd)
public class ForgetPwdActivity extends  BaseActivity{

	
	/**
	 * 获取验证码
	 */
	private final static int HTTP_CODE = 1;

	/**
	 * 检查手机号有没有绑定过
	 */
	private final static int HTTP_CHECK_BIND = 2;
	
	/**
	 * 请求成功
	 */
	private static final int RESULT_SUCCESS = 1;
	
	/**
	 * 未注册
	 */
	private static final int RESULT_UNREGISTER = 2;
	
	/**
	 * 手机号与用户名不符合
	 */
	private static final int RESULT_NOTSUIT  = 3;
	
	/**
	 * 手机号没有绑定用户
	 */
	private static final int RESULT_NOTBIND = 5;
	
		
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button bt_back;
	
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button bt_next;
	
	@InjectView
	EditText ed_shouji;
	
	@InjectView
	EditText ed_username;
	
	@InjectView
	LinearLayout ll_username;

	protected MyApplication myApp;
	/**
	 * Replaced for each request, so it describes only the latest call.
	 */
	private InternetConfig config;
	private String mobile = "";
	private String username = "";
	private static final String CODE_TYPE_PWD = "2";
    
	@InjectInit
	private void init() {
	    myApp = MyApplication.getInstance();
		bt_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Both fields are read again on every tap, so a username typed after the row
				// appears is used on the next tap.
				mobile = ed_shouji.getText().toString();
				username = ed_username.getText().toString();
				
				// Only the length is checked: 10 or 12 characters are rejected with a toast and no
				// request, while any 11 characters pass.
				if(mobile.length()!=11){
					ToastUtil.showToast(ForgetPwdActivity.this, "请输入正确的手机号");
					
				}else{
					config = new InternetConfig();
					config.setCharset("utf-8");
			        config.setContent_type_web("application/json");
					
					config.setKey(HTTP_CHECK_BIND);
					// The bind check is encrypted, and its response is parsed with re.getConfig()
					// further down.
					config.setEncrypt(true);
					
					requestEntryIF.checkBindRequest(mobile, config, ForgetPwdActivity.this);
					// Dismissed on a network error, on a failed or unbound check, or when the code
					// response arrives.
					loadingDialog.show();
					
				}
				
			}
		});
		
		bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ForgetPwdActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		
		if (re == null || re.getStatus() != 0) {
		} else if (re.getKey() == HTTP_CODE) {
			loadingDialog.dismiss();
			// The code request was sent without encryption, so it is parsed without the config.
			GetSmsResponseModel result = (GetSmsResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), GetSmsResponseModel.class.getName());
			if(result == null){
				ToastUtil.showToast(this, "发送失败");
			}else if (result.getResult() == RESULT_SUCCESS) {
				Intent intent = new Intent(this,SendCodeActivity.class);
				intent.putExtra("username", username);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
				this.finish();
				ToastUtil.showToast(this, "获取验证码成功");
			}else if (result.getResult() == RESULT_UNREGISTER) {
				ToastUtil.showToast(this, "手机号未注册");
			}else if (result.getResult() == RESULT_NOTSUIT) {
				ToastUtil.showToast(this, "用户名和手机号不匹配");
			}else if (result.getResult() == RESULT_NOTBIND) {
				ToastUtil.showToast(this, "手机号未绑定，请输入用户名");
				
			} else {
				ToastUtil.showToast(this, "发送失败");
			}
		}else if(re.getKey() == HTTP_CHECK_BIND){
			
			CheckResultResponseModel result = (CheckResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), re.getConfig(),
					CheckResultResponseModel.class.getName());
			
			// Success is a string comparison with "true". Boolean.parseBoolean treats anything
			// other than "true" (case-insensitive) as unbound.
			if ((result != null) && (result.getResonseCommon().getIsSuccessful().equals("true"))) {
				boolean binded = Boolean.parseBoolean(result.getResultData());
	            if(binded ==  false && username.length() == 0){
	            	// An unbound number reveals the username field. The next tap repeats the bind
	            	// check and then requests the code with the typed username.
	            	ll_username.setVisibility(View.VISIBLE);
	            	ToastUtil.showToast(this, "手机号未绑定，请输入用户名");
	            	loadingDialog.dismiss();
	            }else{
	            	
	            	config = new InternetConfig();
					config.setCharset("utf-8");
					config.setKey(HTTP_CODE);
					// For a bound number, or an unbound one with a username, the code is requested with
					// type CODE_TYPE_PWD. The loading dialog stays open until the HTTP_CODE response.
					requestEntryIF.getSmsRequest(username, mobile, CODE_TYPE_PWD, config, this);
	            }
			}else {
				// A failed or unparseable check closes the dialog and shows 验证失败.
				loadingDialog.dismiss();
				ToastUtil.showToast(this, "验证失败");
			}
			
		}
	}

	/**
	 * 网络未连接
	 * @Description:
	 * @param @param re
	 * @return void
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		// A failure of either request closes the dialog so the user can tap again.
		loadingDialog.dismiss();
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

}

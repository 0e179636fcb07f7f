/*
 * Drives the login screen: at start it sends a version check and a server-time request, and fills
 * in saved credentials. A successful server-time reply records the clock offset and sets isInit.
 * Login, registration and password reset all wait for isInit; if it is not yet set, they resend
 * the time request tagged with the action to resume. A login first fetches the activity list,
 * whose reply sends the encrypted login request. A successful login saves the preferences, stores
 * the activities as push messages and opens MainMenuActivity. All replies come back through
 * resultOk or resultErr and are told apart by their request key.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.model.VersionBean;
import cn.torderix.mobile.weiwang.model.response.ActivityListResponseModel;
import cn.torderix.mobile.weiwang.model.response.LoginResponseModel;
import cn.torderix.mobile.weiwang.model.response.SysTimeResponseModel;
import cn.torderix.mobile.weiwang.model.response.VersionResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.mycustom.DownloadApk;
import cn.torderix.mobile.weiwang.utils.ExampleUtil;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.zhttp.NetworkManager;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;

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
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户登录
 */
@InjectLayer(R.layout.login)
public class LoginActivity extends BaseActivity implements
		Validator.ValidationListener {
	/**
	 * Each button and checkbox injected this way sends its clicks to click(View).
	 */
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
	Button land;
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
	Button regist;
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
	Button forget_pwd;
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
	CheckBox remaberpassword;
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
	CheckBox autologin;
	@InjectView
	EditText user_name;
	@InjectView
	EditText user_pwd;
	@InjectView
	TextView tv_warn;

	/**
	 * Extra key under which the fetched activity list is passed to MainMenuActivity.
	 */
	public static final String INTENT_ACTIVITIES = "activities";
	private Intent intent;
	private static final String RESULT_SUCCESS = "1";
	/**
	 * Request keys are echoed back by ResponseEntity.getKey(), so the shared callbacks can tell
	 * which reply arrived.
	 */
	private static final int HTTP_LOGIN = 2;
	private static final int HTTP_VERSION = 1;
	private static final int HTTP_SYS_TIME = 3;
	private static final int HTTP_ACITIVITY = 4;
	/**
	 * Set as the config message on a retried server-time request, so its success handler knows
	 * whether to go on to login, registration or password reset.
	 */
	private static final String INIT_FAULT_LOGIN = "fault_login";
	private static final String INIT_FAULT_REGIST = "fault_regist";
	private static final String INIT_FAULT_FORGET = "fault_forget";
	/**
	 * Replaced before every request. The server-time handler reads the message from this field,
	 * not from the reply, so it sees whichever config was built last.
	 */
	InternetConfig config;
	VersionResponseModel versionBean;
	ActivityListResponseModel activitys;
	String currentVersionCode;
	ProgressBar progressBar;
	VersionBean result1;
	/**
	 * Becomes true only after a server-time reply parses successfully.
	 */
	boolean isInit = false;

	@SuppressWarnings("deprecation")
	@InjectInit
	private void init() {
		CityHelper cityDb = CityHelper.getInstance(this);
		cityDb.initData();
		currentVersionCode=getAppVersion();
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_VERSION);
		// The reply may open the update dialog, but only while myApp.IS_LOGIN is still false.
		ServiceFactory.getRequestEntry().getVersionRequest(dp.getUserName(),getAppVersion(), config, this);
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setContent_type_web("application/json");
		config.setKey(HTTP_SYS_TIME);
		// This request carries no message, so its success only stores the time offset and sets
		// isInit.
		ServiceFactory.getRequestEntry().getSysTimeRequest(config, this);
		if (dp.isAutoLogin()) {
			autologin.setChecked(true);
			remaberpassword.setChecked(true);
			user_name.setText(dp.getLoginUserName());
			user_pwd.setText(dp.getUserPassword());
			// Set before validating so that a version reply arriving later will not open the
			// update dialog during auto-login.
			myApp.IS_LOGIN = true;
			
			Validator validator = new Validator(LoginActivity.this);
			validator.setValidationListener(LoginActivity.this);
			// A successful validation runs onValidationSucceeded, the same path as pressing the
			// login button.
			validator.validate();
		} else if(dp.isCheck()){
			remaberpassword.setChecked(true);
			user_name.setText(dp.getLoginUserName());
			user_pwd.setText(dp.getUserPassword());
		}else if(!dp.isCheck()){
			user_name.setText(dp.getLoginUserName());
		}
		autologin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keeps remember-password equal to auto-login, so ticking auto-login also ticks it
				// and unticking clears it.
				if(autologin.isChecked()){
					remaberpassword.setChecked(true);
				}else{
					remaberpassword.setChecked(false);
				}
			}
		});
	}

	/**
	 * Every click first turns off the network manager's demo mode. Registration and password reset
	 * also clear auto-login once they open.
	 */
	public void click(View view) {
		NetworkManager.getInstance().setDemo(false);
		switch (view.getId()) {
		case R.id.land:
			Validator validator = new Validator(LoginActivity.this);
			validator.setValidationListener(LoginActivity.this);
			validator.validate();
			break;
		// Before initialisation, the server time is requested again, and the matching branch in
		// resultOk opens the screen on success.
		case R.id.forget_pwd:
			if(isInit){
				intent = new Intent(LoginActivity.this,ForgetPwdActivity.class);
				startActivity(intent);
				dp.setAutoLogin(false);
			}else{
				config = new InternetConfig();
				config.setCharset("utf-8");
				config.setContent_type_web("application/json");
				config.setMessage(INIT_FAULT_FORGET);
				config.setKey(HTTP_SYS_TIME);
				ServiceFactory.getRequestEntry().getSysTimeRequest(config, this);
			}
			break;		
		case R.id.regist:
			if(isInit){
				intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
				dp.setAutoLogin(false);
			}else{
				config = new InternetConfig();
				config.setCharset("utf-8");
				config.setContent_type_web("application/json");
				config.setMessage(INIT_FAULT_REGIST);
				config.setKey(HTTP_SYS_TIME);
				ServiceFactory.getRequestEntry().getSysTimeRequest(config, this);
			}
			break;		
		}
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup fails.
	 */
	public String getAppVersion() {
		PackageManager pm = this.getPackageManager();
		String versionName = "";
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	int progress = 0;
	boolean isInterceptDownload = false;
	/**
	 * Builds the update prompt. With a forced update the dialog cannot be cancelled and "no"
	 * closes this activity; otherwise "no" only dismisses it.
	 */
	private void initVersionDialog(final VersionResponseModel versionBean) {
		final Dialog updatedialog = new Dialog(this,
				R.style.version_dialog);
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.version_land, null);
		TextView describe = (TextView) v.findViewById(R.id.tv_version_describe);
		describe.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The server marks line breaks in the description as "____".
		String newDes=versionBean.getDescribe().replace("____", "\n");
		describe.setText(newDes);
		Button yes = (Button) v.findViewById(R.id.yes);
		updatedialog.setContentView(v);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Download uses the URL and version from the server's reply.
				DownloadApk download=new DownloadApk(versionBean.getVersionUrl(),versionBean.getVersion(),LoginActivity.this);
				download.showDownloadDialog();
			}
		});
		if (VersionResponseModel.FORCE.equals(versionBean
				.getConstraintUpdate())) {
			updatedialog.setCancelable(false);
			Button no = (Button) v.findViewById(R.id.no);
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updatedialog.dismiss();
					finish();
				}
			});
		} else {
			updatedialog.setCancelable(true);
			Button no = (Button) v.findViewById(R.id.no);
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updatedialog.dismiss();
				}
			});
		}
		updatedialog.show();
	}

	// 开关移动网络
	public void ToggleMobileData(Context context, boolean state) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method method = connectivityManager.getClass().getMethod(
					"setMobileDataEnabled", boolean.class);
			method.invoke(connectivityManager, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the GPS location provider is enabled.
	 */
	private boolean isOpenGps() {
		LocationManager locationManager = (LocationManager) this.getBaseContext().getSystemService(Context.LOCATION_SERVICE);	//判断GPS是否开启，true为开启，false为关闭
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	/**
	 * Starts the login chain by fetching activities for the typed user name. The HTTP_ACITIVITY
	 * reply then sends the real login request.
	 */
	private void login(){
		try {
			config = new InternetConfig();
			config.setCharset("utf-8");
			config.setContent_type_web("application/json");
			config.setKey(HTTP_ACITIVITY);
			requestEntryIF.getActivity(user_name.getText().toString(), config,this);
		} catch (Exception e) {
			// If the request cannot be sent, the loading state is undone so the user can retry.
			loadingDialog.dismiss();
			land.setEnabled(true);
			ToastUtil.showToast(LoginActivity.this, "登录异常，请重试");
		}
	}
	@InjectHttpOk
	private void resultOk(ResponseEntity r) {
		// Only login and server-time replies end the loading state here. The activity reply leaves
		// it up because the login request follows, and the version request never showed it.
		if(null!=r&&r.getKey()!=HTTP_ACITIVITY&&r.getKey()!=HTTP_VERSION){
			loadingDialog.dismiss();
			land.setEnabled(true);
		}
		// Replies with a non-zero status are otherwise ignored.
		if (null != r&&r.getStatus() == 0) {
			if (r.getKey() == HTTP_LOGIN) {
				// Cleared first so that a failed or rejected login leaves the flag false.
				myApp.IS_LOGIN = false;
				LoginResponseModel result = JsonUtils.parseResponseDataJson(
						r.getContentAsString(), r.getConfig(),
						LoginResponseModel.class.getName());
				if (result != null && result.getResonseCommon().getIsSuccessful().equals("true")) {
					// The server accepted the call but rejected the credentials, so the warning
					// text is shown.
					if (result.getIsLogined().equals("false")) {
						tv_warn.setVisibility(View.VISIBLE);
					} else if (result.getIsLogined().equals("true")) {
						tv_warn.setVisibility(View.INVISIBLE);
						// If auto-login is on, the password is also kept. The remember-password
						// check below then sets the final saved-password flag; with both ticked it
						// stays true.
						if (autologin.isChecked() == true) {
							dp.setAutoLogin(true);
							dp.setCheck(true);
						} else {
							dp.setAutoLogin(false);
						}
						// 判断是否保存密码
						if (remaberpassword.isChecked() == true) {
							dp.setCheck(true);
						} else {
							dp.setCheck(false);
						}
						dp.setLoginUserName(user_name.getText().toString());
						dp.setUserName(result.getUsername());
						dp.setUserPassword(user_pwd.getText().toString());
						dp.setUserid(result.getUserid());
						myApp.IS_LOGIN = true;
						SessionManager session = SessionManager.getInstance();
						session.setData("PASSWORD", user_pwd.getText().toString());
						
						//添加活动信息到推送列表
						if(activitys!=null&&activitys.getBeans()!=null&&activitys.getBeans().size()>0){
							PushMessageHelper pmh=new PushMessageHelper(LoginActivity.this,result.getUsername());
							for (int i=0;i<activitys.getBeans().size();i++) {
								PushMessageBean msgBean=new PushMessageBean();
								msgBean.setId(activitys.getBeans().get(i).getId());
								msgBean.setContents(activitys.getBeans().get(i).getContents());
								msgBean.setTitle(activitys.getBeans().get(i).getTitle());
								msgBean.setUrl(activitys.getBeans().get(i).getUrl());
								msgBean.setSubmitStatu(1);
								msgBean.setTime(System.currentTimeMillis());
								msgBean.setReadStatu(2);
								msgBean.setType(7);
								pmh.saveMessage(msgBean);
							}
						}
						// The activity list, possibly null, travels on to the main menu before
						// this screen closes.
						Intent intent = new Intent(LoginActivity.this,MainMenuActivity.class);
						intent.putExtra(INTENT_ACTIVITIES, activitys);
						startActivity(intent);
						finish();
					}
				} else {
					tv_warn.setVisibility(View.VISIBLE);
				}
			} else if (r.getKey() == HTTP_VERSION) {
				versionBean = JsonUtils.parseResponseDataJson(
						r.getContentAsString(), VersionResponseModel.class.getName());
				if (null != versionBean
						&& !ExampleUtil.isEmpty(versionBean.getVersion())) {
					if (!currentVersionCode.equals(versionBean
							.getVersion())&&!myApp.IS_LOGIN) {
						initVersionDialog(versionBean);
					}
				}
			} else if (r.getKey() == HTTP_SYS_TIME) {
				SysTimeResponseModel bean = JsonUtils.parseResponseDataJson(
						r.getContentAsString(), SysTimeResponseModel.class.getName());
				if (bean != null&&bean.getIsSuccessful()!=null&&bean.getIsSuccessful().equals("true")) {
					// Server time arrives as yyyyMMddHHmmss. The stored TIME is phone time minus
					// server time, so a phone 5000 ms ahead stores 5000.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						long time=sdf.parse(bean.getResultData()).getTime();
						long phonetime=new Date().getTime();
						SessionManager session = SessionManager.getInstance();
						session.setData("TIME", (phonetime-time));
						isInit=true;
						// Resumes the action that was waiting for initialisation. The login dialog
						// was dismissed above, so it is shown again here before logging in.
						if(null!=config.getMessage()&&((String)config.getMessage()).equals(INIT_FAULT_LOGIN)){
							loadingDialog.setContent("登录中,请稍后...");
							loadingDialog.show();
							land.setEnabled(false);
							login();
						}else if(null!=config.getMessage()&&((String)config.getMessage()).equals(INIT_FAULT_FORGET)){
							intent = new Intent(LoginActivity.this,ForgetPwdActivity.class);
							startActivity(intent);
							dp.setAutoLogin(false);
						}else if(null!=config.getMessage()&&((String)config.getMessage()).equals(INIT_FAULT_REGIST)){
							intent = new Intent(LoginActivity.this,RegisterActivity.class);
							startActivity(intent);
							dp.setAutoLogin(false);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(LoginActivity.this, "应用初始化失败，请稍后重试");
				}
			}else if (r.getKey() == HTTP_ACITIVITY) {
				ActivityListResponseModel activityListBean = JsonUtils.parseResponseDataJson(
						r.getContentAsString(), ActivityListResponseModel.class.getName());
				// Kept even when parsing yields null, and used by the login reply handler.
				activitys=activityListBean;
				config = new InternetConfig();
				config.setCharset("utf-8");
				config.setContent_type_web("application/json");
				config.setKey(HTTP_LOGIN);
				// Only the login request is marked for encryption.
				config.setEncrypt(true);
				ServiceFactory.getRequestEntry().loginRequest(user_name
						.getText().toString(), user_pwd.getText().toString(),
						config, this);
			}
		}
	}
	@InjectHttpErr
	private void resultErr(
			ResponseEntity r) {
		// Version-check errors leave the login state alone, but the network toast is shown for
		// every failure.
		if (r.getKey() != HTTP_VERSION) {
			loadingDialog.dismiss();
			land.setEnabled(true);
			myApp.IS_LOGIN = false;
		}
		ToastUtil.showToast(LoginActivity.this, "网络不稳定，请检查网络连接");
	}

	@Override
	public void onValidationSucceeded() {
		loadingDialog.setContent("登录中,请稍后...");
		loadingDialog.show();
		if(isInit){
			land.setEnabled(false);
			login();
		}else{
			config = new InternetConfig();
			config.setCharset("utf-8");
			config.setContent_type_web("application/json");
			config.setMessage(INIT_FAULT_LOGIN);
			config.setKey(HTTP_SYS_TIME);
			ServiceFactory.getRequestEntry().getSysTimeRequest(config, this);
		}
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			ToastUtil.showToast(LoginActivity.this, message);
		}

	}
}

/*
 * Login screen: on start it loads city data, asks the server for the latest version and, when
 * saved settings call for it, fills in stored credentials and logs in at once. A login runs
 * through the Validator, then onValidationSucceeded sends the request, and resultOk or resultErr
 * handle the reply by key: 0 for login and HTTP_VERSION for the version check. Success stores the
 * credentials and the auto-login and remember flags in dp, sets myApp.IS_LOGIN and opens either
 * the page named in the "url" extra or the main menu. The land button stays disabled while a login
 * is in flight, and the version reply also reads that state.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.event.ReflushMenuEvent;
import cn.torderix.mobile.weiwang.model.VersionBean;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.model.response.VersionResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.luntai.LuntaiActivity;
import cn.torderix.mobile.weiwang.ui.mycustom.DownloadApk;
import cn.torderix.mobile.weiwang.utils.ExampleUtil;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.zhttp.NetworkManager;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;

import com.android.pc.ioc.event.EventBus;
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

@InjectLayer(R.layout.land_main)
public class LandActivity extends BaseActivity implements Validator.ValidationListener {
	/**
	 * Key set on the version request's config so its reply can be told apart from the login reply,
	 * which resultOk takes as key 0.
	 */
	private static final int HTTP_VERSION = 1;
	private static final int HTTP_CAR = 2;
	/** 输入用户名 **/
	@InjectView
	EditText user_name;
	/** 输入密码 **/
	@InjectView
	EditText user_pwd;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button land;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button regist;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button forget_pwd;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button land_sysuser;
	/** 自动登陆 **/
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	CheckBox autologin;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	CheckBox remaberpassword; // 记住密码

	private Intent intent;
	InternetConfig config;

	/**
	 * Last parsed version reply; resultOk sets it before the update popup can be shown, and the
	 * popup's download button reads it.
	 */
	VersionResponseModel versionBean;
	VersionBean result1;

	ProgressBar progressBar;
	int progress = 0;
	boolean isInterceptDownload = false;
	/**
	 * Installed versionName, compared as plain text with the server's version string.
	 */
	String currentVersionCode;

	@InjectInit
	private void init() {
		CityHelper cityDb = CityHelper.getInstance(LandActivity.this);
		cityDb.initData();
		currentVersionCode = getAppVersion(); // 获得应用版本号
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_VERSION);
		// The version check goes out on every start, before any auto-login, so its reply may
		// arrive while a login is running; resultOk only dismisses the loading dialog then if land
		// is enabled.
		ServiceFactory.getRequestEntry().getVersionRequest(dp.getUserName(), getAppVersion(), config, this); // 获取版本号
		if (dp.isAutoLogin()) { // 如果是自动登录，直接登录
			autologin.setChecked(true);
			remaberpassword.setChecked(true);
			user_name.setText(dp.getUserName());
			user_pwd.setText(dp.getUserPassword());
			// IS_LOGIN is set before the login reply arrives, so a version reply that comes in
			// meanwhile does not show the update prompt over an automatic login; a failed login
			// resets it to false.
			myApp.IS_LOGIN = true;
			Validator validator = new Validator(this);
			validator.setValidationListener(this);
			validator.validate();
		} else if (dp.isCheck()) {
			remaberpassword.setChecked(true);
			user_name.setText(dp.getUserName());
			user_pwd.setText(dp.getUserPassword());
		}
	}

	public void click(View view) {
		// Every click clears demo mode first, so only the demo button leaves it on.
		NetworkManager.getInstance().setDemo(false);
		switch (view.getId()) {
		/** demo登陆 */
		case R.id.land_sysuser:
			// Demo login stores fixed demo credentials, clears the auto-login and remember flags
			// and IS_LOGIN, and goes straight to the main menu without calling login.
			dp.setUserName("demouser001");
			dp.setUserPassword("DEMO_PASSWORD");
			myApp.IS_LOGIN = false;
			dp.setAutoLogin(false);
			dp.setCheck(false);
			NetworkManager.getInstance().setDemo(true);
			intent = new Intent(LandActivity.this, MainMenuActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.land:
			// The validator calls back onValidationSucceeded, which sends the request, or
			// onValidationFailed.
			Validator validator = new Validator(this);
			validator.setValidationListener(this);
			validator.validate();
			break;
		/** 注册新用户 */
		case R.id.regist:
			intent = new Intent(LandActivity.this, Registernewuser.class);
			startActivity(intent);
			// Leaving for registration or password recovery turns auto-login off, so coming back
			// here will not log in on its own.
			dp.setAutoLogin(false);
			break;

		/** 忘记密码 */
		case R.id.forget_pwd:
			intent = new Intent(LandActivity.this, Forgotpwd.class);
			startActivity(intent);
			dp.setAutoLogin(false);
			break;
		}
	}

	/**
	 * 获取应用的版本号
	 * 
	 * @return 版本号
	 */
	public String getAppVersion() {
		// Stays empty if the package lookup fails, so the version comparison then treats any
		// non-empty server version as different.
		String versionName = "";
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 版本更新提示对话框
	 */

	private void initPopWindow() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.version_land,
				null);
		// The popup is shown centred in the window holding regist; its yes button starts the
		// download from versionBean, which resultOk set before calling here.
		final PopupWindow popupWindow = new PopupWindow(findViewById(R.id.version_check));
		popupWindow.setContentView(view);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(regist, Gravity.CENTER, 0, 0);
		Button yes = (Button) view.findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				DownloadApk download = new DownloadApk(versionBean.getVersionUrl(),
						versionBean.getVersion(), LandActivity.this);
				download.showDownloadDialog();
			}
		});

		Button no = (Button) view.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * 手机网络开启关闭
	 * 
	 * @param context
	 * @param isenable
	 */
	public void ToggleMobileData(Context context, boolean isenable) {
		// setMobileDataEnabled is looked up by reflection; any failure, such as the method not
		// being found, is printed and swallowed, so this call never throws.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method method = connectivityManager.getClass().getMethod("setMobileDataEnabled",
					boolean.class);
			method.invoke(connectivityManager, isenable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断GPS是否开启
	 * 
	 * @return true 表示开启
	 */
	private boolean isOpenGps() {
		// Returns true only when the GPS provider is enabled; other location providers are not
		// checked.
		LocationManager locationManager = (LocationManager) getBaseContext().getSystemService(
				LOCATION_SERVICE);
		// 判断GPS模块是否开启
		// LocationManager.GPS_PROVIDER gps设备
		if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}

	/*** 登录 ***/
	private void login(String user_value, String pwd_vlaue, Context context) {
		// Only a failure to send is handled here, by re-enabling land and showing a toast; the
		// server's reply goes to resultOk or resultErr.
		try {
			ServiceFactory.getRequestEntry().loginRequest(user_value, pwd_vlaue, null, context); // 登录
		} catch (Exception e) {
			land.setEnabled(true);
			Toast.makeText(LandActivity.this, "登录异常，请重试", Toast.LENGTH_LONG).show();
			return;
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Replies with a non-zero status are ignored entirely.
		if (re == null || re.getStatus() != 0)
			return;
		switch (re.getKey()) {
		case 0:
			loadingDialog.dismiss();
			ResultResponseModel rr = (ResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
					ResultResponseModel.class.getName());
			// A parsed result of 1 means success; a null parse or any other number is shown as a
			// wrong name or password and resets the login state so land can be pressed again.
			if (rr == null || Integer.parseInt(rr.getResult()) != 1) {
				land.setEnabled(true);
				myApp.IS_LOGIN = false;
				Toast.makeText(LandActivity.this, "用户名或密码错误", Toast.LENGTH_LONG).show();
				return;
			} else {
				session.setData("PASSWORD", user_pwd.getText().toString());
				// A non-empty "url" extra means another page asked for this login. The credentials
				// are saved, that page is opened in LuntaiActivity and a menu refresh event is
				// posted, while the auto-login and remember flags are left as they were.
				String jumpUrl = getIntent().getStringExtra("url");
				if (null != jumpUrl && !"".equals(jumpUrl)) {
					dp.setUserName(user_name.getText().toString());
					dp.setUserPassword(user_pwd.getText().toString());
					myApp.IS_LOGIN = true;
					Intent intent = new Intent(LandActivity.this, LuntaiActivity.class);
					intent.putExtra("url", jumpUrl);
					startActivity(intent);
					finish();
					EventBus.getDefault().post(new ReflushMenuEvent(""));
				} else {
					// The remember box sets the check flag last. For example, auto-login ticked
					// with remember unticked saves autoLogin true and check false.
					if (autologin.isChecked()) {
						dp.setAutoLogin(true);
						dp.setCheck(true);
					} else {
						dp.setAutoLogin(false);
					}
					if (remaberpassword.isChecked()) {
						dp.setCheck(true);
					} else {
						dp.setCheck(false);
					}
					dp.setUserName(user_name.getText().toString());
					dp.setUserPassword(user_pwd.getText().toString());
					myApp.IS_LOGIN = true;
					Intent intent = new Intent(LandActivity.this, MainMenuActivity.class);
					startActivity(intent);
					finish();
				}
			}
			break;

		case HTTP_VERSION:
			// land is disabled only while a login is in flight, and in that case the loading
			// dialog belongs to that login and is left open.
			if (land.isEnabled())
				loadingDialog.dismiss();
			versionBean = (VersionResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
					VersionResponseModel.class.getName());
			if (versionBean != null) {
				// The update prompt appears when the server gives a non-empty version whose text
				// differs from currentVersionCode (for example "1.3" against "1.2") and IS_LOGIN
				// is not true.
				if (!ExampleUtil.isEmpty(versionBean.getVersion())
						&& !currentVersionCode.equals(versionBean.getVersion())
						&& myApp.IS_LOGIN != true) {
					initPopWindow();
				}
			}
			break;
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// A failed version check only shows the toast; any other failure ends the pending login,
		// closes the dialog and re-enables land.
		if (r.getKey() != HTTP_VERSION) {
			loadingDialog.dismiss();
			land.setEnabled(true);
			myApp.IS_LOGIN = false;
		}
		Toast.makeText(LandActivity.this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onValidationSucceeded() {
		// land stays disabled until a reply or a send failure, which blocks repeated submits and
		// tells the version reply that a login is running.
		loadingDialog.setContent("登录中,请稍后...");
		loadingDialog.show();
		land.setEnabled(false);
		login(user_name.getText().toString(), user_pwd.getText().toString(), LandActivity.this);
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Text fields get focus and an inline error; other views report the rule's message as a
		// toast.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

}

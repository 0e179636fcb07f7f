/*
 * Collects a new user's vehicle details and finishes registration through a chain of asynchronous
 * requests. init reads the personal fields passed in the launching Intent and builds the
 * plate-prefix and province/city spinners from the local city database. It then asks for car
 * types; that response fills the car-type spinner and starts a dealer (4S shop) lookup, and
 * picking a type fetches its configurations. Successful responses arrive in resultOk, which
 * branches on the integer key set in each request's InternetConfig, and failures arrive in
 * resultErr. Pressing save validates the form, sends the register request, and on success chains a
 * phone-bind request and then a points grant before opening the login screen.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.ActivityManager;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.model.CityBean;
import cn.torderix.mobile.weiwang.model.response.Car4sListResponseModel;
import cn.torderix.mobile.weiwang.model.response.CarListResponseModel;
import cn.torderix.mobile.weiwang.model.response.ConfigurationListResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.model.response.ScoreChangeResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.SpinnerAdapter;
import cn.torderix.mobile.weiwang.zhttp.NetworkManager;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 绑定汽车网络请求逻辑
 */
@InjectLayer(R.layout.activity_bindcar)
public class BindCarActivity extends BaseActivity implements View.OnTouchListener,
		Validator.ValidationListener {
	/**
	 * Widget holder filled by the injection framework; the Validator created in click also reads
	 * the TextRule annotation on its fields.
	 */
	@InjectAll
	Views views;

	/**
	 * These personal fields are overwritten in init with the Intent extras, which are null when an
	 * extra is absent; they are passed unchanged to the register request.
	 */
	private String username = "";
	private String name = "";
	private String password = "";
	private String code = "";
	private String sex = "";
	private String birthday = "";
	private String address = "";
	private String mobile = "";
	private String married = "";
	private String family = "";
	private String business = "";
	private String job = "";
	private String driver_license_expireds = "";
	private String driver_license_years = "";
	/**
	 * Sent as text to the dealer request, asking for the first page with up to 1000 entries.
	 */
	private String page = "1";
	private String pageSize = "1000";
	private String buyDate;
	private String carNo, vin, engine, typeId;
	/**
	 * Province prefix picked in spinner_car_plate; it is joined with carNo to form the full plate
	 * sent on register.
	 */
	private String carPlate;
	List<String> list = new ArrayList<String>();
	/**
	 * Parallel lists: the name at index i is shown in the spinner and the id at the same index is
	 * what gets sent. Index 0 is always the "请选择" placeholder with id "0", which the save checks
	 * treat as no choice.
	 */
	List<String> list_car_name = new ArrayList<String>();
	List<String> list_car_id = new ArrayList<String>();
	List<String> list_car_configuration_name = new ArrayList<String>();
	List<String> list_car_configuration_id = new ArrayList<String>();
	String car_model_selected; // 车型id
	String car_configuration_selected; // 车型配置id
	/**
	 * Array snapshots of the parallel lists, indexed directly by spinner position inside the
	 * selection listeners.
	 */
	String[] arrs_type;// 主页车型类别spinner
	String[] ids_type;
	String[] arrs_configuration;
	String[] ids_configuration;
	SpinnerAdapter<String> adapter_car4s;
	List<String> list_most4s_name = new ArrayList<String>();
	List<String> list_most4s_id = new ArrayList<String>();
	/**
	 * Starts empty, so pressing save before any dealer list has arrived stops at the dealer
	 * prompt.
	 */
	String most4s_selected = "";
	String[] arrs_most4s;
	String[] ids_most4s;
	ArrayAdapter<String> arrayAdapter;
	private String httpResult = "";
	/**
	 * Result codes read from the register response's result field; each code other than SUCCESS
	 * maps to a toast in resultOk.
	 */
	private static final String SUCCESS = "1";// 成功
	private static final String FAIL = "0";// 失败
	private static final String NAME_EXIST = "2";// 用户已存在
	private static final String MOBILE_EXIST = "3";// 登录号码已存在
	private static final String CODE_ERROR = "4";// 验证码不相同
	private static final String UNCHECK = "5";// 未验证
	private static final String PLATE_EXIST = "6";// 车牌号已存在
	private static final String FRAME_EXIST = "7";// 车架号已存在
	/**
	 * Today's date, captured in init and used as the date picker's starting value; monthOfYear is
	 * zero-based like Calendar.MONTH.
	 */
	private int year;// 年
	private int monthOfYear;// 月
	private int dayOfMonth;// 日
	/**
	 * Purchase date parsed from bug_car_time; its millisecond value is sent as a string with the
	 * register request.
	 */
	Date date;

	/**
	 * Keys set on each InternetConfig so resultOk can tell which request a response answers.
	 */
	private static final int HTTP_SAVE = 1; // 请求注册
	private static final int HTTP_CAR_MODE = 2;// 请求车型类别
	private static final int HTTP_CAR_CONFIG = 3;// 请求车型配置配置
	private static final int HTTP_SCORE = 4;// 请求积分
	private static final int HTTP_BIND_PHONE = 5;// 请求验证手机号
	// 请求4s店
	private static final int CODE_MOST4S_SHOP = 6;
	/**
	 * Created in init for the car-type request, reused for the phone-bind request, and replaced by
	 * a fresh instance for the points request.
	 */
	InternetConfig config;

	/**
	 * 地区选择
	 */
	private String[] provinceStrings;//省
	private String[] cityStrings;//市、
	/**
	 * Each bean list holds a placeholder at index 0 with code "0" and lines up index by index with
	 * provinceStrings or cityStrings, so spinner positions index both.
	 */
	private List<CityBean> cityBeans;
	private List<CityBean> provinceBeans;

	private CityHelper cityDb;
	/**
	 * Names of the picked province and city, sent as text with the dealer request; the city
	 * listener clears them to "" when the placeholders are picked.
	 */
	private String spinner1;//省
	private String spinner2;//市、
	/**
	 * An empty string means no region picked; getMost4SShop falls back from the city code to the
	 * province code.
	 */
	private String cityCode = "";
	private String provinceCode = "";

	class Views {

		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;

		TextView title_name;

		/**
		 * The trimmed frame number must be 1 to 17 characters long, otherwise the message goes to
		 * onValidationFailed.
		 */
		@TextRule(trim = true, order = 1, minLength = 1, maxLength = 17, message = "请输入正确的车架号")
		EditText car_shelf_number;// 车架号

		EditText car_magin_number;// 发动机号

		Spinner spinner_car_plate;// 苏新A
		EditText car_plate_num;// 车牌号数字

		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_save;

		Spinner car_kind;// 车型
		Spinner car_configuration;// 车型配置
		Spinner sp_most4s_name;// 4s店
		/**
		 * This field has both this click binding and the touch listener set in init; onTouch does
		 * not consume events, so the click still opens the date picker.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText bug_car_time;// 购车日期
		Spinner spinner_province;//省份
		Spinner spinner_city;//城市

	}

	@InjectInit
	private void init() {
		views.title_name.setText("车辆绑定");
		myApp = MyApplication.getInstance();
		// getStringExtra returns null for any key the launching Intent did not supply.
		username = getIntent().getStringExtra("username");
		mobile = getIntent().getStringExtra("mobile");
		password = getIntent().getStringExtra("password");
		code = getIntent().getStringExtra("code");
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		address = getIntent().getStringExtra("address");
		birthday = getIntent().getStringExtra("birthday");
		married = getIntent().getStringExtra("married");
		family = getIntent().getStringExtra("family");
		business = getIntent().getStringExtra("business");
		job = getIntent().getStringExtra("job");
		driver_license_expireds = getIntent().getStringExtra(
				"driver_license_expireds");
		driver_license_years = getIntent()
				.getStringExtra("driver_license_years");
		// initProvince must run first, because cityAndPri builds the province adapter from
		// provinceStrings and the listener indexes provinceBeans.
		initProvince();
		cityAndPri();
		// 获取当前系统时间
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		SpinnerAdapter<String> adapter_car_plate = new SpinnerAdapter<String>(
				myApp, R.layout.spinner_checked_text_large,
				Constants.car_plates, views.spinner_car_plate);
		views.spinner_car_plate.setAdapter(adapter_car_plate);
		views.spinner_car_plate
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Constants.car_plates is also the adapter's data, so the spinner position
						// indexes it directly.
						carPlate = Constants.car_plates[position];

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// Placeholders go in before any response arrives, so the real entries appended later start
		// at index 1.
		list_car_id.add("0");
		list_car_name.add("请选择");
		list_car_configuration_id.add("0");
		list_car_configuration_name.add("请选择");
		views.bug_car_time.setOnTouchListener(this);
		// The dialog stays up through the car-type response and is dismissed when the dealer
		// response (or an error) arrives.
		loadingDialog.show();
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_CAR_MODE);
		// The answer arrives in resultOk under key HTTP_CAR_MODE.
		requestEntryIF.getCarTypeRequest(username, config, this);
	}

	public void click(View view) {
		// Turns off the network manager's demo flag on every click, before the action runs.
		NetworkManager.getInstance().setDemo(false);
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.bt_save:
			// Validator checks the annotated fields on views and then calls either
			// onValidationSucceeded or onValidationFailed on this activity.
			Validator validator = new Validator(views);
			validator.setValidationListener(this);
			validator.validate();
			break;
		case R.id.bug_car_time:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The month is shifted to one-based and nothing is zero-padded, so a
							// zero-based month 2 and day 5 give text like YYYY-3-5, which the
							// yyyy-MM-dd parser in onValidationSucceeded still accepts.
							views.bug_car_time.setText(new StringBuilder()
									.append(year).append("-")
									.append((monthOfYear + 1)).append("-")
									.append(dayOfMonth));
						}
					}, year, monthOfYear, dayOfMonth);
			datePickerDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the click binding on bug_car_time still
		// receives it.
		return false;
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity r) {
		// Only status 0 is handled; a response with any other status falls through without
		// dismissing the dialog or showing a message.
		if (r != null && r.getStatus() == 0) {
			if (r.getKey() == HTTP_CAR_MODE) {
				// Car types arrive as a JSON array; each bean's id and name are appended after the
				// placeholder entries.
				CarListResponseModel cModel = (CarListResponseModel) JsonUtils
						.parseResponseArrayJson(r.getContentAsString(),
								CarListResponseModel.class.getName());
				if (cModel != null) {
					for (int i = 0; i < cModel.getBeans().size(); i++) {
						list_car_id.add(cModel.getBeans()
								.get(i).getId());
						list_car_name.add(cModel
								.getBeans().get(i).getName());
					}
					int n = list_car_name.size();
					arrs_type = list_car_name.toArray(new String[n]);
					ids_type = list_car_id.toArray(new String[n]);
					SpinnerAdapter<String> adapter_car_model = new SpinnerAdapter<String>(
							myApp, R.layout.spinner_checked_text_large,
							arrs_type, views.car_kind);
					views.car_kind.setAdapter(adapter_car_model);
					views.car_kind
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Position 0 is the placeholder with id "0": it resets the
									// configuration spinner instead of requesting configurations.
									car_model_selected = ids_type[position];
									if (!"0".equals(car_model_selected)) {
										InternetConfig config = new InternetConfig();
										config.setCharset("utf-8");
										config.setKey(HTTP_CAR_CONFIG);
										requestEntryIF
												.getConfigurationRequest(
														username,
														car_model_selected
																+ "", config,
														BindCarActivity.this);
									} else {
										// A one-entry placeholder list and
										// car_configuration_selected "0" make the save check
										// demand a configuration again.
										arrs_configuration = new String[1];
										arrs_configuration[0] = "请选择";
										car_configuration_selected = "0";
										SpinnerAdapter<String> adapter_car_configuration = new SpinnerAdapter<String>(
												myApp,
												R.layout.spinner_checked_text_large,
												arrs_configuration,
												views.car_configuration);
										views.car_configuration
												.setAdapter(adapter_car_configuration);
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {
								}
							});
				}
				// Runs whether or not the car types parsed, so the dealer request always follows;
				// until a region is picked both region codes are empty.
				getMost4SShop();
			} else if (r.getKey() == HTTP_CAR_CONFIG) {
				// Clearing and re-adding the placeholder makes each new car type replace the
				// previous configuration list instead of extending it.
				list_car_configuration_id.clear();
				list_car_configuration_name.clear();
				list_car_configuration_id.add("0");
				list_car_configuration_name.add("请选择");
				ConfigurationListResponseModel cfgModel = (ConfigurationListResponseModel) JsonUtils
						.parseResponseArrayJson(r.getContentAsString(),
								ConfigurationListResponseModel.class.getName());
				if (cfgModel != null) {
					for (int i = 0; i < cfgModel.getBeans().size(); i++) {
						// The value stored as the configuration id is the bean's car model type,
						// not its id, and that is what the register request receives.
						list_car_configuration_id
								.add(cfgModel
										.getBeans().get(i).getCarModelType());
						list_car_configuration_name
								.add(cfgModel
										.getBeans().get(i).getName());
					}
					int n = list_car_configuration_name.size();
					arrs_configuration = list_car_configuration_name
							.toArray(new String[n]);
					ids_configuration = list_car_configuration_id
							.toArray(new String[n]);
					SpinnerAdapter<String> adapter_car_configuration = new SpinnerAdapter<String>(
							myApp, R.layout.spinner_checked_text_large,
							arrs_configuration, views.car_configuration);
					views.car_configuration
							.setAdapter(adapter_car_configuration);
					views.car_configuration
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									car_configuration_selected = ids_configuration[position];

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});
					return;
				}

			} else if (r.getKey() == CODE_MOST4S_SHOP) {
				// The dealer response ends the initial loading chain, so the dialog shown in init
				// or getMost4SShop is dismissed here.
				loadingDialog.dismiss();
				list_most4s_id.clear();
				list_most4s_name.clear();
				list_most4s_id.add("0");
				list_most4s_name.add("请选择");
				// Dealers are parsed from the response's data object rather than as an array like
				// the car types.
				Car4sListResponseModel cfgModel = (Car4sListResponseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								Car4sListResponseModel.class.getName());
				if (cfgModel != null) {
					for (int i = 0; i < cfgModel.getBeans().size(); i++) {
						list_most4s_id.add(cfgModel
								.getBeans().get(i).getId());
						list_most4s_name.add(cfgModel
								.getBeans().get(i).getName());
					}
					int n = list_most4s_name.size();
					arrs_most4s = list_most4s_name.toArray(new String[n]);
					ids_most4s = list_most4s_id.toArray(new String[n]);
					adapter_car4s = new SpinnerAdapter<String>(myApp,
							R.layout.spinner_checked_text_large, arrs_most4s,
							views.sp_most4s_name);
					views.sp_most4s_name.setAdapter(adapter_car4s);
					views.sp_most4s_name
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									most4s_selected = ids_most4s[position];
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});
				} else {
					// With no parsed dealers, only the placeholder is shown and most4s_selected is
					// "0", so save stops at the dealer prompt.
					most4s_selected = "0";
					// The list holds only the placeholder at this point, so a one-slot array fits
					// it exactly.
					arrs_most4s = list_most4s_name.toArray(new String[1]);
					adapter_car4s = new SpinnerAdapter<String>(myApp,
							R.layout.spinner_checked_text_large, arrs_most4s,
							views.sp_most4s_name);
					views.sp_most4s_name.setAdapter(adapter_car4s);
				}
			} else if (r.getKey() == HTTP_SAVE) {
				// The register response carries a single result code compared with the constants
				// declared above.
				ResultResponseModel result = (ResultResponseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								ResultResponseModel.class.getName());
				if (result != null) {
					httpResult = result.getResult();
					if (httpResult.equals(SUCCESS)) {
						// This reuses the config created in init, which still carries its charset,
						// and only switches the key. The HTTP_BIND_PHONE branch below builds a fresh
						// config instead.
						config.setCharset("utf-8");
						config.setKey(HTTP_BIND_PHONE);
						config.setContent_type_web("application/json");
						config.setEncrypt(true);
						requestEntryIF.getBindPhone(username, password, mobile,
								code, config, this);
					} else if (httpResult.equals(NAME_EXIST)) {
						loadingDialog.dismiss();
						ToastUtil.showToast(this, "用户名已存在");
					} else if (httpResult.equals(MOBILE_EXIST)) {
						loadingDialog.dismiss();
						ToastUtil.showToast(this, "手机号已存在");
					} else if (httpResult.equals(UNCHECK)) {
						loadingDialog.dismiss();
						ToastUtil.showToast(this, "手机号未验证");
					} else if (httpResult.equals(PLATE_EXIST)) {
						loadingDialog.dismiss();
						ToastUtil.showToast(this, "车牌号已存在");
					} else if (httpResult.equals(FRAME_EXIST)) {
						loadingDialog.dismiss();
						ToastUtil.showToast(this, "车架号已存在");
					} else if (httpResult.equals(CODE_ERROR)) {
						loadingDialog.dismiss();
						ToastUtil.showToast(this, "验证码错误");
					} else if (httpResult.equals(FAIL)) {
						loadingDialog.dismiss();
						ToastUtil.showToast(this, "注册失败");
					}
				} else {
					loadingDialog.dismiss();
					ToastUtil.showToast(this, "注册失败");
				}

			} else if (r.getKey() == HTTP_SCORE) {
				loadingDialog.dismiss();
				// Like the phone-bind branch, parsing passes the request's config along; both of
				// these requests were sent with setEncrypt(true).
				ScoreChangeResponseModel result = (ScoreChangeResponseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								r.getConfig(),
								ScoreChangeResponseModel.class.getName());
				if (result != null) {

					// parseBoolean ignores case, so "TRUE" counts as success here, while the
					// phone-bind branch needs exactly "true".
					if (result.getResonseCommon() != null && Boolean.parseBoolean(result.getResonseCommon()
							.getIsSuccessful())) {
						ToastUtil.showToast(this, "注册成功");
					} else {
						ToastUtil.showToast(this, "积分赠送失败");
					}
					// Registration itself has already succeeded at this step, so both outcomes of
					// the points grant end on LoginActivity and close this screen.
					RegisterActivity register = new RegisterActivity();
					BasicInformationRegisterActivity basicInformation = new BasicInformationRegisterActivity();
					ActivityManager.getInstance().popActivity(register);
					ActivityManager.getInstance().popActivity(
							basicInformation);
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showToast(this, "积分赠送失败");
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}
			} else if (r.getKey() == HTTP_BIND_PHONE) {
				ResponseBaseModel result = (ResponseBaseModel) JsonUtils
						.parseResponseDataJson(r.getContentAsString(),
								r.getConfig(), ResponseBaseModel.class.getName());
				if (result != null) {
					if (result.getResonseCommon() != null
							&& result.getResonseCommon().getIsSuccessful()
							.equals("true")) {
						// The points request needs its own key HTTP_SCORE so its response reaches
						// the branch above; it grants "+1000" points for registration.
						config = new InternetConfig();
						config.setCharset("utf-8");
						config.setContent_type_web("application/json");
						config.setKey(HTTP_SCORE);
						config.setEncrypt(true);
						requestEntryIF.getScoreChangeRequest(username,
								password, "CUSTOMER_REGISTER", "+1000",
								"新用户注册赠送1000个积分", config, this);
					} else {
						// A failed bind ends the chain; the server's error message is shown only
						// when both the common block and its message are present.
						loadingDialog.dismiss();
						if (result.getResonseCommon() != null) {
							if (result.getResonseCommon().getErrorMsg() != null) {
								ToastUtil.showToast(this, result
										.getResonseCommon().getErrorMsg());
							}
						}

					}
				} else {
					loadingDialog.dismiss();

				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Any failed request ends whatever chain is running, so the dialog is dismissed and a
		// generic network message is shown.
		loadingDialog.dismiss();
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	@Override
	public void onValidationSucceeded() {
		carNo = views.car_plate_num.getText().toString().trim();
		vin = views.car_shelf_number.getText().toString().trim();
		engine = views.car_magin_number.getText().toString().trim();
		buyDate = views.bug_car_time.getText().toString().trim();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A field of four characters or fewer, such as an empty one, gives new Date(0), so "0"
			// is sent as the purchase time.
			if (buyDate.length() > 4) {
				String time = buyDate;
				date = sdf.parse(time);
			} else {
				date = new Date(0);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Checks run in order dealer, car type, configuration, and only the first missing choice
		// is reported.
		if ("0".equals(most4s_selected) || "".equals(most4s_selected)
				|| most4s_selected == null) {
			ToastUtil.showToast(this, "请选择经销店");
		} else if ("0".equals(car_model_selected)) {
			ToastUtil.showToast(this, "请选择车型");
		} else if ("0".equals(car_configuration_selected)) {
			ToastUtil.showToast(this, "请选择配置");
		} else {
			if (date != null) {
				// Re-reads the username extra right before sending, so the request uses the value
				// from the launching Intent.
				username = getIntent().getStringExtra("username");
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				config.setKey(HTTP_SAVE);
				// The full plate is the prefix plus the typed number, and the purchase date
				// travels as epoch milliseconds in text form.
				requestEntryIF.getRegisterRequest(username, password, mobile,
						code, most4s_selected, sex, name, car_model_selected,
						car_configuration_selected, birthday, business, job,
						carPlate + carNo, vin, engine, date.getTime() + "",
						married, family, address, driver_license_expireds,
						driver_license_years, config, this);
				// The dialog stays up until the register chain ends in resultOk or an error
				// reaches resultErr.
				loadingDialog.show();
			}
		}

	}

	/**
	 * 数据验证未通过
	 */
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// EditText failures get focus and an inline error; any other view gets the message as a
		// toast.
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			ToastUtil.showToast(this, message);
		}
	}

	/**
	 * Province picks rebuild the city spinner, and city picks trigger a new dealer request.
	 */
	private void cityAndPri() {
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> provinceAdapter = ProNewAdapters(provinceStrings);
		views.spinner_province.setAdapter(provinceAdapter);
		// 设置默认值
		views.spinner_province.setSelection(0);
		// 添加事件Spinner事件监听
		views.spinner_province
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						// provinceBeans lines up with the adapter's items, so position indexes it
						// directly; position 0 is the placeholder, whose code is replaced by "".
						spinner1 = views.spinner_province.getSelectedItem()
								.toString().trim();
						provinceCode = provinceBeans.get(position).getCode();
						if (position==0) {
							provinceCode="";
						}
						// Each province pick reloads the city list and installs a new city adapter
						// and listener, replacing the previous ones.
						initCity(position);
						// 将可选内容与ArrayAdapter连接起来
						ArrayAdapter<String> cityAdapter = NewAdapters(cityStrings);
						views.spinner_city.setAdapter(cityAdapter);
						// 添加事件Spinner事件监听
						views.spinner_city
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int position, long arg3) {
										Spinner spinner = (Spinner) arg0;
										spinner1 = views.spinner_province
												.getSelectedItem().toString()
												.trim();
										spinner2 = views.spinner_city
												.getSelectedItem().toString()
												.trim();
										// City position 0 is the placeholder, so its code "0" is
										// replaced by an empty string.
										if (position != 0) {
											cityCode = cityBeans.get(position)
													.getCode();
										} else {
											cityCode = "";
										}
										// Picking the city placeholder clears the region names and
										// skips the dealer request; any real city reloads the
										// dealers for it.
										if (spinner2.equals("-市/区-")) {
											spinner2 = "";
											if (spinner1.equals("-省份-")) {
												spinner1 = "";
											}
										} else {
											getMost4SShop();
										}
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {
									}
								});
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	// city Adapter
	private ArrayAdapter<String> NewAdapters(String[] items) {
		// Drop-down rows are inflated fresh for every position (convertView is not reused) and
		// drawn as checked when the position equals the city spinner's current selection.
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.my_city_spinner, items) {

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.spinner_item_layout,
						parent, false);

				TextView label = (TextView) view
						.findViewById(R.id.spinner_item_label);

				ImageView check = (ImageView) view
						.findViewById(R.id.spinner_item_checked_image);

				label.setText(getItem(position));
				label.setPadding(20, 0, 0, 0);

				if (views.spinner_city.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_checked));
					check.setImageResource(R.drawable.ico_spinner_checked);
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_uncheck));
					check.setImageResource(R.drawable.ico_spinner_uncheck);
				}

				return view;
			}

		};
		return provinceAdapter;
	}

	// province Adapter
	private ArrayAdapter<String> ProNewAdapters(String[] items) {
		// Same row drawing as NewAdapters, but the checked row follows the province spinner's
		// selection.
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.my_city_spinner, items) {

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.spinner_item_layout,
						parent, false);

				TextView label = (TextView) view
						.findViewById(R.id.spinner_item_label);

				ImageView check = (ImageView) view
						.findViewById(R.id.spinner_item_checked_image);

				label.setText(getItem(position));
				label.setPadding(20, 0, 0, 0);

				if (views.spinner_province.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_checked));
					check.setImageResource(R.drawable.ico_spinner_checked);
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_uncheck));
					check.setImageResource(R.drawable.ico_spinner_uncheck);
				}

				return view;
			}

		};
		return provinceAdapter;
	}

	/**
	 * Loads all provinces from the local database, puts a placeholder with code "0" at index 0,
	 * and copies the names into provinceStrings in the same order.
	 */
	private void initProvince() {
		cityDb = CityHelper.getInstance(this);
		provinceBeans = cityDb.queryAllProvince();
		CityBean allProvinceBean=new CityBean();
		// The placeholder is inserted before its fields are set; the list holds the same object,
		// so the setters below still change the inserted entry.
		provinceBeans.add(0, allProvinceBean);
		allProvinceBean.setId(0);
		allProvinceBean.setCode("0");
		allProvinceBean.setName("-省份-");
		provinceStrings = new String[provinceBeans.size()];
		for (int i = 0; i < provinceBeans.size(); i++) {
			CityBean m = provinceBeans.get(i);
			provinceStrings[i] = m.getName();
		}

	}


	private void initCity(int i) {
		// For the province placeholder this queries children of code "0"; either way the city
		// placeholder is added at index 0.
		cityBeans = cityDb.queryAllChild(provinceBeans.get(i).getCode());
		CityBean allCityBean=new CityBean();
		cityBeans.add(0, allCityBean);
		allCityBean.setId(0);
		allCityBean.setCode("0");
		allCityBean.setName("-市/区-");
		cityStrings = new String[cityBeans.size()];
		for (int i1 = 0; i1 < cityBeans.size(); i1++) {
			CityBean m = cityBeans.get(i1);
			cityStrings[i1] = m.getName();
		}
	}

	/**
	 * Shows the loading dialog and requests dealers for the current region; the response arrives
	 * in resultOk under CODE_MOST4S_SHOP.
	 */
	public void getMost4SShop() {
		loadingDialog.show();
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(CODE_MOST4S_SHOP);
		// With no city picked, the province code is used instead and stays in cityCode; for
		// example, province code P with no city sends P until a real city pick overwrites it.
		if (cityCode.equals("")) {
			cityCode = provinceCode;
		}
		requestEntryIF.getCar4sRequest(username, spinner1, spinner2, page,
				pageSize, "", cityCode, config, this);
	}

}

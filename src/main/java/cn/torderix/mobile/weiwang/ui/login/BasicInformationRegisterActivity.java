/*
 * Collects a new user's personal details as the registration step that follows account creation,
 * and forwards them to BindCarActivity. The mobile number, username, password and code arrive as
 * Intent extras and are passed on unchanged. When the screen opens, two list requests fill the
 * business and job spinners. The device is located once and reverse-geocoded to a city, which
 * fills the location field and cityCode; choosing a city in AddCityActivity sets the same two
 * values. Save runs the Validator over Views, and onValidationSucceeded reads the fields that the
 * callbacks filled (business, job, cityCode) and builds the next Intent.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.model.CityBean;
import cn.torderix.mobile.weiwang.model.response.JobListResponseModel;
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.ComDatePicker;
import cn.torderix.mobile.weiwang.view.SpinnerAdapter;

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
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 基本信息
 * @ClassName: BasicInformationRegisterActivity
 */
@InjectLayer(R.layout.basic_infomation_register)
public class BasicInformationRegisterActivity extends BaseActivity implements Validator.ValidationListener,OnGetGeoCoderResultListener {

	/**
	 * 提交注册信息
	 */
	private final static int HTTP_SUBMIT = 1;
	/**
	 * Request keys. resultOk reads the key back from the response: 2 fills the business spinner
	 * and 3 fills the job spinner.
	 */
	private final static int HTTP_VOCATION = 2;
	private final static int HTTP_PROFESSION = 3;

	

	/**
	 * The injection framework fills these widgets, and submit passes the same object to Validator.
	 */
	@InjectAll
	Views views;

	/**
	 * username, password, code and mobile come from the launching Intent and go unchanged into the
	 * BindCarActivity Intent.
	 */
	private String username = "";
	private String name = "";
	/**
	 * 当前密码
	 */
	private String password = "";

	/**
	 * 当前验证码
	 */
	private String code = "";
	/**
	 * 职业
	 */
	SpinnerAdapter<String> businessAdapter;
	SpinnerAdapter<String> jobAdapter;
	private String sex = "";
	private String birthday = "";
	private String address = "";
	private String mobile = "";
	private String married = "";
	private String family = "";
	/**
	 * business and job hold the server id of the selected spinner item, not its label, and stay ""
	 * until a selection event fires.
	 */
	private String business = "";
	private String job = "";
	private String driver_license_expireds = "";
	private String driver_license_years = "";
	/**
	 * cityDb maps the city name from reverse geocoding to a CityBean whose code goes into
	 * cityCode.
	 */
	private CityHelper cityDb;
	private CityHelper cityHelper;
	/**
	 * Sent as the "address" extra instead of the displayed city text; whichever arrives last wins,
	 * the geocoder callback or the AddCityActivity result.
	 */
	private String cityCode = "";
	final String YES = "1";
	final String NO = "0";
	/**
	 * Parallel arrays: the label at position i belongs to the id at the same position, and a
	 * spinner position indexes both.
	 */
	private String[] business_arrs;
	private String[] business_id_arrs;
	private String[] job_arrs;
	private String[] job_id_arrs;
	private List<String> business_items = new ArrayList<String>();
	private List<String> job_items = new ArrayList<String>();
	private List<String> business_items_id = new ArrayList<String>();
	private List<String> job_items_id = new ArrayList<String>();

	/**
	 * 
	 * @Description: 初始化方法
	 * @param  
	 * @return void   
	 */
	@InjectInit
	private void init() {

		cityDb = CityHelper.getInstance(this);
		// getStringExtra returns null for an absent extra, so these fields may be null when
		// forwarded.
		mobile = this.getIntent().getStringExtra("mobile");
		username = this.getIntent().getStringExtra("username");
		password = this.getIntent().getStringExtra("password");
		code = this.getIntent().getStringExtra("code");
		cityHelper = CityHelper.getInstance(myApp);
		views.title_name.setText("基本信息");
		// These defaults give sex and married a value even when the user never touches the radio
		// buttons.
		views.rb_male.setChecked(true);
		views.rb_married_no.setChecked(true);
		initLocation();
		initGeoCoder();
		
		// 不让EditText出现快捷键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(views.et_location.getWindowToken(), 0);
		
		// Each request gets its own config so that its key comes back in resultOk; both requests
		// run at once, and their responses may arrive in either order.
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_VOCATION);
		requestEntryIF.getVocationRequest(dp.getUserName(), config, this);
	
		InternetConfig config2 = new InternetConfig();
		config2.setCharset("utf-8");
		config2.setKey(HTTP_PROFESSION);
		requestEntryIF.getProfessionRequest(dp.getUserName(), config2, this);
		
		views.sp_business.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				 // arg2 is the selected position, and the parallel id array turns it into the id
				 // that is sent.
				 business = business_id_arrs[arg2];
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		views.sp_job.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				job= job_id_arrs[arg2];
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
	}


	/**
	 * 定位SDK监听函数
	 */
	private LocationClient mLocClient;
	private BaiduLocationListenner myListener = new BaiduLocationListenner();
	private boolean isFirstLoc = true;
	/**
	 * Starts periodic location updates (GPS on, bd09ll coordinates, every 5000 ms) and shows the
	 * loading dialog. The listener stops the client after the first fix, and
	 * onGetReverseGeoCodeResult dismisses the dialog.
	 */
	private void initLocation(){
		
		// 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        loadingDialog.setContent("定位中...");
        loadingDialog.show();
	}
	
    private GeoCoder geoSearch = null; // 搜索模块
    /**
     * Registers this activity as listener, so reverse-geocode answers arrive in
     * onGetReverseGeoCodeResult.
     */
    private void initGeoCoder(){
    	// 初始化搜索模块，注册事件监听
        geoSearch = GeoCoder.newInstance();
    	geoSearch.setOnGetGeoCodeResultListener(this);
    }
	
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    /**
     * Dismisses the dialog first, then takes the city component of the address, looks up its code
     * and shows the city name. A null result or a null address only shows a toast, and cityCode
     * keeps its earlier value.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    	loadingDialog.dismiss();
    	if(result != null){
    		if(result.getAddress() != null ){
    			String resultAddress = result.getAddress();
    			String city = result.getAddressDetail().city;
    			CityBean cityBean = cityDb.getCityByName(city,null);
    			cityCode = cityBean.getCode();
				views.et_location.setText(city);
    		}else {
    			String resultAddress = "未知的地址";
    			Toast.makeText(mContext, resultAddress, Toast.LENGTH_SHORT).show();
			}
		}else {
			String resultAddress = "未知的地址";
			Toast.makeText(mContext, resultAddress, Toast.LENGTH_SHORT).show();
		}
		
    }
    
	@Override
	protected void onDestroy() {
		// Stops location updates and releases the geocoder before the base teardown.
		mLocClient.stop();
		geoSearch.destroy();
		super.onDestroy();
	}
	
	/**
	 * 定位SDK监听函数
	 */
	private class BaiduLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 只处理第一次定位结果
			if (isFirstLoc) {
				// The flag is cleared before the fix is used, so a second fix (for example one
				// 5000 ms later) is ignored even if this one throws.
				isFirstLoc = false;
				try {

					LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
					// Stopping here ends the periodic scan that setScanSpan started.
					mLocClient.stop();
					// 发起反地理编码请求(经纬度->地址信息)
					ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(ll);
					// Asynchronous; the answer comes back through onGetReverseGeoCodeResult.
					geoSearch.reverseGeoCode(reverseGeoCodeOption);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// A null response or a non-zero status is ignored without feedback.
		if (re == null || re.getStatus() != 0) {
			
		} else if (re.getKey() == HTTP_VOCATION) {
			JobListResponseModel result = (JobListResponseModel) JsonUtils.parseResponseArrayJson(re.getContentAsString(), JobListResponseModel.class.getName());
			if (result == null) {
			} else {
				// Copies each bean's name and id into the same position of two lists, which become
				// the label and id arrays.
				for(int i = 0 ; i < result.getBeans().size() ; i ++){
					business_items.add(result.getBeans().get(i).getName());
					business_items_id.add(result.getBeans().get(i).getId());
				}
				int size = business_items.size();
				business_arrs =business_items.toArray(new String[size]);
			
				businessAdapter  = new  SpinnerAdapter<String>(myApp, R.layout.spinner_checked_text_large, business_arrs,views.sp_business);
				// The id array is set before setAdapter, so the selection callback that indexes it
				// by position finds it filled.
				business_id_arrs =business_items_id.toArray(new String[size]);
				views.sp_business.setAdapter(businessAdapter);
				
			}
		}else if(re.getKey() == HTTP_PROFESSION){
			JobListResponseModel result2 = (JobListResponseModel) JsonUtils.parseResponseArrayJson(re.getContentAsString(), JobListResponseModel.class.getName());
			if (result2 == null) {
			} else {
				for(int i = 0 ; i < result2.getBeans().size() ; i ++){
					job_items.add(result2.getBeans().get(i).getName());
					job_items_id.add(result2.getBeans().get(i).getId());
				}
				int size = job_items.size();
				job_arrs =job_items.toArray(new String[size]);
				// Same order as the business branch: both arrays exist before the adapter is
				// attached.
				job_id_arrs =job_items_id.toArray(new String[size]);
				jobAdapter  = new  SpinnerAdapter<String>(myApp, R.layout.spinner_checked_text_large, job_arrs,views.sp_job);
				views.sp_job.setAdapter(jobAdapter);
			}
		}
	}

	/**
	 * 
	 * @Description: 网络未连接
	 * @param @param re   
	 * @return void   
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		// A failure of either list request shows this toast.
		Toast.makeText(mContext, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}

	public BasicInformationRegisterActivity() {
	}

	/**
	 * Dispatch for the bound views. The location field opens AddCityActivity for a result, the
	 * three date fields each open a ComDatePicker that writes into that field, and save starts
	 * validation.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.et_location:
			Intent intent = new Intent(this, AddCityActivity.class);
			intent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, BaseSecondFunctionActivity.TITLE_PASS);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.base_title_back:
			finish();
			break;
		case R.id.et_birthday:
			new ComDatePicker(this, views.et_birthday);
			break;
		case R.id.et_driver_license_expired:
			new ComDatePicker(this, views.et_driver_license_expired);
			break;
		case R.id.et_driver_license_year:
			new ComDatePicker(this, views.et_driver_license_year);
			break;
		case R.id.btn_save:
			submit();
			break;
		}
	}

	/**
	 * 
	 * @Description: 类的输入框控件注解需要注意的是，同一个xml布局文件中不允许存在相同id的控件注解
	 */
	class Views {

		/* 标题栏标题 */
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView title_name;
		/* 返回 */
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageButton base_title_back;

		/* 姓名 */
		EditText   et_name;

		/* 性别 */
		RadioButton  rb_male;
		
		RadioButton rb_female;  //判断是否选择了女
		
		/*婚否*/
		RadioButton rb_married_no;
		
		RadioButton rb_married_yes;
		/*职业*/
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		Spinner  sp_business;   
		
		/*生日*/
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		EditText et_birthday;
		
		/*职位*/
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		Spinner sp_job;
		
		/*地区*/
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		EditText et_location;
		
		/*家庭人数*/
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		EditText  et_family;
		
		/*驾照有效期*/
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		EditText  et_driver_license_expired;
		
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		EditText  et_driver_license_year;

		/* 保存 */
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		Button btn_save;
	}

	
	/**
	 * Validation is reported through this activity's onValidationSucceeded or onValidationFailed.
	 */
	private void submit(){
		Validator validator = new Validator(views);
		validator.setValidationListener(this);
		validator.validate();
	}

	/**
	 * AddCityActivity must return 101 for the chosen city to be used; 1 identifies the request.
	 */
	final int RESULT_CODE = 101;
	final int REQUEST_CODE = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		 // Only a result with both codes matching is used: checked_city is shown in the field, and
		 // checked_city_code becomes the value that is sent.
		 if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			 String result = intent.getStringExtra("checked_city"); //地点
			 cityCode = intent.getStringExtra("checked_city_code");
			 views.et_location.setText(result);
		 }
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onValidationSucceeded() {
		// Sex is sent as the literal label 女 or 男, and married as "1" or "0".
		if(views.rb_female.isChecked()){
			sex = "女";
		}else if(views.rb_male.isChecked()) {
			sex = "男";
		}
		
		if(views.rb_married_yes.isChecked()){
			married = "1";
		}else if(views.rb_married_no.isChecked()) {
			married = "0";
		}
		
	    name = views.et_name.getText().toString().trim();
		birthday = views.et_birthday.getText().toString().trim().equals("") ? "" : views.et_birthday.getText().toString().trim();
	    family = views.et_family.getText().toString().trim().equals("") ? "" : views.et_family.getText().toString().trim();
	    address= views.et_location.getText().toString().trim().equals("") ? "" : views.et_location.getText().toString().trim();
	    driver_license_expireds =  views.et_driver_license_expired.getText().toString().trim();
	    driver_license_years = views.et_driver_license_year.getText().toString().trim();

		// Dates are parsed as yyyy-MM-dd in the device time zone; "1990-01-01" becomes its epoch
		// milliseconds, and an empty or unparseable field leaves 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 Date time_date_driver_license_expired = null;
		 Date time_date_driver_license_year = null;
		 Date time_date_birthday = null;
		 
		 long time_birthday = 0;
		 long time_expireds  = 0;
		 long time_years = 0;
		 
		   try {
			   if(!StringUtils.isEmpty(birthday)){
				   time_date_birthday = sdf.parse(birthday);
				   time_birthday = time_date_birthday.getTime();
			   }
		   } catch (ParseException e) {
			   e.printStackTrace();
		   }
		   
		   try {
			   if(!StringUtils.isEmpty(driver_license_expireds)){
				   time_date_driver_license_expired = sdf.parse(driver_license_expireds);
				   time_expireds = time_date_driver_license_expired.getTime();
			   } 
		   } catch (ParseException e) {
			   e.printStackTrace();
		   }
		   
		   try {
			    if(!StringUtils.isEmpty(driver_license_years)){
				    time_date_driver_license_year = sdf.parse(driver_license_years);
				    time_years = time_date_driver_license_year.getTime();
			    }
		    } catch (ParseException e) {
			    e.printStackTrace();
		    }
	    
		   // This check runs after date parsing; an empty location field stops here with a toast,
		   // and no navigation happens.
		   if("".equals(address)){
			   ToastUtil.showToast(this, "请选择所在地");
			   return ;
		   }

		   Intent intent = new Intent(this,BindCarActivity.class);
		   intent.putExtra("username", username);
		   intent.putExtra("mobile", mobile);
		   intent.putExtra("password", password);
		   intent.putExtra("code", code);
		   
		   
		   intent.putExtra("name", name);
		   intent.putExtra("sex", sex);
		   // Dates travel as millisecond strings, so an empty or unparseable date is sent as "0".
		   intent.putExtra("birthday", String.valueOf(time_birthday));
		   // The key "address" carries the city code, not the displayed text.
		   intent.putExtra("address", cityCode);//地址
		   intent.putExtra("married", married);
		   intent.putExtra("family", family);
		   // Ids, or "" when no selection event has fired.
		   intent.putExtra("business", business); //职业
		   intent.putExtra("job",job);  //职位
		   intent.putExtra("driver_license_expireds", String.valueOf(time_expireds));
		   intent.putExtra("driver_license_years", String.valueOf(time_years));
		   startActivity(intent);
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
			String message = failedRule.getFailureMessage();
			if (failedView instanceof EditText) {
				failedView.requestFocus();
				((EditText) failedView).setError(message);
			} else {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
	}

}

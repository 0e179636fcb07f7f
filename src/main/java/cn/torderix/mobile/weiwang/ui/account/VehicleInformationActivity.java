/*
 * Shows and edits the user's vehicle record. On init it sends two requests, one for the list of
 * car models and one for the saved vehicle, and resultOk routes each reply by its key. Picking a
 * model in the model spinner sends a third request for that model's configurations; the reply
 * refills the configuration spinner and reselects the saved configuration by name. The model list
 * and the saved vehicle can arrive in either order, so both replies post to LoadHandler, which
 * selects the saved model only once both are in. Saving runs annotation validation, stores the
 * plate, engine and frame numbers locally, and submits them with the chosen ids.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.event.ReflushAccountEvent;
import cn.torderix.mobile.weiwang.model.response.CarBaseResponseModel;
import cn.torderix.mobile.weiwang.model.response.CarListResponseModel;
import cn.torderix.mobile.weiwang.model.response.CarResponseModel;
import cn.torderix.mobile.weiwang.model.response.ConfigurationListResponseModel;
import cn.torderix.mobile.weiwang.model.response.ConfigurationResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.ComDatePicker;
import cn.torderix.mobile.weiwang.view.SpinnerAdapter;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车辆基本信息配置类
 */
public class VehicleInformationActivity extends BaseActivity implements
		Validator.ValidationListener {
	/**
	 * Keys set on each InternetConfig so that resultOk can tell which request a response belongs
	 * to.
	 */
	private static final int HTTP_SUBMIT = 1;
	private static final int HTTP_CAR_MODE = 2;
	private static final int HTTP_CAR_CONFIG = 3;
	private static final int HTTP_CAR_INFO = 4;
	
	@InjectAll
	Views v;
	
	/**
	 * Plate prefix picked in spinner_car_plate; it stays null until the spinner reports a
	 * selection.
	 */
	private String carPlate = null;
	
	private String car_plate_nums = "";
	private String date_buy_cars = "0";
	private String car_models = "";
	private String car_engine_nums = "";
	private String car_frame_nums = "";

	/**
	 * Parallel lists: the name at index i is shown in the spinner for the id at index i. Index 0
	 * is a placeholder with id "0", which submit treats as no model chosen.
	 */
	private List<String> list_car_name = new ArrayList<String>();
	private List<String> list_car_id = new ArrayList<String>();
	
	/**
	 * Same parallel layout for configurations; the lists are rebuilt on every configuration
	 * response.
	 */
	private List<String> list_car_configuration_name = new ArrayList<String>();
	private List<String> list_car_configuration_id = new ArrayList<String>();
	
	/**
	 * Holds every model bean received, in the order the server sent them.
	 */
	private List<CarResponseModel> list_car_model = new ArrayList<CarResponseModel>();
	private String car_model_selected;
	private String car_configuration_selected;
	
	/**
	 * Array snapshots of the model lists that back the spinner adapter, so a spinner position
	 * indexes straight into ids.
	 */
	private String[] ids;
	private String[] arrs;	
	
	private String[] ids_configuration;
	private String[] arrs_configuration;
	
	/**
	 * Holds the last config created in init, which is the HTTP_CAR_INFO one; submit later switches
	 * its key.
	 */
	InternetConfig config;
	/**
	 * Saved vehicle from the HTTP_CAR_INFO reply. It is null until that reply arrives or when
	 * parsing fails, and then configuration preselection is skipped.
	 */
	private CarBaseResponseModel carInfoModel;

	@InjectBefore
	public void createView() {
		setContentView(R.layout.vehicle_information);// 加载页面
	}

	// 实例化布局中的组件
	class Views {
		/**
		 * Clicks on the annotated views are routed to click(View).
		 */
		@InjectBinder(listeners = OnClick.class,method="click")
		ImageButton base_title_back;
		TextView title_name;
		@InjectBinder(listeners = OnClick.class,method="click")
		Button bt_cancel;
		@InjectBinder(listeners = OnClick.class,method="click")
		Button bt_save;
		
		// 购买日期
		@InjectBinder(listeners = OnClick.class,method="click")
		EditText date_buy_car;
		
		// 车牌
		Spinner spinner_car_plate;
		
		// 车牌号
		EditText car_plate_num;
		
		// 车系
		@TextRule(order = 1, trim = true , minLength = 1 , maxLength = 30, message = "请输入正确的车辆信息") 
		Spinner car_model;
		
		/**
		 * Has no TextRule; a missing configuration is caught in onValidationSucceeded through its
		 * "0" id.
		 */
		Spinner car_configuration;
		
		// 车辆发动机号
		EditText car_engine_num;
		
		// 车架号
		@TextRule(order = 2, trim = true , maxLength = 17 , minLength = 1 , message = "请输入正确的车辆信息" )

		EditText car_frame_num;
	}
	
	// 车型列表与车辆信息都返回后，再选中当前车型
	private Handler loadHandler;

	/**
	 * Runs after the views are bound. It fills the plate spinner, seeds the placeholders and fires
	 * the model-list and vehicle-info requests, whose replies arrive in resultOk.
	 */
	@InjectInit
	private void init() {
		loadHandler = new LoadHandler();
		v.title_name.setText("车辆基本信息");
		v.title_name.setFocusable(true);
		v.title_name.setFocusableInTouchMode(true);

		SpinnerAdapter<String> adapter_car_plate = new SpinnerAdapter<String>(
				myApp, R.layout.spinner_checked_text_large,
				Constants.car_plates, v.spinner_car_plate);
		v.spinner_car_plate.setAdapter(adapter_car_plate);
		v.spinner_car_plate
		.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The spinner position maps directly into the same constant array the adapter was
				// built from.
				carPlate = Constants.car_plates[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Placeholders go in before any server entries, so server bean k lands at index k+1.
		list_car_id.add("0");
		list_car_name.add("请选择");
		
		list_car_configuration_id.add("0");
		list_car_configuration_name.add("请选择");
		
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_CAR_MODE);
		// Model-list request; its reply builds the model spinner and signals LoadHandler.
		requestEntryIF.getCarTypeRequest(dp.getUserName(), config, this);
		
		// A separate config object carries HTTP_CAR_INFO, and the config field keeps pointing at
		// it.
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_CAR_INFO);
		requestEntryIF.getCarBaseRequest(dp.getUserName(), config, this);
	}

	/**
	 * Dispatches on view id. Back and cancel both close the screen. Save starts validation, whose
	 * outcome arrives in onValidationSucceeded or onValidationFailed.
	 */
	public void click(View v)
	{
		switch(v.getId())
		{
		case R.id.base_title_back:
			finish();
			break;
		case R.id.bt_save:
			// Validates the TextRule fields of the Views holder in their order values.
			Validator validator = new Validator(this.v);
            validator.setValidationListener(this);
            validator.validate();
			break;
		case R.id.bt_cancel:
			finish();
			break;
		case R.id.date_buy_car:
			new ComDatePicker(this, this.v.date_buy_car);
			break;
		}
	}
	
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re == null)
			return;
		// Without braces, the else-if chain below binds to the key test, so every branch runs only
		// when status is 0.
		if (re.getStatus() == 0)
			if (re.getKey() == HTTP_CAR_MODE) {
				CarListResponseModel cResult = (CarListResponseModel) JsonUtils
						.parseResponseArrayJson(re.getContentAsString(),
								CarListResponseModel.class.getName());
				if(cResult!=null)
				{					
					for (int i = 0; i < cResult.getBeans().size(); i++) {							
						list_car_model.add(cResult.getBeans().get(i));
						list_car_id.add(cResult.getBeans().get(i).getId());
						list_car_name.add(cResult.getBeans().get(i).getName());
					}            
					
					// The size includes the placeholder: three server models give four entries.
					int size = list_car_name.size();
					arrs = list_car_name.toArray(new String[size]);
					ids = list_car_id.toArray(new String[size]);														
					
					SpinnerAdapter<String> adapter_car_model = new SpinnerAdapter<String>(
						myApp, R.layout.spinner_checked_text_large, arrs,
						v.car_model);
					v.car_model.setAdapter(adapter_car_model);
					v.car_model.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The position indexes ids directly; position 0 yields "0".
							car_model_selected = ids[arg2];
							// A real model fetches its configurations. The placeholder resets the
							// configuration spinner to a single placeholder and sets the selected
							// configuration to "0".
							if(!"0".equals(car_model_selected))
							{
								InternetConfig config = new InternetConfig();
								config.setCharset("utf-8");
								config.setKey(HTTP_CAR_CONFIG);
								requestEntryIF.getConfigurationRequest(dp.getUserName(), car_model_selected, config, VehicleInformationActivity.this);
							}
							else
							{
								arrs_configuration = new String[]{"请选择"};
								car_configuration_selected = "0";
								SpinnerAdapter<String> adapter_car_configuration = new SpinnerAdapter<String>(
										myApp, R.layout.spinner_checked_text_large, arrs_configuration,
										v.car_configuration);
								v.car_configuration.setAdapter(adapter_car_configuration);
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}
				// Tells LoadHandler that the model list is ready; this is sent even when parsing
				// returned null.
				loadHandler.sendEmptyMessage(HTTP_CAR_MODE);
			}
		else if (re.getKey() == HTTP_SUBMIT) {
			ResultResponseModel rResult = (ResultResponseModel) JsonUtils
					.parseResponseDataJson(re.getContentAsString(),
					ResultResponseModel.class.getName());
			if (rResult != null) {
				String result_back = rResult.getResult();
				if ("1".equals(result_back)) {
					ToastUtil.showToast(this, "修改成功");
					EventBus.getDefault().post(new ReflushAccountEvent());
				} else {
					ToastUtil.showToast(this, "修改失败");
				}
			}
		}
		else if(re.getKey() == HTTP_CAR_CONFIG)
		{
			// Resets to only the placeholder, so configurations from a previously chosen model
			// don't pile up.
			list_car_configuration_id.clear();
			list_car_configuration_name.clear();
			list_car_configuration_id.add("0");
			list_car_configuration_name.add("请选择");
			ConfigurationListResponseModel result = (ConfigurationListResponseModel) JsonUtils
					.parseResponseArrayJson(re.getContentAsString(),
					ConfigurationListResponseModel.class.getName());
			
			if (result != null) {
				
				for (int i = 0; i < result.getBeans().size(); i++) {
					// The bean's model-type value serves as the configuration id, and its name is
					// what the spinner shows.
					list_car_configuration_id.add(result.getBeans().get(i).getCarModelType());
					list_car_configuration_name.add(result.getBeans().get(i).getName());
				}
				int size = list_car_configuration_name.size();
				arrs_configuration = list_car_configuration_name.toArray(new String[size]);
				ids_configuration = list_car_configuration_id.toArray(new String[size]);														
				
				SpinnerAdapter<String> adapter_car_configuration = new SpinnerAdapter<String>(
					myApp, R.layout.spinner_checked_text_large, arrs_configuration,
					v.car_configuration);
				v.car_configuration.setAdapter(adapter_car_configuration);
				v.car_configuration.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						car_configuration_selected = ids_configuration[arg2];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				
				// Selects the entry whose name equals the saved vehicle's model type; if several
				// match, the last one wins.
				for(int i = 0 ; i < list_car_configuration_id.size() ; i++)
				{
					if(carInfoModel != null && list_car_configuration_name.get(i).equals(carInfoModel.getCarModelType()))
					{
						v.car_configuration.setSelection(i);
					}
				}
				
			}
		}
		else if(re.getKey() == HTTP_CAR_INFO)
		{
			CarBaseResponseModel bResult =(CarBaseResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), CarBaseResponseModel.class.getName());
			// Stored even when null, so a failed parse clears it and configuration matching is
			// skipped.
			carInfoModel = bResult;
			if(bResult == null)
			{
				return;
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// The buy date is taken as epoch milliseconds; zero or negative leaves the date field
			// empty.
			if(bResult.getBuyDate() > 0)
			{
				Long time=new Long(bResult.getBuyDate());
				String date_buy = format.format(time);
				v.date_buy_car.setText(date_buy);
			}
			
			// The literal text "null" is also treated as having no plate.
			if(bResult.getCarNo() != null && bResult.getCarNo().length() > 0 && !bResult.getCarNo().equals("null"))
			{
				
				// The first character is the plate prefix, matched against car_plates, and the
				// rest fills the number field. For example, "A12345" selects prefix "A" and sets
				// the text "12345".
				v.car_plate_num.setText(bResult.getCarNo().substring(1));
				
				for(int i = 0 ; i < Constants.car_plates.length ; i++)
				{
					if(bResult.getCarNo().substring(0 , 1).equals(Constants.car_plates[i]))
					{
						//选择车牌
						v.spinner_car_plate.setSelection(i);
					}
				}
					
			}
			v.car_engine_num.setText(bResult.getEngine());
			v.car_frame_num.setText(bResult.getVin());
			// Hands the saved vehicle to LoadHandler for model preselection.
			Message msg = new Message();
			msg.what = HTTP_CAR_INFO;
			msg.obj = bResult;
			loadHandler.sendMessage(msg);
		}
		
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Every request failure shows the same network toast, with no retry.
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	/**
	 * Latches one flag per reply. Once both flags are set, every later message repeats the model
	 * selection.
	 */
	private class LoadHandler extends Handler {
		private boolean bln_car_mode = false;// 车型列表
		private boolean bln_car_info = false;// 车辆信息
		private CarBaseResponseModel model;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HTTP_CAR_MODE) {
				bln_car_mode = true;
			} else if (msg.what == HTTP_CAR_INFO) {
				model = (CarBaseResponseModel) msg.obj;
				bln_car_info = true;
			}

			// Selecting the saved model fires the model spinner's listener, which requests
			// configurations, and that reply then preselects the saved configuration.
			if (bln_car_info && bln_car_mode) {
					for (int i = 0; i < list_car_name.size(); i++) {
						if (list_car_name.get(i).equals(model.getTypeName())) {
							v.car_model.setSelection(i);
						}
					}
			}
			super.handleMessage(msg);
		}
	}
	

	@Override
	public void onValidationSucceeded() {
		// Full plate is the prefix plus the typed number, for example "A" + "12345".
		car_plate_nums = carPlate + v.car_plate_num.getText().toString().trim();
		date_buy_cars = v.date_buy_car.getText().toString().trim();
		car_engine_nums = v.car_engine_num.getText().toString().trim();
		car_frame_nums = v.car_frame_num.getText().toString().trim();
		
		// Cached locally before the server has confirmed the save.
		dp.setString("CAR_NO", car_plate_nums);
		dp.setString("ENGINE_NUM", car_engine_nums);
		dp.setString("FRAME_NUM", car_frame_nums);
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String time= date_buy_cars;
		Date date = null;
		try {
			// An empty date becomes epoch 0, which is submitted as "0".
			if(time.equals(""))
			{
				date = new Date(0);
			}
			else
			{
				date = format.parse(time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// A placeholder id "0" blocks submission; the model is checked before the configuration.
		if("0".equals(car_model_selected))
		{
			ToastUtil.showToast(this , "请选择车型");
		}
		else if("0".equals(car_configuration_selected))
		{
			ToastUtil.showToast(this , "请选择配置");
		}
		else
		{
			// Switches the shared config's key so that resultOk routes the reply to the
			// HTTP_SUBMIT branch.
			config.setKey(HTTP_SUBMIT);
			// The purchase date is sent as a millisecond count in string form.
			requestEntryIF.getBaseCarRequest(this.dp.getUserName(), car_plate_nums, date.getTime()+"", car_model_selected, car_engine_nums, car_frame_nums, car_configuration_selected+"", config, this);
		}

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

        // An EditText gets focus and an inline error; any other view, such as the model spinner,
        // gets a toast instead.
        if (failedView instanceof EditText) {
        	failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            ToastUtil.showToast(this, message);
        }
	}
}

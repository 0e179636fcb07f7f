/*
 * Lets the signed-in user view and edit their basic profile (name, sex, marital status, birthday,
 * family, region, phone, industry, profession and driver's licence dates), and change or upload an
 * avatar. On start it sends three requests at once, for the account, the industry list and the
 * profession list; resultOk handles each reply by its key, and LoadHandler selects the saved
 * industry and profession only after all three have arrived. Saving runs the Validator first, and
 * onValidationSucceeded then turns the dates into millisecond timestamps and submits them. The
 * avatar goes from a camera or album pick through a crop step to setPicToView, and then save()
 * uploads it.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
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
import cn.torderix.mobile.weiwang.app.ActivityManager;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.event.ReflushAccountEvent;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.model.response.HeadIconResponseModel;
import cn.torderix.mobile.weiwang.model.response.JobListResponseModel;
import cn.torderix.mobile.weiwang.model.response.JobResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.ComDatePicker;
import cn.torderix.mobile.weiwang.view.SpinnerAdapter;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.util.FileUtils;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.view.listener.OnClick;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本信息
 * 
 */
public class BasicInformationActivity extends BaseActivity implements Validator.ValidationListener {
	
	/**
	 * Region code sent on submit in place of the visible address text; it is filled from the
	 * account reply or from AddCityActivity's result, and stays empty if neither arrives.
	 */
	private String cityCode = "";//区域编码
	
	/**
	 * Keys 0 to 5 tag each request's InternetConfig so resultOk can tell replies apart; they must
	 * stay distinct from one another.
	 */
	private static final int HTTP_PHOTO = 0;// 上传头像
	private static final int HTTP_SUBMIT = 1;// 提交基本信息

	private static final int HTTP_VOCATION = 2;// 所属行业
	private static final int HTTP_PROFESSION = 3;// 所属职业
	private static final int HTTP_GET_ACCOUNT = 4;// 获取账户信息
	private static final int HTTP_CHECK_PHONE = 5;// 验证手机号码是否存在
	
	/**
	 * The city picker uses request code 0, which must not clash with PHOTO_CAMERA (1), PHOTO_ALBUM
	 * (2) or PHOTO_CUT (3) in onActivityResult.
	 */
	private static final int REQUEST_CODE = 0;// 请求码
	/**
	 * Expected back from AddCityActivity, and also set as this screen's own result when the title
	 * back button is used.
	 */
	private static final int RESULT_CODE = 101;// 响应码
	/**
	 * Marital status is sent and read as "1" for married and "0" for not.
	 */
	final String YES = "1";
	final String NO = "0";
	private String sex;// 性别
	private String married;// 婚否
	private String names;// 姓名
	private String birthdays;// 生日
	private String family;// 家庭成员
	private String addresss;// 地址
	private String mobiles;// 手机号码
	private String driver_license_expireds;//驾驶证有效期
	private String driver_license_years;//驾驶证年审时间

	private String[] business_arrs;
	private String[] job_arrs;
	
	private Handler loadHandler;
	CityHelper cityHelper;
	private boolean isRepeatedPhone = false;

	/**
	 * Runs once the views are injected; it must create loadHandler before any request is sent,
	 * because resultOk posts to it.
	 */
	@InjectInit
	private void init() {
		// Created here on the UI thread, so its messages and the spinner updates it makes run on
		// that thread.
		loadHandler = new LoadHandler();
		views.tv_username.setText(dp.getUserName());
		views.base_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);	
		cityHelper = CityHelper.getInstance(myApp);
		views.title_name.setText("基本信息修改");
		views.btn_title_right.setVisibility(View.VISIBLE);
		views.btn_title_right.setText("退出账号");
		imageUrl = dp.getUrl();
		if(imageUrl!=null){
			views.base_information_header.setImageUrl(imageUrl);
		}
		initPhotoDialog();
	
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(views.base_address.getWindowToken(), 0);
		
		//获取账号信息	
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_GET_ACCOUNT);
		requestEntryIF.getAccountRequest(dp.getUserName(), config, this);
		
		//行业
		InternetConfig config1 = new InternetConfig();
		config1.setCharset("utf-8");
		config1.setKey(HTTP_VOCATION);
		requestEntryIF.getVocationRequest(dp.getUserName(),config1, this);	
		//职业
		InternetConfig config2 = new InternetConfig();
		config2.setCharset("utf-8");
		config2.setKey(HTTP_PROFESSION);
		requestEntryIF.getProfessionRequest(dp.getUserName(), config2, this);
		
		// The spinner position indexes business_ids directly, which works because names and ids
		// are added to parallel lists in the same order in resultOk.
		views.base_sp_business.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				businessId = business_ids[position];
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		views.base_sp_job.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Same position-to-id mapping as for industry, using job_ids built from the
				// profession reply.
				jobId = job_ids[position];
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Writes the cropped avatar bitmap as head.jpg in the app's internal files directory and
	 * uploads that file; the HTTP_PHOTO reply decides whether the new image is shown.
	 */
	private void save() {
		File file = FileUtils.saveBitmap(bmp, this.getFilesDir().getPath(),
				PHOTO_HEAD);
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_PHOTO);
		requestEntryIF.getUploadRequest(dp.getUserName(), file, PHOTO_HEAD, config, this);

	}
	private String imageUrl;
	
	/**
	 * Collects the three startup responses, which can arrive in any order, and selects the saved
	 * industry and profession only once all three are in. The message codes are HTTP_VOCATION,
	 * HTTP_PROFESSION and HTTP_GET_ACCOUNT.
	 */
	private class LoadHandler extends Handler {
		/**
		 * These flags are never cleared, so once all three replies have arrived, every later
		 * message to this handler runs the selection again.
		 */
		private boolean bln_vocation = false;
		private boolean bln_profession = false;
		private boolean bln_account = false;
		private AccountResponseModel model;
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HTTP_VOCATION) {
				bln_vocation = true;
			} else if (msg.what == HTTP_PROFESSION){
				bln_profession = true;
			} else if (msg.what == HTTP_GET_ACCOUNT){
				model = (AccountResponseModel) msg.obj;
				bln_account = true;
			}

			// 行业、职业和账户信息都加载完后再选中对应项
			if (bln_vocation && bln_profession && bln_account ) {
				
				// Selects each matching name, so if the list holds the same name twice, the later
				// index wins.
				for (int i = 0; i < business_items.size(); i++) {
					String businessName = model.getVocation();
					if (businessName.equals(business_items.get(i))){
						views.base_sp_business.setSelection(i);
					}
				}
				for (int j = 0; j < job_items.size(); j++) {
					String jobName = model.getProfession();
					if (jobName.equals(job_items.get(j))){
						views.base_sp_job.setSelection(j);
					}
				}
			}
			super.handleMessage(msg);
		}
	}

	Validator validator;
	@InjectAll
	Views views;

	/**
	 * The annotated widgets send their clicks to click(View) below; base_family and base_mobile
	 * carry no binder and get no click handling.
	 */
	class Views {
		TextView tv_username, title_name;
		// 返回
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button  bt_exit,btn_title_right;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		// 保存
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_save;
		// 选择头像
		@InjectBinder(listeners = OnClick.class, method = "click")
		AsyncImageView base_information_header;

		@InjectBinder(listeners = OnClick.class, method = "click")
		RadioButton base_female, base_male;
		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText base_information_name;
		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText base_birthday;
		@InjectBinder(listeners = OnClick.class, method = "click")
		RadioButton base_married_yes, base_married_no;
		EditText base_family, base_mobile; 
		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText base_address;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		Spinner base_sp_business;

		@InjectBinder(listeners = OnClick.class, method = "click")
		Spinner base_sp_job;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText driver_license_expired;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText driver_license_year;
	}

	/**
	 * The layout has to be set before injection runs, so that the Views fields have widgets to
	 * bind to.
	 */
	@InjectBefore
	private void creatBefore() {
		setContentView(R.layout.base_information);
	}

	public void click(View v) {
		Intent intent;
		switch (v.getId()) {
		// Validation is asynchronous to the caller: the result arrives through
		// onValidationSucceeded or onValidationFailed on this activity.
		case R.id.bt_save:// 保存
			validator = new Validator(views);
			validator.setValidationListener(this);
			validator.validate();
			break;
		case R.id.base_information_header:// 头像
			photo_builder.create().show();
			break;
		case R.id.base_birthday:// 生日
			new ComDatePicker(BasicInformationActivity.this,views.base_birthday);
			break;
		case R.id.base_address:// 地址
			intent = new Intent(this, AddCityActivity.class);
			intent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, BaseSecondFunctionActivity.TITLE_PASS);
			// The chosen region returns through onActivityResult with REQUEST_CODE and
			// RESULT_CODE.
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.driver_license_expired://驾驶证到期时间
			new ComDatePicker(BasicInformationActivity.this, views.driver_license_expired);
			break;
		case R.id.driver_license_year://驾驶证年审时间
			new ComDatePicker(BasicInformationActivity.this, views.driver_license_year);
			break;
		case R.id.bt_exit://退出
			// Only closes this screen, with no result set, unlike the title back button.
			finish();
			break;
		case R.id.base_title_back:// 标题返回
			intent = new Intent();
			setResult(RESULT_CODE, intent);
			finish();
			break;
			
		case R.id.btn_title_right:// 退出账号
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确认退出该账号？");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Logout turns off auto-login, clears the activity stack via
							// ActivityManager, and then opens the login screen, so pressing back
							// cannot return to the account pages.
							finish();
							dp.setAutoLogin(false);
							Intent intent = new Intent(
									BasicInformationActivity.this,
									LoginActivity.class);
							ActivityManager.getInstance().popAllActivity();
							startActivity(intent);
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});
			builder.create().show();
			
			break;
		default:
			break;
		}
	}
	
	private String businessId;
	private List<String> business_items = new ArrayList<String>();
	private List<String> job_items = new ArrayList<String>();
	private List<String> business_items_id = new ArrayList<String>();
	private List<String> job_items_id = new ArrayList<String>();
	private SpinnerAdapter<String> businessAdapter;// 行业适配器
	private SpinnerAdapter<String> jobAdapter;// 职业业适配器
	private String jobId;
	private String[] job_ids;
	private String[] business_ids;

	/**
	 * Any failed request of the six kinds shows the same network message, whatever its key.
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity entity) {
		Toast.makeText(mContext, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}

	@SuppressLint({ "SimpleDateFormat", "ShowToast" })
	@InjectHttpOk
	private void resultOk(ResponseEntity entity) {
		// Only replies with status 0 are handled; anything else is dropped without a message.
		if (entity != null && entity.getStatus() == 0) {
			if (entity.getKey() == HTTP_GET_ACCOUNT) {
				AccountResponseModel response = (AccountResponseModel) JsonUtils
						.parseResponseDataJson(entity.getContentAsString(),
								AccountResponseModel.class.getName());
				if (response != null) {
					views.base_information_name.setText(response.getName());
					sex = response.getSex();
					if (sex.equals("男")) {
						views.base_male.setChecked(true);
					} else if (sex.equals("女")) {
						views.base_female.setChecked(true);
					}

					married = response.getMaritalStatus();
					if (married.equals(YES)) {
						views.base_married_yes.setChecked(true);
					} else if (married.equals(NO)) {
						views.base_married_no.setChecked(true);
					}
					cityCode = response.getAddress();
					// The stored region code is turned into a display name through the local city
					// table.
					views.base_address.setText(cityHelper.getCityByCode(response.getAddress()).getName());
					views.base_mobile.setText(response.getPhoneNum()+"");
					views.base_family.setText(response.getFamilyMember());
				
					// Tells LoadHandler the account is loaded, so it can select the saved industry
					// and profession once both lists are also in.
					Message msg = new Message();
					msg.obj = response;
					msg.what = HTTP_GET_ACCOUNT;
					loadHandler.sendMessage(msg);
					
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String birthday = "";
						String expired = "";
						String year = "";
						// The server sends dates as millisecond strings; null, empty or "0" counts
						// as unset and shows a blank field. For example, "0" leaves birthday as ""
						// rather than formatting the epoch.
						if(response.getBirthday() != null && !"".equals(response.getBirthday()) && !"0".equals(response.getBirthday())){
							birthday = sdf.format(Long.parseLong(response.getBirthday()));
						}
						views.base_birthday.setText(birthday);
						if(response.getLicense() != null && !"".equals(response.getLicense()) && !"0".equals(response.getLicense())){
							expired = sdf.format(Long.parseLong(response.getLicense()));
						}
						views.driver_license_expired.setText(expired);
						if(response.getInspection() != null && !"".equals(response.getInspection()) && !"0".equals(response.getInspection())){
							year = sdf.format(Long.parseLong(response.getInspection()));
						}
						views.driver_license_year.setText(year);
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			} else if (entity.getKey() == HTTP_SUBMIT) {
				ResultResponseModel responseModel = (ResultResponseModel) JsonUtils
						.parseResponseDataJson(entity.getContentAsString(),
								ResultResponseModel.class.getName());
				if (responseModel != null
						&& responseModel.getResult().equals("1")) {
					// 保存成功后的逻辑处理
					dp.setPhone(mobiles);
					Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new ReflushAccountEvent());		
				}else{
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
				}
			} else if (entity.getKey() == HTTP_VOCATION) {
				JobListResponseModel job = (JobListResponseModel) JsonUtils
						.parseResponseArrayJson(entity.getContentAsString(),
								JobListResponseModel.class.getName());
				if (job != null) {
					// Names and ids are appended in the same order, so index i in business_arrs
					// and business_ids refers to the same industry.
					for (int i = 0; i < job.getBeans().size(); i++) {
						business_items.add(job.getBeans().get(i).getName());
						business_items_id.add(job.getBeans().get(i).getId());
					}

					int size = business_items.size();
					business_arrs = business_items.toArray(new String[size]);
					business_ids = business_items_id.toArray(new String[size]);
					businessAdapter = new SpinnerAdapter<String>(myApp,R.layout.spinner_checked_text_large,
							business_arrs, views.base_sp_business);
					views.base_sp_business.setAdapter(businessAdapter);
					// An empty message is enough here, because LoadHandler reads the lists from
					// fields and only needs to know they are ready.
					loadHandler.sendEmptyMessage(HTTP_VOCATION);
					
				}
			} else if (entity.getKey() == HTTP_PROFESSION) {
				JobListResponseModel job = (JobListResponseModel) JsonUtils
						.parseResponseArrayJson(entity.getContentAsString(),
								JobListResponseModel.class.getName());
				if (job != null) {
					// Built the same way as the industry list, so job_arrs and job_ids stay
					// aligned by index.
					for (int i = 0; i < job.getBeans().size(); i++) {
						job_items.add(job.getBeans().get(i).getName());
						job_items_id.add(job.getBeans().get(i).getId());
					}
					int size = job_items.size();
					job_arrs = job_items.toArray(new String[size]);
					job_ids = job_items_id.toArray(new String[size]);
					jobAdapter = new SpinnerAdapter<String>(myApp,
							R.layout.spinner_checked_text_large, job_arrs,
							views.base_sp_job);
					views.base_sp_job.setAdapter(jobAdapter);
					loadHandler.sendEmptyMessage(HTTP_PROFESSION);
				}
			} else if (entity.getKey() == HTTP_PHOTO) {
				HeadIconResponseModel model = (HeadIconResponseModel) JsonUtils
						.parseResponseDataJson(entity.getContentAsString(),
								HeadIconResponseModel.class.getName());

				// The displayed and stored avatar URL changes only on result 1, so a failed upload
				// keeps the old picture.
				if (model != null && model.getResult() == 1) {
					ToastUtil.showToast(myApp, "上传头像成功");
					// 上传成功才显示新头像
					imageUrl = model.getUrl();
					views.base_information_header.setImageUrl(imageUrl);
					dp.setUrl(imageUrl);
				} else {
					ToastUtil.showToast(myApp, "上传头像失败");
				}
			}
			
		}
	}

	/** 校验成功后执行的方法 校验并获取数据**/
	@Override
	public void onValidationSucceeded() {
		// Any state other than female checked counts as male, and any state other than married-yes
		// counts as "0", so the radio groups always send a value.
		if(views.base_female.isChecked()){
			sex = "女";
		}else{
			sex = "男";
		}
		if(views.base_married_yes.isChecked()){
			married = "1";
		}else{
			married = "0";
		}
		names = views.base_information_name.getText().toString().trim();
		birthdays = views.base_birthday.getText().toString().trim().equals("") ? "" : views.base_birthday.getText().toString().trim();
		family = views.base_family.getText().toString().trim().equals("") ? "" : views.base_family.getText().toString().trim();
		addresss = views.base_address.getText().toString().trim().equals("") ? "" : views.base_address.getText().toString().trim();
		mobiles = views.base_mobile.getText().toString().trim().equals("") ? "" : views.base_mobile.getText().toString().trim();
		driver_license_expireds=views.driver_license_expired.getText().toString().trim();
		driver_license_years=views.driver_license_year.getText().toString().trim();
		// A field whose text can't be parsed as yyyy-MM-dd, such as an empty one, throws
		// ParseException and keeps 0. That 0 is sent as "0", which the account reply handler reads
		// back as unset.
		long time_birthday=0,time_expireds=0,time_years=0;
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			time_birthday = sdf.parse(birthdays).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			time_expireds = sdf.parse(driver_license_expireds).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			time_years = sdf.parse(driver_license_years).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// The update carries the millisecond dates as strings, cityCode rather than the address
		// text, and the ids last picked in the spinners.
		if (!isRepeatedPhone) {
			InternetConfig config1 = new InternetConfig();
			config1.setCharset("utf-8");
			config1.setKey(HTTP_SUBMIT);
			requestEntryIF.updateAccountRequest(dp.getUserName(), names, sex,time_birthday+"", mobiles, businessId+"", jobId+"", married, family, cityCode,time_expireds+"",time_years+"", config1, this);
		}
	}

	/**
	 * EditTexts get the rule's message as an inline error and take focus; other widgets show it as
	 * a toast.
	 */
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
	private Bitmap bmp;// 头像
	private static final String PHOTO_HEAD = "head.jpg";// 头像名称
	private AlertDialog.Builder photo_builder;
	private static final int PHOTO_CAMERA = 1;// 拍照
	private static final int PHOTO_ALBUM = 2;// 图库
	private static final int PHOTO_CUT = 3;// 切割

	/**
	 * Builds the chooser once; the header click shows a new dialog from it each time. Camera and
	 * album results both go to onActivityResult and then on to cropping.
	 */
	private void initPhotoDialog() {
		photo_builder = new AlertDialog.Builder(this);
		photo_builder.setTitle("选择头像");
		photo_builder.setPositiveButton("相机",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, PHOTO_CAMERA);
					}
				});
		photo_builder.setNegativeButton("相册",	
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, PHOTO_ALBUM);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_CODE) {// 区域选择
			if (resultCode == RESULT_CODE) {
				String result = data.getStringExtra("checked_city");
				cityCode = data.getStringExtra("checked_city_code");
				views.base_address.setText(result);// 区域名称
			}
		} else if (requestCode == PHOTO_CUT) {// 切割
			// A crop reply carries the bitmap in its extras, since startPhotoZoom asks for
			// return-data.
			if (data != null)
				setPicToView(data);
		} else if (requestCode == PHOTO_CAMERA || requestCode == PHOTO_ALBUM) {
			if (data == null)
				return;
			// Album picks and some camera apps return a content Uri, which is cropped directly.
			// Otherwise the camera's extras bitmap is first written to head.jpg under external
			// storage, and that file's Uri is cropped.
			if (data.getData() != null) {
				startPhotoZoom(data.getData());
			} else {
				bmp = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bmp,
						Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/cltx/phonelink/head/",
						"head.jpg");
				String path_head = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/cltx/phonelink/head/head.jpg";
				File file_head = new File(path_head);
				Uri uri_head = Uri.fromFile(file_head);
				startPhotoZoom(uri_head);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a 1:1 square scaled to 150 by 150 pixels and returned
	 * inline as "data"; the reply comes back as PHOTO_CUT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}

	/**
	 * Keeps the cropped bitmap in bmp, which save() reads, and starts the upload straight away; a
	 * reply without extras does nothing.
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = (Bitmap) bundle.getParcelable("data");
			bmp = photo;
			save();
		}
	}
}

/*
 * Shows the account hub: the user's name and avatar from stored preferences, plus car, insurance
 * and 4S-shop summaries fetched by the account request. Each button opens another account screen.
 * The activity registers with EventBus in init and unregisters in onDestroy; while registered,
 * each ReflushAccountEvent re-sends the account request so the summaries refresh. Replies are
 * handled in resultOk under key 0. Returning from BasicInformationActivity with result code 101
 * reloads the avatar from preferences.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.event.ReflushAccountEvent;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.ui.Most4SShopActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.ui.home.MainTopPupup;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

public class InformationActivity extends BaseFunctionActivity {
	Intent intent;

	@InjectAll
	Views views;

	private TranslateAnimation animation;
	private CityHelper cityHelper;
	/**
	 * Field initializers run when the activity object is built, so myApp and dp are ready before
	 * init uses them.
	 */
	public MyApplication myApp = MyApplication.getInstance();
	public Context mContext;
	public DataPreferences dp = myApp.getDataPreferences();
	String json;
	PushMessageHelper messageDb;
	/**
	 * onActivityResult reacts only when both codes match, i.e. the basic-information screen
	 * returned 101 for request 0.
	 */
	private static final int REQUEST_CODE = 0;
	private static final int RESULT_CODE = 101;
	private AlertDialog.Builder photo_builder;

	
	@InjectBefore
	private void createView(){
		setContentView(R.layout.account_information);
	}
	@InjectInit
	private void init() {
		// Registration must be paired with the unregister in onDestroy, or the bus keeps a
		// reference to a destroyed activity.
		EventBus.getDefault().register(this);
		cityHelper = CityHelper.getInstance(myApp);
		messageDb = new PushMessageHelper(InformationActivity.this, dp.getUserName());
		mContext = myApp;
		views.title_name.setText("账号信息");
		views.tv_name.setText(dp.getUserName());
		// The avatar comes only from the stored URL; resultOk never changes it.
		views.account_information_header.setImageUrl(dp.getUrl());
		views.tv_main_more.setVisibility(View.VISIBLE);
		// Sent without a config, so the reply is matched under key 0 in resultOk.
		requestEntryIF.getAccountRequest(dp.getUserName(), null, this);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_myinfo:// 基本信息
			Intent intent = new Intent(this, BasicInformationActivity.class);
			// Only this screen is opened for a result, because the avatar may change there and
			// onActivityResult then refreshes it.
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.btn_myscore:// 我的积分
			Intent intent2 = new Intent(this, MyScoreActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_mygift:// 我的卡券
			Intent intent6 = new Intent(this, MyGiftActivity.class);
			startActivity(intent6);
			break;
		case R.id.btn_carInfo:// 车辆信息
			Intent intent3 = new Intent(this, VehicleInformationActivity.class);
			startActivity(intent3);
			break;
		case R.id.btn_insurance:// 汽车保险
			Intent intent4 = new Intent(this,
					InsuranceInformationActivity.class);
			startActivity(intent4);
			break;
		case R.id.btn_shop4s:// 4s店
			Intent intent5 = new Intent(this, Most4SShopActivity.class);
			// Passes the parent title to Most4SShopActivity, using constants from
			// BaseSecondFunctionActivity.
			intent5.putExtra(BaseSecondFunctionActivity.PARENT_TITLE,
					BaseSecondFunctionActivity.TITLE_PASS);
			startActivity(intent5);
			break;
		case R.id.btn_bind_phone:// 绑定手机号
			Intent intent7 = new Intent(this, BindPhoneActivity.class);
			startActivity(intent7);
			break;
		case R.id.btn_about:// 关于我们
			Intent intent8 = new Intent(this, AboutAppActivity.class);
			startActivity(intent8);
			break;

		case R.id.btn_changePwd:
			Intent intent_changePassword = new Intent(this,
					PwdChangedActivity.class);
			startActivity(intent_changePassword);
			break;

		case R.id.btn_help:
			Intent intent_help = new Intent(this,
					BackgroundChangeActivity.class);
			startActivity(intent_help);
			break;
		case R.id.base_title_back:
			finish();
			break;
		case R.id.tv_main_more:
			// The popup is anchored to tv_main_more, which init made visible.
			MainTopPupup mainTopPupup = new MainTopPupup(this,
					views.tv_main_more);
			mainTopPupup.show();
			break;
		}
	};

	
	@InjectHttpOk
	private void resultOk(ResponseEntity re){
		if (re != null && re.getStatus()==0){
			if (re.getKey() == 0) {
				AccountResponseModel ar = (AccountResponseModel) JsonUtils.parseResponseDataJson(re
						.getContentAsString(), AccountResponseModel.class
						.getName());
				// If parsing fails, the three summary texts keep their previous values.
				if (ar != null) {
					views.tv_car_name.setText(ar.getCarInfo());
					views.tv_insurance_name.setText(ar.getInsurance());
					views.tv_shop4s_name.setText(ar.getCar4sInfo());
				}
			}
		}
	}
	
	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		// Only keys 0 and 1 produce a toast; failures on other keys are silent.
		if (re.getKey() == 0) {
			ToastUtil.showToast(myApp, "网络不稳定，请检查网络连接");
		} else if (re.getKey() == 1) {
			ToastUtil.showToast(myApp, "上传头像失败");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fields with InjectBinder send clicks to click(View), whose switch picks the action by view
	 * id.
	 */
	class Views {
		AsyncImageView account_information_header;
		TextView title_name;
		TextView tv_name;
		TextView tv_car_name;
		TextView tv_insurance_name;
		TextView tv_shop4s_name;

		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_myinfo;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_myscore;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_carInfo;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_insurance;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_shop4s;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_mygift;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_bind_phone;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_about;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_changePwd;
		@InjectBinder(listeners = OnClick.class, method = "click")
		View btn_help;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_main_more;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Any other request or result code is ignored, so other screens returning here leave the
		// avatar unchanged.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
			views.account_information_header.setImageUrl(dp.getUrl());
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Runs for each ReflushAccountEvent posted while registered, re-sending the account request so
	 * resultOk updates the summaries.
	 */
	public void onEventMainThread(ReflushAccountEvent event) {
		requestEntryIF.getAccountRequest(dp.getUserName(), null,
				this);
	}

	@Override
	@InjectBefore
	protected void initUpdateLog() {
		// Title used by the base function activity, set before injection and separate from the one
		// set in init.
		this.setTitleName("账号信息");
	}
}

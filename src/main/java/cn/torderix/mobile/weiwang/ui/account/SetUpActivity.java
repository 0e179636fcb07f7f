/*
 * Settings menu screen: picks a landscape or portrait layout, wires the back button to finish, and
 * opens the matching detail screen for each tapped row.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.IntBaseActivity;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;

public class SetUpActivity extends IntBaseActivity {
	class Views {
		ImageButton base_title_back;
		TextView title_name;
		/**
		 * Every row listed here gets click as its OnClick handler, which dispatches on the view
		 * id.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		RelativeLayout rl_base_infor, rl_car_base_infor, rl_order,
				rl_vehicle_modification, rl_most_4s, rl_mobile_set,
				rl_pwd_changed, rl_about_app,rl_insurance;
	}

	@InjectAll
	Views v;
	@InjectBefore
	public void createView(){
		// Landscape layout when IS_HENGPING is set or the device is in landscape, portrait layout
		// otherwise.
		if(MyApplication.IS_HENGPING){
			setContentView(R.layout.set_up_page_hor);
		}else{
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				setContentView(R.layout.set_up_page_hor);
			}else{
				setContentView(R.layout.set_up_page);
			}
		}
	};
	@InjectInit
	private void init() {
		v.title_name.setText("设置");
		v.base_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Opens the screen for the tapped row through startActivityButNotFinishSelf, matching on the
	 * row's id.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.rl_base_infor:
			// 基本信息
			startActivityButNotFinishSelf(BasicInformationActivity.class);
			break;
		case R.id.rl_car_base_infor:
			// 车辆基本信息
			startActivityButNotFinishSelf(VehicleInformationActivity.class);
			break;
		case R.id.rl_most_4s:
			// 最常去4s店设置
			startActivityButNotFinishSelf(Most4SShopActivity.class);
			break;
		case R.id.rl_mobile_set:
			// 手机设置
			startActivityButNotFinishSelf(SettingActivity.class);
			break;
		case R.id.rl_pwd_changed:
			// 修改密码
			startActivityButNotFinishSelf(PwdChangedActivity.class);
			break;
		case R.id.rl_about_app:
			// 关于app
			startActivityButNotFinishSelf(AboutAppActivity.class);
			break;
		case R.id.rl_insurance:
			// 保险信息
			startActivityButNotFinishSelf(InsuranceInformationActivity.class);
			break;
		}

	}
}

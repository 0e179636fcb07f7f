/*
 * Builds the first home-page menu panel of four entries, each starting a different activity from
 * the host activity. The constructor stores the activity and calls initView, which inflates the
 * layout and registers this object as the click listener on all four entries. onClick then picks
 * the target activity by the clicked view's id. Each initView call inflates a new view tree and
 * points the four fields at it.
 */
package cn.torderix.mobile.weiwang.ui.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.agency.AgencyActivity;
import cn.torderix.mobile.weiwang.ui.assistance.VehicleRescueActivity;
import cn.torderix.mobile.weiwang.ui.customerService.CustomerServiceActivity;
import cn.torderix.mobile.weiwang.ui.firstpage.maintain.MaintainActivity;

/**
 * 首页菜单1
 */
public class FirstPageMenu1 implements View.OnClickListener {
	private Activity activity;

	public FirstPageMenu1(Activity activity) {
		this.activity = activity;
		initView();
	}

	/**
	 * 加载页面并绑定菜单点击事件
	 * 
	 * @return 菜单页面视图
	 */
	public ViewGroup initView() {
		ViewGroup vp = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.fragment_first1,
				null);

		ll_kefu = (LinearLayout) vp.findViewById(R.id.ll_kefu);// 客服中心
		ll_rescue = (LinearLayout) vp.findViewById(R.id.ll_rescue);// 道路救援
		ll_agency = (LinearLayout) vp.findViewById(R.id.ll_agency);// 代办理
		ll_repair = (LinearLayout) vp.findViewById(R.id.ll_repair);// 汽车维修

		// All four entries share one listener, so onClick must tell them apart by view id.
		ll_kefu.setOnClickListener(this);
		ll_rescue.setOnClickListener(this);
		ll_agency.setOnClickListener(this);
		ll_repair.setOnClickListener(this);

		return vp;
	}

	private LinearLayout ll_kefu, ll_rescue, ll_agency, ll_repair;// 客服中心,道路救援,代办理,汽车维修

	public static final String WEB_URL = "url";

	public static final String WEB_TITLE = "title";

	@Override
	public void onClick(View v) {
		// Ids other than the four entries reach the default case and do nothing.
		switch (v.getId()) {

		case R.id.ll_kefu:// 客服中心

			// The intents carry no extras; each target activity starts only from the host
			// activity's context.
			Intent intentkefu = new Intent(activity,
					CustomerServiceActivity.class);
			activity.startActivity(intentkefu);

			break;
		case R.id.ll_rescue:// 道路救援

			Intent intentrescue = new Intent(activity,
					VehicleRescueActivity.class);
			activity.startActivity(intentrescue);

			break;
		case R.id.ll_agency:// 代办理

			Intent intentagency = new Intent(activity, AgencyActivity.class);
			activity.startActivity(intentagency);
			break;
		case R.id.ll_repair:// 汽车维修

			Intent intentrepair = new Intent(activity, MaintainActivity.class);
			activity.startActivity(intentrepair);
			break;
		default:
			break;
		}
	}
}

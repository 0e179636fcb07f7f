/*
 * Shows the phone feature screen: a title bar and a bottom radio group that swaps one of four
 * fragments into a shared container. onCreate sets the layout, then initTitle and initView, which
 * both look up views in it. initTitle hides the title text, makes the back button finish the
 * screen, and builds a weather widget from session data that opens the weather screen when tapped.
 * initView keeps the fragment manager in a field and replaces the container's content on each tab
 * change. initUpdateLog supplies the title string through the base class.
 */
package cn.torderix.mobile.weiwang.ui.callphone.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionFragmentActivity;
import cn.torderix.mobile.weiwang.ui.weather.HWeatherActivity;
import cn.torderix.mobile.weiwang.view.TitleWeather;

import com.android.pc.ioc.inject.InjectBefore;

public class PhoneActivity extends BaseFunctionFragmentActivity{
	private TextView title_name;
	private ImageButton base_title_back;
	private RadioGroup bottomRg;
	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitle and initView, since their findViewById calls
		// search this content.
		setContentView(R.layout.phone_main_activity);
		initTitle();
		initView();
	}

	private void initTitle() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.GONE);

		base_title_back = (ImageButton) findViewById(R.id.base_title_back);
		base_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The object stored under "session_weather" is cast directly, so anything other than a
		// MainWeatherResponseModel there throws ClassCastException.
		MainWeatherResponseModel bean = (MainWeatherResponseModel) session.getData("session_weather");
		TitleWeather ll_weather=new TitleWeather(findViewById(R.id.base_title), bean);
		ll_weather.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PhoneActivity.this,HWeatherActivity.class);
				startActivity(intent);
			}
		});
	}
	private void initView() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		bottomRg = (RadioGroup) findViewById(R.id.rg_grade);
		bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 每次切换时，用所选按钮对应的碎片(Fragment)替换容器中的内容
				fragmentTransaction = fragmentManager.beginTransaction();
				Fragment fragment = null;
				// Each tab id creates a new fragment instance, so returning to a tab rebuilds its
				// fragment rather than reusing the earlier one.
				switch (checkedId) {
					case R.id.rb_shoucang:
						fragment=new FragmentCollect();
						break;
					case R.id.rb_keyboard:
						fragment=new FragmentCall();
						break;
					case R.id.rb_record:
						fragment=new FragmentRecord();
						break;
					case R.id.rb_contact:
						fragment=new FragmentContact();
						break;

				}
				// The transaction is not added to the back stack, so Back does not step through
				// earlier tabs.
				fragmentTransaction.replace(R.id.fragment_container, fragment).commit();
			}
		});
		// The listener is attached before this call, so checking the first tab fires it and shows
		// the collection fragment on start.
		bottomRg.check(R.id.rb_shoucang);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	@InjectBefore
	protected void initUpdateLog() {
		// The title text comes from the function_phone string resource.
		setTitleName(getString(R.string.function_phone));
	}

 }

/*
 * Shows a six-day weather forecast as a swipeable pager of detail pages, a row of six selectable
 * day tiles and a row of indicator dots. After layout and injection, init requests weather by
 * location. A key-0 success response reaches resultOk, which stores a summary model in the session
 * and calls initWeather to build the pages, dots and tile texts. Page swipes
 * (WeatherOnPageChangeListener) and tile taps (onClick) keep pager page, dot and tile highlight in
 * step by the same index 0..TOTAL_NUM-1. Picking a city in HAddCityActivity returns a city code,
 * and onActivityResult then repeats the request by city.
 */
package cn.torderix.mobile.weiwang.ui.weather;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.request.WeatherRequestModel;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.weiwang.model.response.WeatherResponseModel;
import cn.torderix.mobile.weiwang.ui.HAddCityActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.StringUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.TitleWeather;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HWeatherActivity extends BaseFunctionActivity implements View.OnClickListener {

	/**
	 * Request code for the city picker, checked again in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1;

	/**
	 * Result code the picker must return for its city code to be read.
	 */
	private static final int RESULT_CODE = 101;

	/**
	 * Number of days shown; it sizes the pager, dots, tile loop and detail pages, and must match
	 * the six numbered fields per kind in Views.
	 */
	private static final int TOTAL_NUM = 6;

	/**
	 * Value from dp.getLatLon(), split on "_" in getWeather; null makes the request go out without
	 * coordinates.
	 */
	private String latlon;

	private LayoutInflater mLayoutInflater;

	/**
	 * Detail pages rebuilt by initWeather on every successful response; the adapter reads pages
	 * from here, so it is attached only after this is filled.
	 */
	private List<View> listViews;

	/**
	 * Indicator dots, null until the first successful response builds them.
	 */
	private ImageView[] iv_tips;

	private WeatherPagerAdapter pagerAdapter;
	private WeatherOnPageChangeListener pagerListener;

	@InjectAll
	Views views;

	/**
	 * Tiles in day order: index i here matches pager page i, dot i and weatherList index i.
	 */
	private List<RelativeLayout> dayList = new ArrayList<>();

	private List<TextView> weatherList = new ArrayList<>();

	/**
	 * Small icons indexed by the response's weather value minus one, so valid values are 1..19;
	 * any other value leaves the icon unchanged.
	 */
	private int[] weatherRes = new int[] { R.drawable.ico_weather_01, R.drawable.ico_weather_02, R.drawable.ico_weather_03, R.drawable.ico_weather_04, R.drawable.ico_weather_05, R.drawable.ico_weather_06, R.drawable.ico_weather_07, R.drawable.ico_weather_08, R.drawable.ico_weather_09, R.drawable.ico_weather_10, R.drawable.ico_weather_11, R.drawable.ico_weather_12, R.drawable.ico_weather_13, R.drawable.ico_weather_14, R.drawable.ico_weather_15, R.drawable.ico_weather_16, R.drawable.ico_weather_17, R.drawable.ico_weather_18, R.drawable.ico_weather_19, };

	/**
	 * Large icons for the detail pages, indexed the same way as weatherRes.
	 */
	private int[] weatherResBig = new int[] { R.drawable.ico_big_weather1, R.drawable.ico_big_weather2, R.drawable.ico_big_weather3, R.drawable.ico_big_weather4, R.drawable.ico_big_weather5, R.drawable.ico_big_weather6, R.drawable.ico_big_weather7, R.drawable.ico_big_weather8, R.drawable.ico_big_weather9, R.drawable.ico_big_weather10, R.drawable.ico_big_weather11, R.drawable.ico_big_weather12, R.drawable.ico_big_weather13, R.drawable.ico_big_weather14, R.drawable.ico_big_weather15, R.drawable.ico_big_weather16, R.drawable.ico_big_weather17, R.drawable.ico_big_weather18, R.drawable.ico_big_weather19, };

	/**
	 * Empty until a city is picked, and sent with every request after that, location requests
	 * included.
	 */
	private String cityCode = "";

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;

		TextView title_name;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_location;

		ImageView iv_weather1, iv_weather2, iv_weather3, iv_weather4, iv_weather5, iv_weather6;

		TextView tv_temperature1, tv_temperature2, tv_temperature3, tv_temperature4, tv_temperature5, tv_temperature6;

		TextView tv_date1, tv_date2, tv_date3, tv_date4, tv_date5, tv_date6;

		TextView tv_weather_text1, tv_weather_text2, tv_weather_text3, tv_weather_text4, tv_weather_text5, tv_weather_text6;

		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_location;

		RelativeLayout rl_weather1, rl_weather2, rl_weather3, rl_weather4, rl_weather5, rl_weather6;

		ViewPager vp_weather;

		ViewGroup vg_weather;
	}

	@InjectBefore
	public void createView() {
		// The layout must be set before the Views fields and init touch its children.
		setContentView(R.layout.weather_h);
	}

	@InjectInit
	private void init() {

		// Read before initView, because getWeather inside it uses latlon.
		latlon = dp.getLatLon();
		mLayoutInflater = getLayoutInflater();

		initView();
	}

	/**
	 * Both location controls open the same picker with REQUEST_CODE, passing the title set in
	 * initUpdateLog as the parent title.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.tv_location:
			Intent intent = new Intent(this, HAddCityActivity.class);
			intent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, getTitleName());
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.iv_location:
			Intent intent1 = new Intent(this, HAddCityActivity.class);
			intent1.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, getTitleName());
			startActivityForResult(intent1, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	private void initView() {

		// Tiles are collected first so onClick can match them even before any response arrives.
		initList();

		TextView tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.function_weather));

		// The adapter is only created here; initWeather attaches it once the pages exist.
		pagerAdapter = new WeatherPagerAdapter();
		pagerListener = new WeatherOnPageChangeListener();

		// The reply arrives asynchronously in resultOk or resultErr.
		getWeather(String.valueOf(WeatherRequestModel.TYPE_LATLON), this);

		tv_title.setVisibility(View.GONE);

	}

	private void initList() {
		dayList.add(views.rl_weather1);
		dayList.add(views.rl_weather2);
		dayList.add(views.rl_weather3);
		dayList.add(views.rl_weather4);
		dayList.add(views.rl_weather5);
		dayList.add(views.rl_weather6);

		weatherList.add(views.tv_weather_text1);
		weatherList.add(views.tv_weather_text2);
		weatherList.add(views.tv_weather_text3);
		weatherList.add(views.tv_weather_text4);
		weatherList.add(views.tv_weather_text5);
		weatherList.add(views.tv_weather_text6);

		// Tiles share this activity as listener, and onClick tells them apart by view id.
		views.rl_weather1.setOnClickListener(this);
		views.rl_weather2.setOnClickListener(this);
		views.rl_weather3.setOnClickListener(this);
		views.rl_weather4.setOnClickListener(this);
		views.rl_weather5.setOnClickListener(this);
		views.rl_weather6.setOnClickListener(this);
	}

	/**
	 * Rebuilds the pages, dots and tile texts from one response and works on indices 0..5 only.
	 * The response's own list must hold at least five entries, otherwise get(i) throws
	 * IndexOutOfBoundsException.
	 */
	private void initWeather(WeatherResponseModel result) {
		this.listViews = new ArrayList<View>();

		// Puts the current-day result in front of its own forecast list, so [D1..D5] becomes
		// [result, D1..D5], exactly six entries, with today at index 0.
		result.getWeatherList().add(0, result);

		views.tv_location.setText(result.getCity());

		WeatherResponseModel bean;
		ViewGroup weatherGroup;
		TextView tv_date, tv_temperature, tv_light, tv_wind, tv_cleaning, tv_quality;
		ImageView iv_weather;

		// One Date object is reused and reset from each entry's getDate() value, which
		// Date.setTime reads as epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date day = new Date();

		for (int i = 0; i < TOTAL_NUM; i++) {

			// Inflated without a parent; the pager attaches it later in instantiateItem.
			weatherGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.weather_detail_h, null);

			tv_date = (TextView) weatherGroup.findViewById(R.id.tv_date);
			tv_temperature = (TextView) weatherGroup.findViewById(R.id.tv_temperature);
			tv_light = (TextView) weatherGroup.findViewById(R.id.tv_light);
			tv_wind = (TextView) weatherGroup.findViewById(R.id.tv_wind);
			tv_cleaning = (TextView) weatherGroup.findViewById(R.id.tv_cleaning);
			tv_quality = (TextView) weatherGroup.findViewById(R.id.tv_quality);
			iv_weather = (ImageView) weatherGroup.findViewById(R.id.iv_weather);

			bean = result.getWeatherList().get(i);

			tv_temperature.setText(bean.getTemperature() + "°C");

			day.setTime(bean.getDate());
			tv_date.setText(sdf.format(day) + "  " + bean.getDay());

			tv_light.setText("紫外线强度： " + bean.getLight());
			tv_wind.setText(bean.getWind());
			tv_cleaning.setText("洗车指数： " + bean.getWashCar());

			// The air-quality line is shown only when both aqi and quality pass isHttpNull;
			// otherwise the view is hidden.
			if (!StringUtils.isHttpNull(bean.getAqi()) && !StringUtils.isHttpNull(bean.getQuality())) {
				tv_quality.setText("空气质量： " + bean.getAqi() + "  " + bean.getQuality());
			} else {
				tv_quality.setVisibility(View.GONE);
			}

			// Weather value 1 maps to index 0 and 19 to index 18; 0 or 20 sets no image.
			if (bean.getWeather() - 1 >= 0 && bean.getWeather() - 1 < weatherResBig.length) {
				iv_weather.setImageResource(weatherResBig[bean.getWeather() - 1]);
			}

			listViews.add(weatherGroup);
		}

		// Clears the old dots so a repeated response does not add a second row.
		views.vg_weather.removeAllViews();

		iv_tips = new ImageView[TOTAL_NUM];

		for (int i = 0; i < iv_tips.length; i++) {
			ImageView imageView = new ImageView(this);
			// These 10x10 pixel params are replaced by the params passed to addView below.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			iv_tips[i] = imageView;
			if (i == 0) {
				iv_tips[i].setBackgroundResource(R.drawable.ico_now);
			} else {
				iv_tips[i].setBackgroundResource(R.drawable.ico_not_now);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			views.vg_weather.addView(imageView, layoutParams);
		}

		// Attached only now, because listViews is filled at this point.
		views.vp_weather.setAdapter(pagerAdapter);
		views.vp_weather.setOnPageChangeListener(pagerListener);

		// The first tile shows a low/high range, while the other tiles show the single
		// temperature.
		views.tv_date1.setText(result.getWeatherList().get(0).getDay());
		views.tv_temperature1.setText(result.getWeatherList().get(0).getTemperatureL() + "/" + result.getWeatherList().get(0).getTemperatureH() + "°C");
		views.tv_weather_text1.setText(result.getWeatherList().get(0).getWeatherText());
		setWeatherImage(views.iv_weather1, result.getWeatherList().get(0));

		views.tv_date2.setText(result.getWeatherList().get(1).getDay());
		views.tv_temperature2.setText(result.getWeatherList().get(1).getTemperature() + "°C");
		views.tv_weather_text2.setText(result.getWeatherList().get(1).getWeatherText());
		setWeatherImage(views.iv_weather2, result.getWeatherList().get(1));

		views.tv_date3.setText(result.getWeatherList().get(2).getDay());
		views.tv_temperature3.setText(result.getWeatherList().get(2).getTemperature() + "°C");
		views.tv_weather_text3.setText(result.getWeatherList().get(2).getWeatherText());
		setWeatherImage(views.iv_weather3, result.getWeatherList().get(2));

		views.tv_date4.setText(result.getWeatherList().get(3).getDay());
		views.tv_temperature4.setText(result.getWeatherList().get(3).getTemperature() + "°C");
		views.tv_weather_text4.setText(result.getWeatherList().get(3).getWeatherText());
		setWeatherImage(views.iv_weather4, result.getWeatherList().get(3));

		views.tv_date5.setText(result.getWeatherList().get(4).getDay());
		views.tv_temperature5.setText(result.getWeatherList().get(4).getTemperature() + "°C");
		views.tv_weather_text5.setText(result.getWeatherList().get(4).getWeatherText());
		setWeatherImage(views.iv_weather5, result.getWeatherList().get(4));

		views.tv_date6.setText(result.getWeatherList().get(5).getDay());
		views.tv_temperature6.setText(result.getWeatherList().get(5).getTemperature() + "°C");
		views.tv_weather_text6.setText(result.getWeatherList().get(5).getWeatherText());
		setWeatherImage(views.iv_weather6, result.getWeatherList().get(5));

		// Highlights tile 0 to match pager page 0 and dot 0 set above.
		setDayListBackgrount(0);
	}

	private void setWeatherImage(ImageView iv_weather, WeatherResponseModel bean) {
		if (bean.getWeather() - 1 >= 0 && bean.getWeather() - 1 < weatherRes.length) {
			iv_weather.setImageResource(weatherRes[bean.getWeather() - 1]);
		}
	}

	/**
	 * 根据当前选择的item设置指示
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Exactly one dot, the one at selectItems, gets the current-state drawable.
		for (int i = 0; i < iv_tips.length; i++) {
			if (i == selectItems) {
				iv_tips[i].setBackgroundResource(R.drawable.ico_now);
			} else {
				iv_tips[i].setBackgroundResource(R.drawable.ico_not_now);
			}
		}
	}

	/**
	 * 根据当前选择的item设置日期背景
	 * 
	 * @param selectItems
	 */
	private void setDayListBackgrount(int selectItems) {
		// The tile at selectItems gets the pressed background and every other tile the normal one.
		for (int i = 0; i < dayList.size(); i++) {
			if (MyApplication.IS_HENGPING) {
				if (i == selectItems) {
					dayList.get(i).setBackgroundResource(R.drawable.bg_weather_hor_press);
				} else {
					dayList.get(i).setBackgroundResource(R.drawable.bg_weather_hor);
				}
			} else {
				if (i == selectItems) {
					dayList.get(i).setBackgroundResource(R.drawable.bg_weather_hor_press);
				} else {
					dayList.get(i).setBackgroundResource(R.drawable.bg_weather_hor);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Finds the tapped tile by id and syncs the tile, dot, pager and text focus to its index.
		// Before the first successful response iv_tips is null, so setImageBackground throws; the
		// catch absorbs it, after the tile highlight has already changed.
		try {
			for (int i = 0; i < TOTAL_NUM; i++) {
				if (dayList.get(i).getId() == v.getId()) {
					setDayListBackgrount(i);
					setImageBackground(i);
					views.vp_weather.setCurrentItem(i);

					weatherList.get(i).setFocusable(true);
					weatherList.get(i).requestFocus();
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Serves the prebuilt pages from listViews. Each page is its own key object, so
	 * isViewFromObject compares by identity.
	 */
	public class WeatherPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return TOTAL_NUM;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * With a count of TOTAL_NUM, position is already 0..5, so the modulo leaves it unchanged
		 * (4 % 6 = 4).
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position % TOTAL_NUM));
		}

		/**
		 * Adds the page at child index 0 and returns the same view as the key that
		 * isViewFromObject matches.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position % TOTAL_NUM), 0);
			return listViews.get(position % TOTAL_NUM);
		}
	}

	public class WeatherOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps dots and tiles in step with swipes; the page index is used directly as the tile
		 * index.
		 */
		@Override
		public void onPageSelected(int arg0) {
			setImageBackground(arg0 % TOTAL_NUM);
			setDayListBackgrount(arg0);
		}
	}

	/**
	 * 获取天气信息
	 * 
	 * @param type
	 * @param context
	 */
	private void getWeather(String type, Context context) {
		// For example, "31.2_121.4" gives lat "31.2" and lon "121.4". A value without "_" makes
		// index 1 throw ArrayIndexOutOfBoundsException.
		if (latlon != null) {
			String lat = latlon.split("_")[0];
			String lon = latlon.split("_")[1];

			// The current cityCode is sent along with the coordinates, so after a pick both travel
			// together.
			requestEntryIF.getWeatherRequest(dp.getUserName(), lat, lon, "", cityCode, type, null, context);
		} else {
			requestEntryIF.getWeatherRequest(dp.getUserName(), "", "", "", cityCode, type, null, context);
		}
	}

	/**
	 * Handles only status 0 with key 0 and ignores all other responses.
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re != null) {
			if (re.getStatus() == 0) {
				switch (re.getKey()) {
				case 0:
					WeatherResponseModel result = (WeatherResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), WeatherResponseModel.class.getName());
					// Copies the summary fields into a separate model, stored under
					// "session_weather" and used by the title bar.
					MainWeatherResponseModel model = new MainWeatherResponseModel();
					model.setTemperature(result.getTemperature());
					model.setTemperatureH(result.getTemperatureH());
					model.setTemperatureL(result.getTemperatureL());
					model.setWeather(result.getWeather());
					model.setWeatherText(result.getWeatherText());
					model.setWashCar(result.getWashCar());
					model.setAqi(result.getAqi());
					model.setQuality(result.getQuality());
					model.setResult(1);

					myApp.getSession().setData("session_weather", model);
					// Tells the starting activity that weather was refreshed.
					setResult(RESULT_OK);

					// Runs after the copy above, because initWeather prepends result to its own
					// list.
					initWeather(result);

					// Fills the title bar area with the summary model.
					new TitleWeather(findViewById(R.id.base_title), model);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Any HTTP failure only shows a toast; no retry is made and the current display stays as it
	 * is.
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picker reply with RESULT_CODE is read, and its Intent is assumed to carry data.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			cityCode = data.getStringExtra("checked_city_code");
			// A missing or empty code shows a toast and sends no request.
			if (cityCode != null && !"".equals(cityCode)) {
				// Requests by city; the coordinates from latlon are still sent if present.
				getWeather(String.valueOf(WeatherRequestModel.TYPE_CITY), this);
			} else {
				ToastUtil.showToast(myApp, "获取城市信息失败");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@InjectBefore
	protected void initUpdateLog() {
		this.setTitleName(this.getString(R.string.function_weather));
	}
}

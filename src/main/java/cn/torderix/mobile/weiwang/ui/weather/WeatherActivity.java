/*
 * Shows a six-day weather forecast as a swipeable pager of detail pages, with a row of six summary
 * tiles and a row of page dots kept in step with it. After injection, init() builds the tile lists
 * and sends a forecast request by location; the injected HTTP callback resultOk parses the reply,
 * stores a summary in the session and calls initWeather to build the pages and fill the tiles.
 * Picking another city in AddCityActivity returns a city code that is kept in mSearchCityCode and
 * sent with a city-type request, which rebuilds everything. Tile clicks, dot updates and page
 * swipes share the selected index 0..5.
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
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.StringUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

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

/**
 * 天气Activity
 *
 */
public class WeatherActivity extends BaseFunctionActivity implements View.OnClickListener {

	/**
	 * Holder of the injected layout views; every other method reads widgets through it, so it must
	 * be filled before init() runs.
	 */
	@InjectAll
	Views v;

	/**
	 * Location read from dp at init, expected as latitude and longitude joined by an underscore;
	 * it may be null, in which case getWeather sends empty coordinates.
	 */
	private String latlon;
	
	/** 天气搜索后的城市编码 */
	private String mSearchCityCode = "";
	
	/** 天气预报列表 */
	private List<RelativeLayout> dayList;
	/** 天气文字说明 */
	private List<TextView> weatherList;
	/** 天气图片(小) */
	private int[] weatherRes = new int[] {
			R.drawable.ico_weather_01, R.drawable.ico_weather_02, R.drawable.ico_weather_03,
			R.drawable.ico_weather_04, R.drawable.ico_weather_05, R.drawable.ico_weather_06,
			R.drawable.ico_weather_07, R.drawable.ico_weather_08, R.drawable.ico_weather_09,
			R.drawable.ico_weather_10, R.drawable.ico_weather_11, R.drawable.ico_weather_12,
			R.drawable.ico_weather_13, R.drawable.ico_weather_14, R.drawable.ico_weather_15,
			R.drawable.ico_weather_16, R.drawable.ico_weather_17, R.drawable.ico_weather_18,
			R.drawable.ico_weather_19};
	/** 天气图片(大) */
	private int[] weatherResBig = new int[] {
			R.drawable.ico_big_weather1, R.drawable.ico_big_weather2, R.drawable.ico_big_weather3,
			R.drawable.ico_big_weather4, R.drawable.ico_big_weather5, R.drawable.ico_big_weather6,
			R.drawable.ico_big_weather7, R.drawable.ico_big_weather8, R.drawable.ico_big_weather9,
			R.drawable.ico_big_weather10, R.drawable.ico_big_weather11, R.drawable.ico_big_weather12,
			R.drawable.ico_big_weather13, R.drawable.ico_big_weather14, R.drawable.ico_big_weather15,
			R.drawable.ico_big_weather16, R.drawable.ico_big_weather17, R.drawable.ico_big_weather18,
			R.drawable.ico_big_weather19};	


	/**
	 * Cached in init() and reused by initWeather to inflate one detail page per forecast day.
	 */
	private LayoutInflater mLayoutInflater;
	
	/** 天气预报各页面的view */
	private List<View> listViews;
	
	/** 天气预报适配器 */
	private WeatherPagerAdapter pagerAdapter;
	/** 天气预报监听 */
	private WeatherOnPageChangeListener pagerListener;
	/** 页面指示点 */
	private ImageView[] iv_tips;
	
	/** 选择城市的requestCode */
	private static final int REQUEST_CODE = 1;
	/** 选择城市返回的resultCode */
	private static final int RESULT_CODE = 101;

	/** 定义的天气列表数量 */
	private static final int TOTAL_NUM = 6;
	
	/**
	 * Runs before injection so the layout exists when the Views fields are bound.
	 */
	@InjectBefore
	public void createView(){
		setContentView(R.layout.weather);
	}
	
	@InjectInit
	private void init(){
		// Read once here, so a later change in dp is not seen by the city-search requests, which
		// reuse this value.
		this.latlon = this.dp.getLatLon();
		this.dayList = new ArrayList<RelativeLayout>();
		this.weatherList = new ArrayList<TextView>();
		this.mLayoutInflater = getLayoutInflater();
		// Must come after the two lists are created, because initView fills them through initList.
		initView();
	}
	
	/**
	 * Target of the click bindings in Views; the back button closes the screen, and both location
	 * widgets open the same city picker.
	 */
	public void click(View view){
		switch(view.getId()){
		case R.id.base_title_back:
			finish();
			break;
		case R.id.tv_location:
			Intent clickTextIntent = new Intent(this, AddCityActivity.class);
			clickTextIntent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, 
					getTitleName());
			// The picked city comes back in onActivityResult, which only reacts to this
			// REQUEST_CODE together with RESULT_CODE.
			startActivityForResult(clickTextIntent, REQUEST_CODE);
			break;
		case R.id.iv_location:
			Intent clickImageviewIntent = new Intent(this, AddCityActivity.class);
			clickImageviewIntent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, 
					getTitleName());
			startActivityForResult(clickImageviewIntent, REQUEST_CODE);
			break;
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initView() {
		initList();
		TextView tv_title = (TextView)findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.function_weather));
		this.pagerAdapter = new WeatherPagerAdapter();
		this.pagerListener = new WeatherOnPageChangeListener();
		// The first request is always by latitude and longitude; mSearchCityCode is still empty at
		// this point.
		this.getWeather(String.valueOf(WeatherRequestModel.TYPE_LATLON),
				this);
	}

	/**
	 * 初始化页面list
	 */
	private void initList() {
		// The order here fixes each tile's index 0..5, which onClick, setDayListBackgrount and the
		// pager pages all share.
		this.dayList.add(v.rl_weather1);
		this.dayList.add(v.rl_weather2);
		this.dayList.add(v.rl_weather3);
		this.dayList.add(v.rl_weather4);
		this.dayList.add(v.rl_weather5);
		this.dayList.add(v.rl_weather6);

		this.weatherList.add(v.tv_weather_text1);
		this.weatherList.add(v.tv_weather_text2);
		this.weatherList.add(v.tv_weather_text3);
		this.weatherList.add(v.tv_weather_text4);
		this.weatherList.add(v.tv_weather_text5);
		this.weatherList.add(v.tv_weather_text6);

		// Tile clicks go to onClick below, not to click, because this activity is the
		// View.OnClickListener.
		this.v.rl_weather1.setOnClickListener(this);
		this.v.rl_weather2.setOnClickListener(this);
		this.v.rl_weather3.setOnClickListener(this);
		this.v.rl_weather4.setOnClickListener(this);
		this.v.rl_weather5.setOnClickListener(this);
		this.v.rl_weather6.setOnClickListener(this);
	}
	
	// 初始化天气数据
	private void initWeather(WeatherResponseModel result) {
		// A fresh list on every reply, so a city change replaces all pages instead of appending to
		// them.
		this.listViews = new ArrayList<View>();
		// Puts the top-level result itself in front as day 0, so the loop and the tiles read today
		// from index 0 and the following days from 1..5; the reply's own list must therefore hold
		// at least five entries or get(i) throws.
		result.getWeatherList().add(0, result);
		this.v.tv_location.setText(result.getCity());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date day = new Date();
		for (int i = 0; i < TOTAL_NUM; i++) {
			// 兼容横屏处理，布局文件不一样
			ViewGroup weatherGroup;
			// The landscape flag picks between two detail layouts, which must both contain the
			// same view ids looked up below.
			if(MyApplication.IS_HENGPING)
				weatherGroup = (ViewGroup) this.mLayoutInflater.inflate(
					R.layout.weather_detail_h, null);
			else
				weatherGroup = (ViewGroup) this.mLayoutInflater.inflate(
						R.layout.weather_detail, null);

			TextView tv_date = (TextView) weatherGroup
					.findViewById(R.id.tv_date);
			TextView tv_temperature = (TextView) weatherGroup
					.findViewById(R.id.tv_temperature);
			TextView tv_light = (TextView) weatherGroup
					.findViewById(R.id.tv_light);
			TextView tv_wind = (TextView) weatherGroup
					.findViewById(R.id.tv_wind);
			TextView tv_cleaning = (TextView) weatherGroup
					.findViewById(R.id.tv_cleaning);
			TextView tv_quality = (TextView) weatherGroup
					.findViewById(R.id.tv_quality);
			ImageView iv_weather = (ImageView) weatherGroup
					.findViewById(R.id.iv_weather);

			// One Date object is reused for every page, being reset with setTime each time.
			WeatherResponseModel bean = result.getWeatherList().get(i);

			tv_temperature.setText(bean.getTemperature() + "°C");
			// getDate() is taken as epoch milliseconds; the label becomes the yyyy.MM.dd date, two
			// spaces, then the day text.
			day.setTime(bean.getDate());
			tv_date.setText(sdf.format(day) + "  " + bean.getDay());
			tv_light.setText("紫外线强度： " + bean.getLight());
			tv_wind.setText(bean.getWind());
			tv_cleaning.setText("洗车指数： " + bean.getWashCar());
			// The quality line is hidden when either the AQI or the quality value counts as empty
			// under StringUtils.isHttpNull.
			if(!StringUtils.isHttpNull(bean.getAqi()) && !StringUtils.isHttpNull(bean.getQuality()))
				tv_quality.setText("空气质量： " + bean.getAqi() + "  " + bean.getQuality());
			else
				tv_quality.setVisibility(View.GONE);
			// Weather codes are 1-based: code 1 maps to the first big icon and 19 to the last; 0,
			// negatives or values above 19 leave the layout's own image unchanged.
			if ((bean.getWeather() - 1) >= 0
					&& (bean.getWeather() - 1) < this.weatherResBig.length) {
				iv_weather.setImageResource(this.weatherResBig[bean.getWeather() - 1]);
			}

			this.listViews.add(weatherGroup);
		}

		// Clears the dots from any earlier reply before adding six new ones.
		this.v.vg_weather.removeAllViews();
		// 页面指示点
		this.iv_tips = new ImageView[TOTAL_NUM];
		for (int i = 0; i < this.iv_tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			this.iv_tips[i] = imageView;
			if (i == 0) {
				this.iv_tips[i].setBackgroundResource(R.drawable.ico_now);
			} else {
				this.iv_tips[i].setBackgroundResource(R.drawable.ico_not_now);
			}
			// These params are the ones addView applies, so the dots end up wrap-content with 5 px
			// left and right margins rather than 10 by 10.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;

			this.v.vg_weather.addView(imageView, layoutParams);
		}
		
		// The adapter is set only after listViews is full, since instantiateItem reads from it.
		this.v.vp_weather.setAdapter(this.pagerAdapter);
		this.v.vp_weather.setOnPageChangeListener(this.pagerListener);
		
		this.v.tv_date1.setText(result.getWeatherList().get(0)
				.getDay());
		// Only the first tile shows a low/high range; tiles 2 to 6 show the single temperature.
		this.v.tv_temperature1.setText(result.getWeatherList().get(0)
				.getTemperatureL()
				+ "/"
				+ result.getWeatherList().get(0)
						.getTemperatureH() + "°C");
		this.v.tv_weather_text1.setText(result.getWeatherList().get(0)
				.getWeatherText());
		setWeatherImage(this.v.iv_weather1, result.getWeatherList().get(0));


		this.v.tv_date2.setText(result.getWeatherList().get(1)
				.getDay());
		this.v.tv_temperature2.setText(result.getWeatherList().get(1)
				.getTemperature()
				+ "°C");
		this.v.tv_weather_text2.setText(result.getWeatherList().get(1)
				.getWeatherText());
		setWeatherImage(this.v.iv_weather2, result.getWeatherList().get(1));


		this.v.tv_date3.setText(result.getWeatherList().get(2)
				.getDay());
		this.v.tv_temperature3.setText(result.getWeatherList().get(2)
				.getTemperature()
				+ "°C");
		this.v.tv_weather_text3.setText(result.getWeatherList().get(2)
				.getWeatherText());
		setWeatherImage(this.v.iv_weather3, result.getWeatherList().get(2));

		this.v.tv_date4.setText(result.getWeatherList().get(3)
				.getDay());
		this.v.tv_temperature4.setText(result.getWeatherList().get(3)
				.getTemperature()
				+ "°C");
		this.v.tv_weather_text4.setText(result.getWeatherList().get(3)
				.getWeatherText());
		setWeatherImage(this.v.iv_weather4, result.getWeatherList().get(3));


		this.v.tv_date5.setText(result.getWeatherList().get(4)
				.getDay());
		this.v.tv_temperature5.setText(result.getWeatherList().get(4)
				.getTemperature()
				+ "°C");
		this.v.tv_weather_text5.setText(result.getWeatherList().get(4)
				.getWeatherText());
		setWeatherImage(this.v.iv_weather5, result.getWeatherList().get(4));

		this.v.tv_date6.setText(result.getWeatherList().get(5)
				.getDay());
		this.v.tv_temperature6.setText(result.getWeatherList().get(5)
				.getTemperature()
				+ "°C");
		this.v.tv_weather_text6.setText(result.getWeatherList().get(5)
				.getWeatherText());
		setWeatherImage(this.v.iv_weather6, result.getWeatherList().get(5));

		// Starts with the first tile highlighted, matching the first dot set above and the pager's
		// first page.
		setDayListBackgrount(0);
	}

	/**
	 * @Description: 设置天气图片
	 * @param iv_weather
	 * @param bean
	 */
	private void setWeatherImage(ImageView iv_weather,
			WeatherResponseModel bean) {
		// Same 1-based mapping as the big icons, here into the small icon table; out-of-range
		// codes leave the image as it is.
		if ((bean.getWeather() - 1) >= 0
				&& (bean.getWeather() - 1) < this.weatherRes.length) {
			iv_weather.setImageResource(this.weatherRes[bean.getWeather() - 1]);
		}
	}

	/**
	 * 设置选中的tip的背景
	 *
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Needs iv_tips, which exists only after initWeather has run once.
		for (int i = 0; i < this.iv_tips.length; i++) {
			if (i == selectItems) {
				this.iv_tips[i].setBackgroundResource(R.drawable.ico_now);
			} else {
				this.iv_tips[i].setBackgroundResource(R.drawable.ico_not_now);
			}
		}
	}
	
	/**
	 * 设置页面按钮的样式
	 * @param selectItems
	 */
	private void setDayListBackgrount(int selectItems){
		// Both branches set the same drawables, so the result is the same in either orientation.
		for(int i=0;i<this.dayList.size();i++){
			if(MyApplication.IS_HENGPING)
			{
				if(i == selectItems){
					this.dayList.get(i).setBackgroundResource(R.drawable.bg_weather_btn_press);
				}else{
					this.dayList.get(i).setBackgroundResource(R.drawable.bg_weather_btn);
				}
			}else{
				if(i == selectItems){
					this.dayList.get(i).setBackgroundResource(R.drawable.bg_weather_btn_press);
				}else{
					this.dayList.get(i).setBackgroundResource(R.drawable.bg_weather_btn);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown in the loop is caught and the click is simply ignored.
		int i = 0;
		try{
			// The bound TOTAL_NUM is the size of dayList. A tile is found by
			// comparing view ids, and setCurrentItem also fires onPageSelected, which repaints the
			// tiles and dots.
			for(;i<TOTAL_NUM;i++){
				if(this.dayList.get(i).getId() == v.getId()){
					setDayListBackgrount(i);
					setImageBackground(i);
					this.v.vp_weather.setCurrentItem(i);
					// Focus is moved onto the selected tile's text view after the pager has
					// switched page.
					this.weatherList.get(i).setFocusable(true);
					this.weatherList.get(i).requestFocus();
				}
			}
		}catch(Exception e){
			return;
		}
	}
	
	// 天气预报适配器
	public class WeatherPagerAdapter extends PagerAdapter {

		/**
		 * Always six pages, matching TOTAL_NUM and the six views built in initWeather.
		 */
		@Override
		public int getCount() {
			return TOTAL_NUM;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, which instantiateItem returns.
			return (arg0 == arg1);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position % TOTAL_NUM));
		}

		/**
		 * With six pages the position is 0..5, so the modulo leaves it unchanged; the page view is
		 * inserted at child index 0 of the pager.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position % TOTAL_NUM), 0);
			return listViews.get(position % TOTAL_NUM);
		}
		
	}
	
	// 天气预报ViewPager滑动监听
	public class WeatherOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Called on swipes and also on setCurrentItem from onClick, so dots and tiles follow
			// the page either way.
			setImageBackground(arg0 % TOTAL_NUM);
			setDayListBackgrount(arg0);
		}
		
	}

	/**
	 * 发起获取天气预报的请求
	 * 
	 * @param type
	 *            请求类型
	 * @param context
	 */
	private void getWeather(String type, Context context) {
		// For a stored value of "31.2_121.4" the split gives lat "31.2" and lon "121.4"; a
		// non-null value without an underscore would throw on index 1.
		if (this.latlon != null) {
			String lat = this.latlon.split("_")[0];
			String lon = this.latlon.split("_")[1];
			// The reply arrives asynchronously through resultOk or resultErr; mSearchCityCode is
			// empty for location requests and holds the picked code after a city change.
			this.requestEntryIF.getWeatherRequest(this.dp.getUserName(), lat,
					lon, "", this.mSearchCityCode, type, null, context);
		} else {
			this.requestEntryIF.getWeatherRequest(this.dp.getUserName(), "",
					"", "", this.mSearchCityCode, type, null, context);
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re){
    // Only a reply with status 0 and key 0 is used; any other reply is dropped with no message
    // shown.
    if(null != re && re.getStatus() == 0
    		&& re.getKey() == 0){
    	WeatherResponseModel result = (WeatherResponseModel) JsonUtils
				.parseResponseDataJson(re.getContentAsString(),
						WeatherResponseModel.class.getName());
				// Builds a today-only summary for other screens, stored in the session under
				// "session_weather" and marked with result 1.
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
				this.myApp.getSession().setData(
						"session_weather", model);
				// Tells whichever screen started this one that fresh weather was loaded.
				setResult(RESULT_OK);
				// Runs after the summary is built, because initWeather inserts the result into its
				// own forecast list.
				initWeather(result);
    }
	}
	
	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Shown for any failed request, whether by location or by city.
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a city picked from AddCityActivity matches; a plain back from the picker returns
		// another code and is ignored.
		if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
			this.mSearchCityCode = data.getStringExtra("checked_city_code");
			// An empty or missing code keeps the current pages and shows a failure message instead
			// of requesting.
			if(this.mSearchCityCode == null || "".equals(this.mSearchCityCode)){
				ToastUtil.showToast(this.myApp, "获取城市信息失败");
			}else{
				getWeather(String.valueOf(WeatherRequestModel.TYPE_CITY),
						this);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 设置标题
	 */
	@Override
	@InjectBefore
    protected void initUpdateLog() {
        // Runs before injection so getTitleName() already holds this title when click passes it to
        // AddCityActivity.
        setTitleName(getString(R.string.function_weather));
    }

	class Views{
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_location;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_location;
		TextView title_name;
		ViewPager vp_weather;
		
		ViewGroup vg_weather;
		RelativeLayout rl_weather1;
		RelativeLayout rl_weather2;
		RelativeLayout rl_weather3;
		RelativeLayout rl_weather4;
		RelativeLayout rl_weather5;
		RelativeLayout rl_weather6;
		ImageView iv_weather1;
		ImageView iv_weather2;
		ImageView iv_weather3;
		ImageView iv_weather4;
		ImageView iv_weather5;
		ImageView iv_weather6;
		TextView tv_date1;
		TextView tv_date2;
		TextView tv_date3;
		TextView tv_date4;
		TextView tv_date5;
		TextView tv_date6;
		TextView tv_temperature1;
		TextView tv_temperature2;
		TextView tv_temperature3;
		TextView tv_temperature4;
		TextView tv_temperature5;
		TextView tv_temperature6;
		TextView tv_weather_text1;
		TextView tv_weather_text2;
		TextView tv_weather_text3;
		TextView tv_weather_text4;
		TextView tv_weather_text5;
		TextView tv_weather_text6;
	}
}

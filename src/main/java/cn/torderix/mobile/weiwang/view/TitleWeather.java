/*
 * Fills the title bar views once, in the constructor; later weather needs a new instance, and
 * getView returns the same view it was given.
 */
package cn.torderix.mobile.weiwang.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;

/**
 * 标题栏上的天气：在标题栏 (base_title) 的 iv_weather、tv_weather_temptrue、tv_weather_detail 中显示
 * 天气图标、温度和天气描述。bean 为空时保持标题栏原样。
 */
public class TitleWeather {
	private View mContent;
	/**
	 * The weather code is 1-based: code 1 picks ico_weather_01 at index 0, and code 19 picks the
	 * last entry.
	 */
	private int[] weatherRes = { R.drawable.ico_weather_01, R.drawable.ico_weather_02,
			R.drawable.ico_weather_03, R.drawable.ico_weather_04, R.drawable.ico_weather_05,
			R.drawable.ico_weather_06, R.drawable.ico_weather_07, R.drawable.ico_weather_08,
			R.drawable.ico_weather_09, R.drawable.ico_weather_10, R.drawable.ico_weather_11,
			R.drawable.ico_weather_12, R.drawable.ico_weather_13, R.drawable.ico_weather_14,
			R.drawable.ico_weather_15, R.drawable.ico_weather_16, R.drawable.ico_weather_17,
			R.drawable.ico_weather_18, R.drawable.ico_weather_19 };

	public TitleWeather(View view, MainWeatherResponseModel bean) {
		this.mContent = view;
		if (bean != null) {
			initView(bean);
		}
	}

	private void initView(MainWeatherResponseModel bean) {
		// All three views must exist in mContent; if one is missing, findViewById returns null and
		// the setText calls below throw.
		ImageView iv_weather = (ImageView) mContent.findViewById(R.id.iv_weather);
		TextView tv_weather_temptrue = (TextView) mContent.findViewById(R.id.tv_weather_temptrue);
		TextView tv_weather_detail = (TextView) mContent.findViewById(R.id.tv_weather_detail);
		// The temperature value is shown with "°C" appended, and the description text is shown as
		// it is.
		tv_weather_temptrue.setText(bean.getTemperature() + "°C");
		tv_weather_detail.setText(bean.getWeatherText());
		// Codes outside 1..19, such as 0 or 20, leave the icon the layout already shows.
		if (bean.getWeather() - 1 >= 0 && bean.getWeather() - 1 < weatherRes.length) {
			iv_weather.setImageResource(weatherRes[bean.getWeather() - 1]);
		}
	}

	public View getView() {
		return mContent;
	}
}

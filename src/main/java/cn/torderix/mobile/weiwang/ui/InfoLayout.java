/*
 * Wraps an already inflated view and fills its weather panel. The constructor looks up the city,
 * temperature, car wash, limit and icon views once. initView(bean) then writes a
 * MainWeatherResponseModel into those views and can be called again with new beans. getView
 * exposes the enclosing layout.
 */
package cn.torderix.mobile.weiwang.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;

public class InfoLayout {

	private View mContent;

	private LinearLayout ll_view;
	private ImageView iv_weather;
	private TextView tv_city;
	private TextView tv_wash_num;
	private TextView tv_limit;
	private TextView tv_temperature;

	/**
	 * Icons for weather codes 1 to 19. Code n maps to index n - 1, so code 1 shows the first icon
	 * and code 19 the last.
	 */
	private int[] weatherRes = { R.drawable.ico_big_weather1, R.drawable.ico_big_weather2,
			R.drawable.ico_big_weather3, R.drawable.ico_big_weather4, R.drawable.ico_big_weather5,
			R.drawable.ico_big_weather6, R.drawable.ico_big_weather7, R.drawable.ico_big_weather8,
			R.drawable.ico_big_weather9, R.drawable.ico_big_weather10, R.drawable.ico_big_weather11,
			R.drawable.ico_big_weather12, R.drawable.ico_big_weather13, R.drawable.ico_big_weather14,
			R.drawable.ico_big_weather15, R.drawable.ico_big_weather16, R.drawable.ico_big_weather17,
			R.drawable.ico_big_weather18, R.drawable.ico_big_weather19 };

	/**
	 * Rejects a null view at once, because every findViewById lookup below depends on it.
	 */
	public InfoLayout(View view) {
		if (view == null) {
			throw new NullPointerException("view is not null");
		}
		this.mContent = view;
		initView();
	}

	/**
	 * A null bean leaves the views with their layout defaults.
	 */
	public InfoLayout(View view, MainWeatherResponseModel bean) {
		this(view);
		if (bean != null) {
			initView(bean);
		}
	}

	private void initView() {
		ll_view = (LinearLayout) mContent.findViewById(R.id.info_layout);
		iv_weather = (ImageView) mContent.findViewById(R.id.iv_weather);
		tv_temperature = (TextView) mContent.findViewById(R.id.tv_temperature);
		tv_city = (TextView) mContent.findViewById(R.id.tv_city);
		tv_wash_num = (TextView) mContent.findViewById(R.id.tv_wash_num);
		tv_limit = (TextView) mContent.findViewById(R.id.tv_limit);
	}

	public void initView(MainWeatherResponseModel bean) {
		// A result of 0 shows a not-available message in the city field and blanks the other three
		// fields. The weather icon keeps whatever it showed before.
		if (bean.getResult() == 0) {
			tv_city.setText("未获取到天气信息");
			tv_wash_num.setText("");
			tv_temperature.setText("");
			tv_limit.setText("");
		} else {
			tv_temperature.setText(bean.getTemperature() + "°C");
			tv_city.setText(bean.getCity());
			// For example, a wash value "A" and a drive value "B" produce "A洗车" on one line and
			// "B出行" on the next.
			tv_wash_num.setText(bean.getWashCar() + "洗车\n" + bean.getDriveCar() + "出行");
			tv_limit.setText(bean.getAstrictCar());
			// Codes outside 1 to 19, such as 0 or 20, keep the previous icon instead of indexing
			// out of range.
			if (bean.getWeather() - 1 >= 0 && bean.getWeather() - 1 < weatherRes.length) {
				iv_weather.setImageResource(weatherRes[bean.getWeather() - 1]);
			}

		}
	}

	public LinearLayout getView() {
		return ll_view;
	}

}

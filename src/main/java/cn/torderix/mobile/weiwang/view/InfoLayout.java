/*
 * Looks up the weather header views inside a given root view and fills them from a
 * MainWeatherResponseModel. The one-argument constructor only finds the views, and the
 * two-argument one also fills them. initView(bean) can be called again to refresh the same header.
 */
package cn.torderix.mobile.weiwang.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.weiwang.utils.StringUtils;

/**
 * 描述：头顶部天气信息
 */
public class InfoLayout {
	private TextView tv_temperature, tv_wash_num, tv_limit, tv_city;// 温度，洗车情况
	private TextView tv_quality; // 空气质量
	private ImageView iv_weather;// 天气状况
	private View mContent;
	private LinearLayout ll_view;
	private int[] weatherRes = { R.drawable.ico_big_weather1,
			R.drawable.ico_big_weather2, R.drawable.ico_big_weather3,
			R.drawable.ico_big_weather4, R.drawable.ico_big_weather5,
			R.drawable.ico_big_weather6, R.drawable.ico_big_weather7,
			R.drawable.ico_big_weather8, R.drawable.ico_big_weather9,
			R.drawable.ico_big_weather10, R.drawable.ico_big_weather11,
			R.drawable.ico_big_weather12, R.drawable.ico_big_weather13,
			R.drawable.ico_big_weather14, R.drawable.ico_big_weather15,
			R.drawable.ico_big_weather16, R.drawable.ico_big_weather17,
			R.drawable.ico_big_weather18, R.drawable.ico_big_weather19 };

	public InfoLayout(View view) {
		// A null root is rejected here instead of failing later in findViewById.
		if (view == null) {
			throw new NullPointerException("view is not null");
		}
		this.mContent = view;
		initView();
	}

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
		tv_quality = (TextView) mContent.findViewById(R.id.tv_quality);
	}

	public void initView(MainWeatherResponseModel bean) {

		// A result of 0 puts an error text in the city field and clears three fields; the quality
		// line and icon keep what they showed before.
		if (bean.getResult() == 0) {
			tv_city.setText("未获取到天气信息");
			tv_wash_num.setText("");
			tv_temperature.setText("");
			tv_limit.setText("");
		} else {
			// A field is set only when isHttpNull returns false for its value, so a missing value
			// leaves the earlier text in place.
			if (!StringUtils.isHttpNull(bean.getTemperature())) {
				tv_temperature.setText(bean.getTemperature() + "°C");
			}
			if (!StringUtils.isHttpNull(bean.getCity())) {
				tv_city.setText(bean.getCity());
			}

			if (!StringUtils.isHttpNull(bean.getWashCar())) {
				// Only the wash value is checked; the drive value is appended on a second line
				// whatever it holds.
				tv_wash_num.setText(bean.getWashCar() + "洗车\n"
						+ bean.getDriveCar() + "出行");
			}

			if (!StringUtils.isHttpNull(bean.getAstrictCar())) {
				tv_limit.setText(bean.getAstrictCar());
			}
			// The quality line needs both the index and the label; otherwise it is hidden.
			if (!StringUtils.isHttpNull(bean.getAqi())
					&& !StringUtils.isHttpNull(bean.getQuality())) {
				tv_quality.setText("空气质量： " + bean.getAqi() + "  "
						+ bean.getQuality());
				tv_quality.setVisibility(View.VISIBLE);
			} else {
				tv_quality.setVisibility(View.GONE);
			}
			// 页面上天气状况图标
			if (bean.getWeather() - 1 >= 0
					&& bean.getWeather() - 1 < weatherRes.length) {
				// Weather codes are 1-based: code 1 picks index 0, ico_big_weather1, and code 19
				// the last entry. Zero, negative codes or codes above 19 leave the current icon.
				iv_weather.setImageResource(weatherRes[bean.getWeather() - 1]);
			}
		}
	}

	public LinearLayout getView() {
		return ll_view;
	}
}

/*
 * Exercises the portrait and in-car weather screens and their two city pickers under Robolectric
 * against the test server. A stored latitude_longitude string picks the starting city, and tapping
 * the location opens a picker, which the test builds itself from the started intent. returnResult
 * feeds the picker's result code and intent back, and the weather screen then reloads for the
 * chosen city. The city table loaded before each test backs the pickers and the direct lookups,
 * and AppTest's locate sets the device position that the pickers' locate cell reads.
 */
package cn.torderix.mobile.weiwang.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.HAddCityActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.ui.weather.HWeatherActivity;
import cn.torderix.mobile.weiwang.ui.weather.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Weather (portrait and in-car) and the city picker, against the weather the stand-in holds per city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends AppTest {

	/**
	 * Runs before each test, so every picker and every getCityByName or getCityByCode lookup finds
	 * the city table filled.
	 */
	@Before
	public void cities() {
		// as the login screens do at start
		CityHelper.getInstance(RuntimeEnvironment.getApplication()).initData();
	}

	/**
	 * A missing id or a view that is not a TextView fails here with an exception instead of an
	 * assertion message.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the hot-city cell showing that name (cell 0 is the locate cell). */
	static void tapCity(Activity picker, String name) {
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		// Matches the adapter item by exact string and clicks that position with a null view and
		// the position as id; the first match wins.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no cell " + name);
	}

	/** Hands the picker's result back to the screen that started it. */
	static void returnResult(Activity from, Intent request, Activity picker) {
		// A picker that has not finished has no result to hand back. The original request is
		// passed so that the screen can match the result to the request that started the picker.
		assertTrue(picker.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void weatherOfPositionThenOfPickedCity() throws Exception {
		// the main menu stores its fix so
		MyApplication.getInstance().getDataPreferences().setLatLon("39.93_116.42");
		// The stored fix is latitude then longitude joined by an underscore; 39.93_116.42 makes
		// the first load ask for that position, which the server names 北京市.
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class)).setup().get();
		waitFor(() -> "北京市".equals(text(weather, R.id.tv_location)));
		assertEquals("今天", text(weather, R.id.tv_date1));
		// Today shows a low/high range (3/12°C), while tomorrow shows a single temperature (9°C).
		assertEquals("3/12°C", text(weather, R.id.tv_temperature1));
		assertEquals("晴", text(weather, R.id.tv_weather_text1));
		assertEquals("明天", text(weather, R.id.tv_date2));
		assertEquals("9°C", text(weather, R.id.tv_temperature2));
		assertEquals("小雨", text(weather, R.id.tv_weather_text4));
		ViewPager pager = (ViewPager) weather.findViewById(R.id.vp_weather);
		// There are six forecast pages and six day cells. Tapping the fourth cell, rl_weather4,
		// selects page index 3 because pages count from 0.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(6, ((ViewGroup) weather.findViewById(R.id.vg_weather)).getChildCount());
		weather.findViewById(R.id.rl_weather4).performClick();
		assertEquals(3, pager.getCurrentItem());
		// The screen also stores today's weather in the session under session_weather.
		MainWeatherResponseModel now = (MainWeatherResponseModel) SessionManager.getInstance().getData("session_weather");
		assertEquals("晴", now.getWeatherText());

		weather.findViewById(R.id.tv_location).performClick();
		// Tapping the location label starts the picker. Robolectric does not launch it, so the
		// test builds it from that intent.
		Intent request = shadowOf(weather).getNextStartedActivity();
		AddCityActivity picker = Robolectric.buildActivity(AddCityActivity.class, request).setup().get();
		tapCity(picker, "深圳市");
		// A hot-city pick answers with result code 101 and the city's code, 440300 for 深圳市.
		assertEquals(101, shadowOf(picker).getResultCode());
		assertEquals("440300", shadowOf(picker).getResultIntent().getStringExtra("checked_city_code"));
		returnResult(weather, request, picker);
		waitFor(() -> "深圳市".equals(text(weather, R.id.tv_location)));
		assertEquals("12/22°C", text(weather, R.id.tv_temperature1));
		// The reload after a pick goes out as a C1002 request with type 2.
		assertEquals("2", server.lastRequest("C1002").field("type"));
		// Still six cells after the reload: the strip is rebuilt, not appended to, which would
		// have given 12.
		assertEquals(6, ((ViewGroup) weather.findViewById(R.id.vg_weather)).getChildCount());
	}

	@Test
	public void inCarWeatherShowsTitleWeatherAndLocatedCity() throws Exception {
		// The latitude half of this fix, 31.24, is what the C1002 request carries as lat.
		MyApplication.getInstance().getDataPreferences().setLatLon("31.24_121.48");
		HWeatherActivity weather = Robolectric.buildActivity(HWeatherActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HWeatherActivity.class)).setup().get();
		waitFor(() -> "上海市".equals(text(weather, R.id.tv_location)));
		assertEquals("31.24", server.lastRequest("C1002").field("lat"));
		assertTrue(text(weather, R.id.tv_weather_temptrue).endsWith("°C"));
		// The in-car screen's detail line repeats today's weather text.
		assertEquals(text(weather, R.id.tv_weather_text1), text(weather, R.id.tv_weather_detail));

		// the picker's locate cell: device position -> reverse geocode -> the city of the app's table
		locate(23.13, 113.27);
		weather.findViewById(R.id.tv_location).performClick();
		Intent request = shadowOf(weather).getNextStartedActivity();
		// The in-car screen opens the in-car picker, not AddCityActivity.
		assertEquals(HAddCityActivity.class.getName(), request.getComponent().getClassName());
		HAddCityActivity picker = Robolectric.buildActivity(HAddCityActivity.class, request).setup().get();
		// a typed name with a trailing space is refused, the picker stays
		((AutoCompleteTextView) picker.findViewById(R.id.auto_text)).setText("suzhou ");
		// A bare pinyin name with a trailing space matches no entry, so the search is refused and
		// the picker keeps running.
		picker.findViewById(R.id.iv_search_city).performClick();
		assertFalse(picker.isFinishing());
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// Cell 0 resolves the device position asynchronously, so the test waits for the picker to
		// finish. Position 23.13, 113.27 comes back as 广州市.
		waitFor(picker::isFinishing);
		assertEquals("广州市", shadowOf(picker).getResultIntent().getStringExtra("checked_city"));
		returnResult(weather, request, picker);
		waitFor(() -> "广州市".equals(text(weather, R.id.tv_location)));
	}

	@Test
	public void pickerSearchAndUnknownCities() throws Exception {
		Intent request = new Intent(RuntimeEnvironment.getApplication(), AddCityActivity.class)
				.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, "天气");
		AddCityActivity picker = Robolectric.buildActivity(AddCityActivity.class, request).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		assertEquals("定位", grid.getAdapter().getItem(0));
		// The grid holds the locate cell plus twelve hot cities, 13 items in all. The drop-down
		// lists 57 entries in the form pinyin, space, city name, dash, province.
		assertEquals(13, grid.getAdapter().getCount());

		AutoCompleteTextView search = (AutoCompleteTextView) picker.findViewById(R.id.auto_text);
		assertEquals(57, search.getAdapter().getCount());
		assertEquals("beijing 北京市-北京市", search.getAdapter().getItem(0));
		// A name missing from the table is refused with a toast. A bare pinyin name, with or
		// without a trailing space, is also refused, and the picker stays open.
		search.setText("huoxing 火星市-火星");
		picker.findViewById(R.id.iv_search_city).performClick();
		assertEquals("输入有误，请选择正确的城市", ShadowToast.getTextOfLatestToast());
		search.setText("suzhou");
		picker.findViewById(R.id.iv_search_city).performClick();
		assertFalse(picker.isFinishing());
		search.setText("suzhou ");
		picker.findViewById(R.id.iv_search_city).performClick();
		assertFalse(picker.isFinishing());
		// an entry as the drop-down gives it, and one typed without the province
		search.setText("guangzhou 广州市-广东省");
		// The drop-down's full form resolves 广州市 to 440100. The shorter form without the province,
		// suzhou 苏州市, still resolves to 320500.
		picker.findViewById(R.id.iv_search_city).performClick();
		assertEquals("440100", shadowOf(picker).getResultIntent().getStringExtra("checked_city_code"));
		search.setText("suzhou 苏州市");
		picker.findViewById(R.id.iv_search_city).performClick();
		assertEquals("320500", shadowOf(picker).getResultIntent().getStringExtra("checked_city_code"));

		// A null province matches by name alone, while a given province must match too. A miss
		// returns a city object whose code or name is null, not null itself.
		CityHelper cities = CityHelper.getInstance(picker);
		assertEquals("110100", cities.getCityByName("北京市", null).getCode());
		assertEquals("330100", cities.getCityByName("杭州市", "浙江省").getCode());
		assertNull(cities.getCityByName("杭州市", "江苏省").getCode());
		assertEquals("深圳市", cities.getCityByCode("440300").getName());
		assertNull(cities.getCityByCode("999999").getName());

		// located where the app's table has no city: the weather screen says so
		MyApplication.getInstance().getDataPreferences().setLatLon("39.93_116.42");
		// Built without an intent, the screen still loads from the stored fix. Position 23.03,
		// 113.76 geocodes to a city absent from the app's table, so handing back the located pick
		// makes the screen toast 获取城市信息失败.
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		locate(23.03, 113.76);
		// Here the location icon, not the label, opens the picker.
		weather.findViewById(R.id.iv_location).performClick();
		Intent pick = shadowOf(weather).getNextStartedActivity();
		AddCityActivity locating = Robolectric.buildActivity(AddCityActivity.class, pick).setup().get();
		((GridView) locating.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		waitFor(locating::isFinishing);
		returnResult(weather, pick, locating);
		assertEquals("获取城市信息失败", ShadowToast.getTextOfLatestToast());
	}
}

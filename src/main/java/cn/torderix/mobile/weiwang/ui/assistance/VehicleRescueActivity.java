/*
 * Runs the road-assistance screen: it shows the user's position on a map, fills in a readable
 * address, and sends a rescue request that then places a phone call. Location fixes arrive every
 * 5000 ms in bd09ll coordinates and are converted to GCJ strings. The first fix centres the map,
 * stops the location client and starts a reverse geocode. That result is saved in address and
 * appended to the remarks box. Tapping one of four type buttons submits user name, GCJ
 * coordinates, remarks, address and type at once; a response that passes the status check dials
 * the configured assistance number.
 */
package cn.torderix.mobile.weiwang.ui.assistance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.GpsExchangeUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * <p>
 * Title: VehicleRescueActivity
 * </p>
 * <p>
 * Description:道路救援
 * </p>
 */
public class VehicleRescueActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {

	/**
	 * Filled by injection; the click switch compares against view ids with the same names as these
	 * fields.
	 */
	@InjectAll
	Views v;

	/**
	 * Registered with the location client in initLocation; its callbacks update the coordinate
	 * fields below.
	 */
	private BaiduLocationListenner myListener = new BaiduLocationListenner();
	protected BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	/**
	 * Stays true only until the first fix, so centring, stopping the client and reverse geocoding
	 * happen once.
	 */
	private boolean isFirstLoc = true;
	private GeoCoder geoSearch = null;
	/**
	 * Stays empty until onGetReverseGeoCodeResult runs; getVehicle sends whatever it holds at that
	 * moment.
	 */
	private String address = "";
	/**
	 * GCJ latitude and longitude are kept as strings split from the converter output; both are
	 * null before the first fix.
	 */
	private String gcjLat;
	private String gcjLon;
	private String type = ""; // 救援类型(1.没电，2.爆胎，3.故障，4.其它)

	/**
	 * Runs before the injection of Views, so the chosen layout must contain every view that Views
	 * names.
	 */
	@InjectBefore
	public void createView() {
		if (MyApplication.IS_HENGPING) {
			setContentView(R.layout.vehicle_rescue_h);
		} else {
			setContentView(R.layout.vehicle_rescue);
		}
	}

	/**
	 * initView must run before initLocation, because initLocation calls setMyLocationEnabled on
	 * mBaiduMap.
	 */
	@InjectInit
	private void init() {
		v.title_name.setText("道路救援");
		initView();
		initLocation();
		initGeoCoder();
	}

	@Override
	protected void onDestroy() {
		// geoSearch and mLocClient are created in init, so this teardown relies on init having
		// run.
		geoSearch.destroy();
		// 停止定位，避免页面关闭后继续回调
		mLocClient.stop();
		v.mv_bmap.onDestroy();// 析构函数必须
		super.onDestroy();
	}

	private void initView() {
		mBaiduMap = v.mv_bmap.getMap();
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// 开启地图的定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms, though the first fix stops the client.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 逆向地理编码
	 */
	private void initGeoCoder() {
		// 初始化搜索模块，注册事件监听
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * Back finishes the screen; each rescue button sets a type code from 1 to 4 and submits at
	 * once. Other ids, btn_submit included, fall to default.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.cb_assistant_electricity:
			type = "1";
			getVehicle(type);
			break;
		case R.id.cb_assistant_tire:
			type = "2";
			getVehicle(type);
			break;
		case R.id.cb_assistant_breakdown:
			type = "3";
			getVehicle(type);
			break;
		case R.id.cb_assistant_other:
			type = "4";
			getVehicle(type);
			break;
		default:
			break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	private class BaiduLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || v.mv_bmap == null)
				return;
			// 百度坐标转国测局
			String gcj = GpsExchangeUtils.bd2gcj(location.getLongitude(),
					location.getLatitude());
			// bd2gcj returns "lon,lat", so index 1 is latitude; for "116.40,39.90", gcjLon is
			// "116.40" and gcjLat is "39.90".
			gcjLat = gcj.split(",")[1];
			gcjLon = gcj.split(",")[0];

			// The heading is fixed at 100 degrees rather than taken from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;
				try {
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					// Stopping here leaves gcjLat and gcjLon holding the values from this first
					// fix.
					mLocClient.stop();
					// 逆向地理编码
					geoSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ll));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 逆向地理编码搜索
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Used when the result or its address is null.
		String str = "未知的地址";
		if (result != null && result.getAddress() != null
				&& result.getAddress() != null) {
			str = result.getAddress();
			String city = result.getAddressDetail().city;
		}
		address = str;
		// Appends rather than replaces, so any text the user already typed stays ahead of the
		// location sentence.
		v.et_remarks.setText(v.et_remarks.getText() + "我的位置在：" + str);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	/**
	 * Sends the current fields; a tap before the first fix sends null coordinates and an empty
	 * address. The outcome reaches resultOk or resultErr.
	 */
	private void getVehicle(String type) {
		requestEntryIF.getVehicleRequest(dp.getUserName(), gcjLon, gcjLat,
				v.et_remarks.getText().toString(), address, // 位置的中文描述
				type, // 救援类型(1.没电，2.爆胎，3.故障，4.其它)
				null, this);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Only status 0 with key 0 is handled; any other response shows nothing and places no
		// call.
		if (re != null && re.getStatus() == 0 && re.getKey() == 0) {
			ResultResponseModel result = (ResultResponseModel) JsonUtils
					.parseResponseDataJson(re.getContentAsString(),
							ResultResponseModel.class.getName());
			// A result of "1" counts as success; every other value, or a failed parse, shows the
			// failure toast.
			if (result != null && result.getResult().equals("1"))
				Toast.makeText(myApp, "已成功的将您位置提交", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(myApp, "提交位置失败", Toast.LENGTH_SHORT).show();

			// The call is placed after either toast, as long as the response passed the status
			// check above.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + getString(R.string.assistance_phone)));
			startActivity(intent);
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Any HTTP error only shows this toast; no retry and no call follow.
		Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}

	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageButton base_title_back;

		TextView title_name;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		Button btn_submit, cb_assistant_electricity, cb_assistant_tire,
				cb_assistant_breakdown, cb_assistant_other;

		EditText et_remarks;

		MapView mv_bmap;
	}

}

/*
 * Shows a non-dimming dialog holding a Baidu map and draws a driving route to a fixed destination
 * on it. With only a destination, the first constructor starts the location client, and each
 * received fix becomes the route's start point. With both ends, the second constructor starts the
 * route search at once. Every search goes to the shared RoutePlanSearch, whose asynchronous answer
 * arrives in onGetDrivingRouteResult. That callback draws the first route line with custom start
 * and end markers and zooms the map to fit it.
 */
package cn.torderix.mobile.weiwang.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.ui.home.MenuPopupWindow;
import cn.torderix.mobile.weiwang.utils.BitmapUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

public class MapDialog implements OnGetRoutePlanResultListener {
	private Dialog dialog;
	private Activity activity;
	private LayoutInflater layoutInflater;
	private View view;
	private List<MenuBean> menus = new ArrayList<MenuBean>();
	private LocationClient mLocClient;

	private RoutePlanSearch mSearch;
	protected BaiduMap mBaiduMap;
	protected MapView mMapView;

	private String startLat;
	private String startLon;
	private String endLat;
	private String endLon;

	private OverlayManager routeOverlay = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	private boolean isFirstLoc = true;

	private TextView tv_content;

	/**
	 * The destination strings are parsed only when a location fix arrives, so a null or
	 * non-numeric lat/lon fails there, inside the listener, not here.
	 */
	public MapDialog(Activity activity, String lat, String lon) {
		this.activity = activity;
		this.endLat = lat;
		this.endLon = lon;
		layoutInflater = LayoutInflater.from(this.activity);
		initView(layoutInflater);
		initLocation();
	}

	/**
	 * Both coordinate pairs are parsed right away with Double.parseDouble, so a null value throws
	 * NullPointerException and text like "abc" throws NumberFormatException from the constructor.
	 * No location client is started on this path.
	 */
	public MapDialog(Activity activity, String s_lat, String s_lon,
			String e_lat, String e_lon) {
		this.activity = activity;
		this.startLat = s_lat;
		this.startLon = s_lon;
		this.endLat = e_lat;
		this.endLon = e_lon;
		layoutInflater = LayoutInflater.from(this.activity);
		initView(layoutInflater);
		LatLng endlocation = new LatLng(Double.parseDouble(endLat),
				Double.parseDouble(endLon));
		LatLng startlocation = new LatLng(Double.parseDouble(startLat),
				Double.parseDouble(startLon));
		drivingSearch(startlocation, endlocation);

	}

	public void setContent(String content) {
		tv_content.setText(content);
	}

	/**
	 * Must run before any drivingSearch call, because it creates mSearch and registers this object
	 * as the listener that receives route results.
	 */
	public void initView(LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.common_map, null);
		mMapView = (MapView) view.findViewById(R.id.mv_bmap);
		mBaiduMap = mMapView.getMap();

		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		initDialog(view);
	}

	private void initLocation() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// The listener is registered before start() so that the first fix is not missed.
		mLocClient = new LocationClient(activity);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 5000 ms. The listener stops the client after its first fix.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public void initDialog(View view) {
		dialog = new Dialog(activity, R.style.map_dialog);
		// Clearing FLAG_DIM_BEHIND keeps the activity behind the dialog at full brightness.
		dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void addItems(MenuBean menu) {
		menus.add(menu);
	}

	/**
	 * Rebuilds the dialog from the existing map view if it is null, and only prints any exception
	 * thrown while showing it.
	 */
	public void show() {
		try {
			if (dialog == null)
				initDialog(view);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancel() {
		if (dialog != null)
			dialog.cancel();
	}

	/**
	 * Turns each received fix into a route search from the current position to the destination. It
	 * skips null fixes and cases where the map view is gone.
	 */
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// The first fix stops the client, but that same fix still goes on to start a route
			// search below.
			if (isFirstLoc) {
				isFirstLoc = false;
				mLocClient.stop();
			}
			LatLng endlocation = new LatLng(Double.parseDouble(endLat),
					Double.parseDouble(endLon));
			drivingSearch(ll, endlocation);
		}
	}

	public interface OnMenuClickListener {
		public void onMenuClicked(MenuPopupWindow popup, int position);
	}

	/**
	 * Callback for searches started by drivingSearch, which is registered in initView.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The overlay also handles marker taps, and routeOverlay keeps the most recently drawn
			// overlay.
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			// Only the first route line is drawn. An empty route list makes get(0) throw, and that
			// exception is swallowed, so nothing is drawn and no message is shown.
			try {
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Replaces the overlay's default start and end markers with bitmaps loaded through
	 * BitmapUtils.readBitmap.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			BitmapDescriptor icon = BitmapDescriptorFactory
					.fromBitmap(BitmapUtils.readBitmap(activity,R.drawable.ico_weather_01,20));
			return icon;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			BitmapDescriptor icon = BitmapDescriptorFactory
					.fromBitmap(BitmapUtils.readBitmap(activity,R.drawable.ico_weather_02,20));
			return icon;
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	/**
	 * Wraps the two points as plan nodes and starts an asynchronous driving search. Its result is
	 * delivered to onGetDrivingRouteResult, not returned.
	 */
	private void drivingSearch(LatLng start, LatLng end) {
		PlanNode stNode = PlanNode.withLocation(start);
		PlanNode enNode = PlanNode.withLocation(end);
		mSearch.drivingSearch(
				new DrivingRoutePlanOption().from(stNode).to(enNode));
	}
}

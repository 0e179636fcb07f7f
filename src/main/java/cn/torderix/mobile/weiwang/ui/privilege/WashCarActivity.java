/*
 * Lists wash-car shops in pages, filtered by city, sort order and a search keyword, and lets the
 * user claim a coupon for a shop. init reads GPS coordinates and a saved "lat_lon" string, then
 * starts a reverse geocode. Its result chooses the city, fills the city spinner and loads the
 * list. Every change of city, sort order or keyword goes through onRefresh, which resets page to
 * 1, while onLoadMore advances the page. resultOk separates list replies from coupon replies by
 * request key, and uses the config message (a refresh flag or a shop id) to finish each one.
 */
package cn.torderix.mobile.weiwang.ui.privilege;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.CityBean;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.model.response.GetCouponResponseModel;
import cn.torderix.mobile.weiwang.model.response.WashCarListResponseModel;
import cn.torderix.mobile.weiwang.model.response.WashCarResponseModel;
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.Gpshelper;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.NotificationUtil;
import com.android.pc.ioc.view.PageListView;
import cn.torderix.mobile.weiwang.view.SpinnerAdapter;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.wash_car)
public class WashCarActivity extends BaseActivity implements OnGetGeoCoderResultListener,
		PageListView.OnListViewPullListener {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	@InjectView
	TextView title_name;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView tv_title_right;
	@InjectView
	PageListView washcar_listview;
	@InjectView
	Spinner sp_washcar_city;
	@InjectView
	Spinner sp_washcar_sequence;

	// 搜索相关
	@InjectView
	EditText et_washcar_search;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton ibt_washcar_search;

	// 城市选择
	private CityHelper cityHelper;
	/**
	 * Backs the city spinner. Index 0 is the current city and the rest are its children, so
	 * spinner positions map straight onto this list.
	 */
	private List<CityBean> citys = new ArrayList<CityBean>();
	private CityBean myCity;
	/**
	 * Names kept parallel to citys; initCityData rebuilds it at the list's size.
	 */
	private String[] city_items = new String[10];
	private SpinnerAdapter<String> cityAdapter;

	/**
	 * Spinner labels for distance, orders and price; positions 0, 1 and 2 are sent as
	 * selected_type 1, 2 and 3.
	 */
	private String[] sequences = { "距离", "订单", "价格" };

	// 参数
	private String lat = "";
	private String lon = "";
	/**
	 * Saved coordinate string from preferences; initGeoCoder splits it on "_" into latitude, then
	 * longitude.
	 */
	private String latlon;
	/**
	 * An empty string sends no city filter; getWashCars clears it whenever a search keyword is
	 * present.
	 */
	private String cityCode = "";
	/**
	 * One-based page number sent with each list request; a failed or empty load-more rolls it
	 * back.
	 */
	private int page = 1;
	private String searchString;
	private int selected_type = 1;

	private WashCarAdapter adapter;

	/**
	 * Request keys; resultOk and resultErr branch on them to tell the two kinds of reply apart.
	 */
	private static final int CODE_WASH_CAR = 1;
	private static final int CODE_GET_COUPON = 2;
	/**
	 * onActivityResult applies a picked city only when both the request code and the result code
	 * match these values.
	 */
	private static final int REQUEST_CODE = 1;
	private static final int RESULT_CODE = 101;

	private GeoCoder geoSearch = null; // 搜索模块
	/**
	 * Rows shown by WashCarAdapter. A refresh reply clears them and a load-more reply appends to
	 * them.
	 */
	private List<WashCarResponseModel> washCarBeans = new ArrayList<WashCarResponseModel>();

	PushMessageHelper pmh;

	@InjectInit
	protected void init() {

		cityHelper = CityHelper.getInstance(myApp);

		Gpshelper gps = new Gpshelper();
		lat = gps.getLatitude(myApp);
		lon = gps.getLongitude(myApp);
		// Read here because initGeoCoder, called next, splits this value.
		latlon = myApp.getDataPreferences().getLatLon();

		// Message store for the current user; a successful coupon claim saves a message through
		// it.
		pmh = new PushMessageHelper(myApp, dp.getUserName());

		initView();
		initTitle();
		// Runs last, so the spinners and the list already exist when the geocode callback calls
		// initCityData and onRefresh.
		initGeoCoder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the geocoder created in initGeoCoder.
		geoSearch.destroy();
	}

	// 初始化列表和筛选
	private void initView() {
		washcar_listview.setPullLoadEnable(true);
		washcar_listview.setOnListViewPullListener(this);
		adapter = new WashCarAdapter();
		washcar_listview.setAdapter(adapter);
		// The adapter also handles row taps, which open the shop detail screen.
		washcar_listview.setOnItemClickListener(adapter);

		sp_washcar_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position indexes citys directly, so citys and city_items must stay
				// in the same order.
				cityCode = citys.get(position).getCode();
				onRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		sp_washcar_sequence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 becomes sort type 1; for example, choosing price (position 2) sends
				// 3.
				selected_type = position + 1;
				onRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_washcar_sequence.setAdapter(new SpinnerAdapter<String>(myApp, R.layout.spinner_checked_text_large,
				sequences, sp_washcar_sequence));
	}

	private void initTitle() {
		title_name.setText("免费洗车");
		title_name.setFocusable(true);
		title_name.setFocusableInTouchMode(true);

		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setTextSize(16f);
		tv_title_right.setText("位置");
	}

	private void initCityData(String cityCode) {
		// The chosen city goes first and its children follow, so a city with 3 children gives 4
		// spinner items.
		myCity = cityHelper.getCityByCode(cityCode);
		citys = cityHelper.queryAllChild(cityCode);
		citys.add(0, myCity);
		tv_title_right.setText(myCity.getName());
		city_items = new String[citys.size()];
		for (int i = 0; i < citys.size(); i++) {
			city_items[i] = citys.get(i).getName();
		}
		cityAdapter = new SpinnerAdapter<String>(myApp, R.layout.spinner_checked_text_large, city_items,
				sp_washcar_city);
		sp_washcar_city.setAdapter(cityAdapter);

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;

		case R.id.tv_title_right:
			Intent intent = new Intent(this, AddCityActivity.class);
			// Passes the current title text under BaseSecondFunctionActivity.PARENT_TITLE; the
			// picked city comes back in onActivityResult.
			intent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, title_name.getText().toString());
			startActivityForResult(intent, REQUEST_CODE);
			break;

		// A search reloads from page 1 with the field's text. In getWashCars a non-empty keyword
		// also drops the city filter, and the keyboard is hidden afterwards.
		case R.id.ibt_washcar_search:
			// 搜索并收起软键盘
			onRefresh();
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			break;

		default:
			break;
		}
	}

	/*
	 * 地址翻译
	 */
	private void initGeoCoder() {
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(this);

		// 根据定位坐标反查地址
		String[] strs = latlon.split("_");
		// Expects two numeric parts joined by "_"; for example, "31.2_121.4" gives latitude 31.2
		// and longitude 121.4.
		LatLng ll = new LatLng(Double.parseDouble(strs[0]), Double.parseDouble(strs[1]));
		// The answer arrives later in onGetReverseGeoCodeResult.
		geoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a city returned from AddCityActivity with matching codes resets the city list and
		// reloads.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {

			// The returned code becomes both the filter and the root of the city list.
			cityCode = data.getStringExtra("checked_city_code");

			initCityData(cityCode);
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// With no address, the toast is all that happens, and this path does not load the list.
		if (result == null || result.getAddress() == null || result.getAddress() == null) {
			String resultAddress = "未知的地址";
			Toast.makeText(mContext, resultAddress, Toast.LENGTH_SHORT).show();
		} else {
			result.getAddress();
			String city = result.getAddressDetail().city;

			tv_title_right.setText(city);

			// Looks up the geocoded city name in the local city table to get the code that roots
			// the spinner and the filter.
			CityBean cityBean = cityHelper.getCityByName(city, null);
			initCityData(cityBean.getCode());
			// Loads page 1 for the geocoded city.
			onRefresh();
		}

	}

	private void getWashCars(boolean isRefersh) {
		// Both resultOk and resultErr dismiss this dialog.
		loadingDialog.show(null);

		// 获取洗车页面
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(CODE_WASH_CAR);
		// The refresh flag travels with the config, so the reply handler knows whether to clear or
		// append rows and whether to roll back page.
		config.setMessage(isRefersh);

		searchString = et_washcar_search.getText().toString();
		// A non-empty keyword searches across all cities. cityCode stays empty afterwards until a
		// spinner choice, the picker or the geocoder sets it again.
		if (!searchString.equals("")) {
			cityCode = "";
		}
		// Every parameter is sent as a string, with longitude before latitude.
		this.requestEntryIF.getWashCarRequest(dp.getUserName(), selected_type + "", cityCode, searchString, lon, lat,
				page + "", config, this);

	}

	@Override
	public void onRefresh() {
		// Reset before the request so that the first page is asked for.
		page = 1;
		getWashCars(true);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; resultOk or resultErr decrement it if this page fails or
		// comes back empty.
		page++;
		getWashCars(false);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// 停止loading
		loadingDialog.dismiss();

		// Replies are handled only when the status is 0; anything else is ignored.
		if (re != null && re.getStatus() == 0) {
			if (re.getKey() == CODE_WASH_CAR) {
				WashCarListResponseModel result = (WashCarListResponseModel) JsonUtils.parseResponseArrayJson(
						re.getContentAsString(), WashCarListResponseModel.class.getName());
				// This is the Boolean that getWashCars stored on the config.
				boolean isRefersh = (Boolean) re.getConfig().getMessage();

				// A refresh clears the old rows. An empty or unparsable load-more undoes its
				// increment: page 3 returning nothing goes back to 2, so the next pull asks for 3
				// again.
				if (isRefersh) {
					washCarBeans.clear();
				} else if (result == null || result.getBeans().size() == 0) {
					page--;
				}
				// Both pull indicators are stopped whichever kind of load this was.
				washcar_listview.stopRefresh();
				washcar_listview.stopLoadMore();

				if (result != null) {
					// Rows are appended after any clearing, so a refresh shows only the new page.
					washCarBeans.addAll(result.getBeans());
				}
				adapter.notifyDataSetChanged();

			} else if (re.getKey() == CODE_GET_COUPON) {
				if (re.getContentAsString() != null) {
					GetCouponResponseModel om = (GetCouponResponseModel) JsonUtils.parseResponseDataJson(
							re.getContentAsString(), GetCouponResponseModel.class.getName());
					// Only a result of "1" records the coupon; any other result is ignored without
					// a message.
					if (om != null && ("1").equals(om.getResult())) {

						// 将优惠券信息存入数据库中
						String id = (String) re.getConfig().getMessage();
						PushMessageBean msgBean = new PushMessageBean();
						msgBean.setId(id);
						msgBean.setTitle(getResources().getString(R.string.coupon_title));
						msgBean.setContents(om.getContent());
						msgBean.setTime(System.currentTimeMillis());
						msgBean.setReadStatu(2);
						msgBean.setType(7);
						pmh.saveMessage(msgBean);

						// 消息提示
						NotificationUtil.setNotiType(myApp);

						// 将状态修改为已领取
						for (WashCarResponseModel bean : washCarBeans) {
							// Marks the first matching shop with status "3", which getView shows
							// as claimed.
							if (bean.getId().equals(id)) {
								bean.setGetStatus("3");
								break;
							}
						}
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}

	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		Toast.makeText(this, "网络不稳定，请检查网络连接", 0).show();
		loadingDialog.dismiss();
		// Only a failed list request restores the list state; a failed coupon request just shows
		// the toast.
		if (re.getKey() == CODE_WASH_CAR) {
			washcar_listview.stopRefresh();
			washcar_listview.stopLoadMore();
			// A failed load-more gives back its page, so page again points at the last page
			// loaded.
			if (!(Boolean) re.getConfig().getMessage()) {
				page--;
			}
		}
	}

	/**
	 * Adapter and row-tap listener for the shop list. It reads washCarBeans directly, so changes
	 * appear after notifyDataSetChanged.
	 */
	public class WashCarAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return washCarBeans != null ? washCarBeans.size() : 0;
		}

		@Override
		public WashCarResponseModel getItem(int position) {

			// A position outside the list returns null, and getView then leaves the recycled row's
			// content as it was.
			return (washCarBeans != null && position < washCarBeans.size()) ? washCarBeans.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.washcar_item, null);
				holder.tv_washcar_name = (TextView) convertView.findViewById(R.id.tv_washcar_name);
				holder.tv_washcar_address = (TextView) convertView.findViewById(R.id.tv_washcar_address);
				holder.tv_washcar_phone = (TextView) convertView.findViewById(R.id.tv_washcar_phone);
				holder.iv_shop = (AsyncImageView) convertView.findViewById(R.id.iv_washcar_shop);
				holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_washcar_phone);
				holder.iv_location = (ImageView) convertView.findViewById(R.id.iv_washcar_location);
				holder.tv_washcar_coupon = (TextView) convertView.findViewById(R.id.tv_washcar_coupon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WashCarResponseModel item = getItem(position);
			if (item != null) {
				holder.iv_shop.setImageUrl(item.getPicUrl());
				holder.tv_washcar_name.setText(item.getName());
				holder.tv_washcar_address.setText(item.getAddress());
				holder.tv_washcar_phone.setText(item.getPhone());
				// The row's child views are made non-focusable so the row itself still receives
				// list item clicks.
				holder.iv_phone.setFocusable(false);
				holder.iv_phone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the phone icon only shows a toast with the shop's phone number
						// and picture URL.
						Toast.makeText(myApp, washCarBeans.get(position).getPhone() + "  "
								+ washCarBeans.get(position).getPicUrl(), Toast.LENGTH_SHORT).show();
					}
				});

				// 优惠券状态
				holder.tv_washcar_coupon.setOnClickListener(null);
				holder.tv_washcar_coupon.setClickable(false);
				// The listener and clickable flag were just reset, because a recycled row may
				// carry them from another item. Status "2" then offers the coupon, "3" and "4"
				// show a label, and any other value hides the view while keeping its space.
				if ("2".equals(item.getGetStatus())) {
					// 可领取
					holder.tv_washcar_coupon.setVisibility(View.VISIBLE);
					holder.tv_washcar_coupon.setText("获取优惠券");

					// 获得优惠券点击监听
					holder.tv_washcar_coupon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Requests coupon type "1" for this row's shop; the id travels on the
							// config so resultOk can update the matching row.
							getCoupon(washCarBeans.get(position).getId(), "1");
						}

					});
				} else if ("3".equals(item.getGetStatus())) {
					// 已领取
					holder.tv_washcar_coupon.setVisibility(View.VISIBLE);
					holder.tv_washcar_coupon.setBackgroundColor(getResources()
							.getColor(android.R.color.transparent));
					holder.tv_washcar_coupon.setText("已领取");
				} else if ("4".equals(item.getGetStatus())) {
					// 已使用
					holder.tv_washcar_coupon.setVisibility(View.VISIBLE);
					holder.tv_washcar_coupon.setBackgroundColor(getResources()
							.getColor(android.R.color.transparent));
					holder.tv_washcar_coupon.setText("已使用");
				} else {
					// 无显示
					holder.tv_washcar_coupon.setVisibility(View.INVISIBLE);
				}
				holder.tv_washcar_coupon.setFocusable(false);
			}
			return convertView;

		}

		private class ViewHolder {
			TextView tv_washcar_name;
			TextView tv_washcar_address;
			TextView tv_washcar_phone;
			AsyncImageView iv_shop;
			ImageView iv_phone;
			ImageView iv_location;
			TextView tv_washcar_coupon;
		}

		private void getCoupon(String id, String type) {
			InternetConfig config = new InternetConfig();
			config.setCharset("utf-8");
			config.setKey(CODE_GET_COUPON);
			config.setMessage(id);
			// 获取优惠券
			requestEntryIF.getCouponRequest(dp.getUserName(), id, type, config, WashCarActivity.this);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(WashCarActivity.this, WashCarShopActivity.class);
			// The data index is one less than the list position, so position 1 opens the first
			// shop.
			intent.putExtra("washcar", (Serializable) washCarBeans.get(position - 1));
			startActivity(intent);
		}

	}

}

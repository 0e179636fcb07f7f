/*
 * Lists shops offering a free car check and lets the user claim a coupon from a row. The list is
 * filtered by city, sort order, check item and search text, and it is paged. Startup
 * reverse-geocodes the stored "lat_lon" position to find the city. That result fills the city
 * spinner and triggers the first refresh. Each request carries a key (CODE_CHECK_CAR or
 * CODE_GET_COUPON) and a message (the refresh flag or the coupon id), which resultOk and resultErr
 * use to route the reply and update the shared checkCarBeans list and the page counter.
 */
package cn.torderix.mobile.weiwang.ui.privilege;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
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

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.CityBean;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.model.response.CheckCarListResponseModel;
import cn.torderix.mobile.weiwang.model.response.CheckCarResponseModel;
import cn.torderix.mobile.weiwang.model.response.GetCouponResponseModel;
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.Gpshelper;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.NotificationUtil;
import com.android.pc.ioc.view.PageListView;
import cn.torderix.mobile.weiwang.view.SpinnerAdapter;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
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

/**
 * 爱车检查特权
 */
@InjectLayer(R.layout.check_car)
public class CheckCarActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, PageListView.OnListViewPullListener {

	/**
	 * AddCityActivity must answer REQUEST_CODE with this result code, together with a
	 * "checked_city_code" extra, for onActivityResult to switch cities.
	 */
	private static final int RESULT_CODE = 101;
	private static final int REQUEST_CODE = 1;
	/**
	 * Response keys that let resultOk and resultErr tell a shop-list reply (1) from a coupon reply
	 * (2). CODE_CHECK_CAR shares the value 1 with REQUEST_CODE, but the two are compared in
	 * different places.
	 */
	private static final int CODE_CHECK_CAR = 1;
	private static final int CODE_GET_COUPON = 2;

	private LayoutInflater mInflater;
	private MyApplication app;
	@InjectAll
	Views v;
	private CheckCarAdapter adapter;
	private CityHelper cityHelper;
	private PushMessageHelper pmh;
	private CityBean myCity;
	/**
	 * citys and city_items stay index-aligned: spinner position i is citys.get(i), and the parent
	 * city is at index 0.
	 */
	private List<CityBean> citys = new ArrayList<CityBean>();
	private String[] city_items = new String[10];
	private SpinnerAdapter<String> cityAdapter;
	/**
	 * Position plus one is sent as the sort type, so "距离" is 1 and "价格" is 3. checkItems maps the
	 * same way to 1 and 2.
	 */
	private String[] sequences = new String[] { "距离", "订单", "价格", };
	private String[] checkItems = new String[] { "电子器系统", "动力底盘系统", };
	/**
	 * lat and lon come from GPS and go with every list request. latlon is the stored "lat_lon"
	 * string and is used only for the reverse geocode.
	 */
	private String lat = "";
	private String lon = "";
	private String cityCode = "";
	private String shopName = "";
	private String searchString;
	/**
	 * page is 1-based. onRefresh resets it, onLoadMore increments it, and it steps back when a
	 * load-more returns nothing or fails.
	 */
	private int page = 1;
	private int selected_type = 1;
	private int check_item = 1;
	private GeoCoder geoSearch = null; // 搜索模块

	private String latlon;
	private List<CheckCarResponseModel> checkCarBeans = new ArrayList<CheckCarResponseModel>();

	/**
	 * Order matters: cityHelper and latlon must be set before initGeoCoder, because the geocode
	 * callback looks the city up through cityHelper.
	 */
	@InjectInit
	private void init() {
		cityHelper = CityHelper.getInstance(myApp);
		Gpshelper gps = new Gpshelper();
		lat = gps.getLatitude(myApp);
		lon = gps.getLongitude(myApp);
		latlon = myApp.getDataPreferences().getLatLon();
		pmh = new PushMessageHelper(myApp, dp.getUserName());
		initView();
		initTitle();
		initGeoCoder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the GeoCoder created in initGeoCoder.
		geoSearch.destroy();
	}

	private void initView() {
		mInflater = this.getLayoutInflater();
		app = MyApplication.getInstance();
		v.checkcar_listview.setPullLoadEnable(true);
		v.checkcar_listview.setOnListViewPullListener(this);
		adapter = new CheckCarAdapter();
		v.checkcar_listview.setAdapter(adapter);
		v.checkcar_listview.setOnItemClickListener(adapter);
		v.sp_checkcar_city
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Indexing citys by the spinner position works because initCityData builds
						// city_items in the same order.
						cityCode = citys.get(position).getCode();
						onRefresh();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		v.sp_checkcar_sequence
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Spinner position 0 becomes type 1, matching the order of sequences.
						selected_type = position + 1;
						onRefresh();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		SpinnerAdapter<String> sequenceAdapter = new SpinnerAdapter<String>(
				myApp, R.layout.spinner_checked_text_large, sequences,
				v.sp_checkcar_sequence);
		v.sp_checkcar_sequence.setAdapter(sequenceAdapter);

		v.sp_checkcar_check_item
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						check_item = position + 1;
						onRefresh();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		SpinnerAdapter<String> checkItemAdapter = new SpinnerAdapter<String>(
				myApp, R.layout.spinner_checked_text_large, checkItems,
				v.sp_checkcar_check_item);
		v.sp_checkcar_check_item.setAdapter(checkItemAdapter);
	}

	private void initTitle() {
		v.title_name.setText("免费检查");
		v.title_name.setFocusable(true);
		v.title_name.setFocusableInTouchMode(true);
		v.tv_title_right.setVisibility(View.VISIBLE);
		v.tv_title_right.setTextSize(16);
		v.tv_title_right.setText("位置");
	}

	/**
	 * Builds the spinner from the city for cityCode followed by its children and shows that city's
	 * name in the title. For example, a city with two children gives a three-entry spinner whose
	 * first entry is the city itself.
	 */
	private void initCityData(String cityCode) {
		// 获取子集
		myCity = cityHelper.getCityByCode(cityCode);
		citys = cityHelper.queryAllChild(cityCode);
		citys.add(0, myCity);
		v.tv_title_right.setText(myCity.getName());
		city_items = new String[citys.size()];
		for (int i = 0; i < citys.size(); i++) {
			city_items[i] = (citys.get(i).getName());
		}
		cityAdapter = new SpinnerAdapter<String>(myApp,
				R.layout.spinner_checked_text_large, city_items,
				v.sp_checkcar_city);
		// 为下拉列表定义一个适配器
		v.sp_checkcar_city.setAdapter(cityAdapter);
	}

	private void initGeoCoder() {
		// 初始化搜索模块，注册事件监听
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(this);
		// latlon is split on "_": the first part is the latitude and the second the longitude. A
		// string without two numeric parts throws here, during init.
		String[] strs = latlon.split("_");
		LatLng ll = new LatLng(Double.parseDouble(strs[0]),Double.parseDouble(strs[1]));
		geoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 位置选择返回
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			cityCode = data.getStringExtra("checked_city_code");
			initCityData(cityCode);
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	/**
	 * 反地理编码查询结果回调函数
	 * 
	 * @param result
	 *            反地理编码查询结果
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a usable result, the city name from the address detail is matched to a CityBean. Its
		// code rebuilds the city spinner, and the first list request follows.
		if (result == null || result.getAddress() == null
				|| result.getAddress() == null) {
			String resultAddress = "未知的地址";
			Toast.makeText(mContext, resultAddress, Toast.LENGTH_SHORT).show();
		} else {
			String address = result.getAddress();
			String city = result.getAddressDetail().city;
			v.tv_title_right.setText(city);
			CityBean cityBean = cityHelper.getCityByName(city, null);
			initCityData(cityBean.getCode());
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh always asks for page 1 and passes true, so resultOk replaces the list instead of
		// appending to it.
		page = 1;
		getCheckCars(true);
	}

	@Override
	public void onLoadMore() {
		page++;
		getCheckCars(false);
	}

	/**
	 * isRefersh travels as the config message and is cast back to Boolean in resultOk and
	 * resultErr. The loading dialog is shown for every list request, including load-more.
	 */
	private void getCheckCars(boolean isRefersh) {
		loadingDialog.show(null);
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(CODE_CHECK_CAR);
		config.setMessage(isRefersh);
		searchString = v.et_checkcar_search.getText().toString();
		// Non-empty search text clears cityCode, so the search is not limited to a city. cityCode
		// stays empty until a city spinner selection or a new city result sets it again.
		if (!(searchString.equals("")))
			cityCode = "";
		requestEntryIF.getCheckCarRequest(dp.getUserName(), cityCode,
				selected_type + "", check_item + "", searchString, lon, lat,
				page + "", config, this);
	}

	/**
	 * The coupon id is passed as the message so that resultOk can find which bean to mark.
	 */
	private void getCoupon(String id, String type) {
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(CODE_GET_COUPON);
		config.setMessage(id);
		requestEntryIF
				.getCouponRequest(dp.getUserName(), id, type, config, this);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.tv_title_right: // 位置
			Intent intent = new Intent(this, AddCityActivity.class);
			intent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, v.title_name.getText().toString());
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.ibt_checkcar_search: // 查询
			onRefresh();
			// After starting the search, the soft keyboard is hidden if the input method is
			// active.
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			}
			break;
		}
	}

	/**
	 * 成功的入口
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Shop-list reply: the JSON array is parsed into a list model, and the dialog and both
		// pull indicators are stopped.
		if (re.getKey() == CODE_CHECK_CAR) {
			if (re.getContentAsString() != null) {
				CheckCarListResponseModel om = (CheckCarListResponseModel) JsonUtils
						.parseResponseArrayJson(re.getContentAsString(),
								CheckCarListResponseModel.class.getName());
				loadingDialog.dismiss();
				// A refresh clears the old rows. A load-more that brings no beans steps page back:
				// if page 3 is empty, page returns to 2, and the next onLoadMore asks for page 3
				// again.
				if ((Boolean) re.getConfig().getMessage()) {
					checkCarBeans.clear();
				} else {
					if (om.getBeans() == null || om.getBeans().size() == 0) {
						page--;
					}
				}
				v.checkcar_listview.stopRefresh();
				v.checkcar_listview.stopLoadMore();
				if (om.getBeans() != null) {
					checkCarBeans.addAll(om.getBeans());
				}
				adapter.notifyDataSetChanged();
			}
		} else if (re.getKey() == CODE_GET_COUPON) {
			if (re.getContentAsString() != null) {
				GetCouponResponseModel om = (GetCouponResponseModel) JsonUtils
						.parseResponseDataJson(re.getContentAsString(),
								GetCouponResponseModel.class.getName());
				// A result of "1" means the coupon was granted. The coupon is then stored as a
				// push message, the notification type is set, and the matching bean is marked "3",
				// so its row shows "已领取" without reloading.
				if (om != null && "1".equals(om.getResult())) {
					String id = (String) re.getConfig().getMessage();
					// 加入消息中心
					PushMessageBean msgBean = new PushMessageBean();
					msgBean.setId(id);
					msgBean.setTitle(this.getResources().getString(
							R.string.coupon_title));
					msgBean.setContents(om.getContent());
					msgBean.setTime(System.currentTimeMillis());
					msgBean.setReadStatu(2);
					msgBean.setType(7);
					pmh.saveMessage(msgBean);
					NotificationUtil.setNotiType(myApp);
					// 更新列表状态
					for (CheckCarResponseModel bean : checkCarBeans) {
						if (bean.getId().equals(id)) {
							bean.setGetStatus("3");
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity response) {
		// The dialog is dismissed for both keys. Paging is only restored for the list request, and
		// only after a failed load-more.
		loadingDialog.dismiss();
		if (response.getKey() == CODE_CHECK_CAR) {
			v.checkcar_listview.stopRefresh();
			v.checkcar_listview.stopLoadMore();
			if (!(Boolean) response.getConfig().getMessage()) {
				page--;
			}
		}
		Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}

	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageButton base_title_back;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_title_right;
		TextView title_name;
		PageListView checkcar_listview;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageButton ibt_checkcar_search;
		EditText et_checkcar_search;
		Spinner sp_checkcar_sequence;
		Spinner sp_checkcar_check_item;
		Spinner sp_checkcar_city;
	}

	/**
	 * Serves checkCarBeans to the paged list and opens a shop screen when a row is tapped.
	 */
	public class CheckCarAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return checkCarBeans != null ? checkCarBeans.size() : 0;
		}

		@Override
		public CheckCarResponseModel getItem(int position) {
			// Returns null past the end of the list. getView then leaves that row's views
			// unchanged.
			return checkCarBeans != null
					&& position < checkCarBeans.size() ? checkCarBeans
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A new row is inflated and its views are cached in a ViewHolder tag. Recycled rows
			// reuse the holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater
						.inflate(R.layout.checkcar_item, null);
				holder.tv_checkcar_name = (TextView) convertView
						.findViewById(R.id.tv_checkcar_name);
				holder.tv_checkcar_address = (TextView) convertView
						.findViewById(R.id.tv_checkcar_address);
				holder.tv_checkcar_phone = (TextView) convertView
						.findViewById(R.id.tv_checkcar_phone);
				holder.iv_shop = (AsyncImageView) convertView
						.findViewById(R.id.iv_checkcar_shop);
				holder.iv_phone = (ImageView) convertView
						.findViewById(R.id.iv_checkcar_phone);
				holder.iv_location = (ImageView) convertView
						.findViewById(R.id.iv_checkcar_location);
				holder.tv_checkcar_coupon = (TextView) convertView
						.findViewById(R.id.tv_checkcar_coupon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CheckCarResponseModel item = getItem(position);
			if (item != null) {
				holder.iv_shop.setImageUrl(item.getPicUrl());
				holder.tv_checkcar_name.setText(item.getName());
				holder.tv_checkcar_address.setText(item.getAddress());
				holder.tv_checkcar_phone.setText(item.getPhone());
				holder.iv_phone.setFocusable(false);
				// A new listener is set on each bind, so it captures this row's position. It shows
				// the phone number and picture URL in a toast.
				holder.iv_phone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Toast.makeText(
								myApp,
								checkCarBeans.get(position).getPhone() + "  "
										+ checkCarBeans.get(position)
												.getPicUrl(), Toast.LENGTH_SHORT)
								.show();
					}
				});

				// 状态：2.可以领取，3.已领取，4.已使用此优惠
				holder.tv_checkcar_coupon.setOnClickListener(null);
				// Recycled rows may still carry a previous row's listener. Clearing it here means
				// only status "2" rows can request a coupon.
				holder.tv_checkcar_coupon.setClickable(false);
				if ("2".equals(item.getGetStatus())) {
					holder.tv_checkcar_coupon.setVisibility(View.VISIBLE);
					holder.tv_checkcar_coupon.setText("获取优惠券");
					holder.tv_checkcar_coupon
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									// Captures the bound position and requests the check-car
									// coupon.
									getCoupon(checkCarBeans.get(position)
											.getId(), Constants.TYPE_CHECK);
								}
							});
				} else if ("3".equals(item.getGetStatus())) {
					holder.tv_checkcar_coupon.setVisibility(View.VISIBLE);
					holder.tv_checkcar_coupon
							.setBackgroundColor(getResources().getColor(
									android.R.color.transparent));
					holder.tv_checkcar_coupon.setText("已领取");
				}else if ("4".equals(item.getGetStatus())) {
					holder.tv_checkcar_coupon.setVisibility(View.VISIBLE);
					holder.tv_checkcar_coupon
							.setBackgroundColor(getResources().getColor(
									android.R.color.transparent));
					holder.tv_checkcar_coupon.setText("已使用");
				} else {
					// Any other status hides the label but keeps its space, because INVISIBLE is
					// used rather than GONE.
					holder.tv_checkcar_coupon.setVisibility(View.INVISIBLE);
				}
				holder.tv_checkcar_coupon.setFocusable(false);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tv_checkcar_name;
			TextView tv_checkcar_address;
			TextView tv_checkcar_phone;
			ImageView iv_location;
			ImageView iv_phone;
			AsyncImageView iv_shop;
			TextView tv_checkcar_coupon;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(CheckCarActivity.this, CheckCarShopActivity.class);
			// The list position is one ahead of the checkCarBeans index: list position 1 opens the
			// first bean, which is passed as a Serializable extra.
			intent.putExtra("checkcar", (Serializable)checkCarBeans.get(position - 1));
			startActivity(intent);
		}
	}
}

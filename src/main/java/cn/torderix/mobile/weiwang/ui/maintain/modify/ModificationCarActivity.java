/*
 * Shows a paged list of car-modification shops filtered by city, sort order and part category, and
 * opens a shop's detail screen when a row is tapped. On init it reverse-geocodes the saved
 * "lat_lon" preference; the callback looks up that city, loads it and its child cities into the
 * city spinner, and refreshes the list. Spinner changes, a city chosen in AddCityActivity and pull
 * gestures all go through onRefresh or onLoadMore, which set page and send one request through
 * getModificationCarShops. The refresh flag travels in the request config, so resultOk and
 * resultErr know whether to replace or append rows and whether to roll page back. The shared
 * modificationBeans list feeds ModificationAdapter.
 */
package cn.torderix.mobile.weiwang.ui.maintain.modify;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.CityBean;
import cn.torderix.mobile.weiwang.model.response.ModificationListResponseModel;
import cn.torderix.mobile.weiwang.model.response.ModificationResponseModel;
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.Gpshelper;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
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

/**
 * 车辆改装界面
 */
@InjectLayer(R.layout.modification_car)
public class ModificationCarActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, PageListView.OnListViewPullListener {
	// 请求和结果标示
	private static final int REQUEST_CODE = 1;
	/**
	 * AddCityActivity must return this code along with REQUEST_CODE for onActivityResult to accept
	 * the chosen city.
	 */
	private static final int RESULT_CODE = 101;

	private ModificationAdapter adapter;
	private CityHelper cityHelper;
	private SpinnerAdapter<String> cityAdapter;
	private List<CityBean> citys = new ArrayList<CityBean>();
	/**
	 * initCityData rebuilds this with one name per entry of citys, in the same order, so a spinner
	 * position indexes both arrays.
	 */
	private String[] city_items = new String[10];
	/**
	 * Sort choices; spinner position p is sent as selected_type p + 1, so 距离 is 1, 订单 2 and 价格 3.
	 */
	private String[] sequences = new String[] { "距离", "订单", "价格" };
	/**
	 * Part categories; position p becomes selected_part p + 1 (底盘系统 1 through 轮胎改装 4), and the
	 * shop screen uses that same number to pick one of four images.
	 */
	private String[] parts = new String[] { "底盘系统", "车身系统", "发动机系统", "轮胎改装" };
	/**
	 * Device coordinates from Gpshelper, sent as strings with every list request; they are
	 * separate from latlon, which only seeds the reverse geocode.
	 */
	private String lat = "";
	private String lon = "";
	/**
	 * Code of the selected city sent with each request; it stays empty until the geocode result, a
	 * city pick or the city spinner sets it.
	 */
	private String cityCode = "";
	/**
	 * Page numbers start at 1. Refresh resets to 1, load-more adds one, and an empty or failed
	 * load-more steps back one so the next pull asks for the same page again.
	 */
	private int page = 1;
	private CityBean myCity;

	/**
	 * Both values are 1-based when sent to the server; the spinner listeners set them to position
	 * + 1.
	 */
	private int selected_type = 1;
	private int selected_part = 1;

	private GeoCoder geoSearch = null; // 地址解析检索类
	/**
	 * Saved location in the form "latitude_longitude"; initGeoCoder splits it on the underscore
	 * and parses both halves as doubles.
	 */
	private String latlon;

	/**
	 * Rows shown by ModificationAdapter; a refresh response clears them and a load-more response
	 * appends to them.
	 */
	private List<ModificationResponseModel> modificationBeans = new ArrayList<ModificationResponseModel>();

	@InjectView
	PageListView modification_listview;
	@InjectView
	Spinner sp_modification_city;
	@InjectView
	Spinner sp_modification_sequence;
	@InjectView
	Spinner sp_modification_part;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back; // 标题栏中的返回按钮
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView tv_title_right;
	@InjectView
	TextView title_name;
	PushMessageHelper pmh;

	@InjectInit
	private void init() {
		// cityHelper and latlon must be set before initGeoCoder runs, because the geocode reads
		// latlon and its callback uses cityHelper; views are set up first so their listeners exist
		// when that callback refreshes the list.
		cityHelper = CityHelper.getInstance(myApp);
		Gpshelper g = new Gpshelper();
		lat = g.getLatitude(myApp);
		lon = g.getLongitude(myApp);
		latlon = myApp.getDataPreferences().getLatLon();
		pmh = new PushMessageHelper(myApp, dp.getUserName());
		initView();
		initTitle();
		initGeoCoder();
	}

	@Override
	protected void onDestroy() {
		geoSearch.destroy();
		super.onDestroy();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		// Turns on pull-up paging; this activity receives onRefresh and onLoadMore.
		modification_listview.setPullLoadEnable(true);
		modification_listview.setOnListViewPullListener(this);
		adapter = new ModificationAdapter();
		modification_listview.setAdapter(adapter);
		// The adapter is also the row click listener and opens the shop detail for the tapped row.
		modification_listview.setOnItemClickListener(adapter);
		sp_modification_city
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Index 0 of citys is the parent city and later indices are its children,
						// matching city_items, so the position maps directly to a code.
						cityCode = citys.get(position).getCode();
						onRefresh();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		sp_modification_sequence
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						selected_type = position + 1;
						onRefresh();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// The listener is already attached, so the spinner's first selection after layout also
		// reaches onItemSelected and sends a refresh with type 1.
		sp_modification_sequence.setAdapter(new SpinnerAdapter<String>(myApp,
				R.layout.spinner_checked_text_large, sequences,
				sp_modification_sequence));
		sp_modification_part
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						selected_part = position + 1;
						onRefresh();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		sp_modification_part.setAdapter(new SpinnerAdapter<String>(myApp,
				R.layout.spinner_checked_text_large, parts,
				sp_modification_part));
	}

	/**
	 * 初始化title
	 */
	private void initTitle() {
		title_name.setText("车辆改装");
		// 实现软件打开第一个显示文本焦点显示不是第一个输入框
		title_name.setFocusable(true);
		title_name.setFocusableInTouchMode(true);

		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setTextSize(16f);
		// Placeholder until the geocoded city name or a chosen city replaces it.
		tv_title_right.setText("位置");
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		// Opens the city picker and passes this screen's title; the chosen code comes back through
		// onActivityResult.
		case R.id.tv_title_right:
			Intent intent = new Intent(this, AddCityActivity.class);
			intent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, title_name.getText().toString());
			startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据城市编码加载该城市及其下属城市列表
	 */
	private void initCityData(String code) {
		myCity = cityHelper.getCityByCode(code);
		citys = cityHelper.queryAllChild(code);
		// The city for code goes first and its children follow, so selecting index 0 filters by
		// the parent city itself.
		citys.add(0, myCity);
		tv_title_right.setText(myCity.getName());
		// The array is sized to citys; for example, a city with 3 children gives 4 names, parent
		// first.
		city_items = new String[citys.size()];
		for (int i = 0; i < citys.size(); i++) {
			city_items[i] = citys.get(i).getName();
		}
		cityAdapter = new SpinnerAdapter<String>(myApp,
				R.layout.spinner_checked_text_large, city_items,
				sp_modification_city);
		sp_modification_city.setAdapter(cityAdapter);
	}

	/**
	 * 初始化经纬度转换成位置信息组件
	 */
	private void initGeoCoder() {
		// 初始化搜索模块，注册事件监听
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(this);

		// 反Geo搜索
		String[] strs = latlon.split("_");// 已保存的经纬度
		// Example: a saved value "31.2_121.4" gives LatLng(31.2, 121.4), with latitude first.
		LatLng ll = new LatLng(Double.parseDouble(strs[0]),
				Double.parseDouble(strs[1]));
		// The lookup is asynchronous; its answer arrives in onGetReverseGeoCodeResult, which loads
		// the city list and sends the first refresh.
		geoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	/**
	 * 由AddCityActivity获得返回值以刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the city picker's success result is handled; any other result leaves the current
		// city and list unchanged.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			// The extra key must match the one AddCityActivity sets; initCityData then rebuilds
			// the spinner around the chosen city before the list reloads.
			cityCode = data.getStringExtra("checked_city_code");
			initCityData(cityCode);
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// If there is no result or address, a toast reports an unknown address and the city
		// spinner is not filled.
		if (result == null || result.getAddress() == null
				|| result.getAddress() == null) {
			String resultAddress = "未知的地址";
			Toast.makeText(mContext, resultAddress, Toast.LENGTH_SHORT).show();
		} else {
			result.getAddress();
			// Only the city field of the address detail is used; it is looked up by name in the
			// local city table to get its code.
			String city = result.getAddressDetail().city;
			// 设置titile文字为当前位置
			tv_title_right.setText(city);
			CityBean myCity = cityHelper.getCityByName(city, null);
			initCityData(myCity.getCode());
			onRefresh();
		}
	}

	/**
	 * 调用服务端接口
	 */
	private void getModificationCarShops(boolean isRefersh) {
		// The refresh flag is stored as the config message so the response handlers can tell a
		// refresh from a load-more; the numeric filters and page are sent as strings.
		loadingDialog.show(null);
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setMessage(isRefersh);
		requestEntryIF.getModificationRequest(dp.getUserName(), cityCode, ""
				+ selected_type, "" + selected_part, lon, lat, "" + page,
				config, this);
	}

	@Override
	public void onRefresh() {
		// Starts again from the first page; the response replaces the whole list.
		page = 1;
		getModificationCarShops(true);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before sending; resultOk or resultErr undo the step if that page comes
		// back empty or the request fails.
		page++;
		getModificationCarShops(false);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		loadingDialog.dismiss();
		// Only status 0 with key 0 counts as success; any other response changes neither the list
		// nor page.
		if (re != null && re.getStatus() == 0 && re.getKey() == 0) {
			ModificationListResponseModel result = (ModificationListResponseModel) JsonUtils
					.parseResponseArrayJson(re.getContentAsString(),
							ModificationListResponseModel.class.getName());
			if ((Boolean) re.getConfig().getMessage()) { // 刷新时清空集合中的数据
				modificationBeans.clear();
			} else { // 上拉加载
				if (result == null || result.getBeans().size() == 0) {
					page--;
				}
			}
			modification_listview.stopRefresh();
			modification_listview.stopLoadMore();
			// A null parse result adds no rows, but the list still redraws.
			if (result != null) {
				modificationBeans.addAll(result.getBeans());
			}
			adapter.notifyDataSetChanged();
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		loadingDialog.dismiss();
		modification_listview.stopRefresh();
		modification_listview.stopLoadMore();
		// The message holds the refresh flag set in getModificationCarShops; a failed refresh
		// leaves page at 1, while a failed load-more goes back one page.
		if (!(Boolean) re.getConfig().getMessage()) {
			page--;
		}
		Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_SHORT).show();
	}

	public class ModificationAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			return modificationBeans != null ? modificationBeans.size() : 0;
		}

		@Override
		public ModificationResponseModel getItem(int position) {
			// Returns null for positions past the end instead of throwing; getView skips binding
			// when it gets null.
			return modificationBeans != null
					&& position < modificationBeans.size() ? modificationBeans
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder h;
			// Each row's views are inflated once and their children cached in the tag; a recycled
			// row only has its data rebound.
			if (convertView == null) {
				h = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.modification_item,
						null);
				h.tv_modification_name = (TextView) convertView
						.findViewById(R.id.tv_modification_name);
				h.tv_modification_address = (TextView) convertView
						.findViewById(R.id.tv_modification_address);
				h.tv_modification_phone = (TextView) convertView
						.findViewById(R.id.tv_modification_phone);
				h.iv_shop = (AsyncImageView) convertView
						.findViewById(R.id.iv_modification_shop);
				h.iv_phone = (ImageView) convertView
						.findViewById(R.id.iv_modification_phone);
				h.iv_location = (ImageView) convertView
						.findViewById(R.id.iv_modification_location);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			ModificationResponseModel item = getItem(position);
			if (item != null) {
				h.iv_shop.setImageUrl(item.getPicUrl());
				h.tv_modification_name.setText(item.getName());
				h.tv_modification_address.setText(item.getAddress());
				h.tv_modification_phone.setText(item.getPhone());
				h.iv_phone.setFocusable(false);
				// Tapping the phone icon shows a toast with the shop's phone and picture URL;
				// setFocusable(false) above keeps the icon from taking the row's focus, so row
				// clicks still reach onItemClick.
				h.iv_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(
								myApp,
								"" + modificationBeans.get(position).getPhone()
										+ "  "
										+ modificationBeans.get(position)
												.getPicUrl(), Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(ModificationCarActivity.this,
					ModificationCarShopActivity.class);
			// One is subtracted from the clicked position to get the bean index, so clicked
			// position 1 opens modificationBeans[0]; the bean is passed as Serializable together
			// with the current part.
			intent.putExtra("modification",
					(Serializable) modificationBeans.get(position - 1));
			intent.putExtra("part", selected_part);
			startActivity(intent);
		}

		private class ViewHolder {
			AsyncImageView iv_shop;
			TextView tv_modification_name, tv_modification_address,
					tv_modification_phone;
			ImageView iv_phone, iv_location;
		}
	}
}

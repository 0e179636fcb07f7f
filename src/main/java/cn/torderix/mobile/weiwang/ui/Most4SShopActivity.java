/*
 * Shows a paged list of 4S shops fetched from the server and filtered by province and city
 * spinners, whose entries come from the local CityHelper database, or by a typed name. Spinner
 * changes and the query button call onRefresh, which resets the page; pulling up calls onLoadMore,
 * which raises it. Both go through getMost4SShop, whose reply comes back to resultOk or resultErr,
 * told apart by the config key. Tapping a row opens a confirm popup: with INTENT_FROM set to
 * FROM_SELECT the choice is returned to the caller, otherwise an update request is sent and the
 * session account is changed on success. A location client meanwhile keeps the latest position in
 * cenpt.
 */
package cn.torderix.mobile.weiwang.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.event.ReflushAccountEvent;
import cn.torderix.mobile.weiwang.model.CityBean;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.model.response.Car4sListResponseModel;
import cn.torderix.mobile.weiwang.model.response.Car4sResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PageListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Most4SShopActivity extends BaseSecondFunctionActivity implements
		PageListView.OnListViewPullListener {
	/**
	 * Default mode: confirming a shop sends an update request and stays on this screen.
	 */
	public static final int FROM_DEFAULT = 0;

	/**
	 * Select mode: confirming a shop returns its id and name to the caller and finishes.
	 */
	public static final int FROM_SELECT = 1;

	public static final String INTENT_FROM = "intent_from";

	/**
	 * Result code passed to setResult together with the car4sId and car4sName extras.
	 */
	private static final int RESULT_CODE = 101;

	private MyAdapter adapter;

	/**
	 * Backing rows for MyAdapter. A refresh reply clears it before appending, and a load-more
	 * reply only appends.
	 */
	private List<Car4sResponseModel> list = new ArrayList<Car4sResponseModel>();

	/**
	 * Set when the popup opens and read again by resultOk when the update succeeds, so it must
	 * still hold the confirmed shop.
	 */
	private String car4sName = "";

	private String car4sId = "";

	/**
	 * Page numbers start at 1. onRefresh resets the page, onLoadMore raises it first, and resultOk
	 * lowers it again when a page comes back empty or fails.
	 */
	private int page = 1;

	private int pageSize = 10;

	private String spinner1;

	private String spinner2;

	private String searchString;

	private String cityCode = "";

	private String provinceCode = "";

	private String[] cityStrings;

	private String[] provinceStrings;

	private ArrayAdapter<String> adapter1;

	private LatLng cenpt;

	private LocationClient mLocClient;
	private BaiduLocationListenner myListener = new BaiduLocationListenner();

	/**
	 * Keys set on each InternetConfig so that resultOk and resultErr can tell a list reply from an
	 * update reply.
	 */
	private static final int CODE_MOST4S_SHOP = 1;

	private static final int CODE_UPDATE_SHOP = 2;


	/**
	 * Index 0 is a placeholder added locally, so spinner positions map straight onto these lists.
	 */
	private List<CityBean> provinceBeans;

	private List<CityBean> cityBeans;

	private CityHelper cityDb;

	/**
	 * Overwritten by every row bound in getView, so these hold the coordinates of the last row
	 * drawn.
	 */
	private String lat = "";

	private String lon = "";

	class Views {

		Button by_name_query;

		TextView title_name;
		
		ImageButton base_title_back;

		PageListView list_item;

		Spinner spinner_province;
		
		Spinner spinner_city;

		EditText name;
	}

	@InjectAll
	Views v;

	private int int_from = FROM_DEFAULT;

	private int result_back;

	@InjectBefore
	public void create() {
		setContentView(R.layout.most_4s_shop);
	}

	@InjectInit
	private void init() {
		int_from = getIntent().getIntExtra(INTENT_FROM, FROM_DEFAULT);
		v.title_name.setText("常去4S店选择");
		v.base_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initProvince must run before cityAndPri, which builds the province adapter from
		// provinceStrings.
		initProvince();
		initLocation();
		// No request is made directly here: the list is first filled when the city spinner
		// listener or the query button calls onRefresh, and the adapter must be set before that
		// reply arrives.
		adapter = new MyAdapter();
		v.list_item.setAdapter(adapter);
		v.list_item.setPullLoadEnable(true);
		v.list_item.setOnListViewPullListener(this);
		cityAndPri();
		v.list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				initPopWindow(position);
			}
		});

		v.by_name_query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The search text is read inside getMost4SShop, so the refresh already uses what
				// was typed before the keyboard is hidden.
				onRefresh();
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
			}
		});
	}


	private void cityAndPri() {
		ArrayAdapter<String> provinceAdapter = ProNewAdapters(provinceStrings);
		v.spinner_province.setAdapter(provinceAdapter);
		v.spinner_province.setSelection(0);
		v.spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The displayed name is sent as a filter, while the code comes from the bean at
				// the same position.
				spinner1 = v.spinner_province.getSelectedItem().toString()
						.trim();
				provinceCode = provinceBeans.get(position).getCode();
				// The placeholder at position 0 has code "0", so it is blanked here to mean no
				// province filter.
				if (position == 0) {
					provinceCode = "";
				}
				// Each province choice rebuilds the city list and its adapter and registers a new
				// city listener, so the city choice always indexes the current cityBeans.
				initCity(position);
				ArrayAdapter<String> cityAdapter = NewAdapters(cityStrings);
				v.spinner_city.setAdapter(cityAdapter);
				v.spinner_city
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								Spinner spinner = (Spinner) parent;
								spinner1 = v.spinner_province
										.getSelectedItem().toString().trim();
								spinner2 = v.spinner_city.getSelectedItem()
										.toString().trim();
								// Placeholder texts become empty filters. The province name is
								// cleared only when the city is also the placeholder; for example,
								// a real province with the city placeholder sends that province's
								// name and an empty city.
								if (spinner2.equals("-市/区-")) {
									spinner2 = "";
									if (spinner1.equals("-省份-"))
										spinner1 = "";
								}
								if (position != 0) {
									cityCode = cityBeans.get(position).getCode();
								} else {
									cityCode = "";
								}
								onRefresh();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

	}

	/**
	 * Builds the city adapter. The drop-down row highlights the city spinner's current selection,
	 * and a fresh row is inflated on each call because convertView is not reused.
	 */
	private ArrayAdapter<String> NewAdapters(final String[] items) {
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.my_city_spinner, items) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View view = getLayoutInflater().inflate(
						R.layout.spinner_item_layout, parent, false);
				TextView label = (TextView) view
						.findViewById(R.id.spinner_item_label);
				ImageView checkImage = (ImageView) view
						.findViewById(R.id.spinner_item_checked_image);
				label.setText(getItem(position));
				label.setPadding(20, 0, 0, 0);
				if (v.spinner_city.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_checked));
					checkImage.setImageResource(R.drawable.ico_spinner_checked);
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_uncheck));
					checkImage.setImageResource(R.drawable.ico_spinner_uncheck);
				}
				return (view);
			}
		};
		return (provinceAdapter);
	}

	/**
	 * Same as NewAdapters, except that the highlight follows the province spinner's selection.
	 */
	private ArrayAdapter<String> ProNewAdapters(final String[] items) {
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.my_city_spinner, items) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View view = getLayoutInflater().inflate(
						R.layout.spinner_item_layout, parent, false);
				TextView label = (TextView) view
						.findViewById(R.id.spinner_item_label);
				ImageView checkImage = (ImageView) view
						.findViewById(R.id.spinner_item_checked_image);
				label.setText(getItem(position));
				label.setPadding(20, 0, 0, 0);
				if (v.spinner_province.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_checked));
					checkImage.setImageResource(R.drawable.ico_spinner_checked);
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_uncheck));
					checkImage.setImageResource(R.drawable.ico_spinner_uncheck);
				}
				return (view);
			}
		};
		return (provinceAdapter);
	}

	private void initProvince() {
		cityDb = CityHelper.getInstance(this);
		provinceBeans = cityDb.queryAllProvince();
		CityBean allProvinceBean = new CityBean();
		// The placeholder is inserted before its fields are set, which is still fine because the
		// list holds the same object.
		provinceBeans.add(0, allProvinceBean);
		allProvinceBean.setId(0);
		allProvinceBean.setCode("0");
		allProvinceBean.setName("-省份-");
		provinceStrings = new String[provinceBeans.size()];
		for (int i = 0; i < provinceBeans.size(); i++) {
			CityBean bean = provinceBeans.get(i);
			provinceStrings[i] = bean.getName();
		}
	}

	private void initCity(int position) {
		// For the placeholder at position 0 this queries children of code "0", which yields just
		// the city placeholder unless the database has entries under that code.
		cityBeans = cityDb
				.queryAllChild(provinceBeans.get(position).getCode());
		CityBean allCityBean = new CityBean();
		cityBeans.add(0, allCityBean);
		allCityBean.setId(0);
		allCityBean.setCode("0");
		allCityBean.setName("-市/区-");
		cityStrings = new String[cityBeans.size()];
		for (int i = 0; i < cityBeans.size(); i++) {
			CityBean bean = cityBeans.get(i);
			cityStrings[i] = bean.getName();
		}
	}

	/**
	 * Opens a confirm popup for the tapped row. Rows are read at position - 1, so the list view's
	 * click positions are taken to be one ahead of indices in list.
	 */
	private void initPopWindow(final int position) {
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.most4s_car_dialog, null);
		final PopupWindow popupWindow = new PopupWindow(contentView);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// A touch outside the popup dismisses it and is consumed, so it does not reach the screen
		// underneath.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean touchOK = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					touchOK = true;
				}
				return touchOK;
			}
		});
		// The drop-down offset depends on the app's landscape flag and the current orientation: it
		// is 100,300 only when both indicate portrait, and 300,0 otherwise.
		if (MyApplication.IS_HENGPING == false
				&& getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			popupWindow.showAsDropDown(v.spinner_province, 100, 300);
		} else {
			popupWindow.showAsDropDown(v.spinner_province, 300, 0);
		}
		TextView car4sshop_name = (TextView) contentView
				.findViewById(R.id.car4s_name);
		car4sName = list.get(position - 1).getName();
		car4sshop_name.setText(car4sName);
		Button yes = (Button) contentView.findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				car4sId = list.get(position - 1).getId() + "";
				if (int_from == FROM_SELECT) {
					Intent intent = new Intent();
					intent.putExtra("car4sId", car4sId);
					intent.putExtra("car4sName", car4sName);
					setResult(RESULT_CODE, intent);
					finish();
				} else if (int_from == FROM_DEFAULT) {
					InternetConfig config = new InternetConfig();
					config.setCharset("utf-8");
					config.setKey(CODE_UPDATE_SHOP);
					requestEntryIF.updateCar4sShopRequest(dp.getUserName(),
							car4sId, config, Most4SShopActivity.this);
				}
			}
		});

		Button no = (Button) contentView.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	public void getMost4SShop(boolean refersh) {
		loadingDialog.show();
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(CODE_MOST4S_SHOP);
		// The refresh flag travels as the config message so that the reply handlers know whether
		// to clear the list or step the page back.
		config.setMessage(refersh);
		searchString = v.name.getText().toString().trim();
		// City code wins over province code. For example, with no city, province "P" and no search
		// text, "P" is sent; typing any name sends an empty code.
		String code = cityCode;
		// Without a city, search within the selected province
		if (code.equals("")) {
			code = provinceCode;
		}
		// A name search ignores the region filter
		if (!"".equals(searchString))
			code = "";
		requestEntryIF.getCar4sRequest(dp.getUserName(), spinner1, spinner2, page
				+ "", pageSize + "", searchString, code, config, this);
	}

	@Override
	public void onRefresh() {
		this.page = 1;
		getMost4SShop(true);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request. An empty or failed reply steps it back.
		this.page++;
		getMost4SShop(false);
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Car4sResponseModel getItem(int position) {
			// Returns null past the end, and getView then leaves the recycled row's old texts in
			// place.
			return list != null && position < list.size() ? list.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater mLayoutInflater = LayoutInflater
					.from(Most4SShopActivity.this);
			ViewHolder holder = null;
			// New rows cache their TextViews in a ViewHolder tag, so recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.most4carlist,
						null);
				holder.name_list = (TextView) convertView
						.findViewById(R.id.name_list);
				holder.id_list = (TextView) convertView
						.findViewById(R.id.id_list);
				holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
				holder.address_list = (TextView) convertView
						.findViewById(R.id.address_list);
				holder.server_list = (TextView) convertView
						.findViewById(R.id.server_list);
				holder.hotLine = (TextView) convertView
						.findViewById(R.id.hotline_list);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Car4sResponseModel item = getItem(position);

			if (item != null) {
				holder.name_list.setText(item.getName());
				holder.id_list.setText(item.getId() + "");
				holder.server_list.setText("销售地址：" + item.getAddress());
				holder.address_list.setText("服务地址:" + item.getAddress());
				holder.hotLine.setText("服务热线:" + item.getHotLine());
				holder.mobile.setText("销售热线:" + item.getPhone());
				
				lat = item.getLat();
				lon = item.getLon();
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView name_list;
			private TextView id_list;
			private TextView mobile;
			private TextView address_list;
			private TextView server_list;
			private TextView hotLine;
			
		}

		private boolean isInstallByread(String packageName) {
			return new File("/data/data/" + packageName).exists();
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		loadingDialog.dismiss();
		// A null entity or a non-zero status ends here after only the loading dialog has been
		// closed.
		if (re == null || re.getStatus() != 0) {
			return;
		}
		if (re.getKey() == CODE_MOST4S_SHOP) {
			Car4sListResponseModel result = (Car4sListResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), Car4sListResponseModel.class
							.getName());
			v.list_item.stopRefresh();
			v.list_item.stopLoadMore();

			// On a refresh reply the rows are cleared before the null check, so a reply that
			// cannot be parsed leaves an empty list.
			if ((Boolean) re.getConfig().getMessage()) {
				list.clear();
			}
			if (result == null) {
				adapter.notifyDataSetChanged();
				return;
			} else {
				// An empty page steps the counter back. For example, if page 3 comes back empty
				// the counter returns to 2, and the next onLoadMore asks for 3 again.
				if (result.getBeans().size() == 0) {
					page--;
				}
				list.addAll(result.getBeans());
				adapter.notifyDataSetChanged();
			}
		} else if (re.getKey() == CODE_UPDATE_SHOP) {
			ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), ResultResponseModel.class
							.getName());
			if (result == null) {
				return;
			}
			// Only the result "1" counts as success. The event lets other screens reload the
			// account, and the session copy is updated with the chosen shop.
			if (result.getResult().equals("1")) {
				ToastUtil.showToast(this, "选择成功");
				EventBus.getDefault().post(new ReflushAccountEvent());
				AccountResponseModel account = (AccountResponseModel) session
						.getData("session_acount");
				account.setCar4sInfo(car4sName);
				account.setCompanyId(car4sId);
				session.setData("session_acount", account);
			} else {
				ToastUtil.showToast(this, "选择失败");
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		loadingDialog.dismiss();
		if (re.getKey() == CODE_MOST4S_SHOP) {
			v.list_item.stopRefresh();
			v.list_item.stopLoadMore();
			// Only a failed load-more steps the page back; a failed refresh leaves it at 1. The
			// network toast below is shown for failures of either key.
			if (!(Boolean) re.getConfig().getMessage()) {
				page--;
			}
		}
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}


	private void initLocation() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Positions are requested in bd09ll coordinates every 5000 ms, so the listener keeps
		// firing until onDestroy stops the client.
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}

	private class BaiduLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(
					location.getRadius()).direction(100).latitude(
					location.getLatitude()).longitude(location.getLongitude())
					.build();
			LatLng p = new LatLng(location.getLatitude(), location
					.getLongitude());
			// Only this latest position is kept; each new fix replaces the previous one.
			cenpt = p;
		}

	}

}

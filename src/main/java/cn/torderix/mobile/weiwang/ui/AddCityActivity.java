/*
 * Lets the user pick a city and returns it to the caller with result code 101 and the extras
 * checked_city and checked_city_code. A city can come from an auto-complete field fed by the city
 * database, from a grid of hot cities, or from the grid's first cell, which starts Baidu location
 * and turns the first usable fix into a city name by reverse geocoding. init builds the lists and
 * widgets first, then creates the location client and geocoder, which onDestroy stops and
 * releases.
 */
package cn.torderix.mobile.weiwang.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.model.CityBean;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class AddCityActivity extends BaseSecondFunctionActivity implements OnGetGeoCoderResultListener {

	/**
	 * Auto-complete entries, one per city, in the form "pinyin name-parentName"; both pickers
	 * split this text back into its parts.
	 */
	private String[] items;

	private CityHelper cityDb;

	private List<CityBean> cityBeans;
	private String[] s_hot_citys;
	private List<CityBean> hot_citys = new ArrayList<CityBean>();
	/**
	 * Result code sent back with every chosen city.
	 */
	final int RESULT_CODE = 101;
	private LocationClient mLocClient;
	private BaiduLocationListenner myListener = new BaiduLocationListenner();
	private boolean isFirstLoc = true;
	private GeoCoder geoSearch = null;
	private LatLng ll;
	private String city = "";

	@InjectAll
	Views v;

	@InjectBefore
	public void createView() {
		setContentView(R.layout.add_city);
	};

	@InjectInit
	protected void init() {
		// 设置键盘默认隐藏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// initData must run first, because the adapters below read items and s_hot_citys.
		initData();
		ArrayAdapter<String> av = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, items);
		final AutoCompleteTextView auto_text = (AutoCompleteTextView) findViewById(R.id.auto_text);

		auto_text.setAdapter(av);
		auto_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			///返回用户选中的城市
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view != null) {
					ListView view1 = (ListView) parent;
					ArrayAdapter adapter = (ArrayAdapter) parent.getAdapter();
					TextView textview = (TextView) view;
					String str = textview.getText().toString();
					// The entry text is split on the space, so for "abc A-B" s[1] is "A-B", giving
					// city A under parent B; with no hyphen the parent stays empty.
					String[] s = str.split(" ");
					String parentname = "";
					String cityname = "";
					if (s[1].contains("-")) {
						String[] names = s[1].split("-");
						cityname = names[0];
						parentname = names[1];
					} else {
						cityname = s[1];
					}

					// Name and parent are passed together so cities sharing a name can be told
					// apart.
					CityBean cityBean = cityDb.getCityByName(cityname,
							parentname);
					Intent intent = new Intent();
					intent.putExtra("checked_city", cityBean.getName());
					intent.putExtra("checked_city_code", cityBean.getCode());
					setResult(RESULT_CODE, intent);
					finish();
				}
			}
		});
		v.iv_search_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String str = auto_text.getText().toString();
				// Typed text is accepted only if it has a space and at least two space-separated
				// parts, as the entry format does; text such as "A" shows the error toast.
				if(str!=null&&str.contains(" ")&&str.split(" ").length>1){
					String[] s = str.split(" ");
					String parentname = "";
					String cityname = "";
					if (s[1].contains("-")) {
						String[] names = s[1].split("-");
						cityname = names[0];
						parentname = names[1];
					} else {
						cityname = s[1];
					}
					
					CityBean cityBean = cityDb.getCityByName(cityname,parentname);
					// Only a lookup that yields a non-empty code is returned; otherwise the user
					// sees the same error toast.
					if(cityBean.getCode()!=null&&!cityBean.getCode().equals("")){
						Intent intent = new Intent();
						intent.putExtra("checked_city", cityBean.getName());
						intent.putExtra("checked_city_code", cityBean.getCode());
						setResult(RESULT_CODE, intent);
						finish();
					}else{
						ToastUtil.showToast(mContext, "输入有误，请选择正确的城市");
					}
				}else{
					ToastUtil.showToast(mContext, "输入有误，请选择正确的城市");
				}
			}
		});

		// Grid adapter over s_hot_citys; each cell is a new centered TextView sized from dimension
		// resources, and convertView is not reused.
		BaseAdapter ba = new BaseAdapter() {

			@Override
			public int getCount() {
				return s_hot_citys.length;
			}

			@Override
			public Object getItem(int position) {
				return s_hot_citys[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView text = new TextView(AddCityActivity.this);
				Resources res = getResources();
				text.setWidth((int) res.getDimension(R.dimen.add_city_cell_width));
				text.setHeight((int) res.getDimension(R.dimen.add_city_cell_height));
				text.setText(s_hot_citys[position]);
				text.setTextSize(20);
				text.setTextColor(getResources().getColor(
						R.color.text_color));
				text.setGravity(Gravity.CENTER);
				return text;
			}
		};

		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(ba);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the locate cell added in initData; tapping it starts location and
				// shows a loading dialog that onGetReverseGeoCodeResult dismisses. Other positions
				// index hot_citys directly, since s_hot_citys was built from it in the same order.
				if (position == 0) {
					mLocClient.start();
					loadingDialog.show(null);
				} else {
					Intent intent = new Intent();
					intent.putExtra("checked_city", hot_citys.get(position)
							.getName());
					intent.putExtra("checked_city_code", hot_citys
							.get(position).getCode());
					setResult(RESULT_CODE, intent);
					finish();
				}
			}
		});
		initLocation();
		initGeoCoder();
		initTitle();
	}
	
	@Override
	protected void onDestroy() {
		// Stops location updates and destroys the geocoder created during init.
		items = null;
		mLocClient.stop();
		geoSearch.destroy();
		super.onDestroy();
	}

	private void initTitle() {
		v.base_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		v.title_name.setText("选择城市");
	}

	private void initLocation() {
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		// Asks for GPS fixes in bd09ll coordinates every 5000 ms; the listener stops the client
		// once it accepts a fix.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
	}

	private void initData() {
		cityDb = CityHelper.getInstance(this);
		cityBeans = cityDb.getAllCityButProvince();
		items = new String[cityBeans.size()];
		for (int i = 0; i < cityBeans.size(); i++) {
			CityBean bean = cityBeans.get(i);
			// A city with name N, pinyin p and parent P becomes "p N-P", the format the click
			// handlers parse.
			items[i] = bean.getPinyin() + " " + bean.getName()
					+ "-" + bean.getParentName();
		}
		hot_citys = cityDb.queryHotCitys();
		CityBean dingwei = new CityBean();
		dingwei.setName("定位");

		// The locate entry goes in at index 0, moving the database hot cities to positions 1
		// onward; the grid click handler relies on this.
		hot_citys.add(0, dingwei);

		s_hot_citys = new String[hot_citys.size()];
		for (int i = 0; i < hot_citys.size(); i++) {
			CityBean bean = hot_citys.get(i);
			s_hot_citys[i] = bean.getName();
		}
	}

	/**
	 * 创建地址解析器实例
	 */
	private void initGeoCoder() {
		// The activity itself receives the geocoder results, through onGetReverseGeoCodeResult.
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(this);
	}

	public void onGetGeoCodeResult(GeoCodeResult result) {
		// do nothing
	}

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The loading dialog shown by the locate cell is closed first, whatever the result.
		loadingDialog.dismiss();
		if (result == null || result.getAddress() == null
				|| result.getAddress() == null) {
			String str = "未知的地址";
			ToastUtil.showToast(mContext, str);
		} else {
			result.getAddress();
			// The city name comes from the address detail, not the full address string.
			city = result.getAddressDetail().city;
			// No parent is given here because the geocoder supplies only the city name.
			CityBean cityBean = cityDb.getCityByName(city, null);

			Intent intent = new Intent();
			intent.putExtra("checked_city", city);
			intent.putExtra("checked_city_code", cityBean.getCode());
			setResult(RESULT_CODE, intent);
			finish();
		}
	}

	class Views {
		TextView title_name;
		RelativeLayout rl_title;
		ImageView iv_search_city;
		ImageButton base_title_back;
	}

	/**
	 * 定位SDK监听函数
	 */
	private class BaiduLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix with a negative latitude or longitude, or Double.MIN_VALUE in either, is
			// ignored and the client keeps scanning every 5000 ms.
			if (location == null
					|| (location.getLatitude() < 0
							|| location.getLongitude() < 0
							|| location.getLatitude() == Double.MIN_VALUE || location
							.getLongitude() == Double.MIN_VALUE)) {
				return;
			}
			ll = new LatLng(location.getLatitude(), location.getLongitude());
			// The client is stopped before geocoding so that later fixes do not start a second
			// lookup.
			mLocClient.stop();
			try {
				geoSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ll));
			} catch (Exception e) {
				// Exceptions from starting the reverse geocode are only printed.
				e.printStackTrace();
			}
		}
	}
}

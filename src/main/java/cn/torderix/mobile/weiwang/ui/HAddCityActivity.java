/*
 * Lets the user pick a city and hands it back to the calling activity as a result with the extras
 * "checked_city" and "checked_city_code", sent under result code 101. The city can come from three
 * places: an autocomplete list built from the local city database, typed text checked by the
 * search button, or a hot-city grid. The grid's first cell starts a location fix instead of naming
 * a city. That path runs the location client, stops it on the first usable fix, reverse-geocodes
 * the coordinates and looks the city name up in the same database. initData must run before the
 * adapters are built, since both read the arrays it fills.
 */
package cn.torderix.mobile.weiwang.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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

public class HAddCityActivity extends BaseSecondFunctionActivity implements OnGetGeoCoderResultListener{

	@InjectAll
	Views v;
	/**
	 * Runs before the injected init, so the layout exists when the views are bound and looked up.
	 */
	@InjectBefore
	public void createView(){
		setContentView(R.layout.add_city_hor);
	}
	
	/**
	 * Hot cities with a placeholder at index 0; s_hot_citys holds their names in the same order,
	 * so one grid position indexes both.
	 */
	private List<CityBean> hot_citys = new ArrayList<CityBean>();
	private String[] s_hot_citys;
	/**
	 * Result code passed with every setResult call in this activity.
	 */
	final int RESULT_CODE=101;
	@InjectInit
	protected void init() {
		// Keeps the keyboard hidden on open, so the grid stays visible until the user taps the
		// text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		initData();
		// items is filled by initData on the line above; the adapter reads it directly.
		ArrayAdapter<String> av = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, items);
		final AutoCompleteTextView auto_text=(AutoCompleteTextView)findViewById(R.id.auto_text);
		auto_text.setAdapter(av);
		auto_text.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(view!=null){
					@SuppressWarnings("unused")
					ListView view1 = (ListView) parent;
					ArrayAdapter adapter = (ArrayAdapter) parent.getAdapter();
					TextView textview = (TextView) view;
					String[] s=textview.getText().toString().split(" ");
					String cityname="";
					String parentname="";
					// For a row such as "abc Name-Parent", s[1] is "Name-Parent", which splits
					// into cityname "Name" and parentname "Parent". Without a dash the parent name
					// stays empty.
					if(s[1].contains("-")){
						String[] names=s[1].split("-");
						cityname=names[0];
						parentname=names[1];
					}else{
						cityname=s[1];
					}
					CityBean cityBean=cityDb.getCityByName(cityname, parentname);
					Intent intent = new Intent();  
			        intent.putExtra("checked_city",cityBean.getName());
			        intent.putExtra("checked_city_code",cityBean.getCode());
			        setResult(RESULT_CODE, intent);
			        finish();
				}
			}});
		
		v.iv_search_city.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String name = auto_text.getText().toString();
				// Rejects text with no space, since only entries shaped like the autocomplete rows
				// can be parsed into a name.
				if (name == null || !name.contains(" ")) {
					ToastUtil.showToast(mContext, "输入有误，请选择正确的城市");
					return;
				}
				String[] s = name.split(" ");
				if (s.length < 2) {
					ToastUtil.showToast(mContext, "输入有误，请选择正确的城市");
					return;
				}
				String cityname = "";
				String parentname = "";
				if (s[1].contains("-")) {
					String[] names = s[1].split("-");
					cityname = names[0];
					parentname = names[1];
				} else {
					cityname = s[1];
				}
				CityBean cityBean = cityDb.getCityByName(cityname, parentname);
				// A lookup without a code means the typed text matched no stored city, so nothing
				// is returned and the screen stays open.
				if (cityBean.getCode() == null
						|| cityBean.getCode().equals("")) {
					ToastUtil.showToast(mContext, "输入有误，请选择正确的城市");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("checked_city", cityBean.getName());
				intent.putExtra("checked_city_code", cityBean.getCode());
				setResult(RESULT_CODE, intent);
				finish();
			}});
		
		BaseAdapter ba = new BaseAdapter() {
			public Object getItem(int arg0) {
				return s_hot_citys[arg0];
			}
			public long getItemId(int arg0) {
				return arg0;
			}
			public int getCount() {
				return s_hot_citys.length;
			}
			// Builds a new fixed-size, white, centred TextView for every cell rather than reusing
			// arg1; the cell size comes from dimension resources.
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				//arg1是每个item，arg2是parent
				TextView text = new TextView(HAddCityActivity.this);
				Resources res = getResources();
				text.setWidth((int)res.getDimension(R.dimen.add_city_cell_width));
				text.setHeight((int)res.getDimension(R.dimen.add_city_cell_height_h));
				text.setText(s_hot_citys[arg0]);
				text.setTextSize(20.0F);
				text.setTextColor(HAddCityActivity.this.getResources().getColor(R.color.white));
				text.setGravity(Gravity.CENTER);
				return text;
			}
		};
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(ba);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//重新定位
				if(position==0){
					mLocClient.start();
					loadingDialog.show(null);
				}else{
			        Intent intent = new Intent();  
			        // Other positions index hot_citys directly, because s_hot_citys mirrors its
			        // order.
			        intent.putExtra("checked_city",hot_citys.get(position).getName());
			        intent.putExtra("checked_city_code",hot_citys.get(position).getCode());
			        setResult(RESULT_CODE, intent);
			        finish();
				}
			}
		});
		// The location client and geocoder are created here, before any tap on the grid can use
		// them.
		initLocation();
		initGeoCoder();
		initTitle();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the location client and releases the geocoder so no callback reaches the activity
		// after it is gone.
		items=null;
		mLocClient.stop();
		geoSearch.destroy();
		super.onDestroy();
	}

	/**
	 * 初始化title
	 */
	private void initTitle(){
		v.base_title_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		v.title_name.setText("选择城市");
		v.title_name.setTextColor(Color.WHITE);
		v.rl_title.setBackgroundResource(R.drawable.bg_title_top_h);
	}
	
	private LocationClient mLocClient;
	private BaiduLocationListenner myListener = new BaiduLocationListenner();
	private LatLng ll;
	private boolean isFirstLoc = true;
	private GeoCoder geoSearch = null;
	private String city = "";
	private void initLocation(){
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Coordinates are requested in bd09ll and passed to the reverse geocode unchanged.
		option.setCoorType("bd09ll");
		// Asks for a fix every 5000 ms; the listener stops the client once a usable fix arrives.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
	}
	/**
	 * 初始化地址集合，本地数据库
	 */
	private String[] items;
	private CityHelper cityDb;
	private List<CityBean> cityBeans;
	private void initData(){
		cityDb=CityHelper.getInstance(this);
		cityBeans = cityDb.getAllCityButProvince();
		items=new String[cityBeans.size()];
		for(int i=0;i<cityBeans.size();i++){
			CityBean bean = cityBeans.get(i);
			// Each entry reads "pinyin name-parentName". The pick and search handlers split on the
			// first space and read part [1], so pinyin must hold no space.
			items[i]=bean.getPinyin()+" "+bean.getName()+"-"+bean.getParentName();
		}
		// The list returned here gets the placeholder added at index 0; only its name is set, and
		// only s_hot_citys reads that name.
		hot_citys = cityDb.queryHotCitys();
		CityBean dingwei=new CityBean();
		dingwei.setName("定位");
		hot_citys.add(0,dingwei);
		s_hot_citys=new String[hot_citys.size()];
		for(int i=0;i<hot_citys.size();i++){
			CityBean bean = hot_citys.get(i);
			s_hot_citys[i]=bean.getName();
		}
	}
	
	/**
	 * 初始化反地理编码
	 */
	private void initGeoCoder(){
		// Results arrive on this activity through the two listener methods below; only the
		// reverse-geocode one does any work.
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(this);
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Dismissed first so the dialog closes on both the failure and the success branch.
		loadingDialog.dismiss();
		if( result==null || result.getAddress()==null || result.getAddress()==null){
			String resultAddress = "未知的地址";
			ToastUtil.showToast(mContext, resultAddress);
		}else{
			result.getAddress();
			// The city from the address detail is looked up with a null parent name, where the
			// other paths pass an empty string.
			city=result.getAddressDetail().city;
			CityBean cityBean = cityDb.getCityByName(city, null);
	        Intent intent = new Intent();  
	        intent.putExtra("checked_city",city);
	        intent.putExtra("checked_city_code",cityBean.getCode());
	        setResult(RESULT_CODE, intent);
	        finish();
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	private class BaiduLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes with a negative latitude or longitude, or equal to Double.MIN_VALUE, count as
			// failed and are ignored, so the client keeps polling every five seconds.
			if (location == null){
                return;
            } else if(location.getLatitude() < 0 || location.getLongitude() < 0 
                    || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE ){//定位失败
                return;
            }
			ll= new LatLng(location.getLatitude(), location.getLongitude());
			// Stops polling at the first usable fix before the reverse geocode is requested; the
			// answer comes back in onGetReverseGeoCodeResult.
			mLocClient.stop();
			try {
				geoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	class Views{
		TextView title_name;
		ImageButton base_title_back;
		RelativeLayout rl_title;
		ImageView iv_search_city;
	}
}

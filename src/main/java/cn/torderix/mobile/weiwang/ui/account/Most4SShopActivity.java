/*
 * Lets the user pick a preferred 4S shop: province and city spinners filled from the local city
 * database, plus a name search box, filter a list that the server returns ten rows per page.
 * Choosing a province rebuilds the city spinner. Choosing a city, pressing the query button or
 * pulling the list calls onRefresh, which resets page to 1 and calls getMost4SShop, while
 * load-more advances page instead. Requests go through requestEntryIF with an InternetConfig key.
 * resultOk and resultErr dispatch on that key, either to fill the shared list behind MyAdapter or
 * to report the result of confirming a tapped row in a popup.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.Context;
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
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.event.ReflushAccountEvent;
import cn.torderix.mobile.weiwang.model.CityBean;
import cn.torderix.mobile.weiwang.model.response.Car4sListResponseModel;
import cn.torderix.mobile.weiwang.model.response.Car4sResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import com.android.pc.ioc.view.PageListView;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class Most4SShopActivity extends BaseActivity implements
		PageListView.OnListViewPullListener {
	/**
	 * Request keys set on InternetConfig; resultOk and resultErr compare against them to tell the
	 * list load from the shop update.
	 */
	private static final int CODE_MOST4S_SHOP = 1;
	private static final int CODE_UPDATE_SHOP = 2;
	MyAdapter adapter;
	/**
	 * Province and city names sent with the list request; spinner2 is emptied when the city
	 * spinner shows its placeholder, spinner1 only when both spinners do.
	 */
	String spinner1, spinner2;
	class Views {
		ImageButton base_title_back;
		TextView title_name;
		PageListView list_item;
		Spinner spinner_province;
		Spinner spinner_city;
		Button by_name_query;
		EditText name;
	}

	/**
	 * Rows shown by MyAdapter; a refresh clears it and each successful page is appended.
	 */
	List<Car4sResponseModel> list = new ArrayList<Car4sResponseModel>();
	/**
	 * 1-based page number of the next list request; stepped back when a load-more page is empty or
	 * fails.
	 */
	private int page = 1;

	/* 下拉列表城市封装 */
	ArrayAdapter<String> adapter1;
	private CityHelper cityDb;
	private List<CityBean> cityBeans;
	private List<CityBean> provinceBeans;
	private String[] provinceStrings;
	private String[] cityStrings;
	private String searchString;
	/**
	 * An empty code means no filter at that level; placeholder rows carry code "0", which the
	 * spinner listeners replace with "".
	 */
	private String cityCode = "";// 市code
	private String provinceCode = "";// 省code

	@InjectBefore
	public void create(){
		// Uses the _h layout when IS_HENGPING is set or the device is in landscape, and the
		// portrait layout otherwise.
		if (MyApplication.IS_HENGPING) {
			setContentView(R.layout.most_4s_shop_h);
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setContentView(R.layout.most_4s_shop_h);
			} else {
				setContentView(R.layout.most_4s_shop);
			}
		}
	};

	@InjectAll
	Views v;
	int result_back;

	/*
	 * 封装下拉列表
	 */
	private void cityAndPri() {
		// Must run after initProvince, because the province adapter is built from provinceStrings;
		// the province listener itself sends no request, loading happens in the city listener it
		// installs.
		ArrayAdapter<String> provinceAdapter = ProNewAdapters(provinceStrings);
		v.spinner_province.setAdapter(provinceAdapter);
		v.spinner_province.setSelection(0);
		v.spinner_province
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						spinner1 = v.spinner_province.getSelectedItem()
								.toString().trim();
						// Spinner positions match provinceBeans indexes because initProvince put
						// the placeholder at index 0; the placeholder's code is then cleared to
						// "".
						provinceCode = provinceBeans.get(position).getCode();
						if (position == 0) {
							provinceCode = "";
						}
						// Rebuilds cityBeans and cityStrings for this province before the new city
						// adapter reads cityStrings; a fresh city listener is attached on every
						// province change.
						initCity(position);
						ArrayAdapter<String> cityAdapter = NewAdapters(cityStrings);
						v.spinner_city.setAdapter(cityAdapter);
						v.spinner_city
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										Spinner spinner = (Spinner) parent;
										spinner1 = v.spinner_province
												.getSelectedItem().toString()
												.trim();
										spinner2 = v.spinner_city
												.getSelectedItem().toString()
												.trim();
										// The province name is only cleared together with the city
										// name, e.g. province placeholder plus city placeholder
										// sends both names as "".
										if (spinner2.equals("-市/区-")) {
											spinner2 = "";
											if (spinner1.equals("-省份-")) {
												spinner1 = "";
											}
										}
										// Same index mapping as provinces: position 3 reads
										// cityBeans.get(3), while position 0 (the placeholder)
										// leaves cityCode empty so getMost4SShop falls back to
										// provinceCode.
										if (position != 0) {
											cityCode = cityBeans.get(position)
													.getCode();
										} else {
											cityCode = "";
										}

										// Every city selection reloads the list from page 1 with
										// the new filters.
										onRefresh();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/*
	 * 市级列表adapter封装
	 */
	private ArrayAdapter<String> NewAdapters(String[] items) {
		// The closed spinner uses my_city_spinner; each drop-down row is inflated fresh, ignoring
		// the recycled view, and gets the checked background and image when it matches the city
		// spinner's current selection.
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(
				this, R.layout.my_city_spinner, items) {
			@Override
			public View getDropDownView(final int position, View view,
					ViewGroup parent) {
				view = getLayoutInflater().inflate(
						R.layout.car4s_spinner_item_layout, parent, false);
				TextView label = (TextView) view
						.findViewById(R.id.spinner_item_label);
				ImageView check = (ImageView) view
						.findViewById(R.id.spinner_item_checked_image);
				label.setText(getItem(position));
				label.setTextColor(getResources().getColor(R.color.text_color));
				label.setPadding(20, 0, 0, 0);

				if (v.spinner_city.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_checked));
					check.setImageResource(R.drawable.xuanzhong);
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_background));
					check.setImageResource(R.drawable.weixuanzhong);
				}

				return view;
			}

		};
		return provinceAdapter;
	}

	/*
	 * 省级列表adapter封装
	 */
	private ArrayAdapter<String> ProNewAdapters(String[] items) {
		// Same as NewAdapters, but the checked row follows spinner_province.
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(
				this, R.layout.my_city_spinner, items) {
			@Override
			public View getDropDownView(final int position, View view,
					ViewGroup parent) {
				view = getLayoutInflater().inflate(
						R.layout.car4s_spinner_item_layout, parent, false);
				TextView label = (TextView) view
						.findViewById(R.id.spinner_item_label);
				ImageView check = (ImageView) view
						.findViewById(R.id.spinner_item_checked_image);
				label.setText(getItem(position));
				label.setTextColor(getResources().getColor(R.color.text_color));
				label.setPadding(20, 0, 0, 0);

				if (v.spinner_province.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_checked));
					check.setImageResource(R.drawable.xuanzhong);
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.spin_item_background));
					check.setImageResource(R.drawable.weixuanzhong);
				}

				return view;
			}
		};
		return provinceAdapter;
	}

	@InjectInit
	private void init() {
		// Order matters: initProvince fills provinceStrings before cityAndPri builds the province
		// adapter, and adapter is attached before any request can return into resultOk.
		v.title_name.setText("常去4S店选择");
		v.base_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		initProvince();
		adapter = new MyAdapter();
		v.list_item.setAdapter(adapter);
		v.list_item.setPullLoadEnable(true);
		v.list_item.setOnListViewPullListener(this);
		cityAndPri();
		v.list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// initPopWindow reads list.get(position - 1), so the clicked position is taken as
				// one past the data index.
				initPopWindow(position);

			}
		});
		v.by_name_query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inside this listener v is the clicked button; getMost4SShop still reads the
				// search box through the activity's Views field.
				onRefresh();
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard after the search has been started, if the input method
				// is active.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
			}
		});
	}

	/*
	 * 获取省级数据
	 */
	private void initProvince() {
		// Prepends a "-省份-" placeholder so index i of provinceBeans, provinceStrings and the
		// spinner refer to the same entry; the bean is filled after insertion, which works because
		// the list holds that same object.
		cityDb = CityHelper.getInstance(this);
		provinceBeans = cityDb.queryAllProvince();
		CityBean allProvinceBean = new CityBean();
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

	/*
	 * 获取市级数据
	 */
	private void initCity(int position) {
		// Queries the children of the province at the given spinner position, then prepends a
		// "-市/区-" placeholder the same way, replacing cityBeans and cityStrings.
		cityBeans = cityDb.queryAllChild(provinceBeans.get(position).getCode());
		CityBean allCityBean = new CityBean();
		cityBeans.add(0, allCityBean);
		allCityBean.setId(0);
		allCityBean.setCode("0");
		allCityBean.setName("-市/区-");
		cityStrings = new String[cityBeans.size()];
		for (int j = 0; j < cityBeans.size(); j++) {
			CityBean bean = cityBeans.get(j);
			cityStrings[j] = bean.getName();
		}
	}

	/**
	 * Reads rows straight from the activity's list, so any change to list needs
	 * notifyDataSetChanged afterwards, as resultOk does.
	 */
	public class MyAdapter extends BaseAdapter {
		private class ViewHolder {
			AsyncImageView image;
			TextView id_list, name_list, hotLine, mobile, address_list,
					server_list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Car4sResponseModel getItem(int position) {
			// Returns null past the end instead of throwing; getView then leaves that row's text
			// unchanged.
			if (list == null || position >= list.size()) {
				return null;
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mLayoutInflater=LayoutInflater.from(Most4SShopActivity.this);
			ViewHolder holder = null;
			// Rows are recycled through a ViewHolder kept in the view's tag; the row layout
			// follows the same landscape rule as the activity.
			if (convertView == null) {
				holder = new ViewHolder();
				if (MyApplication.IS_HENGPING) {
					convertView = mLayoutInflater.inflate(
							R.layout.most4carlist_hor, null);
				} else {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						convertView = mLayoutInflater.inflate(
								R.layout.most4carlist_hor, null);
					} else {
						convertView = mLayoutInflater.inflate(
								R.layout.most4carlist, null);
					}
				}
				holder.image = (AsyncImageView) convertView
						.findViewById(R.id.img_list);
				holder.name_list = (TextView) convertView.findViewById(R.id.name_list);
				holder.id_list = (TextView) convertView.findViewById(R.id.id_list);
				holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
				holder.address_list = (TextView) convertView
						.findViewById(R.id.address_list);
				holder.server_list = (TextView) convertView
						.findViewById(R.id.server_list);
				holder.hotLine = (TextView) convertView.findViewById(R.id.hotline_list);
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
				holder.mobile.setText("销售热线:"+item.getPhone());
			}
			return convertView;
		}
	}

	private void initPopWindow(final int position) {
		// 布局view
		View rootView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.most4s_car, null);

		// 构建一个popupwindow的实例
		final PopupWindow popupWindow = new PopupWindow(
				findViewById(R.id.version_check));
		popupWindow.setContentView(rootView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches reach the interceptor below, which dismisses the popup on ACTION_OUTSIDE
		// and consumes that event.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View o, MotionEvent event) {
				// 点击弹窗外部时关闭弹窗
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// Anchored under the province spinner with offset (300, 0) in landscape or
		// forced-landscape mode, and (100, 300) in portrait.
		if (MyApplication.IS_HENGPING) {
			popupWindow.showAsDropDown(v.spinner_province, 300, 0);
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				popupWindow.showAsDropDown(v.spinner_province, 300, 0);
			} else {
				popupWindow.showAsDropDown(v.spinner_province, 100, 300);
			}
		}
		TextView car4sshop_name = (TextView) rootView
				.findViewById(R.id.car4s_name);
		// position - 1 must be a valid index in list; the same index picks the shop id when the
		// user confirms.
		car4sshop_name.setText(list.get(position - 1).getName());

		Button yes = (Button) rootView.findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				config.setKey(CODE_UPDATE_SHOP);
				// Sends the user name and the chosen shop's id; the CODE_UPDATE_SHOP key routes
				// the reply to the update branch of resultOk.
				requestEntryIF.updateCar4sShopRequest(dp.getUserName(), list
						.get(position - 1).getId() + "", config, Most4SShopActivity.this);
			}
		});

		Button no = (Button) rootView.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Requests the current page with the spinner names, search text and one region code; isRefersh
	 * travels in the config message so resultOk can tell a refresh (clear, then fill) from a
	 * load-more (append). The loading dialog shown here is dismissed in resultOk or resultErr.
	 */
	public void getMost4SShop(boolean isRefersh) {
		loadingDialog.show();
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(CODE_MOST4S_SHOP);
		config.setMessage(isRefersh);
		searchString = v.name.getText().toString().trim();
		// With no city chosen, the province code is sent instead.
		String code = cityCode;
		if (code.equals("")) {
			code = provinceCode;
		}
		// Non-empty search text drops the region code: cityCode "", provinceCode "x" and search ""
		// send "x", but search "abc" sends ""; the spinner names are still sent.
		if (!"".equals(searchString)) {
			code = "";
		}
		// Page size is fixed at "10".
		requestEntryIF.getCar4sRequest(dp.getUserName(), spinner1, spinner2,
				page + "", "10", searchString, code, config, this);
	}

	@Override
	public void onRefresh() {
		// Starts again from the first page; isRefersh true makes resultOk clear the old rows
		// before adding the new ones.
		page = 1;
		getMost4SShop(true);
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page. If that page comes back empty or fails, it is stepped back, so the
		// next load-more asks for the same page again. Example: page 3 empty → page 2, next load
		// asks for 3.
		page++;
		getMost4SShop(false);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		loadingDialog.dismiss();
		// Responses with a non-zero status are ignored for both request kinds.
		if (re != null && re.getStatus() == 0) {
			if(re.getKey() == CODE_MOST4S_SHOP){
				Car4sListResponseModel result=((Car4sListResponseModel)JsonUtils.parseResponseArrayJson(re.getContentAsString(), Car4sListResponseModel.class.getName()));
				// Reads back the flag that getMost4SShop stored in the config.
				boolean isRefersh=(Boolean) re.getConfig().getMessage();
				if(isRefersh){
					list.clear();
				}
				// Both pull indicators are stopped, whichever kind of load this was.
				v.list_item.stopRefresh();
				v.list_item.stopLoadMore();
				if (result != null) {
					// An empty page steps page back; after an empty refresh page becomes 0, so the
					// next load-more asks for page 1 again.
					if (result.getBeans().size() == 0) {
						page--;
					}
					list.addAll(result.getBeans());
					adapter.notifyDataSetChanged();
				}
			}else if(re.getKey() == CODE_UPDATE_SHOP){
				ResultResponseModel result=(ResultResponseModel)JsonUtils.parseResponseDataJson(re.getContentAsString(), ResultResponseModel.class.getName());
				if (result != null) {
					// Result "1" means success and is announced to EventBus subscribers as a
					// ReflushAccountEvent; any other value shows the failure toast.
					if(result.getResult().equals("1")){
						Toast.makeText(Most4SShopActivity.this, "选择成功",
								Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new ReflushAccountEvent());
					}else{
						Toast.makeText(Most4SShopActivity.this, "选择失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		loadingDialog.dismiss();
		// Only the list request stops its indicators and, for load-more (message false), steps
		// page back, so a failed refresh keeps page at 1; the toast below appears for both request
		// kinds.
		if (re.getKey() == CODE_MOST4S_SHOP) {
			v.list_item.stopRefresh();
			v.list_item.stopLoadMore();
			if (!(Boolean) re.getConfig().getMessage()) {
				page--;
			}
		}
		Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_SHORT).show();
	}
}

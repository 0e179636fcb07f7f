/*
 * Looks up traffic violations for a plate, engine number and VIN, and lists them. After choosing a
 * layout, init asks for the logged-in user's car record with key 1. resultOk fills the form from
 * that record, and when plate and engine are usable it fires the violation query at once. The
 * violation reply is handled under key 0 and replaces vioDetails before the adapter refreshes. The
 * query button sends the same request from whatever the form holds.
 */
package cn.torderix.mobile.weiwang.ui.regulation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.response.CarBaseResponseModel;
import cn.torderix.mobile.weiwang.model.response.ViolationResponseDetailModel;
import cn.torderix.mobile.weiwang.model.response.ViolationResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.account.VehicleInformationActivity;
import cn.torderix.mobile.weiwang.ui.login.LandActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.view.SpinnerPopupWindow;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViolationActivity extends BaseActivity {

	// 是否绑定车辆 不弹框
	private static final String IS_NEVER_ALERT = "is_bund_alert";

	private ViolationAdapter violationAdapter;
	/**
	 * Backing list for ViolationAdapter; resultOk swaps in a new list rather than editing this
	 * one, and the adapter counts null as empty.
	 */
	private List<ViolationResponseDetailModel> vioDetails = new ArrayList<ViolationResponseDetailModel>();

	@InjectAll
	Views v;

	/**
	 * Single-character plate prefixes offered by the popup; their order gives the index passed to
	 * spw.setSelected and used by SpinnerSelectedListener.
	 */
	private final static String[] provinces = new String[] { "\u4eac", "\u6d25", "\u6caa",
			"\u6e1d", "\u5180", "\u8c6b", "\u4e91", "\u8fbd", "\u9ed1", "\u6e58", "\u7696", "\u9c81", "\u65b0", "\u82cf", "\u6d59",
			"\u8d63", "\u9102", "\u6842", "\u7518", "\u664b", "\u8499", "\u9655", "\u5409", "\u95fd", "\u8d35", "\u7ca4", "\u9752",
			"\u85cf", "\u5ddd", "\u5b81", "\u743c", "\u53f0" };

	private String CarNum = null;
	private String EngineNum = null;
	/**
	 * Overwritten with the VIN from the car record in resultOk.
	 */
	private String vinNum = "1";
	private SpinnerPopupWindow spw;

	private AlertDialog.Builder builder;
	private AlertDialog vioDialog;
	private AlertDialog.Builder loginBuilder;
	private LayoutInflater mLayoutInflater;

	/**
	 * Formats violation timestamps in getView, where getDate is passed to the Date constructor.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@InjectBefore
	public void createView() {
		// MyApplication.IS_HENGPING picks the _h layout; the same flag in init decides whether a
		// logged-out user sees the login dialog.
		if (MyApplication.IS_HENGPING) {
			setContentView(R.layout.violation_queries_h);
		} else {
			setContentView(R.layout.violation_queries);
		}
	}

	@InjectInit
	private void init() {
		mLayoutInflater = getLayoutInflater();
		initView();
		// Key 1 tags the car-record request so resultOk can tell its reply apart from violation
		// replies, which it handles under key 0.
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(1);

		if (!MyApplication.IS_HENGPING) {
			if (myApp.IS_LOGIN) {
				requestEntryIF.getCarBaseRequest(dp.getUserName(), config, this);
			} else {
				// Not cancelable, so the user must press a button, and both buttons finish this
				// activity.
				loginBuilder.setCancelable(false).create().show();
			}
		} else {
			if (myApp.IS_LOGIN) {
				// With IS_HENGPING set, a logged-out user gets an empty form and no prompt.
				requestEntryIF.getCarBaseRequest(dp.getUserName(), config, this);
			}
		}

	}

	private void initView() {
		v.violation_queries_spinner_simple.setVisibility(View.VISIBLE);
		v.title_name.setText("\u8fdd\u7ae0\u67e5\u8be2");
		violationAdapter = new ViolationAdapter();
		v.lv_violation_detail.setAdapter(violationAdapter);
		// These run here because init shows loginBuilder right after initView returns, and click
		// uses spw.
		initPopup();
		initLoginDialog();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.results_query:
			// The plate is the prefix text joined to the typed number, e.g. prefix "X" and
			// "A12345" give "XA12345".
			requestEntryIF.getViolationRequset(dp.getUserName(),
					this.v.violation_queries_spinner_simple.getText()
							.toString()
							+ this.v.violation_queries_car_num.getText()
									.toString(),
					this.v.violation_queries_engine_num.getText()
							.toString(), this.v.violation_queries_vin
							.getText().toString(), null, this);
			break;
		case R.id.base_title_back:
			finish();
			break;
		case R.id.violation_queries_spinner_simple:
			spw.show(v);
			break;
		}
	}

	/** 处理spinner简易实现 */
	private void initPopup() {
		// Copies the array into a list for SpinnerPopupWindow, which is given the prefix TextView
		// it belongs to.
		List<String> list = new ArrayList<String>();
		for (String pro : provinces) {
			list.add(pro);
		}
		spw = new SpinnerPopupWindow(this, list,
				v.violation_queries_spinner_simple);
	}

	private void initLoginDialog() {
		loginBuilder = new AlertDialog.Builder(this);
		// Built once and shown from init: the positive button opens LandActivity and closes this
		// screen, the negative one just closes it.
		loginBuilder.setTitle("\u60a8\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u8bbf\u95ee\uff1f");
		loginBuilder.setPositiveButton("\u767b\u5f55", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent in = new Intent(ViolationActivity.this,
								LandActivity.class);
						startActivity(in);
						finish();
					}
				});
		loginBuilder.setNegativeButton("\u53d6\u6d88",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	// 弹出新dialog
	private void showBuilder() {
		// A new dialog is made on each call; its custom layout is set on the window after show(),
		// and both buttons are looked up in that layout.
		vioDialog = new AlertDialog.Builder(ViolationActivity.this).create();
		vioDialog.show();
		vioDialog.getWindow().setContentView(R.layout.violation_alert_dialog);
		vioDialog.getWindow().findViewById(R.id.btn_vio_submit).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								vioDialog.dismiss();
								// Opens the vehicle-information screen while this one stays in the
								// back stack.
								Intent intent = new Intent(ViolationActivity.this,VehicleInformationActivity.class);
								startActivity(intent);
							}
						});
		vioDialog.getWindow().findViewById(R.id.btn_vio_cancle).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								vioDialog.dismiss();
							}
						});
		CheckBox cb =(CheckBox) vioDialog.getWindow().findViewById(R.id.cb_vio_alert);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 是否一直弹框
							@Override
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
								// Writes the checkbox state at once, so unticking before closing
								// brings the prompt back.
								if (isChecked == true) {
									dp.setBoolean(IS_NEVER_ALERT, true);
								} else {
									dp.setBoolean(IS_NEVER_ALERT, false);
								}
							}
						});

	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Only status 0 is acted on; any other status leaves the screen unchanged.
		if (re != null && re.getStatus() == 0) {
			if (re.getKey() == 0) {// 获取违章信息
				ViolationResponseModel vioResult = (ViolationResponseModel) JsonUtils
						.parseResponseDataJson(re.getContentAsString(),
								ViolationResponseModel.class.getName());
				if (vioResult != null) {
					// A non-empty errmessage becomes a single row holding that message, so the
					// error shows in the list rather than as a toast.
					if ((vioResult.getErrmessage() != null && !("")
							.equals(vioResult.getErrmessage()))) {
						ViolationResponseDetailModel vioDetailModel = new ViolationResponseDetailModel();
						vioDetailModel.setContent(vioResult.getErrmessage());
						vioDetails = new ArrayList<ViolationResponseDetailModel>();
						vioDetails.add(vioDetailModel);
					} else {
						// May be null, in which case getCount reports zero rows.
						vioDetails = vioResult.getList();
					}

					violationAdapter.notifyDataSetChanged();
				}
			} else if (re.getKey() == 1) {// 获取车辆基本信息
				CarBaseResponseModel carBaseResult = (CarBaseResponseModel) JsonUtils
						.parseResponseDataJson(re.getContentAsString(),
								CarBaseResponseModel.class.getName());

				if (carBaseResult != null) {
					// Plate and engine must be present and must not be the literal "null". The
					// first plate character then goes to the prefix view and the rest to the
					// number field, e.g. "XA12345" splits into "X" and "A12345".
					if (carBaseResult.getCarNo() != null
							&& carBaseResult.getCarNo().length() > 0
							&& !carBaseResult.getCarNo().equals("null")
							&& carBaseResult.getEngine() != null
							&& !("").equals(carBaseResult.getEngine())
							&& !carBaseResult.getEngine().equals("null")) {
						this.v.violation_queries_spinner_simple
								.setText(carBaseResult.getCarNo().substring(0,
										1));
						this.v.violation_queries_car_num
								.setText(carBaseResult.getCarNo().substring(1));
						// Sets the popup selection to the matching prefix; the loop has no break,
						// so a later duplicate entry would win.
						for (int i = 0; i < provinces.length; i++) {
							String province = provinces[i];
							if (carBaseResult.getCarNo().substring(0, 1)
									.equals(province)) {
								spw.setSelected(i);
							}
						}
					}
					// Engine and VIN are copied even when the plate check failed, so a partial
					// record still fills part of the form.
					this.v.violation_queries_engine_num
							.setText(carBaseResult.getEngine());
					this.v.violation_queries_vin.setText(carBaseResult.getVin());
					vinNum = carBaseResult.getVin();

					// Same test as above, except the plate is checked with equals instead of
					// length; when it passes, the query goes out with the just-filled fields.
					if (carBaseResult.getCarNo() != null
							&& !"".equals(carBaseResult.getCarNo())
							&& !carBaseResult.getCarNo().equals("null")
							&& carBaseResult.getEngine() != null
							&& !("").equals(carBaseResult.getEngine())
							&& !carBaseResult.getEngine().equals("null")) {
						requestEntryIF.getViolationRequset(
								dp.getUserName(),
								this.v.violation_queries_spinner_simple.getText()
										.toString()
										+ this.v.violation_queries_car_num.getText()
												.toString(),
								this.v.violation_queries_engine_num.getText()
										.toString(),
								this.v.violation_queries_vin.getText().toString(), null,
								this);
					} else {
						// An incomplete record offers the vehicle-information dialog unless
						// don't-show-again was ticked.
						boolean noAlert = dp.getBoolean(IS_NEVER_ALERT, false);
						if (!noAlert) {
							showBuilder();
						}
					}
				} else {// 未查询到车辆dialog
					// A record that failed to parse is treated the same as having no car on file.
					boolean noAlert = dp.getBoolean(IS_NEVER_ALERT, false);
					if (!noAlert) {
						showBuilder();
					}
				}
			}

		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		Toast.makeText(this, "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_LONG).show();
	}

	/**
	 * Stores the chosen prefix in CarNum and recolours the selected item, casting the item view to
	 * TextView.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			CarNum = provinces[position] + "";
			TextView tv = (TextView) view;
			tv.setTextColor(getResources().getColor(R.color.text_color));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	// ******详细违章*******//
	private class ViolationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return vioDetails == null ? 0 : vioDetails.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns a boxed 0 rather than a model when the list is null.
			return vioDetails == null ? 0 : vioDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater
						.inflate(R.layout.violation_item, null);
				holder.tv_violation_title = (TextView) convertView
						.findViewById(R.id.tv_violation_title);
				holder.tv_violation_address = (TextView) convertView
						.findViewById(R.id.tv_violation_address);
				holder.tv_violation_contents = (TextView) convertView
						.findViewById(R.id.tv_violation_contents);
			} else {
				// Recycled rows carry their holder as a tag, and new rows get theirs set at the
				// end of this method.
				holder = (ViewHolder) convertView.getTag();
			}

			ViolationResponseDetailModel vioDetailModel = vioDetails
					.get(position);
			// A non-empty address, fine or points marks a real violation row; otherwise the row is
			// a plain message and only content is shown.
			if ((vioDetailModel.getAddress() != null && !("").equals(vioDetailModel
					.getAddress()))
					|| (vioDetailModel.getFine() != null && !("").equals(vioDetailModel
							.getFine()))
					|| ((vioDetailModel.getPoints() != null && !("")
							.equals(vioDetailModel.getPoints())))) {
				// The title joins the formatted date with the points and the fine, e.g. points "3"
				// and fine "200" show those numbers inside their labels.
				holder.tv_violation_title.setText(sdf.format(new Date(
						vioDetailModel.getDate()))+"  "
						+ "\u6263" + vioDetailModel.getPoints() + "\u5206\uff1b  "+"\u7f5a\u6b3e" + vioDetailModel.getFine()+"\u5143");
				holder.tv_violation_address.setText("\u8fdd\u7ae0\u5730\u70b9\uff1a" + vioDetailModel.getAddress());
				holder.tv_violation_contents.setText("\u8fdd\u53cd\u6761\u4f8b\uff1a" + vioDetailModel.getContent());
			} else {
				holder.tv_violation_title.setText("");
				holder.tv_violation_address.setText("");
				holder.tv_violation_contents.setText(vioDetailModel.getContent());
			}

			convertView.setTag(holder);

			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows only display data; returning false makes them neither clickable nor selectable.
			return false;
		}
	}

	/**
	 * Holds the three row TextViews so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder {
		TextView tv_violation_title;
		TextView tv_violation_address;
		TextView tv_violation_contents;
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView violation_queries_spinner_simple;
		EditText violation_queries_car_num;
		EditText violation_queries_engine_num;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button results_query;
		EditText violation_queries_vin;
		ListView lv_violation_detail;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageButton base_title_back;
		TextView title_name;
	}

}

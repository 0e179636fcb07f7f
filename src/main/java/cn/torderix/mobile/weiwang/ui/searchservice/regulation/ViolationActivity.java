/*
 * Looks up traffic violations for the logged-in user's car and lists them. On init, a logged-in
 * user's stored car record is requested; otherwise a non-cancelable dialog leads to login or
 * closes the screen. Both the car request and the violation query report to resultOk, which tells
 * them apart by the key set on each InternetConfig. A loaded car record fills the plate, engine
 * and VIN fields and, when plate and engine number are usable, starts the violation query itself;
 * the query button starts the same query by hand. Query results replace vioDetails, which the
 * inner adapter reads to draw the list.
 */
package cn.torderix.mobile.weiwang.ui.searchservice.regulation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.CarBaseResponseModel;
import cn.torderix.mobile.weiwang.model.response.ViolationResponseDetailModel;
import cn.torderix.mobile.weiwang.model.response.ViolationResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.SpinnerAdapter;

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

public class ViolationActivity extends BaseFunctionActivity {
	/**
	 * Request keys echoed back by ResponseEntity.getKey() so resultOk can route each response; the
	 * two values must stay distinct.
	 */
	private final static int HTTP_CAR_INFO = 1;
	private final static int HTTP_VIOLATION_QUERY = 2;

	@InjectAll
	Views v;

	/**
	 * Replaced as a whole by each query result rather than edited in place, and may become
	 * whatever getList() returns, so the adapter treats null as empty.
	 */
	private List<ViolationResponseDetailModel> vioDetails = new ArrayList<ViolationResponseDetailModel>();
	/**
	 * Set by the spinner listener and when the stored car record loads, to the selected plate prefix. It is then joined with the
	 * typed remainder of the plate.
	 */
	private String carPlate = null;
	private ViolationAdapter violationAdapter;
	/**
	 * Formats each violation's date for the first line of a list row.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private LayoutInflater mLayoutInflater;

	@InjectBefore
	public void createView() {
		setContentView(R.layout.violation_queries);
	}

	@InjectInit
	private void init() {

		mLayoutInflater = getLayoutInflater();

		// Must run before the branch below, because initView also builds loginBuilder, which the
		// not-logged-in path shows.
		initView();

		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_CAR_INFO);
		if (myApp.IS_LOGIN) {
			requestEntryIF.getCarBaseRequest(dp.getUserName(), config, this);

		} else {
			// Without cancel the user must pick a button, and both buttons finish this screen.
			loginBuilder.setCancelable(false).create().show();
		}
	}

	private void initView() {
		v.title_name.setText("违章查询");
		violationAdapter = new ViolationAdapter();
		v.lv_violation_detail.setAdapter(violationAdapter);

		SpinnerAdapter<String> adapter_car_plate = new SpinnerAdapter<String>(
				myApp, R.layout.spinner_checked_text_large, Constants.car_plates,
				v.spinner_car_plate);
		v.spinner_car_plate.setAdapter(adapter_car_plate);
		v.spinner_car_plate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps the spinner position straight into Constants.car_plates, the same array the
				// adapter was built from, so indexes line up.
				carPlate = Constants.car_plates[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		initLoginDialog();
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.results_query:
			InternetConfig config = new InternetConfig();
			config.setCharset("utf-8");
			config.setKey(HTTP_VIOLATION_QUERY);

			// The full plate is the spinner prefix followed by the typed text, e.g. "X" + "A12345"
			// gives "XA12345"; engine number and VIN are sent as typed.
			requestEntryIF.getViolationRequset(
					dp.getUserName(),
					carPlate + v.violation_queries_car_num.getText().toString(),
					v.violation_queries_engine_num.getText().toString(),
					v.violation_queries_vin.getText().toString(),
					config, this);
			break;
		default:
			break;
		}

	}

	private AlertDialog.Builder loginBuilder;

	private void initLoginDialog() {
		loginBuilder = new AlertDialog.Builder(this);
		loginBuilder.setTitle("您尚未登录，请登录后再访问？");
		loginBuilder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ViolationActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		loginBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		ViolationResponseModel vioResult;
		CarBaseResponseModel carResult;
		// Responses with a non-zero status are ignored here without any message.
		if (re != null && re.getStatus() == 0) {
			if (re.getKey() == HTTP_VIOLATION_QUERY) {
				vioResult = (ViolationResponseModel) JsonUtils.parseResponseDataJson( 
								re.getContentAsString(), ViolationResponseModel.class.getName());

				if (vioResult != null) {
					// A non-empty error message is shown as a single list row holding only that
					// text; getView draws it in its message-only branch because address, fine and
					// points are unset.
					if (vioResult.getErrmessage() != null
							&& !"".equals(vioResult.getErrmessage())) {
						ViolationResponseDetailModel bean = new ViolationResponseDetailModel();
						bean.setContent(vioResult.getErrmessage());
						vioDetails = new ArrayList<ViolationResponseDetailModel>();
						vioDetails.add(bean);
					} else {
						// 给违章情况赋值！
						vioDetails = vioResult.getList();
					}
					// Runs for both outcomes so the list redraws with either the error row or the
					// new violations.
					violationAdapter.notifyDataSetChanged();
				}

			} else if (re.getKey() == HTTP_CAR_INFO) {
				carResult = (CarBaseResponseModel) JsonUtils.parseResponseDataJson( 
								re.getContentAsString(),	CarBaseResponseModel.class.getName());

				// The literal string "null" is treated like a missing value here and in the check
				// below.
				if (carResult != null) {
					// 给车牌、发动机号、车架号赋值
					if (carResult.getCarNo() != null
							&& carResult.getCarNo().length() > 0
							&& !carResult.getCarNo().equals("null")) {
						// The first character goes to the spinner and the rest to the text field,
						// e.g. "XA12345" gives "X" and "A12345". carPlate is also set here, since
						// the spinner listener runs later.
						v.violation_queries_car_num.setText(carResult
								.getCarNo().substring(1));
						// The loop does not stop at a match; if no prefix matches, the spinner and
						// carPlate keep their earlier values.
						for (int i = 0; i < Constants.car_plates.length; i++) {
							if (carResult.getCarNo().substring(0, 1)
									.equals(Constants.car_plates[i])) {
								v.spinner_car_plate.setSelection(i);
								carPlate = Constants.car_plates[i];
							}
						}
					}

					// Engine number and VIN are filled even when the plate was unusable.
					v.violation_queries_engine_num.setText(carResult.getEngine());
					v.violation_queries_vin.setText(carResult.getVin());

					// 判断车牌和发动机号是否为空、判断是否为"null"字符串，满足条件就进行违章查询。
					if (carResult.getCarNo() != null
							&& !"".equals(carResult.getCarNo())
							&& !carResult.getCarNo().equals("null")
							&& carResult.getEngine() != null
							&& !"".equals(carResult.getEngine())
							&& !carResult.getEngine().equals("null")) {
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setKey(HTTP_VIOLATION_QUERY);

						requestEntryIF.getViolationRequset(
								dp.getUserName(),
								carPlate + v.violation_queries_car_num.getText().toString(),
								v.violation_queries_engine_num.getText().toString(),
								v.violation_queries_vin.getText().toString(),
								config, this);
					}
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Every failed request, whichever key, shows the same network toast and leaves the list as
		// it was.
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	@Override
	@InjectBefore
	protected void initUpdateLog() {
		setTitleName("违章查询");
	}

	private class ViewHolder {
		TextView tv_violation_title;
		TextView tv_violation_address;
		TextView tv_violation_contents;
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button results_query;
		EditText violation_queries_car_num;
		Spinner spinner_car_plate;
		EditText	violation_queries_engine_num;
		EditText violation_queries_vin;
		ListView lv_violation_detail;
	}

	/**
	 * Draws vioDetails as rows that cannot be clicked; it keeps no copy, so the activity calls
	 * notifyDataSetChanged after replacing the list.
	 */
	private class ViolationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return vioDetails == null ? 0 : vioDetails.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns a boxed 0 rather than null when there is no list.
			return vioDetails == null ? 0 : vioDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public boolean isEnabled(int position) {
			return false;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their three text views looked up once; recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.violation_item, null);
				holder.tv_violation_title = (TextView) convertView.findViewById(R.id.tv_violation_title);
				holder.tv_violation_address = (TextView) convertView.findViewById(R.id.tv_violation_address);
				holder.tv_violation_contents = (TextView) convertView.findViewById(R.id.tv_violation_contents);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			ViolationResponseDetailModel bean = vioDetails.get(position);
			
			// A row counts as a real violation when any of address, fine or points is non-empty;
			// otherwise only the content text is shown and the other two lines are blanked so
			// recycled rows keep no old text.
			if ((bean.getAddress() != null && !"".equals(bean.getAddress()))
					|| (bean.getFine() != null && !"".equals(bean.getFine()))
					|| (bean.getPoints() != null && !"".equals(bean.getPoints()))) {
				// With points "3" and fine "200" the title reads the formatted date, then a
				// deduction of 3 points, then a fine of 200.
				holder.tv_violation_title.setText(sdf.format(new Date(bean.getDate()))
						+ "  扣" + bean.getPoints() + "分；" + "  罚款" + bean.getFine()
						+ "元");
				holder.tv_violation_address.setText("违章地点：" + bean.getAddress());
				holder.tv_violation_contents.setText("违反条例：" + bean.getContent());
			} else {
				holder.tv_violation_title.setText("");
				holder.tv_violation_address.setText("");
				holder.tv_violation_contents.setText(bean.getContent());
			}
			
			
			// Storing the holder after binding is what lets the else branch above retrieve it when
			// this row is recycled.
			convertView.setTag(holder);// 绑定数据

			return convertView;
		}
	}
}

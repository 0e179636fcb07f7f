/*
 * Handles booking a car service appointment at a dealership and lists the user's unfinished
 * appointments. init reads the logged-in account from the session, prefills the dealership and
 * requests the history. click validates the form and sends the booking. resultOk routes every
 * response by its config key, refreshing the history after a successful booking or cancellation.
 * Each history row becomes one group in an expandable list, with a single child showing its
 * details. A group more than two hours before its appointment offers a cancel action, which goes
 * through a confirmation dialog and then getCancelMaintain, using the shared cancelId field.
 */
package cn.torderix.mobile.weiwang.ui.firstpage.maintain;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.model.response.CheckResultResponseModel;
import cn.torderix.mobile.weiwang.model.response.MaintainHistoryResponseModel;
import cn.torderix.mobile.weiwang.model.response.MaintainListResponseModel;
import cn.torderix.mobile.weiwang.model.response.MaintainResponseModel;
import cn.torderix.mobile.weiwang.ui.BindPhoneDialog;
import cn.torderix.mobile.weiwang.ui.MaintainHourDialog;
import cn.torderix.mobile.weiwang.ui.Most4SShopActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.DateTimePicker;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.util.DateUtils;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 维保预约
 * 
 */
@InjectLayer(R.layout.activity_maintain)
public class MaintainActivity extends BaseFunctionActivity {
	/**
	 * Request keys passed to InternetConfig.setKey and compared with re.getKey() in resultOk,
	 * which is how a response is matched to the call that made it.
	 */
	private static final int HTTP_MAINTAIN = 1;
	private static final int HTTP_MAINTAIN_HISTORY = 2;
	private static final int HTTP_CANCEL_MAINTAIN = 3;
	/**
	 * Only a result carrying both REQUEST_CODE and RESULT_CODE replaces the chosen dealership in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE = 1;
	private static final int RESULT_CODE = 101;
	/**
	 * Account read from the session in init; its dealership name and company id prefill the form
	 * and are restored after a successful booking.
	 */
	private AccountResponseModel account;
	/**
	 * Current dealership, replaced by the picker's result; an empty car4sId blocks submission in
	 * click.
	 */
	private String car4sName = "";
	private String car4sId = "";

	/**
	 * Filled from the form when submitting; time is rewritten with seconds before it is sent.
	 */
	private String type = "";
	private String distance = "";
	private String time = "";
	/**
	 * Ids checked in the quick-repair dialog, stored on confirm and sent only when type is ANHOUR.
	 */
	private String hourRepair = "";
	/**
	 * Id of the history row whose cancel label was tapped; getCancelMaintain reads it after the
	 * user confirms.
	 */
	private String cancelId = "";
	private boolean isCancel = false;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	EditText et_maintain_name;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	EditText et_maintain_distance;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	EditText et_maintain_time;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageView iv_maintain_click;
	@InjectView
	RadioGroup rg_type;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RadioButton rb_maintain;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RadioButton rb_repair;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RadioButton rb_hour_repair;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_maintain_submit;
	@InjectView
	ExpandableListView elv_maintain;
	// 名字是group，内容是child
	private List<MaintainHistoryResponseModel> grouplist;
	/**
	 * childlist.get(i) is a one-element list holding the same record as grouplist.get(i), so every
	 * group has exactly one child.
	 */
	private List<List<MaintainHistoryResponseModel>> childlist;

	/**
	 * The adapter reads grouplist and childlist directly, so it must be notified after they
	 * change.
	 */
	private ExpandableListViewaAdapter adapter;
	@InjectView
	TextView title_name;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_title_right;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;

	/**
	 * Sent as strings with the history request; page is never changed here, so the first page is
	 * always requested.
	 */
	private static final String PAGE_SIZE = "0";
	private int page = 1;

	@InjectInit
	private void init() {
		title_name.setText("维保预约");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText("历史维修订单");
		// The account must already be in the session under this key, because its fields are read
		// right away.
		account = (AccountResponseModel) session.getData("session_acount");
		car4sName = account.getCar4sInfo();
		car4sId = account.getCompanyId();
		// The lists are created before getHistory, so the asynchronous response handler always has
		// lists to fill.
		grouplist = new ArrayList<MaintainHistoryResponseModel>();
		childlist = new ArrayList<List<MaintainHistoryResponseModel>>();
		getHistory();
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});
		// The quick-repair radio opens the item dialog; the radio stays checked only if that
		// dialog is confirmed.
		rb_hour_repair.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initHourDialog();
			}
		});

		et_maintain_name.setText(car4sName);
		// 将GroupIndicator设置为空，就可以去掉默认向下的箭头
		elv_maintain.setGroupIndicator(null);
		adapter = new ExpandableListViewaAdapter(MaintainActivity.this);
		elv_maintain.setAdapter(adapter);

		// Expanding a group collapses every other expanded group, so at most one record's details
		// are open at a time.
		elv_maintain.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (i != groupPosition) {
						if (elv_maintain.isGroupExpanded(i)) {
							elv_maintain.collapseGroup(i);
						}
					}
				}
			}
		});
	}

	/**
	 * 获取维保历史记录
	 */
	public void getHistory() {
		// The loading dialog is dismissed in resultOk or resultErr; only rows with status
		// UNFINISHED are requested, under the HTTP_MAINTAIN_HISTORY key.
		loadingDialog.show();
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setContent_type_web("application/json");
		config.setKey(HTTP_MAINTAIN_HISTORY);
		config.setEncrypt(true);
		requestEntryIF.getMaintainHistoryRequest(dp.getUserName(),
				page + "", PAGE_SIZE, "UNFINISHED", config, this);
	}

	/**
	 * 取消预约
	 */
	public void getCancelMaintain() {
		// Sends the cancelId stored by the group view's click; the reply is handled under
		// HTTP_CANCEL_MAINTAIN.
		loadingDialog.show();
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setContent_type_web("application/json");
		config.setKey(HTTP_CANCEL_MAINTAIN);
		config.setEncrypt(true);
		requestEntryIF.getCancelMaintainRequest(dp.getUserName(), cancelId,
				config, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*-------------------------------事件处理 开始-----------------------------------*/
	// 维保类型：保养(MAINTAINING)、1小时速修(ANHOUR)、常规维修(ROUTINE)
	public void click(View v) {
		// Dispatches by view id; the name field and its arrow both open the dealership picker,
		// whose result arrives in onActivityResult.
		switch (v.getId()) {
		case R.id.et_maintain_name:
		case R.id.iv_maintain_click:
			Intent intent = new Intent(this, Most4SShopActivity.class);
			intent.putExtra("intent_from", 1);
			intent.putExtra(BaseSecondFunctionActivity.PARENT_TITLE,
					this.getTitleName());
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.et_maintain_time:
			// The picker writes the chosen date and time straight into et_maintain_time.
			DateTimePicker picker = new DateTimePicker(this, et_maintain_time);
			picker.showAtLocation(Gravity.CENTER, 0, 0);
			break;
		case R.id.btn_maintain_submit:
			// Maps the checked radio to the server's service type code; with none checked, type
			// keeps its old value, but the validation below returns first.
			if (rb_maintain.isChecked()) {
				type = "MAINTAINING";
			} else if (rb_repair.isChecked()) {
				type = "ROUTINE";
			} else if (rb_hour_repair.isChecked()) {
				type = "ANHOUR";
			}

			distance = et_maintain_distance.getText().toString().trim();
			et_maintain_time.getText().toString().trim();
			time = et_maintain_time.getText().toString().trim();
			// Checks run in order: service type, then distance, time and dealership id, then the
			// 24-hour lead time.
			if (!rb_maintain.isChecked() && !rb_repair.isChecked()
					&& !rb_hour_repair.isChecked()) {
				ToastUtil.showToast(this, "请选择服务类型");
				return;
			} else if ("".equals(distance) || "".equals(time)
					|| "".equals(car4sId)) {
				ToastUtil.showToast(this, "请填写完整的预约信息");
				return;
			} else {
				// The time must be more than 24 × 60 × 60 × 1000 = 86,400,000 ms ahead; because of
				// <=, a slot exactly 24 hours away is rejected and one minute later is accepted.
				Date myDate = DateUtils
						.getDateFormString(time, "yyyy-MM-dd HH:mm");
				long maintainTime = myDate.getTime();
				long currentTime = System.currentTimeMillis();
				if (maintainTime - currentTime <= 24 * 60 * 60 * 1000) {
					ToastUtil.showToast(this, "请提前24个小时预约");
					return;
				} else {

					InternetConfig config = new InternetConfig();
					config.setCharset("utf-8");
					config.setContent_type_web("application/json");
					config.setKey(HTTP_MAINTAIN);
					config.setEncrypt(true);
					// Rewrites the entered time with seconds, for example hour 9 and minute 5
					// become 09:05:00; if parsing fails, the original text is sent unchanged.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd H:mm");
					try {
						Date d1 = sdf.parse(time);
						SimpleDateFormat sdf1 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						time = sdf1.format(d1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Hour-repair items go only with ANHOUR, otherwise an empty string; the
					// loading dialog shown next is dismissed by either result callback.
					requestEntryIF.getMaintainRequest(dp.getUserName(),
							car4sId, type, distance, time,
							"ANHOUR".equals(type) ? hourRepair : "", config,
							this);
					loadingDialog.show();
				}
			}
			break;
		case R.id.btn_title_right:
			// Opens the full history screen, passing this screen's title as the parent title.
			Intent intent1 = new Intent(this, MaintainHistoryActivity.class);
			intent1.putExtra(BaseSecondFunctionActivity.PARENT_TITLE,
					this.getTitleName());
			startActivity(intent1);
			break;
		case R.id.base_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * doReset marks the dialog for reset, doConfirm keeps the radio checked and stores the chosen
	 * ids, and doCancel clears the whole group, so a later submit asks for a service type.
	 */
	private void initHourDialog() {
		final MaintainHourDialog md = new MaintainHourDialog(
				MaintainActivity.this, R.style.version_dialog);
		md.setClickListener(new MaintainHourDialog.ClickListenerInterface() {

			@Override
			public void doReset() {
				md.setReset(true);
			}

			@Override
			public void doConfirm() {
				rb_hour_repair.setChecked(true);
				hourRepair = md.getCheckedIds();
				md.dismiss();
			}

			@Override
			public void doCancel() {
				rb_hour_repair.setChecked(false);
				rg_type.clearCheck();
				md.dismiss();
			}
		});
		md.show();
	}
	
	/**
	 * Confirmation before cancelling; confirming sends the cancel request for the current
	 * cancelId, and declining only closes the dialog.
	 */
	private void initDialog() {
		final BindPhoneDialog bpd = new BindPhoneDialog(this,
				R.style.version_dialog);
		bpd.setCheckBoxShow(false);
		bpd.setContent("您确定取消预约吗？");
		bpd.setSelectValue("确定", "再想想");
		bpd.setClickListener(new BindPhoneDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				getCancelMaintain();
			}

			@Override
			public void doCancel() {
				bpd.cancel();
			}
		});

		bpd.show();
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// The loading dialog is dismissed before anything else, so a null entity or a non-zero
		// status only closes it and shows nothing.
		loadingDialog.dismiss();
		if (re == null || re.getStatus() != 0) {
			return;
		}
		if (re.getKey() == HTTP_MAINTAIN) {
			MaintainResponseModel result = (MaintainResponseModel) JsonUtils
					.parseResponseDataJson(re.getContentAsString(),
							re.getConfig(),
							MaintainResponseModel.class.getName());
			if (result != null) {
				// The success flag arrives as a string; on success the history is refreshed and
				// the form reset to the account's dealership, the maintenance type and empty time
				// and mileage.
				if (Boolean.parseBoolean(result.getIsBizSuccessful())) {
					ToastUtil.showToast(this, "预约成功");
					getHistory();
					car4sName = account.getCar4sInfo();
					car4sId = account.getCompanyId();
					et_maintain_name.setText(car4sName);
					rb_maintain.setChecked(true);
					et_maintain_time.setText("");
					et_maintain_distance.setText("");
				} else {
					ToastUtil.showToast(this, "预约失败");
				}
			}
		} else if (re.getKey() == HTTP_MAINTAIN_HISTORY) {
			MaintainListResponseModel result = (MaintainListResponseModel) JsonUtils
					.parseResponseDataJson(re.getContentAsString(),
							re.getConfig(),
							MaintainListResponseModel.class.getName());
			// Every returned row becomes a group and also the only entry of its own child list,
			// keeping the two lists the same length.
			grouplist.clear();
			childlist.clear();
			if (result != null) {
				List<MaintainHistoryResponseModel> beans = new ArrayList<MaintainHistoryResponseModel>();
				beans = result.getRows();
				grouplist.addAll(beans);
				for (int i = 0; i < beans.size(); i++) {
					List<MaintainHistoryResponseModel> groupBeans = new ArrayList<MaintainHistoryResponseModel>();
					groupBeans.add(beans.get(i));
					childlist.add(groupBeans);
				}

			} else {
				return;
			}
			adapter.notifyDataSetChanged();
		} else if (re.getKey() == HTTP_CANCEL_MAINTAIN) {
			CheckResultResponseModel result = (CheckResultResponseModel) JsonUtils
					.parseResponseDataJson(re.getContentAsString(),
							re.getConfig(),
							CheckResultResponseModel.class.getName());
			if (result == null) {
				ToastUtil.showToast(this, "取消预约失败");
				return;
			} else {
				// The result data is compared with the string "true"; on success the history is
				// fetched again so the list reflects the cancellation.
				if ("true".equals(result.getResultData())) {
					getHistory();
					ToastUtil.showToast(this, "取消预约成功");
				} else {
					ToastUtil.showToast(this, "取消预约失败");
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Any failed request, whatever its key, closes the loading dialog and shows the same
		// network message.
		loadingDialog.dismiss();
		// 网络错误的情况下的操作
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match before the picker's extras replace the dealership name and id
		// shown in the form.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			car4sName = data.getStringExtra("car4sName");
			car4sId = data.getStringExtra("car4sId");
			et_maintain_name.setText(car4sName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@InjectBefore
	protected void initUpdateLog() {
		// Runs under @InjectBefore; getTitleName later returns this value, which click passes as
		// PARENT_TITLE to the screens it opens.
		setTitleName("维修预约");
	}

	/*-------------------------------事件处理 结束-----------------------------------*/

	public class ExpandableListViewaAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;

		public ExpandableListViewaAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childlist.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, matching hasStableIds returning false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Fills the detail row of one record: created time, appointment date, dealership name,
			// mileage with a "km" suffix, and the status and type labels.
			View myChildView = mInflater.inflate(
					R.layout.maintain_child_layout, null);
			TextView tv_service_type = (TextView) myChildView
					.findViewById(R.id.tv_service_type);
			TextView tv_maintain_time = (TextView) myChildView
					.findViewById(R.id.tv_maintain_time);
			TextView tv_arrive_time = (TextView) myChildView
					.findViewById(R.id.tv_arrive_time);
			TextView tv_service_name = (TextView) myChildView
					.findViewById(R.id.tv_service_name);
			TextView tv_mileage = (TextView) myChildView
					.findViewById(R.id.tv_mileage);
			TextView tv_maintain_status = (TextView) myChildView
					.findViewById(R.id.tv_maintain_status);

			tv_maintain_time.setText(childlist.get(groupPosition)
					.get(childPosition).getCreatedTime());

			tv_arrive_time.setText(childlist.get(groupPosition)
					.get(childPosition).getAppointmentDate());
			tv_service_name.setText(childlist.get(groupPosition)
					.get(childPosition).getAcName());
			tv_mileage
					.setText(childlist.get(groupPosition).get(childPosition)
							.getCurrentMileage() + "km");
			String getStatus = childlist.get(groupPosition).get(childPosition)
					.getStatus();
			String status = "";
			// Status codes map to display labels; an unknown code leaves the label blank.
			if ("TOBECONFIRM".equals(getStatus)) {
				status = "待确认";
			} else if ("CONFIRMED".equals(getStatus)) {
				status = "已确认";
			} else if ("DONE".equals(getStatus)) {
				status = "已完成";
			} else if ("SENT".equals(getStatus)) {
				status = "已发送";
			} else if ("CANCELED".equals(getStatus)) {
				status = "已取消";
			} else if ("MISS".equals(getStatus)) {
				status = "未到店";
			}
			tv_maintain_status.setText(status);
			String getType = childlist.get(groupPosition).get(childPosition)
					.getServiceType();
			String type = "";
			// 维保类型：保养(MAINTAINING)、1小时速修(ANHOUR)、常规维修(ROUTINE)
			if ("MAINTAINING".equals(getType)) {
				type = "保养";
			} else if ("ANHOUR".equals(getType)) {
				type = "1小时速修";
			} else if ("ROUTINE".equals(getType)) {
				type = "常规维修";
			}
			tv_service_type.setText(type);
			return myChildView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childlist.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return grouplist.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return grouplist.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			View myView = mInflater.inflate(R.layout.maintain_group_layout,
					null);
			TextView tv_service_type = (TextView) myView
					.findViewById(R.id.tv_service_type);
			TextView tv_arrive_time = (TextView) myView
					.findViewById(R.id.tv_arrive_time);
			final TextView tv_maintain_status = (TextView) myView
					.findViewById(R.id.tv_maintain_status);

			// Starts with a button background, which is removed below when the appointment can no
			// longer be cancelled.
			tv_maintain_status.setBackground(getResources().getDrawable(
					R.drawable.common_button));

			// The date is parsed with a date-only pattern, which ignores trailing text, so a value
			// that includes a time shows only its date part; on a parse failure the raw value is
			// shown.
			time = grouplist.get(groupPosition).getAppointmentDate();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d1 = sdf.parse(time);
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				time = sdf1.format(d1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tv_arrive_time.setText(time);
			String getStatus = grouplist.get(groupPosition).getStatus();
			String status = "";
			if ("TOBECONFIRM".equals(getStatus)) {
				status = "待确认";
			} else if ("CONFIRMED".equals(getStatus)) {
				status = "已确认";
			} else if ("DONE".equals(getStatus)) {
				status = "已完成";
			} else if ("SENT".equals(getStatus)) {
				status = "已发送";
			} else if ("CANCELED".equals(getStatus)) {
				status = "已取消";
			} else if ("MISS".equals(getStatus)) {
				status = "未到店";
			}
			tv_maintain_status.setText(status);
			// The position is stored in the tag, so the click handler looks up the record by that
			// position when it runs.
			tv_maintain_status.setTag(groupPosition);
			long currentTime = System.currentTimeMillis();
			String time = grouplist.get(groupPosition).getAppointmentDate();
			// Cancelling is allowed only more than 2 × 60 × 60 × 1000 = 7,200,000 ms before the
			// appointment; exactly two hours before, the label just shows the status and does
			// nothing when tapped.
			long orderTime = DateUtils.getDateFormString(time,
					"yyyy-MM-dd HH:mm:ss").getTime();
			// 距预约时间两小时以内不可取消
			if (orderTime - currentTime <= 2 * 60 * 60 * 1000) {
				tv_maintain_status.setBackground(null);
				tv_maintain_status.setOnClickListener(null);
			} else {
				// When cancelling is allowed, the status text is replaced by the cancel label, and
				// tapping it stores the record's id in cancelId and opens the confirmation dialog.
				tv_maintain_status.setText("取消预约");
				tv_maintain_status.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelId = grouplist.get(
								(Integer) tv_maintain_status.getTag()).getId();
						initDialog();
					}
				});
			}
			// Service type codes map to the same labels used in the child view; an unknown code
			// leaves the label blank.
			String getType = grouplist.get(groupPosition).getServiceType();
			String type = "";
			if ("MAINTAINING".equals(getType)) {
				type = "保养";
			} else if ("ANHOUR".equals(getType)) {
				type = "1小时速修";
			} else if ("ROUTINE".equals(getType)) {
				type = "常规维修";
			}
			tv_service_type.setText(type);
			return myView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which point to different records once a refresh replaces the
			// lists.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}

/*
 * Loads the user's insurance record into a form, lets the user edit the name, the start and end
 * dates and a set of covered items, and saves it back. init sends the fetch request. resultOk
 * fills the form when key 0 comes back and reports the save outcome for key 1, the key the save
 * button sets on its InternetConfig. click, AddItem and DeleteItem keep the checkboxes and the
 * insurance_projects string in step: each check appends a ",N" code and each uncheck removes it.
 * Saving turns the yyyy-MM-dd date texts into epoch milliseconds and sends the code string as it
 * stands.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.event.ReflushAccountEvent;
import cn.torderix.mobile.weiwang.model.response.InsuranceResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.ExampleUtil;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.ComDatePicker;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class InsuranceInformationActivity extends BaseActivity {
	@InjectAll
	Views v;
	Context context;
	String insurance_names;
	String policy_dates_start;
	String policy_dates_end;
	/**
	 * Comma-separated item codes sent on save. It starts as "2" and is reset to "2" when "all" is
	 * unchecked, so item codes are appended after it with a leading comma.
	 */
	String insurance_projects = "2";
	/**
	 * Raw items string from the last fetch, copied into insurance_projects so that later checkbox
	 * edits build on the server's selection.
	 */
	String insurance_projects2;

	@InjectBefore
	private void creatBefore() {
		setContentView(R.layout.insurance_information);
	}

	@InjectInit
	private void init() {
		context = this;
		v.title_name.setText("保险信息");
		// Passes no config, unlike the save request, which sets key 1; the reply is handled by the
		// key 0 branch of resultOk.
		requestEntryIF.getInsuranceRequest(dp.getUserName(), null, this);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity res) {
		if (res != null && res.getStatus() == 0) {
			if (res.getKey() == 0) {
				InsuranceResponseModel patersJsonBean = (InsuranceResponseModel) JsonUtils
						.parseResponseDataJson(res.getContentAsString(),
								InsuranceResponseModel.class.getName());
				if (patersJsonBean != null) {
					v.insurance_name.setText(patersJsonBean.getName());
					SimpleDateFormat sim = new SimpleDateFormat(
							"yyyy-MM-dd");
					// A date of 0 or less is left blank, matching the save path, which sends 0 for
					// an empty date field.
					if (patersJsonBean.getDate() > 0) {
						v.policy_date_start
								.setText(sim.format(patersJsonBean
										.getDate()));
					}
					if (patersJsonBean.getDateEnd() > 0) {
						v.policy_date_end.setText(sim
								.format(patersJsonBean.getDateEnd()));
					}
					insurance_projects2 = patersJsonBean.getItems();
					insurance_projects = insurance_projects2;
					// Codes map to boxes with an offset: "3" checks check_item2, up to "9" for
					// check_item8, and "1" checks every box. Example: "2,3,5" checks check_item2
					// and check_item4, while "2" has no box.
					if (!insurance_projects2.isEmpty()) {
						String temp[] = insurance_projects2.split(",");
						for (int i = 0; i < temp.length; i++) {

							if (temp[i].equals("1")) {
								v.check_all.setChecked(true);
								v.check_item2.setChecked(true);
								v.check_item3.setChecked(true);
								v.check_item4.setChecked(true);
								v.check_item5.setChecked(true);
								v.check_item6.setChecked(true);
								v.check_item7.setChecked(true);
								v.check_item8.setChecked(true);
							} else if (temp[i].equals("3")) {
								v.check_item2.setChecked(true);
							} else if (temp[i].equals("4")) {
								v.check_item3.setChecked(true);
							} else if (temp[i].equals("5")) {
								v.check_item4.setChecked(true);
							} else if (temp[i].equals("6")) {
								v.check_item5.setChecked(true);
							} else if (temp[i].equals("7")) {
								v.check_item6.setChecked(true);
							} else if (temp[i].equals("8")) {
								v.check_item7.setChecked(true);
							} else if (temp[i].equals("9")) {
								v.check_item8.setChecked(true);
							}
						}
					}
				}
			} else if (res.getKey() == 1) {
				// Key 1 is the save reply: a result of "1" counts as success, and only then is
				// ReflushAccountEvent posted.
				ResultResponseModel home = (ResultResponseModel) JsonUtils
						.parseResponseDataJson(res.getContentAsString(),
								ResultResponseModel.class.getName());
				if (home != null && home.getResult() != null
						&& home.getResult().equals("1")) {
					ToastUtil.showToast(mContext, "修改成功");
					EventBus.getDefault().post(new ReflushAccountEvent());
				} else {
					ToastUtil.showToast(mContext, "修改失败");
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity res) {
		// Failures are told apart by the same keys as successes: 0 for the fetch, 1 for the save.
		if (res.getKey() == 0) {
			ToastUtil.showToast(mContext, "网络不稳定，请检查网络连接");
		} else if (res.getKey() == 1) {
			ToastUtil.showToast(mContext, "修改异常");
		}
	}

	class Views {
		LinearLayout insurance_project_used;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_new_save, bt_new_cancel;
		@InjectBinder(listeners = OnClick.class, method = "click")
		CheckBox check_all, check_item2, check_item3, check_item4, check_item5,
				check_item6, check_item7, check_item8;
		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText insurance_name, policy_date_start, policy_date_end;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;
	}

	/**
	 * Checkbox cases read isChecked() after the click has toggled the box, so it gives the new
	 * state.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.policy_date_start:
			new ComDatePicker(this, this.v.policy_date_start);
			break;
		case R.id.policy_date_end:
			new ComDatePicker(this, this.v.policy_date_end);
			break;
		case R.id.check_all:
			if (this.v.check_all.isChecked()) {
				// Checking "all" selects every code from 1 to 9 and every box; unchecking it
				// clears every box and falls back to "2".
				insurance_projects = "1,2,3,4,5,6,7,8,9";
				this.v.check_all.setChecked(true);
				this.v.check_item2.setChecked(true);
				this.v.check_item3.setChecked(true);
				this.v.check_item4.setChecked(true);
				this.v.check_item5.setChecked(true);
				this.v.check_item6.setChecked(true);
				this.v.check_item7.setChecked(true);
				this.v.check_item8.setChecked(true);
			} else {
				this.v.check_all.setChecked(false);
				this.v.check_item2.setChecked(false);
				this.v.check_item3.setChecked(false);
				this.v.check_item4.setChecked(false);
				this.v.check_item5.setChecked(false);
				this.v.check_item6.setChecked(false);
				this.v.check_item7.setChecked(false);
				this.v.check_item8.setChecked(false);
				insurance_projects = "2";
			}
			break;
		case R.id.check_item2:
			if (this.v.check_item2.isChecked())
				AddItem(",3");
			else
				DeleteItem(",3");
			break;
		case R.id.check_item3:
			if (this.v.check_item3.isChecked())
				AddItem(",4");
			else
				DeleteItem(",4");
			break;
		case R.id.check_item4:
			if (this.v.check_item4.isChecked())
				AddItem(",5");
			else
				DeleteItem(",5");
			break;
		case R.id.check_item5:
			if (this.v.check_item5.isChecked())
				AddItem(",6");
			else
				DeleteItem(",6");
			break;
		case R.id.check_item6:
			if (this.v.check_item6.isChecked())
				AddItem(",7");
			else
				DeleteItem(",7");
			break;
		case R.id.check_item7:
			if (this.v.check_item7.isChecked())
				AddItem(",8");
			else
				DeleteItem(",8");
			break;
		case R.id.check_item8:
			if (this.v.check_item8.isChecked())
				AddItem(",9");
			else
				DeleteItem(",9");
			break;
		case R.id.bt_new_save:
			insurance_names = this.v.insurance_name.getText().toString().trim();
			policy_dates_end = this.v.policy_date_end.getText().toString()
					.trim();
			policy_dates_start = this.v.policy_date_start.getText().toString()
					.trim();
			// An empty date field is sent as "0".
			long time_start = 0, time_end = 0;
			try {
				SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				// Key 1 routes the reply to the save branches of resultOk and resultErr.
				config.setKey(1);
				if (!ExampleUtil.isEmpty(policy_dates_start)) {
					// Text not in yyyy-MM-dd form throws ParseException, which skips the request,
					// so nothing is saved and no toast appears.
					time_start = sim.parse(policy_dates_start).getTime();
				}
				if (!ExampleUtil.isEmpty(policy_dates_end)) {
					time_end = sim.parse(policy_dates_end).getTime();
				}
				requestEntryIF.updateInsuranceRequest(dp.getUserName(),
						insurance_names, insurance_projects,
						String.valueOf(time_start), String.valueOf(time_end),
						config, context);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.bt_new_cancel:
			finish();
			break;
		}
	}

	private void AddItem(String item) {
		// Appends without checking for duplicates, so codes follow click order: from "2", checking
		// item3 and then item2 gives "2,4,3".
		insurance_projects = insurance_projects + item;
	}

	// Unchecking any single item also clears the "all" flag ("1")
	private void DeleteItem(String item) {
		v.check_all.setChecked(false);
		// Strips every "1" character before removing the item code. Example: "1,2,3,4" losing
		// item2 becomes ",2,3,4" and then ",2,4".
		insurance_projects = insurance_projects.replace("1", "");
		insurance_projects = insurance_projects.replace(item, "");
	}
}

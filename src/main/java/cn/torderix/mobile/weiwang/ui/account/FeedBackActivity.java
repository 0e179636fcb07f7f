/*
 * Collects a feedback message and submits it with the stored user name and phone. A message
 * shorter than 5 characters after trimming is rejected locally with a toast. resultOk treats
 * result "1" as success and closes the screen; any other result shows a failure toast. The layout
 * is set in createView before injection, and the title is set both in init and in initUpdateLog.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

public class FeedBackActivity extends BaseFunctionActivity {
	Intent intent;

	@InjectAll
	Views views;
	String result_back;
	class Views {
		ImageView account_information_header;
		TextView title_name;
		EditText feedback_message;

		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_save;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_cancel;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
	}
	String messages;
	@InjectBefore
	public void createView() {
		setContentView(R.layout.feedback);
	}

	@InjectInit
	private void init() {
		views.title_name.setText("意见反馈");
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.bt_save:
			messages = views.feedback_message.getText().toString().trim();
			MyApplication app = (MyApplication) getApplication();
			// Length counts characters after trimming, so "  abc  " (3) is rejected while "hello"
			// (5) is sent.
			if (messages.isEmpty() || messages.length()<5) {
				ToastUtil.showToast(FeedBackActivity.this,  "提交未成功，反馈意见不能少于5个字，请再次输入！");
			} else {
				// No config is passed here, and resultOk only handles replies whose key is 0.
				requestEntryIF.getFeedbackRequest(dp.getUserName(),dp.getPhone(), messages,null,this);
			}
			break;
		case R.id.bt_cancel:
			break;
		}
	}
	
	@InjectHttpOk
	private void resultOk(ResponseEntity re){
		// A non-zero status or an unparsable reply shows nothing.
		if (re != null && re.getStatus()==0){
			if (re.getKey() == 0) {
				ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
						ResultResponseModel.class.getName());
				if (result != null) {
					result_back = result.getResult();
					// Comparing from the literal means a null result string counts as failure
					// instead of throwing.
					if ("1".equals(result_back)) {
						// 成功
						ToastUtil.showToast(getApplicationContext(), "提交成功");
						finish();
					} else {
						// 失败
						ToastUtil.showToast(getApplicationContext(), "提交失败");
					}
				}
			}
		}
	}
	
	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// One message covers a failure of any request.
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}
	
	@Override
	@InjectBefore
	protected void initUpdateLog() {
		this.setTitleName("意见反馈");
	}
}

/*
 * Lets the user change their password through a form with old, new and confirm fields. Save runs a
 * Validator over the Views holder, whose TextRule annotations require 1 to 30 characters after
 * trimming and are checked in their order values. If the fields pass and both new entries match,
 * an update request goes out. Its response is read as one of the three result codes. On success
 * the new password is written to the session and to dp.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;

public class PwdChangedActivity extends BaseActivity implements Validator.ValidationListener{
	/**
	 * Result codes compared against ResultResponseModel.getResult() in resultOk; any other value
	 * shows no message.
	 */
	public static final String RESULT_FAIL = "0";
	public static final String RESULT_SUCCESS = "1";
	public static final String RESULT_ERROR = "2";
	/**
	 * Holder whose fields are injected and also handed to the Validator, which reads its TextRule
	 * annotations.
	 */
	@InjectAll
	Views v;
	String old_pwds = null;
	String new_pwds = null;
	String new_pwds_ms =null;
	
	@InjectBefore
	public void createView() {
		setContentView(R.layout.pwd_changed);
	}
	
	@InjectInit
	private void init(){
		v.title_name.setText("密码修改");
	}
	
	public void click(View view) {
		switch (view.getId()) {
		case R.id.bt_save:
			// A new Validator is built on each save; it reports back through onValidationSucceeded
			// or onValidationFailed.
			Validator validator = new Validator(v);
            validator.setValidationListener(this);
            validator.validate();
			break;
		case R.id.base_title_back:
			finish();
			break;
		case R.id.bt_cancel:
			finish();
			break;
		}
	}
	
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re!=null&&re.getStatus() == 0) {
			// Only responses with key 0 are handled; the update request is sent without a config.
			if (re.getKey()==0) {
				ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),ResultResponseModel.class.getName());
				if (result!=null) {
					if(RESULT_SUCCESS.equals(result.getResult())){
						ToastUtil.showToast(getApplicationContext(), "密码修改成功");
						// The new password is kept in both the session and dp so later use of the
						// stored credentials sees the changed value.
						session.setData("PASSWORD", new_pwds);
						dp.setUserPassword(new_pwds);
					}else if(RESULT_FAIL.equals(result.getResult())){
						ToastUtil.showToast(getApplicationContext(), "密码修改失败");
					}else if(RESULT_ERROR.equals(result.getResult())){
						ToastUtil.showToast(getApplicationContext(), "原密码错误");
					}
				}else{
					ToastUtil.showToast(getApplicationContext(), "密码修改失败");
				}
			}
		}
	}

	@InjectHttpErr
	private void result(ResponseEntity re){
		ToastUtil.showToast(PwdChangedActivity.this, "网络不稳定，请检查网络连接");
	}
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_save;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_cancel;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		@InjectView()
		TextView title_name;
		@InjectView
		@TextRule(minLength = 1, maxLength = 30, message = "请输入正确的原密码", order = 1,trim=true)
		EditText old_pwd;
		@InjectView
		@TextRule(minLength = 1, maxLength = 30, message = "密码长度1到30位", order = 2,trim=true)
		EditText new_pwd;
		@InjectView
		@TextRule(minLength = 1, maxLength = 30, message = "密码长度1到30位", order = 3,trim=true)
		EditText new_pwd_ms;
	}
	@Override
	public void onValidationSucceeded() {
		old_pwds = v.old_pwd.getText().toString().trim();
		new_pwds = v.new_pwd.getText().toString().trim();
		new_pwds_ms = v.new_pwd_ms.getText().toString().trim();
		// Both values are compared after trimming, so "abc " and "abc" count as a match.
		if (new_pwds.equals(new_pwds_ms)) {
			requestEntryIF.getPwdUpdateRequest(dp.getUserName(), old_pwds,new_pwds, "", "1","", null, PwdChangedActivity.this);
		}else{
			ToastUtil.showToast(this, "两次输入的密码不一致");
		}
	}
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
        // An EditText that fails gets focus and an inline error; any other view's failure shows as
        // a toast.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            ToastUtil.showToast(this, message);
        }
	}
}

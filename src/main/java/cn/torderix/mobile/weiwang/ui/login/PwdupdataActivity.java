/*
 * Sets a new password after the recovery step. It reads the SMS code and account value passed in
 * the intent, checks the two entered passwords, sends the update request and reports the server's
 * numeric result. A result of 1 returns to LandActivity, and 3 means a wrong verification code.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;

@InjectLayer(R.layout.pwdupdata)
public class PwdupdataActivity extends BaseActivity {

	private String sms_code;
	private String editvalue2;
	private String new_pwd;
	int result_back;

	class Views {
		EditText ed_old_pwd;
		EditText ed_new_pwd;
		Button bt_save;
	}

	@InjectAll
	Views v;

	@InjectInit
	private void init() {
		// These extras come from the previous screen; the SMS code is read again on each save.
		sms_code = getIntent().getStringExtra("edforgotpwdsms");
		editvalue2 = getIntent().getStringExtra("editvalue2");
		v.bt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both entries must be at least four characters long and identical. For example,
				// "abcd" typed twice passes, while "abc" or two different texts get the toast.
				if (v.ed_old_pwd.getText().toString().length() > 3
						&& v.ed_new_pwd.getText().toString().length() > 3
						&& v.ed_old_pwd.getText().toString()
								.equals(v.ed_new_pwd.getText().toString())) {
					sms_code = getIntent().getStringExtra("edforgotpwdsms");
					new_pwd = v.ed_new_pwd.getText().toString();
					// The request is sent without a config, and resultOk handles the reply as key
					// 0; the fixed "2" and the empty second argument are passed as they stand.
					requestEntryIF.getPwdUpdateRequest(editvalue2, "",
							new_pwd, getIntent().getStringExtra("mobile"), "2", sms_code, null, PwdupdataActivity.this);
				} else {
					Toast.makeText(getApplicationContext(), "请输入一致并且长度不小于4的密码",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re == null || re.getStatus() != 0)
			return;
		switch (re.getKey()) {
		case 0:
			ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), ResultResponseModel.class.getName());
			if (result != null) {
				// Only 1 and 3 have their own messages; any other result is reported as a failed
				// submit, and a null parse shows nothing at all.
				result_back = Integer.parseInt(result.getResult());
				if (result_back == 1) {
					Toast.makeText(getApplicationContext(), "密码修改成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PwdupdataActivity.this,
							LandActivity.class);
					startActivity(intent);
				} else if (result_back == 3) {
					Toast.makeText(getApplicationContext(), "验证码错误",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "提交密码失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}
}

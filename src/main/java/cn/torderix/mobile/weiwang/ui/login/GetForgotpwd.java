/*
 * Second step of password recovery: the user types the SMS code sent to the phone passed from
 * Forgotpwd, or asks for it to be sent again. Both requests share one reply handler and are told
 * apart by the response key: the code check goes out with no config (key 0), and the resend sets
 * key 1. A result of 4 on the code check opens PwdupdataActivity with the code, phone and
 * username; the resend only shows a success or failure toast.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.GetSmsResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.getforgotpwd)
public class GetForgotpwd extends BaseActivity {
    @InjectAll
    Views v;

    class Views {
        TextView phone_number;
        /**
         * The injection library routes clicks on all three buttons to the public click method
         * below.
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button bt_resend_sms, bt_back, bt_next;
        EditText ed_forgot_pwd;
    }

    private String mobile;
    private String ed_forgot_pwd_sms;
    private String editvalue2;

    @InjectInit
    private void init() {
        // Extra keys match those Forgotpwd puts: "editvalue" holds the phone, "editvalue2" the
        // username.
        mobile = this.getIntent().getStringExtra("editvalue");
        editvalue2 = this.getIntent().getStringExtra("editvalue2");
        // These lookups replace the injected view references with the views found by id.
        v.bt_back = (Button) findViewById(R.id.bt_back);
        v.bt_next = (Button) findViewById(R.id.bt_next);
        v.bt_resend_sms = (Button) findViewById(R.id.bt_resend_sms);

        v.phone_number = (TextView) findViewById(R.id.phone_number);
        // The phone is shown with a +86 prefix in front of it.
        v.phone_number.setText("+86" + mobile);

        v.ed_forgot_pwd = (EditText) findViewById(R.id.ed_forgot_pwd);
    }

    public void click(View v) {
        switch (v.getId()) {
            // 返回上一页
            case R.id.bt_back:
                // Going back starts a new Forgotpwd and finishes this one, so the user returns to
                // a fresh first step.
                Intent intent = new Intent(GetForgotpwd.this, Forgotpwd.class);
                startActivity(intent);
                finish();
                break;
            // 输入验证码后跳转到下一页
            case R.id.bt_next:
                // The length test requires at least three characters before the code is sent.
                if (this.v.ed_forgot_pwd.getText().toString() != "" && this.v.ed_forgot_pwd.getText().toString() != null
                        && this.v.ed_forgot_pwd.getText().toString().length() > 2) {
                    ed_forgot_pwd_sms = this.v.ed_forgot_pwd.getText().toString();
                    // Sends the username, two empty strings, the phone, type "3" and the typed
                    // code with no config, so the reply arrives with key 0.
                    requestEntryIF.getPwdUpdateRequest(editvalue2, "", "", mobile, "3", ed_forgot_pwd_sms, null, GetForgotpwd.this);
                } else {
                    Toast.makeText(GetForgotpwd.this, "请输入验证码", Toast.LENGTH_LONG).show();
                }
                break;
            // 重新获取验证码
            case R.id.bt_resend_sms:
                InternetConfig config = new InternetConfig();
                config.setCharset("utf-8");
                // Key 1 tags the resend reply so resultOk handles it in the SMS branch, not the
                // code-check branch.
                config.setKey(1);
                requestEntryIF.getSmsRequest(editvalue2, mobile, "2", config, GetForgotpwd.this);
                break;
        }
    }

    @InjectHttpOk
    private void resultOk(ResponseEntity re) {

        if (re != null) {

            // Replies with a non-zero status are dropped without a message.
            if (re.getStatus() == 0) {
                if (re.getKey() == 0) {
                    ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
                            ResultResponseModel.class.getName());
                    if (result == null) {
                        return;
                    }

                    // The result arrives as a string and is parsed here, so a non-numeric value
                    // throws NumberFormatException; 4 means the code was accepted.
                    if (Integer.parseInt(result.getResult()) == 4) {
                        Intent intent = new Intent(this, PwdupdataActivity.class);
                        intent.putExtra("edforgotpwdsms", ed_forgot_pwd_sms);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("editvalue2", editvalue2);
                        startActivity(intent);
                        // This screen is finished so back from the password screen does not return
                        // to code entry.
                        finish();
                    } else {

                        Toast.makeText(getApplicationContext(), "验证码输入有误", Toast.LENGTH_SHORT).show();
                    }
                } else if (re.getKey() == 1) {
                    GetSmsResponseModel gResult = (GetSmsResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
                            GetSmsResponseModel.class.getName());
                    // Only result 1 counts as a successful resend; a missing or unparsed reply is
                    // reported as a failure.
                    if (gResult == null || gResult.getResult() != 1) {
                        Toast.makeText(GetForgotpwd.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(GetForgotpwd.this, "获取验证码成功", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Called for a failed HTTP request, whether it was a code check or a resend, and shows the
     * same network toast for both.
     */
    @InjectHttpErr
    private void resultErr(ResponseEntity r) {

        Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
    }
}

/*
 * First step of password recovery: the user enters a username and phone number and asks the server
 * to text a verification code. The button handler checks the input and sends the SMS request, and
 * the injection library calls resultOk or resultErr with the reply. On a code-1 reply it opens
 * GetForgotpwd with both values as extras; other codes show a toast explaining why.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.response.GetSmsResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;

@InjectLayer(R.layout.forgotpwd)
public class Forgotpwd extends BaseActivity {

    private String username;
    /**
     * Phone number kept from the last valid submit; passed to the next screen as "editvalue".
     */
    private String editvalue;
    /**
     * Username kept from the last valid submit; passed to the next screen as "editvalue2".
     */
    private String editvalue2;
    /**
     * Filled in by the injection library, which supplies the buttons and fields declared in Views.
     */
    @InjectAll
    Views v;

    class Views {
        Button bt_next, bt_back;
        EditText ed_yonghuming, ed_shouji;
    }

    protected MyApplication myApp;

    @InjectInit
    private void init() {
        myApp = MyApplication.getInstance();

        v.bt_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Both fields must be non-empty and the phone must be longer than 10 characters,
                // so an 11-digit mobile number passes and a 10-digit one does not.
                if (!v.ed_shouji.getText().toString().equals("") && v.ed_shouji.getText().toString() != null
                        && v.ed_shouji.getText().toString().length() > 10
                        && !v.ed_yonghuming.getText().toString().equals("") && v.ed_yonghuming.getText().toString() != null) {

                    editvalue = v.ed_shouji.getText().toString();
                    editvalue2 = v.ed_yonghuming.getText().toString();
                    // Username goes first and phone second, with request type "2" and no config;
                    // the reply arrives asynchronously in resultOk.
                    requestEntryIF.getSmsRequest(editvalue2, editvalue, "2", null, Forgotpwd.this);
                } else {
                    Toast.makeText(Forgotpwd.this, "输入信息不完整", Toast.LENGTH_LONG).show();
                }

            }
        });

        v.bt_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @InjectHttpOk
    private void resultOk(ResponseEntity re) {
        if (re != null) {

            // Only a reply with status 0 and key 0 is acted on; anything else is dropped without a
            // message.
            if (re.getStatus() == 0 && re.getKey() == 0) {
                GetSmsResponseModel result = (GetSmsResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
                        GetSmsResponseModel.class.getName());

                if (result == null) {
                    Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
                } else if (result.getResult() == 1) {
                    Intent intent = new Intent(Forgotpwd.this, GetForgotpwd.class);
                    intent.putExtra("editvalue2", editvalue2);
                    intent.putExtra("editvalue", editvalue);
                    startActivity(intent);
                    Toast.makeText(Forgotpwd.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                } else if (result.getResult() == 2) {
                    Toast.makeText(Forgotpwd.this, "手机号未注册", Toast.LENGTH_SHORT).show();
                } else if (result.getResult() == 3) {
                    Toast.makeText(Forgotpwd.this, "用户名和手机号不匹配", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Called for a failed HTTP request, and shows a generic toast asking the user to check the
     * network.
     */
    @InjectHttpErr
    private void resultErr(ResponseEntity re) {
        Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
    }
}

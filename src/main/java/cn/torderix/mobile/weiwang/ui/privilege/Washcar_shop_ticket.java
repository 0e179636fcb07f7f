/*
 * Builds a free-ticket screen with a phone-number field and a submit button, wiring its views by
 * hand in onCreate instead of through the injection annotations used elsewhere.
 */
package cn.torderix.mobile.weiwang.ui.privilege;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

public class Washcar_shop_ticket extends BaseActivity{
	private EditText et_userphone_washcarticket;
	private Button bt_userphone_washcarticket;
	private String phoneString;
	private TextView title_name;
	private MyApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	/**
	 * Called from onCreate right after the superclass setup, and builds the whole screen.
	 */
	private void init() {
		
		app = MyApplication.getInstance();
		//初始化控件
		setContentView(R.layout.washcar_shop_ticket);
		// setContentView has to come before these findViewById calls, which search the layout it
		// just set.
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("\u6c7d\u8f66\u5238\u514d\u8d39\u9886\u53d6");
		et_userphone_washcarticket = (EditText) findViewById(R.id.et_userphone_washcarticket);
		bt_userphone_washcarticket = (Button) findViewById(R.id.bt_userphone_washcarticket);
		phoneString = et_userphone_washcarticket.getText().toString().trim();
		bt_userphone_washcarticket.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

		
	
}

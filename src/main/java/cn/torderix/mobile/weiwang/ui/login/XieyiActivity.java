/*
 * Displays the agreement text from the xieyi string resource in a text view; the title button
 * finishes the activity and returns to the previous screen.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

public class XieyiActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi);
		
		ImageButton title_button = (ImageButton) findViewById(R.id.title_button);
		TextView text=(TextView)findViewById(R.id.text);
		String xieyi = getResources().getString(R.string.xieyi);
		text.setText(xieyi);
		title_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

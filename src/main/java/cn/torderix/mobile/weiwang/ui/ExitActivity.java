/*
 * Sets the force-close layout and then ends the whole process with System.exit(0) inside onCreate,
 * before the screen can really be shown.
 */
package cn.torderix.mobile.weiwang.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;

public class ExitActivity extends BasePushActivity {

	private TextView force_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.force_close);

		System.exit(0);
	}

	private void init() {
		force_close = (TextView) findViewById(R.id.force_close);
	}
}

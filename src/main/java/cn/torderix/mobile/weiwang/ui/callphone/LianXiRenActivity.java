/*
 * Hosts a single FragmentContact in fragment_container of the media_lianxiren layout.
 */
package cn.torderix.mobile.weiwang.ui.callphone;

import android.os.Bundle;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseFragmentActivity;
import cn.torderix.mobile.weiwang.ui.callphone.view.FragmentContact;

/**
 * 联系人界面（拨号界面的“联系人”按钮打开）：显示联系人列表，点一个联系人即拨打他的号码。
 */
public class LianXiRenActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_lianxiren);
		// After a recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new FragmentContact()).commit();
		}
	}
}

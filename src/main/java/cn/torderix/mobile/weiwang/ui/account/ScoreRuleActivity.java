/*
 * Shows the score-rules page from its layout, setting only the title and closing when the back
 * button is pressed.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.activity_score_rule)
public class ScoreRuleActivity extends BaseActivity{

	@InjectView
	TextView title_name;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;
	@InjectInit
	private void init(){
		title_name.setText("积分规则");
	}
	
	/**
	 * Click handler bound through the back button's InjectBinder; other view ids are ignored.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;

		default:
			break;
		}
	}
}

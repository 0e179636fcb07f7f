/*
 * Shows a modification guideline page: the caller's "part" extra picks one title and one body text
 * from two parallel arrays, and a column of ten remotely loaded images is added below them. The
 * back button on the title bar closes the screen.
 */
package cn.torderix.mobile.weiwang.ui.maintain.modify;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.maintain.MaintainConstants;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.modification_detail)
public class ModificationDetailActivity extends BaseActivity{

	@InjectView
	TextView title_name;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	
	@InjectView
	TextView tv_modification_title;
	@InjectView
	TextView tv_modification_contents;
	@InjectView
	LinearLayout ll_modification_photo;
	
	/**
	 * This is a 1-based index into titles and contents, read once in init. Valid values are 1 to
	 * 4, since both arrays have four entries.
	 */
	private int part;
	private String[] titles = {"改装底盘系统必须遵循下列原则：", "改装车身系统必须遵循下列原则：",
			"改装发动机系统必须遵循下列原则：", "改装轮胎必须遵循下列原则："};
	private String[] contents = {"aaaaa", "bbbbb", "cccc",
			"1、轮胎的宽度增加后不能影响转向，可以把方向盘向左右两边打到头，看轮胎内侧和车身之间是否有足够的间隙。否则需要改用ET值较小"
			+ "的轮毂来增加轮距。\n" 
			+ "2、新轮胎的直径和原配轮胎的尺寸误差尽可能小(误差不能超过2%),如果改装的轮胎尺寸有偏差，则电脑显示的平均油耗、瞬时油耗、总里程、"
			+"当前里程、续行里程等等都不准了，必须在行车电脑中加以修正。\n"+ 
			"3、一般来说，原车轮圈直径+原车轮胎厚度=新轮圈直径+新轮胎厚度（误差值应在1.0cm以内,除非原厂有另外说明。"};
	
	@InjectInit
	private void init() {
		
		// Without the extra, part is 1 and the first title and text are shown.
		part = getIntent().getIntExtra("part", 1);

		initTitle();
		initView();
	}

	private void initTitle() {
		title_name.setText("改装详情");
		base_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView() {
		// part 4 maps to index 3, the tyre rules. A value outside 1 to 4 throws
		// ArrayIndexOutOfBoundsException here.
		tv_modification_title.setText(titles[part-1]);
		tv_modification_contents.setText(contents[part-1]);
		// The loop reads IMAGES[0] to IMAGES[9], so that array must hold at least ten URLs. Each
		// image is full width and 400 pixels tall, with a one-pixel top and bottom margin.
		for (int i = 0; i < 10; i++) {
			AsyncImageView iv_photo = new AsyncImageView(myApp);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 400);
			layoutParams.setMargins(0, 1, 0, 1);
			iv_photo.setLayoutParams(layoutParams);
			iv_photo.setImageUrl(MaintainConstants.IMAGES[i]);
			ll_modification_photo.addView(iv_photo);
		}
	}

}

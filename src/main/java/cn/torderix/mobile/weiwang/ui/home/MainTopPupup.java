/*
 * Builds a small dropdown popup, 100 by 80 dp, shown under a given TextView, with two entries that
 * each start an activity and then dismiss the popup. The constructor inflates and wires the
 * window, so show only has to place it below the anchor. One entry opens LuntaiActivity; the other
 * opens the common web activity with a fixed page address and title passed as extras.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.luntai.LuntaiActivity;
import cn.torderix.mobile.weiwang.utils.DensityUtil;

/**
 * 首页顶部右侧弹窗类
 * 
 * 
 */
public class MainTopPupup{
	private Context context;
	private PopupWindow mPopupWindow;
	private TextView view;

	public MainTopPupup(Context context, TextView view){
		this.context = context;
		this.view = view;
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		} else{
			initPopuptWindow();
		}
	}

	public void show(){
		// Needs the window built by the constructor; the popup drops below the anchor view's
		// bottom-left corner.
		mPopupWindow.showAsDropDown(view);
	}

	private void initPopuptWindow(){
		// Inflated with no parent, so the size of the popup comes from the dp values converted to
		// pixels below.
		View popupWindow = LayoutInflater.from(context).inflate(R.layout.popup_main_top, null);
		// popupwindow大小
		mPopupWindow = new PopupWindow(popupWindow, DensityUtil.dip2px(context, 100),
				DensityUtil.dip2px(context, 80));

		mPopupWindow.setFocusable(true);// 设置焦点，否则无法获取popupwindow的焦点
		mPopupWindow.setOutsideTouchable(true);// 触摸popupwindow外部 ，popupwindow消失
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_common));// 和Outside消失的监听有关.
		TextView tv_luntai = (TextView) popupWindow.findViewById(R.id.tv_luntai);
		TextView tv_baojia = (TextView) popupWindow.findViewById(R.id.tv_baojiazuche);
		// 设置弹窗内按钮的事件，即跳转页面
		tv_luntai.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v){
						Intent intent = new Intent(context, LuntaiActivity.class);
						context.startActivity(intent);
						mPopupWindow.dismiss();// 点了这个之后弹窗消失
					}
				});

		tv_baojia.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v){
						// The page address and its title travel to the web activity as the "url"
						// and "title" extras.
						Intent intent = new Intent(context, WebCommonActivity.class);
						intent.putExtra("url",
								"http://e.baojia.com/m/campaign/experience/one/21?utm_source=cheliantianxia");
						intent.putExtra("title", "宝驾租车");
						context.startActivity(intent);
						mPopupWindow.dismiss();// 点了这个之后弹窗消失
					}
				});
	}
}

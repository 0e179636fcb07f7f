/*
 * Shows a full-screen, dimmed popup holding a grid of menu entries. Callers add MenuBean items
 * with addItems and then call show, which builds a fresh grid adapter from the list collected so
 * far. Tapping an entry opens it through MenuUtils.openApp and closes the popup, and tapping the
 * surrounding background also closes it.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单弹出窗口
 * 
 */
public class MenuPopupWindow {
	private PopupWindow pop;
	private GridView mGridView;
	private LayoutInflater layoutInflater;
	private MenuBaseActivity activity;
	/**
	 * Grows with every addItems call and is never cleared here, so items carry over between shows.
	 */
	private List<MenuBean> menus = new ArrayList<MenuBean>();
	private OnMenuClickListener mOnMenuClickListener;
	/**
	 * Controls whether an item tap closes the popup; nothing in this class sets it to false.
	 */
	private boolean popCanClose = true;

	public MenuPopupWindow(MenuBaseActivity act) {
		activity = act;
		layoutInflater = LayoutInflater.from(activity);
		initView(layoutInflater);
	}

	public void initView(LayoutInflater layoutInflater) {

		View view = layoutInflater.inflate(R.layout.menu_popup, null);
		mGridView = (GridView) view.findViewById(R.id.gdi_grid);
		// 事件响应
		mGridView.setOnItemClickListener(mInternalItemClickListener);
		// The root layout fills the window, so a tap that misses the grid lands here and closes
		// the popup.
		RelativeLayout rl_popup = (RelativeLayout) view
				.findViewById(R.id.rl_popup);
		// 背景事件
		rl_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		this.initPopupWindow(view);

	}

	/**
	 * Matches the parent in both directions and fills the background with the pop_background
	 * colour, giving the dimmed full-screen look.
	 */
	public void initPopupWindow(View view) {
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		pop.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(activity.getResources().getColor(
				R.color.pop_background));
		pop.setBackgroundDrawable(cd);
		pop.setOutsideTouchable(true);
	}

	/**
	 * 添加项目
	 * 
	 * @param item
	 */
	public void addItems(MenuBean item) {
		menus.add(item);
	}

	/**
	 * 显示
	 * 
	 * @param parent
	 */
	public void show(View parent) {
		// 网格显示数据
		mGridView.setAdapter(new MenuGridAdapter(menus, activity, layoutInflater, R.layout.menu_popup_items, 80, null));
		// Because a new adapter is built on each call, items added after one show appear on the
		// next one.
		pop.showAtLocation(parent, android.view.Gravity.CENTER, 0, 0);
	}

	/** 内部GridView按钮监听 */
	private OnItemClickListener mInternalItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		    // The position indexes straight into menus, which lines up with the adapter built from
		    // the same list in show.
		    MenuUtils.openApp(menus.get(position), activity);
			if (popCanClose) {
				pop.dismiss();
			}
		}
	};

	/**
	 * 获取监听
	 * 
	 * @return
	 */
	public OnMenuClickListener getOnMenuClickListener() {
		return mOnMenuClickListener;
	}

	public void setOnMenuClickListener(OnMenuClickListener mOnMenuClickListener) {
		this.mOnMenuClickListener = mOnMenuClickListener;
	}

	/**
	 * 菜单点击事件监听器
	 */
	public static interface OnMenuClickListener {
		/**
		 * 监听事件
		 * 
		 * @param window
		 * @param position
		 */
		public void onMenuClicked(MenuPopupWindow window, int position);
	}

}

/*
 * Injected init records the static instance, turns on landscape mode when asked, registers with
 * the app's activity manager and builds the grid from the user's menu database. initMenus rebuilds
 * the whole adapter and runs again after a removal or after the add screen returns. onDestroy
 * undoes the instance and the registration.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.MainMenuHelper;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.service.TimeService;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;

import java.util.List;

/**
 * 车机 (横屏) 主菜单：常用功能 (MenuUtils.initHMenus)、用户添加的应用和“添加”项组成的网格。
 * 以 flag="hengping" 打开时进入车机模式。在前台时计时，空闲后显示广告页 (TimeService)。
 */
@InjectLayer(R.layout.main_menu_weiwang_h)
public class HMainMenuActivity extends MenuBaseActivity {

	/**
	 * Lets the static finishSelf reach the running menu; cleared in onDestroy.
	 */
	private static HMainMenuActivity instance;

	@InjectView
	GridView gv_menus;

	private MainMenuHelper menuDb;

	@InjectInit
	private void init() {
		instance = this;
		Bundle bundle = getIntent().getExtras();
		// Only the "hengping" flag sets IS_HENGPING and starts the watch; opening without it
		// leaves both unchanged.
		if (bundle != null && "hengping".equals(bundle.getString("flag"))) {
			MyApplication.IS_HENGPING = true;
			myApp.startWatch();
		}
		myApp.getActivityManager().pushActivity(this);
		// Menus are stored per user, keyed by the user name from DataPreferences.
		menuDb = new MainMenuHelper(this, dp.getUserName());
		initMenus();
	}

	private void initMenus() {
		List<MenuBean> menus = MenuUtils.initHMenus(menuDb.queryMainMenus());
		// The add item is appended after the stored menus, so it is always the last grid cell.
		MenuBean addBean = new MenuBean();
		addBean.setName("添加");
		addBean.setIsDefault(true);
		addBean.setType(5);
		menus.add(addBean);
		gv_menus.setAdapter(new MenuGridAdapter(menus, this, getLayoutInflater(),
				R.layout.menu_popup_items, Constants.ITEM_SIZE_H, null));
	}

	@Override
	public void initPopup(final MenuBean bean) {
		new AlertDialog.Builder(this).setTitle(bean.getName()).setMessage("从主页移除该应用？")
				.setPositiveButton("移除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						menuDb.deleteMainMenu(bean);
						initMenus();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for REQUEST_ADD_H reloads the grid whatever the resultCode, so a cancelled
		// add just redraws the same menus.
		if (requestCode == MenuUtils.REQUEST_ADD_H) {
			initMenus();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startService(new Intent(this, TimeService.class));
	}

	@Override
	protected void onPause() {
		stopService(new Intent(this, TimeService.class));
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced this one, so the field is cleared only if it
		// still points here.
		if (instance == this) {
			instance = null;
		}
		myApp.getActivityManager().popActivity(this);
	}

	/**
	 * 关闭车机主菜单 (CloseReceiver)
	 */
	public static void finishSelf() {
		if (instance != null) {
			instance.finish();
		}
	}
}

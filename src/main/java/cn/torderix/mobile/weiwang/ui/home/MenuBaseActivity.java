package cn.torderix.mobile.weiwang.ui.home;

import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

/**
 * 菜单网格 (MenuGridAdapter、MenuPopupWindow) 所在的页面
 */
public abstract class MenuBaseActivity extends BaseActivity {

	/**
	 * 长按用户添加的 (非默认) 菜单项时调用
	 */
	public abstract void initPopup(MenuBean bean);
}

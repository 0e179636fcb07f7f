/*
 * Builds the home page by appending FirstPageMenu1's view, and FirstPageMenu2's view when there is
 * one, to the fragment_first layout.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.firstpage.FirstPageMenu1;
import cn.torderix.mobile.weiwang.ui.firstpage.FirstPageMenu2;

/**
 * 首页：显示首页菜单 (FirstPageMenu1、FirstPageMenu2)
 */
public class FragmentFirst extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast holds only while fragment_first's root is a LinearLayout; the menus stack
		// inside it in the order they are added.
		LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.fragment_first, container, false);
		convertView.addView(new FirstPageMenu1(getActivity()).initView());
		ViewGroup menu2 = new FirstPageMenu2(getActivity()).initView();
		// A null second menu is simply left out.
		if (menu2 != null) {
			convertView.addView(menu2);
		}
		return convertView;
	}
}

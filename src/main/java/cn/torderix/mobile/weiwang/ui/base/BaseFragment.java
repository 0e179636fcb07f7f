/*
 * Fragment base that, on creation, caches the hosting activity's application object and its
 * preferences store in protected fields for subclasses to read.
 */
package cn.torderix.mobile.weiwang.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;

public class BaseFragment extends Fragment {
	
	protected MyApplication myApp;
	
	protected DataPreferences dp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		myApp=(MyApplication) getActivity().getApplication();
		dp=myApp.getDataPreferences();
		super.onCreate(savedInstanceState);
	}
	

}

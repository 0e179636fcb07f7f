/*
 * Fragment-activity base that wires in push lifecycle calls and records per-screen visit history.
 * Each resume saves the application's current user message bean with flag 1, and each pause saves
 * it with flag 2. The splash and login screens are skipped, and so is any call where the bean is
 * null.
 */
package cn.torderix.mobile.weiwang.ui.base;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.zhttp.RequestEntryIF;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;
import cn.torderix.statistics.UserMessageManagerImpl;
import cn.torderix.statistics.model.UserMessageBean;
import cn.jpush.android.api.JPushInterface;

public abstract class BaseFragmentPushActivity extends FragmentActivity {
	/**
	 * Built when the instance is constructed, so it exists before onCreate; it holds this activity
	 * as its context.
	 */
	protected UserMessageManagerImpl userMessageManager = new UserMessageManagerImpl(
			this, MyApplication.IS_USB);
	 public RequestEntryIF requestEntryIF=ServiceFactory.getRequestEntry();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Replaces the calling thread's StrictMode policy with one that permits every operation,
	    // so no StrictMode thread checks are reported for work done on that thread afterwards.
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        //JPush 
	    JPushInterface.onResume(getApplicationContext());
	    //UserMessage 浏览界面开始时信息保存本地数据库
	    if (!"cn.torderix.mobile.weiwang.ui.login.SplashActivity".equals(getClass().getName())&&!"cn.torderix.mobile.weiwang.ui.login.LoginActivity".equals(getClass().getName())) {
	    	 UserMessageBean bean=((MyApplication)getApplication()).getBean();
			 if(bean!=null){
				  //保存界面登陆历史
				  userMessageManager.saveOrUpdateBean(bean,1);		  
			 }
		}
	    
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
		//UserMessage 浏览界面结束时信息保存本地数据库
		 if (!"cn.torderix.mobile.weiwang.ui.login.SplashActivity".equals(getClass().getName())&&!"cn.torderix.mobile.weiwang.ui.login.LoginActivity".equals(getClass().getName())){   
			  MyApplication app =((MyApplication)getApplication());
			  UserMessageBean bean=app.getBean();
			  if(bean!=null){
				  //保存界面登陆历史
				  userMessageManager.saveOrUpdateBean(bean,2);		  
			  }
		 }

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

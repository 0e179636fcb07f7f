/*
 * Plain-activity base that ties each screen's lifecycle to push notifications, Umeng page and
 * session analytics, and local visit history. On resume it saves the application's user message
 * bean with flag 1, and on pause with flag 2. The splash and login screens are skipped, and so is
 * any call where the bean is null.
 */
package cn.torderix.mobile.weiwang.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.zhttp.RequestEntryIF;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;
import cn.torderix.statistics.UserMessageManagerImpl;
import cn.torderix.statistics.model.UserMessageBean;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public abstract class BasePushActivity extends Activity {

    /**
     * Created with the instance, before onCreate, using this activity as context.
     */
    protected UserMessageManagerImpl userMessageManager = new UserMessageManagerImpl(
            this, MyApplication.IS_USB);

    public RequestEntryIF requestEntryIF=ServiceFactory.getRequestEntry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a thread policy that permits everything, so StrictMode reports nothing for
        // later work on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(getApplicationContext());
        // The page name is the fully qualified class name, so each subclass is counted as its own
        // page; the page start is sent before the session resume.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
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
        // Mirrors onResume: page end under the same class name, then session pause.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        if (!"cn.torderix.mobile.weiwang.ui.login.SplashActivity".equals(getClass().getName())&&!"cn.torderix.mobile.weiwang.ui.login.LoginActivity".equals(getClass().getName())){
            UserMessageBean bean=((MyApplication)getApplication()).getBean();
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

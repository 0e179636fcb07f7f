/*
 * Shows a web page in a WebView and hands it the user's and car's details. init starts an
 * asynchronous car-info request and configures the WebView. resultOk runs on success, and
 * resultErr calls it on failure, so either way the fixed entry page gets loaded. A chrome client
 * installed there waits for that page to finish loading, then pushes JSON built by getJsonStr into
 * the page's getFromAndroid function and, if the intent supplied a URL, moves on to it. Script in
 * the page can call back through the "mailuntai" object to open login or close the screen.
 */
package cn.torderix.mobile.weiwang.ui.luntai;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.CarBaseResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.Gson;

@InjectLayer(value = R.layout.web_common_activity)
public class LuntaiActivity extends BaseFunctionActivity {
    /**
     * Intent extra key for an optional page to open after the entry page has been loaded and given
     * its data.
     */
    public static final String LUNTAI_URL = "url";
    /**
     * Request key set in init; resultOk checks it to recognise the car-info response.
     */
    private static final int HTTP_CAR = 1;
    @InjectView
    WebView wv_main;
    @InjectView
    ProgressBar pb_webview;
    @InjectView
    LinearLayout base_title;
    @InjectView
    TextView title_name;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageButton base_title_back;
    /**
     * Entry page loaded in resultOk. The chrome client compares the WebView's current URL against
     * it to decide when to inject data.
     */
    private String url = "http://bd.mailuntai.cn/interfacefromchelianlist/?t_type=bd&t_source=chelian_h5";
    private String intentUrl;
    /**
     * Car description sent to the page as JSON "type". It stays empty unless the user is logged in
     * and the response parsed.
     */
    private String carInfo = "";

    @InjectInit
    private void init() {
        InternetConfig config = new InternetConfig();
        config.setCharset("utf-8");
        config.setKey(HTTP_CAR);
        requestEntryIF.getCarBaseRequest(dp.getUserName(), config, this);
        intentUrl = getIntent().getStringExtra(LUNTAI_URL);
        base_title.setVisibility(View.GONE);
        title_name.setText("麦轮胎");
        wv_main.getSettings().setJavaScriptEnabled(true);
        wv_main.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
        wv_main.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Keeps link navigation inside this WebView instead of handing it to another app.
        wv_main.setWebViewClient(new MyWebViewClient());
        //供js调用
        wv_main.addJavascriptInterface(new JsObject(), "mailuntai");
    }

    @Override
    protected void onDestroy() {
        // Clears all cookies, including the session cookie, and syncs before the WebView is
        // destroyed and super runs.
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeAllCookie();// Removes all cookies.
        CookieManager.getInstance().removeSessionCookie(); // Removes the session cookie.
        CookieSyncManager.getInstance().sync(); // Forces sync manager to sync now
        CookieSyncManager.getInstance().startSync();
        wv_main.destroy();
        super.onDestroy();
    }

    /**
     * Only the title back button is bound here; it closes the screen.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and falls through to the default behaviour only
        // when there is no page to return to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_main.canGoBack()) {
            wv_main.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //构造传入的json字符串
    private String getJsonStr() {
        // Logged-out users get empty username and mobile but the same from and type values. Gson
        // turns the bean's field names into JSON keys.
        JsonBean bean;
        if(myApp.IS_LOGIN){
            bean = new JsonBean(dp.getUserName(),dp.getPhone(),"chelian", carInfo);
        }else{
            bean = new JsonBean("","","chelian",carInfo);
        }
        Gson gson = new Gson();
        String str = gson.toJson(bean);
        return str;
    }

    @InjectHttpOk
    private void resultOk(ResponseEntity re) {
        if (re.getKey() == HTTP_CAR) {
            // Parses the body only when status is 0; otherwise result is null and the page still
            // loads with carInfo left empty.
            CarBaseResponseModel result = re.getStatus() == 0 ? (CarBaseResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), CarBaseResponseModel.class.getName()) : null;
                wv_main.loadUrl(url);
                if(myApp.IS_LOGIN && result != null){
                    // With typeName "A" and carModelType "B", this gives the fixed prefix followed
                    // by "_A_B".
                    carInfo = "北汽威旺_" + result.getTypeName() + "_" + result.getCarModelType();
                }
                // Installed after loadUrl, so this client tracks progress of the entry page and
                // every page loaded after it.
                wv_main.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {  //webview加载完成
                            pb_webview.setVisibility(View.INVISIBLE);
                            // With an intent URL: inject, then navigate away. The current URL then
                            // no longer equals url, so the injection runs only once for that page.
                            if (intentUrl != null && !intentUrl.equals("")) {
                                if (wv_main.getUrl().equals(url)) {
                                    wv_main.loadUrl("javascript:getFromAndroid('" + getJsonStr() + "')");
                                    wv_main.loadUrl(intentUrl);
                                }
                            } else {
                                // Without an intent URL, every completed load of the entry page
                                // receives the JSON again.
                                if (wv_main.getUrl().equals(url.trim())) {
                                    wv_main.loadUrl("javascript:getFromAndroid('" + getJsonStr() + "')");
                                }
                            }
                        } else {  //webview加载页面中
                            // A new load after an earlier one finished makes the hidden bar
                            // visible again.
                            if(View.INVISIBLE == pb_webview.getVisibility()){
                                pb_webview.setVisibility(View.VISIBLE);
                            }
                            pb_webview.setProgress(newProgress);
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
        }
    }

    @InjectHttpErr
    private void resultErr(ResponseEntity r) {
        // After the toast, reuses resultOk so the entry page still loads, just without car
        // details.
        Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
        resultOk(r);
    }

    @Override
    @InjectBefore
    protected void initUpdateLog() {
        // Sets the title text through the base class; in init the title bar itself is hidden.
        setTitleName("麦轮胎");
    }

    //Web视图
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps the navigation in this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    private class JsObject {
        //js调用去登陆界面
        @JavascriptInterface
        public void toLogin(String url){
            // Passes the page's URL to the login screen under the "url" extra, then closes this
            // screen.
            Intent intent = new Intent(LuntaiActivity.this, LoginActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
            finish();
        }
        //js调用关闭当前界面
        @JavascriptInterface
        public void finishActivity(){
            finish();
        }
    }

    /**
     * Payload for getFromAndroid; Gson writes username, mobile, from and type as the JSON keys.
     */
    public class JsonBean{
        private String username;
        private String mobile;
        private String from;
        private String type;

        public JsonBean(String username, String mobile, String from, String type) {
            this.username = username;
            this.mobile = mobile;
            this.from = from;
            this.type = type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }
    }
}

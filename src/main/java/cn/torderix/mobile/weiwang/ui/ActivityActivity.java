/*
 * Shows a web page passed in by the starting intent inside a WebView, with the title text cleared,
 * a progress bar that follows page loading, and a back key that steps through page history before
 * leaving. The injection framework binds the views and then calls init, which reads the intent
 * extras, sets up the WebView and loads the URL. Page scripts can call the bridge registered as
 * androidInterface to open the gift screen and close this one.
 */
package cn.torderix.mobile.weiwang.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.account.MyGiftActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.web_common_activity)
public class ActivityActivity extends BaseActivity {

	@InjectView
	WebView wv_main;
	@InjectView
	ProgressBar pb_webview;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton base_title_back;
	@InjectView
	TextView title_name;
	private String loadurl;
	private String name;
	public static final String WEB_URL = "url";
	public static final String WEB_TITLE = "title";
	public static final String ACT_ID = "id";
	private String actId;

	@InjectInit
	private void init() {
		name = getIntent().getStringExtra(WEB_TITLE);
		loadurl = getIntent().getStringExtra(WEB_URL);
		actId = getIntent().getStringExtra(ACT_ID);
		// When dp is non-null, dp.getLoginUserName() is appended after a bare ampersand, so a url
		// of "a?x=1" with user name u becomes "a?x=1&u".
		loadurl = loadurl + (dp != null ? "&" + dp.getLoginUserName() : "");
		title_name.setText("");
		wv_main.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = wv_main.getSettings();
		settings.setUseWideViewPort(true);
		// Caching is off, so every load fetches the page again from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setBlockNetworkImage(false);
		wv_main.setWebViewClient(new MyWebViewClient());
		wv_main.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again if hidden and updates
				// it, so a new navigation after a finished one brings the bar back.
				if (newProgress == 100) {
					pb_webview.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == pb_webview.getVisibility()) {
						pb_webview.setVisibility(View.VISIBLE);
					}
					pb_webview.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		// Page scripts reach this object as androidInterface; only methods marked
		// @JavascriptInterface, here jumpToGift, can be called from the page.
		wv_main.addJavascriptInterface(new JsObject(), "androidInterface");
		wv_main.loadUrl(loadurl);
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Every link opens in this same WebView instead of another app; returning true tells the
		 * WebView the navigation was handled here.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks back through page history; only when there is none does it fall
		// through to the superclass handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_main.canGoBack()) {
			wv_main.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class JsObject {

		@JavascriptInterface
		public void jumpToGift() {
			Intent intent = new Intent(ActivityActivity.this,
					MyGiftActivity.class);
			ActivityActivity.this.startActivity(intent);
			ActivityActivity.this.finish();
		}
	}

	protected void onDestroy() {
		// The WebView is destroyed before the superclass teardown so its resources are released
		// while the activity closes.
		wv_main.destroy();
		super.onDestroy();
	}
}

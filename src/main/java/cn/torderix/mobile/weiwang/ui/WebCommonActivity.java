/*
 * Shows a web page in an embedded WebView, taking the page address and the header text from the
 * launching intent's "url" and "title" extras. init configures the view, attaches a progress
 * handler and then loads the page. Links followed in the page stay inside the same view. The back
 * key first walks the view's history before leaving the screen, and onDestroy releases the view
 * before the base class tears down.
 */
package cn.torderix.mobile.weiwang.ui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.web_common_activity)
public class WebCommonActivity extends BaseFunctionActivity {

	/**
	 * Extra key the caller must set to the address that init loads.
	 */
	public static final String WEB_URL = "url";

	/**
	 * Extra key for the text shown in the header; it is read both by init and by initUpdateLog.
	 */
	public static final String WEB_TITLE = "title";

	@InjectView
	WebView wv_main;

	@InjectView
	ProgressBar pb_webview;
	@InjectView
	TextView title_name;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;

	private String name;
	private String loadurl;

	@InjectInit
	private void init() {
		name = getIntent().getStringExtra(WEB_TITLE);
		loadurl = getIntent().getStringExtra(WEB_URL);
		title_name.setText(name);
		// JavaScript is on, and the wide viewport plus overview mode make pages laid out for a
		// wide screen scale down to fit the device.
		wv_main.getSettings().setJavaScriptEnabled(true);
		wv_main.getSettings().setUseWideViewPort(true);
		wv_main.getSettings().setLoadWithOverviewMode(true);
		wv_main.setWebViewClient(new MyWebViewClient());
		wv_main.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
				// later navigation after a finished load brings the bar back.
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

		wv_main.loadUrl(loadurl);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the address in the same view and returning true keeps every navigation
			// inside this activity.
			view.loadUrl(url);
			return true;
		}

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops one history entry. Only when the view has no history left does the default
		// handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_main.canGoBack()) {
			wv_main.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		wv_main.destroy();
		super.onDestroy();
	}

	@Override
	@InjectBefore
	protected void initUpdateLog() {
		// Runs before injection, handing the title extra to the base class's setTitleName.
		setTitleName(getIntent().getStringExtra(WEB_TITLE));
	}
}

/*
 * Shows a web page in an embedded WebView, loading the address passed in the "url" extra.
 * Handler_Inject in onCreate binds the annotated views, wires the back button to click and then
 * runs init, which configures the WebView and starts the load. A progress bar follows page
 * loading, links open inside the same view, and the back key walks the page history before it
 * closes the screen.
 */
package cn.torderix.mobile.weiwang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;

@InjectLayer(R.layout.web_video_activity)
public class VideoActivity extends Activity {

	/**
	 * Extra key for the page address. init reads the same "url" literal, so both must stay equal.
	 */
	public static final String WEB_URL = "url";

	public static final String WEB_TITLE = "title";

	@InjectView(binders = { @InjectBinder(method = "click", listeners = OnClick.class) })
	ImageButton base_title_back;

	@InjectView
	WebView wv_main;

	@InjectView
	ProgressBar pb_webview;

	@InjectView
	TextView title_name;

	private LinearLayout ll_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Handler_Inject.injectActivity(this);
	}

	@InjectInit
	private void init() {
		ll_title = (LinearLayout) findViewById(R.id.base_title);
		title_name.setText("广告");
		wv_main.getSettings().setJavaScriptEnabled(true);
		wv_main.getSettings().setUseWideViewPort(true);
		wv_main.getSettings().setLoadWithOverviewMode(true);
		wv_main.getSettings().setAllowFileAccess(true);
		wv_main.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv_main.setWebViewClient(new MyWebViewClient());
		wv_main.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and reappears as soon as a later load reports less than
				// 100.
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
		// getExtras() must be non-null and hold the address, or the load cannot start.
		wv_main.loadUrl(getIntent().getExtras().getString("url"));
		wv_main.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				default:
					break;
				}
				// Returning false lets the WebView handle every touch itself.
				return false;
			}
		});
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

	private void change() {
		if (View.GONE == ll_title.getVisibility()) {
			ll_title.setVisibility(View.VISIBLE);
		} else {
			ll_title.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists, and only then falls through to
		// close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_main.canGoBack()) {
			wv_main.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView's resources before the activity itself is torn down.
		wv_main.destroy();
		super.onDestroy();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the address here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}

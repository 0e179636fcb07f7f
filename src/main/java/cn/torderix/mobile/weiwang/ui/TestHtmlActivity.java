/*
 * Shows a local HTML page in a WebView with JavaScript enabled and gives that page a bridge object
 * for taking photos. Asset pages stay in the WebView, and any other URL goes to an external
 * activity. A page call to CapturePhoto posts TakePhoto to the main thread. TakePhoto resolves the
 * file name under external storage, rejects names that escape it and launches the camera with that
 * file as the output.
 */
package cn.torderix.mobile.weiwang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import java.io.File;
import java.io.IOException;

public class TestHtmlActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_html5);
		initView();
	}

	private void initView() {
		WebView mBrowser;
		mBrowser = (WebView) findViewById(R.id.webView1);
		mBrowser.getSettings().setJavaScriptEnabled(true);
		mBrowser.setWebViewClient(new WebViewClient() {
			// 网页开始加载
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// 本地页面在WebView中显示；其他页面交给默认浏览器，不带拍照接口
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only pages under the assets folder load in place, and all others open through
				// ACTION_VIEW. Returning true stops the WebView from loading them itself.
				if (url.startsWith("file:///android_asset/")) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}

			// 网页加载结束
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		Handler mHandler = new Handler();
		// 以 MyBrowserAPI 为名向页面暴露拍照接口
		mBrowser.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public String CapturePhoto(final String filename) {
				// Bridge methods run on a WebView background thread, so the camera launch is
				// handed to the main thread through this handler, which was created in initView.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						TakePhoto(filename);
					}
				});
				// Returns the field before the posted TakePhoto has run, so the page receives the
				// path set by an earlier successful call, or null on the first call.
				return fullFileName;
			}
		}, "MyBrowserAPI");
		mBrowser.loadUrl("file:///android_asset/index.html");
	}

	private String fullFileName;

	@JavascriptInterface
	public void TakePhoto(String filename) {
		// Android使用如下代码启动照相机获取照片：
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("android.intent.extra.title", "拍照");
		String sdDir = null;
		// sdDir is set only when external storage is mounted.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// 这里获取sdcard的目录
			sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Returns without starting the camera for a null name. It does the same for any name whose
		// canonical path leaves the storage directory, such as "../x.jpg".
		if (filename == null || !isInsideDir(new File(String.valueOf(sdDir)), new File(sdDir + "/" + filename))) {
			return;
		}
		// Set only after the check passes, so a rejected name leaves the previous path in place.
		fullFileName = sdDir + "/" + filename;
		intent.putExtra("mime_type", "image/jpeg");
		// The camera writes the picture to the Uri passed in EXTRA_OUTPUT.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fullFileName)));
		startActivityForResult(intent, 1);

	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. A trailing separator is
	 * added to the base so that a sibling such as /sdcard2/a does not count as inside /sdcard.
	 */
	private static boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

}

/*
 * Drives the app's web screens and checks what their WebViews load and how pages call back into
 * the app. Each test builds an activity with the intent it expects. It then works through the
 * WebView's shadow: the last loaded URL, the clients, the back history and the objects exposed to
 * page scripts, which it calls through Msg.js. Pages come from the AppTest server, except for the
 * HTML test screen, which loads a bundled asset.
 */
package cn.torderix.mobile.weiwang.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.TestHtmlActivity;
import cn.torderix.mobile.weiwang.ui.VideoActivity;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.luntai.LuntaiActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTest {

	/**
	 * Reads the title bar text, which the common and video screens both show in title_name.
	 */
	private static String title(android.app.Activity a) {
		return ((TextView) a.findViewById(R.id.title_name)).getText().toString();
	}

	@Test
	public void commonPageShowsTitleAndUrlAndBackWalksItsHistory() throws Exception {
		String first = server.getBaseUrl() + "/files/notice.html";
		String second = server.getBaseUrl() + "/files/notice_2.html";
		Intent intent = new Intent(Msg.app(), WebCommonActivity.class).putExtra("title", "宝驾租车").putExtra("url", first);
		WebCommonActivity page = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.wv_main);
		assertEquals("宝驾租车", title(page));
		assertEquals(first, shadowOf(web).getLastLoadedUrl());

		// Puts the first page on the shadow's history by hand, so that once the second page is
		// added the back key has an entry to return to.
		shadowOf(web).pushEntryToHistory(first);
		// True means the client handled the link itself and loaded it in this same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second));
		assertEquals(second, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(second);
		// With two entries in the history, the back key is consumed and goes back one page instead
		// of closing the screen.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(first, web.getUrl());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The count stays at 1, so the second back press, with one entry left, did not call goBack
		// again.
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		page.findViewById(R.id.base_title_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void adVideoPageLoadsTheBannerUrl() throws Exception {
		String url = server.getBaseUrl() + "/files/ad_video.html";
		Intent intent = new Intent(Msg.app(), VideoActivity.class);
		// The URL goes in a Bundle added with putExtras; no title extra is given, yet the screen
		// shows a title of its own.
		android.os.Bundle bund = new android.os.Bundle();
		bund.putString("url", url);
		intent.putExtras(bund);
		VideoActivity page = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		assertEquals("广告", title(page));
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_main)).getLastLoadedUrl());
	}

	@Test
	public void htmlTestPageLoadsItsAssetAndItsScriptStartsTheCamera() throws Exception {
		// With storage mounted, the camera bridge can place its output file under the external
		// storage directory checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHtmlActivity page = Robolectric.buildActivity(TestHtmlActivity.class).setup().get();
		WebView web = page.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		// Reading the asset shows its script calls the bridge by the name and method that the test
		// then invokes.
		String html = new String(page.getAssets().open("index.html").readAllBytes(), "UTF-8");
		assertTrue(html.contains("MyBrowserAPI.CapturePhoto("));

		// A plain file name returns null and posts the camera start, so the main looper must idle
		// before the started intent appears.
		assertNull(Msg.js(web, "MyBrowserAPI", "CapturePhoto", "photo.jpg"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String path = new File(Environment.getExternalStorageDirectory(), "photo.jpg").getAbsolutePath();
		assertEquals(path, ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A name that climbs out of the directory starts no camera, and the call returns the
		// earlier photo's path.
		assertEquals(path, Msg.js(web, "MyBrowserAPI", "CapturePhoto", "../outside.jpg"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(page).getNextStartedActivityForResult());

		// a link off the asset opens in the browser, away from the camera bridge
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/"));
		// The last loaded URL is unchanged, so the link was not loaded in this WebView.
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/", browser.getDataString());
	}

	@Test
	public void tyreShopHandsTheCarDataToThePageAndItsLoginCallOpensLogin() throws Exception {
		// The data the shop page receives comes from the login's prefs, so the user and phone are
		// set before the screen is built.
		Msg.signIn("zhangwei").setPhone("13800138001");
		LuntaiActivity page = Robolectric.buildActivity(LuntaiActivity.class).setup().get();
		WebView web = page.findViewById(R.id.wv_main);
		// The shop URL is loaded after setup returns, so the test polls until the shadow has
		// recorded it.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String shop = shadowOf(web).getLastLoadedUrl();
		assertTrue(shop, shop.startsWith("http://bd.mailuntai.cn/"));

		// Reporting 100% progress makes the screen push the user data into the page through a
		// javascript: URL.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		String call = shadowOf(web).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:getFromAndroid('") && call.endsWith("')"));
		// The prefix javascript:getFromAndroid(' is 27 characters and the suffix ') is 2, so this
		// cut leaves only the JSON argument.
		JsonObject data = JsonParser.parseString(call.substring(27, call.length() - 2)).getAsJsonObject();
		assertEquals("zhangwei", data.get("username").getAsString());
		assertEquals("13800138001", data.get("mobile").getAsString());
		assertEquals("chelian", data.get("from").getAsString());
		// The type is a fixed prefix and two parts joined by underscores; the first part holds no
		// underscore.
		assertTrue(data.get("type").getAsString(), data.get("type").getAsString().matches("北汽威旺_[^_]+_.+"));

		Msg.js(web, "mailuntai", "toLogin", shop);
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}
}

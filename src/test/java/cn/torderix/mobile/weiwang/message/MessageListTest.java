/*
 * Exercises the push-message list: how campaigns received at login reach it and the menu badge,
 * how a notification opens it, which rows carry the rate badge, long-press deletion, and what
 * tapping each message type opens. Tests save messages through `Msg` for a signed-in user, build
 * `PushMessageActivity`, and drive laid-out rows by child index. Started intents are read from
 * Robolectric shadows. Opening the list marks every message read; the menu's badge follows after a
 * resume.
 */
package cn.torderix.mobile.weiwang.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.ui.ActivityActivity;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.account.MyGiftActivity;
import cn.torderix.mobile.weiwang.ui.account.message.PushMessageActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.utils.NotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest extends AppTest {

	/**
	 * `row` is a child index, valid only for rows currently laid out.
	 */
	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int row) {
		// The row index is passed as both position and id.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	@Test
	public void campaignReceivedAtLoginIsListedReadAndOpensItsPage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText("zhangwei");
		((EditText) login.findViewById(R.id.user_pwd)).setText("zw123456");
		login.findViewById(R.id.land).performClick();
		// `peek` leaves the intent in place so the menu can be built from it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		ActivityController<MainMenuActivity> menuCtl = Robolectric
				.buildActivity(MainMenuActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		MainMenuActivity menu = menuCtl.get();
		TextView badge = menu.findViewById(R.id.tv_message);
		// The two campaigns that came with the login are both unread.
		assertEquals("2", badge.getText().toString());

		menu.findViewById(R.id.iv_title_right).performClick();
		PushMessageActivity messages = next(menu, PushMessageActivity.class);
		ListView list = messages.findViewById(R.id.lv_message);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(text(list, 1, R.id.tv_message_title).endsWith("春季保养季"));
		assertEquals("到店保养享工时八折优惠", text(list, 1, R.id.tv_message_detail));
		// Opening the list alone sets the unread count to 0, and the resumed menu hides its badge.
		assertEquals(0, Msg.db().queryUnreadCount());
		menuCtl.pause().resume();
		assertEquals(View.GONE, badge.getVisibility());

		tap(list, 1);
		// The campaign page starts after a request, so the intent is peeked until it appears, then
		// consumed by `next`.
		waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
		Intent page = shadowOf(messages).peekNextStartedActivity();
		assertEquals("春季保养季", page.getStringExtra("title"));
		assertEquals("101", page.getStringExtra("id"));
		String url = server.getBaseUrl() + "/files/lottery_101.html?activityId=101";
		assertEquals(url, page.getStringExtra("url"));
		ActivityActivity campaign = next(messages, ActivityActivity.class);
		// The web view loads the campaign URL with `&` and the user name appended:
		// `...activityId=101&zhangwei`.
		assertEquals(url + "&zhangwei", shadowOf((android.webkit.WebView) campaign.findViewById(R.id.wv_main)).getLastLoadedUrl());

		// Calling `jumpToGift` through the page's `androidInterface` opens the gift screen and
		// finishes the campaign screen.
		Msg.js(campaign.findViewById(R.id.wv_main), "androidInterface", "jumpToGift");
		assertEquals(MyGiftActivity.class.getName(),
				shadowOf(campaign).getNextStartedActivity().getComponent().getClassName());
		assertTrue(campaign.isFinishing());
	}

	@Test
	public void notificationOpensTheListAndIsCleared() throws Exception {
		Msg.signIn("lina");
		Msg.db().saveMessage(Msg.bean(7, "102", "新用户注册礼", 1));
		// Posting for the saved unread message creates notification 0, whose content intent
		// targets the list.
		NotificationUtil.setNotiType(Msg.app());
		NotificationManager nm = (NotificationManager) Msg.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		assertNotNull(n);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PushMessageActivity.class.getName(), open.getComponent().getClassName());

		PushMessageActivity messages = Robolectric.buildActivity(PushMessageActivity.class, open).setup().get();
		assertEquals(1, ((ListView) messages.findViewById(R.id.lv_message)).getAdapter().getCount());
		// Opening the list from the notification cancels it and marks the message read.
		assertEquals(0, shadowOf(nm).size());
		assertEquals(0, Msg.db().queryUnreadCount());
	}

	@Test
	public void onlyRescueMaintenanceAndType8CarryTheRateBadge() throws Exception {
		Msg.signIn("lina");
		int[] types = { 5, 6, 8, 7, 9 };
		// Saved in reverse so the list, which shows the last saved first, has rows in array order:
		// 5, 6, 8, 7, 9. Only the type-5 row is saved with status 2 and so reads as rated.
		for (int i = types.length - 1; i >= 0; i--) {
			Msg.db().saveMessage(Msg.bean(types[i], "M" + i, "消息" + i, i == 0 ? 2 : 1));
		}
		ListView list = Robolectric.buildActivity(PushMessageActivity.class).setup().get().findViewById(R.id.lv_message);
		assertEquals("已评价", text(list, 0, R.id.tv_appraise));
		assertEquals("评价", text(list, 1, R.id.tv_appraise));
		assertEquals("评价", text(list, 2, R.id.tv_appraise));
		for (int row = 0; row < types.length; row++) {
			int visibility = list.getChildAt(row).findViewById(R.id.tv_appraise).getVisibility();
			// The first three rows (types 5, 6 and 8) show the badge; types 7 and 9 hide it.
			assertEquals("row " + row, row < 3 ? View.VISIBLE : View.GONE, visibility);
		}
	}

	@Test
	public void longPressAsksThenDeletesWithoutOpeningTheMessage() throws Exception {
		Msg.signIn("lina");
		Msg.db().saveMessage(Msg.bean(7, "101", "春季保养季", 1));
		Msg.db().saveMessage(Msg.bean(7, "102", "新用户注册礼", 1));
		PushMessageActivity messages = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
		ListView list = messages.findViewById(R.id.lv_message);
		// The long-click listener returns true, consuming the press so no item click follows. It
		// shows a confirm dialog.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否要刪除此信息", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the deletion refresh the list before the counts are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, Msg.db().queryMessages().size());
		// Row 0 was `"102"`, the last saved, so `"101"` is what remains.
		assertEquals("春季保养季", ((PushMessageBean) list.getAdapter().getItem(0)).getTitle());
		assertEquals(null, shadowOf(messages).getNextStartedActivity());
	}

	@Test
	public void otherTypesOpenTheirPageOrRouteMapAndAnUnknownCampaignIsNotStarted() throws Exception {
		Msg.signIn("lina");
		// Saved first, this route message lands at row 2. Row 1 is the web notice, and row 0 is
		// the type-7 campaign `S9`.
		PushMessageBean route = Msg.bean(11, "R1", "救援车辆出发", 1);
		route.setLatStart("39.90");
		route.setLonStart("116.40");
		route.setLatEnd("39.95");
		route.setLonEnd("116.45");
		Msg.db().saveMessage(route);
		PushMessageBean web = Msg.bean(9, "W1", "保养须知", 1);
		web.setUrl(server.getBaseUrl() + "/files/notice.html");
		Msg.db().saveMessage(web);
		Msg.db().saveMessage(Msg.bean(7, "S9", "洗车优惠券", 1));
		PushMessageActivity messages = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
		ListView list = messages.findViewById(R.id.lv_message);

		tap(list, 0);
		// An unknown campaign id gets a toast and no screen.
		waitFor(() -> ShadowToast.showedToast("活动即将开始！"));
		assertEquals(null, shadowOf(messages).getNextStartedActivity());

		tap(list, 1);
		Intent page = shadowOf(messages).getNextStartedActivity();
		assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("保养须知", page.getStringExtra("title"));
		assertEquals(web.getUrl(), page.getStringExtra("url"));

		tap(list, 2);
		// A route message with start and end points opens a dialog holding a map view, not a new
		// screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mv_bmap));
	}
}

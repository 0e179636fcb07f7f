/*
 * Checks the rating form reached from a push-message row's rate badge: which fields it shows per
 * message kind, how star values are sent, stored and shown again, and how an empty or refused
 * rating leaves the message unrated. Each test signs a user in through `Msg`, saves a message with
 * submit status 1, opens the list and taps the badge of row 0. It then builds the form from the
 * intent that tap sends, rates, submits and checks the C1021 request and the stored status. A
 * second copy of the list and form in `ui.message` is exercised with its own layout ids.
 */
package cn.torderix.mobile.weiwang.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.ui.account.message.AppraiseActivity;
import cn.torderix.mobile.weiwang.ui.account.message.PushMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppraiseTest extends AppTest {

	private static float stars(AppraiseActivity a, int id) {
		// Reads the bar as a float, so half stars such as 2.5 come back exactly.
		return ((RatingBar) a.findViewById(id)).getRating();
	}

	/**
	 * Sets the bar directly, as a user drag would, so the form's rating listeners run.
	 */
	private static void rate(AppraiseActivity a, int id, float stars) {
		((RatingBar) a.findViewById(id)).setRating(stars);
	}

	/** Opens the list, taps the rate badge of its first row and returns the intent it sends. */
	private static Intent badgeOfFirstRow(ActivityController<PushMessageActivity> list) {
		// Idling the main looper lets the list lay out its rows; before that, `getChildAt(0)` can
		// be null.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = list.get().findViewById(R.id.lv_message);
		lv.getChildAt(0).findViewById(R.id.tv_appraise).performClick();
		return shadowOf(list.get()).getNextStartedActivity();
	}

	@Test
	public void rescueIsRatedOnceThenShowsItsRating() throws Exception {
		Msg.signIn("zhangwei");
		// Type 5 is a rescue message; status 1 means not yet rated.
		Msg.db().saveMessage(Msg.bean(5, "R1001", "救援已完成", 1));
		ActivityController<PushMessageActivity> list = Robolectric.buildActivity(PushMessageActivity.class).setup();
		Intent open = badgeOfFirstRow(list);
		AppraiseActivity form = Robolectric.buildActivity(AppraiseActivity.class, open).setup().get();
		assertEquals("救援评价", ((TextView) form.findViewById(R.id.title_name)).getText().toString());
		// A rescue rating has no cost score, so that bar is hidden.
		assertEquals(View.GONE, form.findViewById(R.id.rb_cost).getVisibility());
		Button submit = form.findViewById(R.id.btn_title_right);
		assertEquals(View.VISIBLE, submit.getVisibility());
		assertEquals(form.getResources().getColor(R.color.text_color), submit.getCurrentTextColor());

		// Setting the overall score copies it into the sub-scores, as the attitude check shows.
		// The timely score is then overridden alone.
		rate(form, R.id.rb_evaluate_score, 4);
		assertEquals(4f, stars(form, R.id.rb_attitude), 0);
		rate(form, R.id.rb_timely, 2.5f);
		submit.performClick();
		waitFor(form::isFinishing);
		assertTrue(ShadowToast.showedToast("提交成功"));
		// Stars are doubled before sending: 4 stars give `"8.0"` and 2.5 stars give `"5.0"`.
		assertEquals("8.0", server.lastRequest("C1021").field("evaluate"));
		assertEquals("5.0", server.lastRequest("C1021").field("evaluateTwo"));
		// A successful submit moves the stored status from 1 to 2.
		assertEquals(2, Msg.db().queryMessages().get(0).getSubmitStatu());
		// Pausing and resuming makes the list rebuild, so the badge text reflects the new status.
		list.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = list.get().findViewById(R.id.lv_message);
		assertEquals("已评价", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_appraise)).getText().toString());

		// The reopened form restores the sent values after loading, hence the wait; the submit
		// button is hidden for a rated message.
		AppraiseActivity again = Robolectric.buildActivity(AppraiseActivity.class, badgeOfFirstRow(list)).setup().get();
		waitFor(() -> stars(again, R.id.rb_timely) == 2.5f);
		assertEquals(4f, stars(again, R.id.rb_evaluate_score), 0);
		assertEquals(4f, stars(again, R.id.rb_attitude), 0);
		assertEquals(View.GONE, again.findViewById(R.id.btn_title_right).getVisibility());
	}

	@Test
	public void maintenanceRatingKeepsItsCostScore() throws Exception {
		Msg.signIn("lina");
		// Type 6 is a maintenance message, whose form keeps the cost bar.
		Msg.db().saveMessage(Msg.bean(6, "W2002", "保养已完成", 1));
		ActivityController<PushMessageActivity> list = Robolectric.buildActivity(PushMessageActivity.class).setup();
		AppraiseActivity form = Robolectric.buildActivity(AppraiseActivity.class, badgeOfFirstRow(list)).setup().get();
		assertEquals("维保评价", ((TextView) form.findViewById(R.id.title_name)).getText().toString());
		rate(form, R.id.rb_evaluate_score, 5);
		rate(form, R.id.rb_cost, 1.5f);
		form.findViewById(R.id.btn_title_right).performClick();
		waitFor(form::isFinishing);

		list.pause().resume();
		AppraiseActivity again = Robolectric.buildActivity(AppraiseActivity.class, badgeOfFirstRow(list)).setup().get();
		waitFor(() -> stars(again, R.id.rb_cost) == 1.5f);
		assertEquals(5f, stars(again, R.id.rb_evaluate_score), 0);
		// The overall 5 was copied into the timely score, and the reopened form shows it again.
		assertEquals(5f, stars(again, R.id.rb_timely), 0);
	}

	@Test
	public void noStarsOrARefusedRatingLeavesTheMessageUnrated() throws Exception {
		Msg.signIn("nobody");
		Msg.db().saveMessage(Msg.bean(5, "R1003", "救援已完成", 1));
		ActivityController<PushMessageActivity> list = Robolectric.buildActivity(PushMessageActivity.class).setup();
		AppraiseActivity form = Robolectric.buildActivity(AppraiseActivity.class, badgeOfFirstRow(list)).setup().get();
		// With no stars set, submitting is refused with a toast and nothing is saved.
		form.findViewById(R.id.btn_title_right).performClick();
		assertTrue(ShadowToast.showedToast("提交失败，请对本次救援评分"));

		rate(form, R.id.rb_evaluate_score, 3);
		// This user's rating is refused, so the form stays open, the status stays 1 and the button
		// stays visible for a retry.
		form.findViewById(R.id.btn_title_right).performClick();
		waitFor(() -> ShadowToast.showedToast("提交失败"));
		assertFalse(form.isFinishing());
		assertEquals(1, Msg.db().queryMessages().get(0).getSubmitStatu());
		assertTrue(form.findViewById(R.id.btn_title_right).isShown());
	}

	@Test
	public void oldCopiesListAndRateWithTheirLayouts() throws Exception {
		Msg.signIn("zhangwei");
		PushMessageBean web = Msg.bean(9, "W1", "保养须知", 1);
		web.setUrl(server.getBaseUrl() + "/files/notice.html");
		Msg.db().saveMessage(web);
		// The message saved last shows at row 0, so the rescue message is row 0 and the web notice
		// row 1.
		Msg.db().saveMessage(Msg.bean(5, "R1004", "救援已完成", 1));
		cn.torderix.mobile.weiwang.ui.message.PushMessageActivity list = Robolectric
				.buildActivity(cn.torderix.mobile.weiwang.ui.message.PushMessageActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lv_message);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals(web.getUrl(), shadowOf(list).getNextStartedActivity().getStringExtra("url"));

		lv.getChildAt(0).findViewById(R.id.tv_appraise).performClick();
		cn.torderix.mobile.weiwang.ui.message.AppraiseActivity form = next(list,
				cn.torderix.mobile.weiwang.ui.message.AppraiseActivity.class);
		assertEquals("救援评价", ((TextView) form.findViewById(R.id.title_name)).getText().toString());
		((TextView) form.findViewById(R.id.et_evaluate)).setText("到得很快");
		// The older form uses a text view as its submit control and sends the typed comment as
		// `contents` with the message id.
		form.findViewById(R.id.tv_title_right).performClick();
		waitFor(() -> ShadowToast.showedToast("提交成功"));
		assertEquals("到得很快", server.lastRequest("C1021").field("contents"));
		assertEquals("R1004", server.lastRequest("C1021").field("id"));
		assertEquals(View.GONE, form.findViewById(R.id.tv_title_right).getVisibility());
		assertEquals(2, Msg.db().queryMessages().get(0).getSubmitStatu());
	}
}

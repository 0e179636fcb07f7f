/*
 * Drives the violation-query screen under Robolectric against the test server that AppTest
 * provides. login() signs in through the login screen. open() starts the screen the way the menus
 * do. rows() reads the result list's text back, so waitFor can poll until the asynchronous replies
 * land. The tests cover a user whose bound car fills the form and the C1012 query, the bind prompt
 * with its never-ask box followed by manual queries, and the login prompt shown to a logged-out
 * user by both screen classes.
 */
package cn.torderix.mobile.weiwang.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.ui.account.VehicleInformationActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.login.LandActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.ui.regulation.ViolationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Violation query: the car data fills the form (C1008) and the query (C1012) lists what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest extends AppTest {

	/** Logs in through the login screen, as far as the main menu being started. */
	static void login(String user, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The form is filled only after the session holds a TIME entry, so typing cannot race the
		// screen's startup work.
		waitFor(() -> SessionManager.getInstance().getData("TIME") != null);
		((EditText) login.findViewById(R.id.user_name)).setText(user);
		((EditText) login.findViewById(R.id.user_pwd)).setText(password);
		login.findViewById(R.id.land).performClick();
		// The click is answered asynchronously, so the next started activity is polled instead of
		// read once. The one-slot array lets the lambda hand the intent it found back out, because
		// a lambda can only capture effectively final locals.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		// Reaching the main menu is the sign here that the login succeeded.
		assertEquals(MainMenuActivity.class.getName(), started[0].getComponent().getClassName());
	}

	/** The screen as the menus start it. */
	static ViolationActivity open() {
		// Built with an explicit intent that carries no extras; setup() takes the activity through
		// create, start and resume before returning it.
		return Robolectric.buildActivity(ViolationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ViolationActivity.class)).setup().get();
	}

	/**
	 * Concatenates each row's contents text, one per line. An empty adapter yields the empty
	 * string, so waitFor can compare the whole list against one expected block.
	 */
	static String rows(ViolationActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lv_violation_detail);
		ListAdapter adapter = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the convert view makes the adapter build a fresh row, so the text is
			// what it binds for that position now.
			TextView row = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_violation_contents);
			sb.append(row.getText()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void carDataFillsFormAndListsViolations() throws Exception {
		login("zhangwei", "zw123456");
		ViolationActivity screen = open();
		// Both rows must appear, in this order, before the form is checked, because the fields and
		// the list are filled by asynchronous replies.
		waitFor(() -> rows(screen).equals("违反条例：机动车违反禁令标志指示的\n违反条例：机动车违反规定停放、临时停车的\n"));
		// The plate from the car data is split across two fields: the province prefix in the
		// simple spinner and the rest in the number field.
		assertEquals("京", ((TextView) screen.findViewById(R.id.violation_queries_spinner_simple)).getText().toString());
		assertEquals("A12345", ((EditText) screen.findViewById(R.id.violation_queries_car_num)).getText().toString());
		// The engine number was never typed, so finding it in the last C1012 request shows the
		// query took it from the car data.
		assertEquals("EV22052001", server.lastRequest("C1012").field("engineNo"));
		ListView list = (ListView) screen.findViewById(R.id.lv_violation_detail);
		android.view.View row = list.getAdapter().getView(0, null, list);
		// The title joins the time and the penalties, with two spaces after the time and two
		// before the fine.
		assertEquals("2024-03-05 08:12:00  扣3分；  罚款200元",
				((TextView) row.findViewById(R.id.tv_violation_title)).getText().toString());
		assertEquals("违章地点：北京市朝阳区建国路与东三环路口",
				((TextView) row.findViewById(R.id.tv_violation_address)).getText().toString());
	}

	@Test
	public void noCarPromptsToBindUntilNeverAskThenManualQuery() throws Exception {
		// A newly added account has no car, so the screen has nothing to fill and prompts the user
		// to bind one.
		server.addUser("wangfang", "wf123456");
		login("wangfang", "wf123456");
		ViolationActivity first = open();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		((CheckBox) prompt.findViewById(R.id.cb_vio_alert)).setChecked(true);
		prompt.findViewById(R.id.btn_vio_submit).performClick();
		assertEquals(VehicleInformationActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// The server replaces its last C1008 request on each call, so a different object by
		// identity means the second opening has sent its own car-data request.
		Object firstCarRequest = server.lastRequest("C1008");
		ViolationActivity again = open();
		waitFor(() -> server.lastRequest("C1008") != firstCarRequest);

		// plate prefix from the popup, then the query: a plate the server holds no record of
		again.findViewById(R.id.violation_queries_spinner_simple).performClick();
		// The prefix control opens a PopupWindow, so the window is fetched from the application's
		// shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView provinces = (ListView) popup.getContentView().findViewById(R.id.lv_spinner);
		// The row view is passed as null; the assertion below shows that position 2 gives the
		// prefix 沪.
		provinces.performItemClick(null, 2, 2);
		assertEquals("沪", ((TextView) again.findViewById(R.id.violation_queries_spinner_simple)).getText().toString());
		((EditText) again.findViewById(R.id.violation_queries_car_num)).setText("A5C321");
		((EditText) again.findViewById(R.id.violation_queries_engine_num)).setText("E6620B");
		// A plate and engine number the server holds no record of produce a single row saying
		// there are no violations.
		again.findViewById(R.id.results_query).performClick();
		waitFor(() -> rows(again).equals("该车辆暂无违章记录\n"));
		// The plate sent is the picked prefix joined to the typed number: 沪 plus A5C321 gives
		// 沪A5C321.
		assertEquals("沪A5C321", server.lastRequest("C1012").field("carNo"));

		((EditText) again.findViewById(R.id.violation_queries_engine_num)).setText("WRONG1");
		// The same plate with another engine number makes the server's mismatch message the list's
		// only row.
		again.findViewById(R.id.results_query).performClick();
		waitFor(() -> rows(again).equals("发动机号与车牌号不符\n"));
		// "never ask" kept: the second opening showed no prompt
		int prompts = 0;
		// Only the bind prompt carries the cb_vio_alert box, so this counts prompts among all
		// shown dialogs; exactly one means the second opening showed none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			prompts += d.findViewById(R.id.cb_vio_alert) != null ? 1 : 0;
		}
		assertEquals(1, prompts);
	}

	@Test
	public void loggedOutGetsLoginPrompt() throws Exception {
		// With no one logged in, the login prompt is already showing when setup() returns.
		ViolationActivity screen = open();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets any work queued by the click run before the started activity
		// and the finishing state are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LandActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The screen finishes itself after sending the user to log in.
		assertTrue(screen.isFinishing());

		// the second copy (no caller) opens the same way and leads to the newer login screen
		Activity copy = Robolectric.buildActivity(cn.torderix.mobile.weiwang.ui.searchservice.regulation.ViolationActivity.class)
				.setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The second screen class, built without an intent, leads to LoginActivity instead of
		// LandActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(copy).getNextStartedActivity().getComponent().getClassName());
	}
}

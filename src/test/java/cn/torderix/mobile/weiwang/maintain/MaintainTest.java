/*
 * Exercises the maintenance booking screen, reached either through a real login and the home tab
 * or built directly on a seeded session. Helpers read group and child views straight from the
 * expandable list's adapter and drive the date-time popup. The server's recorded BQXNY0013
 * requests show what each booking sent. The tests cover a booking refused for being too soon, a
 * booking listed and then cancelled into history, the shop picker keeping its city across name
 * searches, and the 1-hour item dialog. That dialog's single choice is stored in the prefs and
 * ticked again on the next visit.
 */
package cn.torderix.mobile.weiwang.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.ui.Most4SShopActivity;
import cn.torderix.mobile.weiwang.ui.firstpage.maintain.MaintainActivity;
import cn.torderix.mobile.weiwang.ui.firstpage.maintain.MaintainHistoryActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;

import backend.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MaintainTest extends AppTest {

	/** The real login, the main menu it opens and the home tab's repair entry. */
	private static MaintainActivity fromHomeTab(String user, String pwd) throws Exception {
		// Cleared first, so the wait below ends only once this login's account has been stored
		// rather than one left from earlier.
		SessionManager.getInstance().setData("session_acount", null);
		MainMenuActivity main = loginToMainMenu(user, pwd);
		waitFor(() -> SessionManager.getInstance().getData("session_acount") != null);
		// The repair entry is tapped only after the account arrives, and the screen then shows the
		// account's shop name.
		main.findViewById(R.id.ll_repair).performClick();
		return next(main, MaintainActivity.class);
	}

	private static ExpandableListAdapter list(Activity a, int id) {
		return ((ExpandableListView) a.findViewById(id)).getExpandableListAdapter();
	}

	private static TextView group(Activity a, int list, int i, int id) {
		ExpandableListView v = (ExpandableListView) a.findViewById(list);
		// Builds a fresh, collapsed group view with no convert view. Its text can be read without
		// a layout pass, and a click on it still reaches the listener the adapter attached, which
		// the cancel step uses.
		return (TextView) v.getExpandableListAdapter().getGroupView(i, false, null, v).findViewById(id);
	}

	private static String child(Activity a, int list, int i, int id) {
		ExpandableListView v = (ExpandableListView) a.findViewById(list);
		// Child 0 of group i, built as the last child.
		return ((TextView) v.getExpandableListAdapter().getChildView(i, 0, true, null, v).findViewById(id)).getText().toString();
	}

	/** The date-time popup of the time field, set to that time and confirmed. */
	private static void pickTime(MaintainActivity a, Calendar c) {
		a.findViewById(R.id.et_maintain_time).performClick();
		// The latest popup of the application is the one the time field's click just opened.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePicker) popup.findViewById(R.id.date)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		((TimePicker) popup.findViewById(R.id.time)).setHour(c.get(Calendar.HOUR_OF_DAY));
		((TimePicker) popup.findViewById(R.id.time)).setMinute(c.get(Calendar.MINUTE));
		// Submit writes the chosen date and time into the time field.
		popup.findViewById(R.id.submit).performClick();
	}

	/**
	 * Calendar.add carries into the next day when needed: 23:00 plus 2 hours gives 01:00 the day
	 * after.
	 */
	private static Calendar inHours(int hours) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, hours);
		return c;
	}

	@Test
	public void bookingFromHomeTabShowsInOpenListAndHistoryAndCancels() throws Exception {
		MaintainActivity maintain = fromHomeTab("zhangwei", "zw123456");
		// the seeded booking one hour ahead: open, but too close to cancel
		waitFor(() -> list(maintain, R.id.elv_maintain).getGroupCount() == 1);
		assertEquals("已确认", group(maintain, R.id.elv_maintain, 0, R.id.tv_maintain_status).getText().toString());
		assertEquals("北京朝阳新能源4S店", ((TextView) maintain.findViewById(R.id.et_maintain_name)).getText().toString());

		((EditText) maintain.findViewById(R.id.et_maintain_distance)).setText("15000");
		// This button picks the maintenance service type, which the new booking's child shows as
		// 保养.
		maintain.findViewById(R.id.rb_maintain).performClick();
		pickTime(maintain, inHours(20));
		// The same object is kept so assertSame can show that the refused submit sent no new
		// BQXNY0013 request.
		Request before = server.lastRequest("BQXNY0013");
		maintain.findViewById(R.id.btn_maintain_submit).performClick();
		// A time 20 hours ahead is refused with a toast.
		assertEquals("请提前24个小时预约", ShadowToast.getTextOfLatestToast());
		assertSame(before, server.lastRequest("BQXNY0013"));

		// Two days ahead at 10:30 is accepted: booked on the 5th, it is the 7th at 10:30.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		day.set(Calendar.HOUR_OF_DAY, 10);
		day.set(Calendar.MINUTE, 30);
		pickTime(maintain, day);
		// The pattern gives year-month-day with a two-digit month and day. The field shows
		// minutes, while the request and the list add ":00" seconds.
		String when = String.format("%1$tY-%1$tm-%1$td 10:30", day);
		assertEquals(when, ((TextView) maintain.findViewById(R.id.et_maintain_time)).getText().toString());
		maintain.findViewById(R.id.btn_maintain_submit).performClick();
		// The new booking makes two groups, and it is group 0, as its child's time shows.
		waitFor(() -> list(maintain, R.id.elv_maintain).getGroupCount() == 2);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(when + ":00", server.lastRequest("BQXNY0013").field("appointmentDate"));
		assertEquals(when + ":00", child(maintain, R.id.elv_maintain, 0, R.id.tv_arrive_time));
		assertEquals("15000km", child(maintain, R.id.elv_maintain, 0, R.id.tv_mileage));
		assertEquals("保养", child(maintain, R.id.elv_maintain, 0, R.id.tv_service_type));

		// The new booking's status text works as its cancel button, unlike the seeded one an hour
		// ahead that reads 已确认.
		TextView cancel = group(maintain, R.id.elv_maintain, 0, R.id.tv_maintain_status);
		assertEquals("取消预约", cancel.getText().toString());
		cancel.performClick();
		// The cancel dialog's yes sends the cancellation; the list drops back to one group.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> list(maintain, R.id.elv_maintain).getGroupCount() == 1);
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());

		maintain.findViewById(R.id.btn_title_right).performClick();
		MaintainHistoryActivity history = next(maintain, MaintainHistoryActivity.class);
		// History lists three bookings: the one just cancelled first and a completed one last.
		waitFor(() -> list(history, R.id.elv_maintain_history).getGroupCount() == 3);
		assertEquals("已取消", group(history, R.id.elv_maintain_history, 0, R.id.tv_maintain_status).getText().toString());
		assertEquals(when + ":00", child(history, R.id.elv_maintain_history, 0, R.id.tv_arrive_time));
		assertEquals("已完成", group(history, R.id.elv_maintain_history, 2, R.id.tv_maintain_status).getText().toString());
	}

	@Test
	public void shopPickerKeepsTheChosenCityAfterANameSearch() throws Exception {
		Shops.loggedInInBeijing();
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), Most4SShopActivity.class)
				.putExtra(BaseSecondFunctionActivity.PARENT_TITLE, "预约保养")
				.putExtra(Most4SShopActivity.INTENT_FROM, Most4SShopActivity.FROM_SELECT);
		Most4SShopActivity shops = Robolectric.buildActivity(Most4SShopActivity.class, pick).setup().get();
		// Both spinners are set to Tianjin, and settling after each step lets each selection's
		// load finish before the next step.
		pick(shops, R.id.spinner_province, "天津市");
		pick(shops, R.id.spinner_city, "天津市");
		Shops.settle();
		EditText name = (EditText) shops.findViewById(R.id.name);
		name.setText("河西");
		shops.findViewById(R.id.by_name_query).performClick();
		Shops.settle();
		// An empty name search lists by city again, and the last C1015 request must still carry
		// Tianjin's 120100 rather than Beijing's code.
		name.setText("");
		shops.findViewById(R.id.by_name_query).performClick();
		Shops.settle();
		assertEquals("120100", server.lastRequest("C1015").field("cityCode"));
	}

	@Test
	public void shopFromPickerAndOneHourItemIsSentAndRemembered() throws Exception {
		// User lina with an account whose car4sInfo and companyId are empty, so the form starts
		// with no shop.
		DataPreferences dp = Shops.dp();
		dp.setLoginUserName("lina");
		dp.setUserName("lina");
		SessionManager.getInstance().setData("PASSWORD", "ln654321");
		AccountResponseModel account = new AccountResponseModel();
		account.setCar4sInfo("");
		account.setCompanyId("");
		SessionManager.getInstance().setData("session_acount", account);
		MaintainActivity maintain = Robolectric.buildActivity(MaintainActivity.class).setup().get();
		// On start the screen sends BQXNY0010 for the current user, and the wait ends only on one
		// sent as lina.
		waitFor(() -> server.lastRequest("BQXNY0010") != null && "lina".equals(server.lastRequest("BQXNY0010").field("username")));

		((EditText) maintain.findViewById(R.id.et_maintain_distance)).setText("300");
		pickTime(maintain, inHours(50));
		maintain.findViewById(R.id.rb_repair).performClick();
		maintain.findViewById(R.id.btn_maintain_submit).performClick();
		// Distance, time and service type are filled in, but no shop is chosen, so the submit is
		// refused.
		assertEquals("请填写完整的预约信息", ShadowToast.getTextOfLatestToast());

		// the shop picker returns the dealer chosen in its list
		maintain.findViewById(R.id.iv_maintain_click).performClick();
		// The shop icon starts the picker for a result, and that same intent builds the picker.
		Intent pick = shadowOf(maintain).getNextStartedActivityForResult().intent;
		Most4SShopActivity shops = Robolectric.buildActivity(Most4SShopActivity.class, pick).setup().get();
		ListView dealers = (ListView) shops.findViewById(R.id.list_item);
		waitFor(() -> dealers.getAdapter().getCount() > 3);
		dealers.performItemClick(null, 3, 3);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Yes in the confirm popup sets result code 101 on the picker.
		confirm.getContentView().findViewById(R.id.yes).performClick();
		assertEquals(101, shadowOf(shops).getResultCode());
		// The picker's result intent is handed back to the booking screen, which fills in the
		// dealer's name.
		shadowOf(maintain).receiveResult(pick, 101, shadowOf(shops).getResultIntent());
		assertEquals("天津河西新能源4S店", ((TextView) maintain.findViewById(R.id.et_maintain_name)).getText().toString());

		// 1-hour items: none chosen is refused; ticking one unticks the other
		maintain.findViewById(R.id.rb_hour_repair).performClick();
		// Tapping the 1-hour button opens a dialog of 50 items.
		android.app.Dialog items = ShadowDialog.getLatestDialog();
		items.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请选择1小时速修项目", ShadowToast.getTextOfLatestToast());
		ListView rows = (ListView) items.findViewById(R.id.lv_maintain_hour);
		assertEquals(50, rows.getAdapter().getCount());
		tick(rows, 2);
		tick(rows, 7);
		// A freshly built row 2 is unticked, so the adapter keeps only the last ticked item.
		assertFalse(box(rows, 2).isChecked());
		items.findViewById(R.id.btn_confirm).performClick();
		// Row 7's position is stored as the string "7" and later sent as maintainingOptions.
		assertEquals("7", dp.getSelectOptions());
		assertTrue(((CompoundButton) maintain.findViewById(R.id.rb_hour_repair)).isChecked());

		maintain.findViewById(R.id.btn_maintain_submit).performClick();
		waitFor(() -> list(maintain, R.id.elv_maintain).getGroupCount() == 1);
		Request sent = server.lastRequest("BQXNY0013");
		// 403 is the picked dealer's id; ANHOUR is the 1-hour service type.
		assertEquals("403", sent.field("acId"));
		assertEquals("ANHOUR", sent.field("serviceType"));
		assertEquals("7", sent.field("maintainingOptions"));
		assertEquals("1小时速修", child(maintain, R.id.elv_maintain, 0, R.id.tv_service_type));
		assertEquals("天津河西新能源4S店", child(maintain, R.id.elv_maintain, 0, R.id.tv_service_name));
		// after a booking the form is back on the account's shop (none)
		assertEquals("", ((TextView) maintain.findViewById(R.id.et_maintain_name)).getText().toString());

		// the stored choice is ticked again next time
		maintain.findViewById(R.id.rb_hour_repair).performClick();
		// The dialog built again from the prefs shows the stored choice 7 ticked.
		ListView again = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_maintain_hour);
		assertTrue(box(again, 7).isChecked());
	}

	private static CheckBox box(ListView rows, int i) {
		// Built from the adapter with no convert view, so the box shows the adapter's state rather
		// than an old view's.
		return (CheckBox) rows.getAdapter().getView(i, null, rows).findViewById(R.id.cb_select);
	}

	private static void tick(ListView rows, int i) {
		// Ticks a freshly built row's box, and the adapter's listener records the choice.
		box(rows, i).setChecked(true);
	}
}

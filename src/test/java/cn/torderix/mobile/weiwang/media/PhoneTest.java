/*
 * Checks the phone screens on two contacts and two call-log rows that are put in the Store before
 * each test. One contact is starred, and one log row has no name. The newer phone screen is opened
 * from the in-car menu and covers favourites, keypad, call log and contacts. The older dialer
 * covers its own call log and contact list. Digits are typed by clicking pad buttons indexed by
 * digit, and every call is checked through the next started ACTION_CALL intent. Switching a tab is
 * a click followed by idling the main looper so the tab's list can fill.
 */
package cn.torderix.mobile.weiwang.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.callphone.CallPhoneActivity;
import cn.torderix.mobile.weiwang.ui.callphone.LianXiRenActivity;
import cn.torderix.mobile.weiwang.ui.callphone.view.PhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends MediaTest {

	/**
	 * Both arrays are indexed by digit value, so PAD[d] is the key for digit d.
	 */
	private static final int[] PAD = { R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5,
			R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9 };
	private static final int[] OLD_PAD = { R.id.button_num0, R.id.button_num1, R.id.button_num2, R.id.button_num3,
			R.id.button_num4, R.id.button_num5, R.id.button_num6, R.id.button_num7, R.id.button_num8, R.id.button_num9 };

	@Before
	public void contactsAndCalls() {
		// Only this contact has starred 1, so the favourites list holds one row.
		Store.add(Phone.CONTENT_URI, "contact_id", 1, "display_name", "张三", "data1", "13800000001", "sort_key", "ZHANG SAN", "starred", 1);
		Store.add(Phone.CONTENT_URI, "contact_id", 2, "display_name", "李四", "data1", "13900000002", "sort_key", "LI SI", "starred", 0);
		// This row has a null name so the list has to fall back to the number. Dates 1000 and 2000
		// put the outgoing call first when sorted newest first.
		Store.add(CallLog.Calls.CONTENT_URI, "number", "10086", "name", null, "type", CallLog.Calls.INCOMING_TYPE, "date", 1000L);
		Store.add(CallLog.Calls.CONTENT_URI, "number", "13900000002", "name", "李四", "type", CallLog.Calls.OUTGOING_TYPE, "date", 2000L);
	}

	private static void dial(Activity screen, int[] pad, String number) {
		for (char digit : number.toCharArray()) {
			// Subtracting '0' maps '0'..'9' to indexes 0..9, so only digit strings may be passed.
			screen.findViewById(pad[digit - '0']).performClick();
		}
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void tab(Activity phone, int id) {
		phone.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void phoneTabsShowFavouritesCallLogAndContactsAndDial() throws Exception {
		PhoneActivity phone = tap(carMenu(), "电话", PhoneActivity.class);
		// Idling lets the favourites tab load its rows before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		ListView favourites = (ListView) phone.findViewById(R.id.lv_collect);
		assertEquals(1, favourites.getCount());
		assertEquals("张三", text(favourites, 0, R.id.tv_name));

		tab(phone, R.id.rb_keyboard);
		// Typing "100866" and then pressing back removes the last digit, leaving "10086".
		dial(phone, PAD, "100866");
		phone.findViewById(R.id.ib_back).performClick();
		assertEquals("10086", ((EditText) phone.findViewById(R.id.et_phone)).getText().toString());
		phone.findViewById(R.id.ib_call).performClick();
		assertCalled(phone, "10086");

		// the call log, newest first; a number without a name shows the number
		tab(phone, R.id.rb_record);
		ListView calls = (ListView) phone.findViewById(R.id.lv_record);
		assertEquals("李四", text(calls, 0, R.id.tv_name));
		assertEquals("10086", text(calls, 1, R.id.tv_name));
		// Row 1 is the nameless incoming 10086, and tapping it dials that number.
		shadowOf(calls).performItemClick(1);
		assertCalled(phone, "10086");

		// contacts by sort key; a tap calls
		tab(phone, R.id.rb_contact);
		ListView contacts = (ListView) phone.findViewById(R.id.lv_contact);
		// Rows follow sort_key, and "LI SI" sorts before "ZHANG SAN".
		assertEquals("李四", text(contacts, 0, R.id.tv_name));
		assertEquals("张三", text(contacts, 1, R.id.tv_name));
		shadowOf(contacts).performItemClick(1);
		assertCalled(phone, "13800000001");
		// the search box keeps the names or numbers holding its text
		((EditText) phone.findViewById(R.id.et_search)).setText("139");
		assertEquals(1, contacts.getAdapter().getCount());
		assertEquals("李四", text(contacts, 0, R.id.tv_name));
	}

	/** Types the number on an empty pad and presses call: the number called, or null and the toast. */
	private static String call(Activity screen, int[] pad, int field, int callKey, String number) {
		((EditText) screen.findViewById(field)).setText("");
		dial(screen, pad, number);
		// Clearing old toasts keeps an earlier message from being taken as this press's result.
		ShadowToast.reset();
		screen.findViewById(callKey).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		// No started intent means the number was refused, and the refusal toast must be the latest
		// one.
		if (call == null) {
			assertEquals("您输入的的号码长度有问题，请重新输入！", ShadowToast.getTextOfLatestToast());
			return null;
		}
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// For "tel:120" the scheme-specific part is "120", the number as dialled.
		return call.getData().getSchemeSpecificPart();
	}

	@Test
	public void bothDialPadsCallOnlyThreeToElevenDigits() throws Exception {
		PhoneActivity phone = tap(carMenu(), "电话", PhoneActivity.class);
		tab(phone, R.id.rb_keyboard);
		CallPhoneActivity old = Robolectric.buildActivity(CallPhoneActivity.class).setup().get();
		// Two digits are refused, three and eleven are called, and twelve are refused.
		String[][] cases = { { "12", null }, { "120", "120" }, { "13800000001", "13800000001" }, { "138000000012", null } };
		for (String[] c : cases) {
			assertEquals(c[1], call(phone, PAD, R.id.et_phone, R.id.ib_call, c[0]));
			// The older dialer gets the same cases through its own pad, field and call key.
			assertEquals(c[1], call(old, OLD_PAD, R.id.editText1, R.id.button_call, c[0]));
		}
	}

	@Test
	public void olderDialerShowsTheCallLogAndOpensContacts() throws Exception {
		CallPhoneActivity dialer = Robolectric.buildActivity(CallPhoneActivity.class).setup().get();
		ListView calls = (ListView) dialer.findViewById(R.id.call_log_list);
		// The call-log adapter is set later than setup, so the test waits for it.
		waitFor(() -> calls.getAdapter() != null);
		assertEquals(2, calls.getCount());
		assertEquals("李四", text(calls, 0, R.id.tv_name));
		// The nameless row's tv_num shows the number 10086.
		assertEquals("10086", text(calls, 1, R.id.tv_num));

		dialer.findViewById(R.id.lianxiren).performClick();
		LianXiRenActivity contacts = next(dialer, LianXiRenActivity.class);
		// Idling lets the contact list fill before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) contacts.findViewById(R.id.lv_contact);
		assertEquals(2, list.getCount());
		// Row 0 is the contact that sorts first, and its number 13900000002 is called.
		shadowOf(list).performItemClick(0);
		assertCalled(contacts, "13900000002");
	}
}

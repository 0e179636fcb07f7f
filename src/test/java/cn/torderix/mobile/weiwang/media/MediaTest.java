package cn.torderix.mobile.weiwang.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.GridView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;
import cn.torderix.mobile.weiwang.ui.home.MenuGridAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;

/** The phone's content in a Store, and the in-car menu that opens the media and phone screens. */
public abstract class MediaTest extends AppTest {

	@Before
	public void phoneContentAndUser() {
		Store.install();
		MyApplication.getInstance().getDataPreferences().setUserName("zhangwei");
	}

	/** The in-car menu as the car-mode splash opens it. */
	static HMainMenuActivity carMenu() {
		return Robolectric.buildActivity(HMainMenuActivity.class,
				new Intent(MyApplication.getInstance(), HMainMenuActivity.class).putExtra("flag", "hengping")).setup().get();
	}

	/** Taps the menu entry's icon and starts the screen it opens. */
	static <T extends Activity> T tap(HMainMenuActivity menu, String entry, Class<T> screen) {
		GridView gv = (GridView) menu.findViewById(R.id.gv_menus);
		MenuGridAdapter grid = (MenuGridAdapter) gv.getAdapter();
		for (int i = 0; i < grid.getCount(); i++) {
			if (entry.equals(grid.getItem(i).getName())) {
				grid.getView(i, null, gv).findViewById(R.id.iv_menu).performClick();
			}
		}
		return next(menu, screen);
	}

	/** An intent as another activity receives it: a parcelled copy, extras included. */
	static Intent handedOver(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	static void assertCalled(Activity from, String number) {
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}
}

package cn.torderix.mobile.weiwang.maintain;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.CityHelper;

import com.baidu.mapapi.map.MapView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the shop-list tests share: the logged-in user's prefs, the device's position, list rows. */
final class Shops {
	private Shops() {
	}

	/** What the login and the main menu's first fix leave: user zhangwei in Beijing, the city table. */
	static void loggedInInBeijing() {
		DataPreferences dp = dp();
		dp.setLoginUserName("zhangwei");
		dp.setUserName("zhangwei");
		dp.setUserid("1001");
		dp.setLatLon("39.95_116.30");
		CityHelper.getInstance(RuntimeEnvironment.getApplication()).initData();
	}

	/**
	 * The app's prefs. The application object was made before AppTest reset the singleton, so it
	 * is handed the one DataPreferences that the screens' DataPreferences.getInstance calls get,
	 * as in a fresh process.
	 */
	static DataPreferences dp() {
		DataPreferences dp = DataPreferences.getInstance(RuntimeEnvironment.getApplication(), null);
		MyApplication.getInstance().setDataPreferences(dp);
		return dp;
	}

	/** Waits until no request of the app is on the wire and every reply has been handed over. */
	static void settle() throws Exception {
		int[] quiet = new int[1];
		AppTest.waitFor(() -> {
			boolean busy = Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t.getName().equals("FastHttpHander") && t.getState() == Thread.State.RUNNABLE);
			quiet[0] = busy ? 0 : quiet[0] + 1;
			return quiet[0] >= 3;
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's own adapter (PageListView adds a header and a footer). */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the paging list's "more" footer. */
	static void more(ListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	/** The route map of the latest dialog: its map view. */
	static MapView map() {
		return (MapView) ShadowDialog.getLatestDialog().findViewById(cn.torderix.mobile.weiwang.R.id.mv_bmap);
	}
}

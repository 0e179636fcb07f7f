/*
 * Opens the road-rescue screen with and without a location fix. It checks the remarks text, the
 * C1020 request and the call that follows a successful submit. Each assistance button sends its
 * own type: "2" for the tyre button and "4" for the other button.
 */
package cn.torderix.mobile.weiwang.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.assistance.VehicleRescueActivity;

import com.baidu.mapapi.map.MapView;

import backend.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Road rescue: position on the map, converted to GCJ-02, address by reverse geocode, C1020, then the call. */
@RunWith(RobolectricTestRunner.class)
public class RescueTest extends AppTest {

	/**
	 * Builds the screen from an explicit intent and runs it through setup, so its location lookup
	 * starts at once.
	 */
	private static VehicleRescueActivity open() {
		return Robolectric.buildActivity(VehicleRescueActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VehicleRescueActivity.class)).setup().get();
	}

	@Test
	public void rescueSendsConvertedPositionAndCalls() throws Exception {
		// The fix is set before the screen opens, so its first lookup already has a position.
		locate(39.915, 116.404);
		VehicleRescueActivity rescue = open();
		EditText remarks = (EditText) rescue.findViewById(R.id.et_remarks);
		waitFor(() -> remarks.getText().toString().contains("我的位置在：北京市"));
		// The map keeps the unconverted latitude; only the request carries converted coordinates.
		assertEquals(39.915, ((MapView) rescue.findViewById(R.id.mv_bmap)).getMap().getLocationData().latitude, 1e-9);

		rescue.findViewById(R.id.cb_assistant_tire).performClick();
		waitFor(() -> "已成功的将您位置提交".equals(ShadowToast.getTextOfLatestToast()));
		Request sent = server.lastRequest("C1020");
		assertEquals("2", sent.field("type"));
		assertEquals("北京市", sent.field("address"));
		// BD-09 -> GCJ-02 moves the point about 0.006 south and 0.0065 west
		assertEquals(39.909, Double.parseDouble(sent.field("lat")), 0.001);
		assertEquals(116.3975, Double.parseDouble(sent.field("lon")), 0.001);
		Intent call = shadowOf(rescue).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008100100", call.getDataString());
	}

	@Test
	public void withoutFixTheServerRefuses() throws Exception {
		// No locate call here: the remarks show the unknown-address text and the server answers
		// with a failure toast.
		VehicleRescueActivity rescue = open();
		EditText remarks = (EditText) rescue.findViewById(R.id.et_remarks);
		waitFor(() -> remarks.getText().toString().equals("我的位置在：未知的地址"));
		rescue.findViewById(R.id.cb_assistant_other).performClick();
		waitFor(() -> "提交位置失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", server.lastRequest("C1020").field("type"));
	}
}

/*
 * Drives the privilege hub's car-wash and car-check screens with zhangwei's prefs placed in
 * Beijing. The wash list pages its shops through C1035. A coupon tap marks the row as taken,
 * stores a push message for the user and posts one notification, and a new screen still shows the
 * coupon as taken. Shop pages load their detail by id and type through C1038, and the wash shop
 * page draws a route from the device fix to the shop. A row view reused for a taken coupon must
 * not claim another shop's coupon.
 */
package cn.torderix.mobile.weiwang.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.ui.privilege.CheckCarActivity;
import cn.torderix.mobile.weiwang.ui.privilege.CheckCarShopActivity;
import cn.torderix.mobile.weiwang.ui.privilege.WashCarActivity;
import cn.torderix.mobile.weiwang.ui.privilege.WashCarShopActivity;
import cn.torderix.mobile.weiwang.ui.privilege.Washcar_shop_ticket;

import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivilegeTest extends AppTest {

	/** The hub as the menu's class-name entry starts it. */
	private static Activity hub() throws Exception {
		Shops.loggedInInBeijing();
		Class<? extends Activity> cls = Class.forName("cn.torderix.mobile.weiwang.ui.privilege.PrivilegeActivity")
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(cls).setup().get();
	}

	@Test
	public void washShopsPageCouponOnceAndShopDetailWithRoute() throws Exception {
		Activity hub = hub();
		hub.findViewById(R.id.ll_wash_car).performClick();
		WashCarActivity wash = next(hub, WashCarActivity.class);
		ListView shops = (ListView) wash.findViewById(R.id.washcar_listview);
		// Beijing, nearest first, five to a page
		waitFor(() -> Shops.rows(shops).getCount() == 5);
		Shops.settle();
		assertEquals("海淀快洁洗车", Shops.text(Shops.row(shops, 0), R.id.tv_washcar_name));
		// Page 2 adds one shop, giving 6 rows.
		Shops.more(shops);
		waitFor(() -> Shops.rows(shops).getCount() == 6);
		assertEquals("通州洁驰洗车", Shops.text(Shops.row(shops, 5), R.id.tv_washcar_name));
		// past the end: nothing added and the same page is asked for next time
		Shops.more(shops);
		Shops.settle();
		assertEquals("3", server.lastRequest("C1035").field("page"));
		Shops.more(shops);
		Shops.settle();
		assertEquals(6, Shops.rows(shops).getCount());
		assertEquals("3", server.lastRequest("C1035").field("page"));

		// the coupon: taken once, kept as a message with a notification, then shown as taken
		View first = Shops.row(shops, 0);
		assertEquals("获取优惠券", Shops.text(first, R.id.tv_washcar_coupon));
		first.findViewById(R.id.tv_washcar_coupon).performClick();
		waitFor(() -> "已领取".equals(Shops.text(Shops.row(shops, 0), R.id.tv_washcar_coupon)));
		// Messages are read for user zhangwei only, and just the one coupon is stored, as type 7.
		List<PushMessageBean> messages = new PushMessageHelper(wash, "zhangwei").queryMessages();
		assertEquals(1, messages.size());
		assertEquals(7, messages.get(0).getType());
		assertTrue(messages.get(0).getContents().contains("海淀快洁洗车免费洗车券"));
		NotificationManager nm = (NotificationManager) wash.getSystemService(Context.NOTIFICATION_SERVICE);
		// Taking the coupon posts exactly one notification.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		// A new wash screen reloads the rows and still shows row 0 as taken. Row 3 has its coupon
		// button hidden.
		WashCarActivity again = Robolectric.buildActivity(WashCarActivity.class).setup().get();
		ListView later = (ListView) again.findViewById(R.id.washcar_listview);
		waitFor(() -> Shops.rows(later).getCount() == 5);
		assertEquals("已领取", Shops.text(Shops.row(later, 0), R.id.tv_washcar_coupon));
		assertEquals(View.INVISIBLE, Shops.row(later, 3).findViewById(R.id.tv_washcar_coupon).getVisibility());

		// the shop: its details and the route from the device's position
		locate(39.915, 116.404);
		// Position 1 is the first shop, because of the list's header at position 0.
		shops.performItemClick(null, 1, 1);
		WashCarShopActivity shop = next(wash, WashCarShopActivity.class);
		assertEquals("北京市海淀区中关村大街27号", ((TextView) shop.findViewById(R.id.tv_shop_address)).getText().toString());
		ImageView top = (ImageView) shop.findViewById(R.id.iv_washcar_shop);
		waitFor(() -> top.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth() == 160);
		// Shop 502 is asked for with type 1, the wash shops' type.
		assertEquals("502", server.lastRequest("C1038").field("id"));
		assertEquals("1", server.lastRequest("C1038").field("type"));
		shop.findViewById(R.id.iv_shop_phone).performClick();
		assertEquals("tel:010-62001502", shadowOf(shop).getNextStartedActivity().getDataString());
		shop.findViewById(R.id.iv_shop_location).performClick();
		waitFor(() -> Shops.map().getMap().getOverlays().size() == 3);
		// Overlay 1 is the start marker at the fix set above, and overlay 2 is the end marker at
		// the shop.
		Marker start = (Marker) Shops.map().getMap().getOverlays().get(1);
		Marker end = (Marker) Shops.map().getMap().getOverlays().get(2);
		assertEquals(39.915, start.getPosition().latitude, 1e-9);
		assertEquals(39.983, end.getPosition().latitude, 1e-9);
		assertEquals(116.316, end.getPosition().longitude, 1e-9);
	}

	@Test
	public void checkShopsCouponAndShopPhotos() throws Exception {
		Activity hub = hub();
		hub.findViewById(R.id.ll_check_car).performClick();
		CheckCarActivity check = next(hub, CheckCarActivity.class);
		ListView shops = (ListView) check.findViewById(R.id.checkcar_listview);
		waitFor(() -> Shops.rows(shops).getCount() == 2);
		Shops.settle();
		assertEquals("海淀电驱检测中心", Shops.text(Shops.row(shops, 0), R.id.tv_checkcar_name));
		Shops.row(shops, 0).findViewById(R.id.tv_checkcar_coupon).performClick();
		waitFor(() -> "已领取".equals(Shops.text(Shops.row(shops, 0), R.id.tv_checkcar_coupon)));
		// The check screen's coupon request sends type 2.
		assertEquals("2", server.lastRequest("C1037").field("type"));
		assertTrue(new PushMessageHelper(check, "zhangwei").queryMessages().get(0).getContents().contains("免费检车券"));
		// a row view reused for the taken coupon asks for no other shop's coupon
		View reused = Shops.rows(shops).getView(1, null, shops);
		Shops.rows(shops).getView(0, reused, shops).findViewById(R.id.tv_checkcar_coupon).performClick();
		Shops.settle();
		assertEquals(1, new PushMessageHelper(check, "zhangwei").queryMessages().size());

		// Position 2 is the second shop, because of the header.
		shops.performItemClick(null, 2, 2);
		CheckCarShopActivity shop = next(check, CheckCarShopActivity.class);
		assertEquals("朝阳新能源检测站", ((TextView) shop.findViewById(R.id.tv_shop_name)).getText().toString());
		ListView photos = (ListView) shop.findViewById(R.id.lv_shop_photo);
		// The photo adapter appears only after the detail reply, so the null check comes first.
		// The shop has three photos.
		waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 3);
		assertEquals("2", server.lastRequest("C1038").field("type"));

		// The coupon ticket screen is built on its own, showing its title and the phone button.
		Activity ticket = Robolectric.buildActivity(Washcar_shop_ticket.class).setup().get();
		assertEquals("汽车券免费领取", ((TextView) ticket.findViewById(R.id.title_name)).getText().toString());
		assertTrue(ticket.findViewById(R.id.bt_userphone_washcarticket).isShown());
	}
}

/*
 * Drives the car-care hub and its repair, insurance and modification screens on a Robolectric
 * device, with zhangwei's prefs placed in Beijing. After each tap, next(...) or the shadow's next
 * started intent shows which screen or intent the tap started. The modification flow filters shops
 * by the part spinner and then by a city returned from the picker. The last C1034 request shows
 * what was sent. The flow then checks the shop page and its C1038 detail request, the phone
 * intent, the route map with and without a position fix, and the guide screen.
 */
package cn.torderix.mobile.weiwang.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.account.InsuranceInformationActivity;
import cn.torderix.mobile.weiwang.ui.firstpage.maintain.MaintainActivity;
import cn.torderix.mobile.weiwang.ui.maintain.insurance.InsuranceServiceActivity;
import cn.torderix.mobile.weiwang.ui.maintain.modify.ModificationCarActivity;
import cn.torderix.mobile.weiwang.ui.maintain.modify.ModificationCarShopActivity;
import cn.torderix.mobile.weiwang.ui.maintain.modify.ModificationDetailActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;

import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarCareTest extends AppTest {

	/** The hub as the menu's class-name entry starts it. */
	private static Activity hub() throws Exception {
		Shops.loggedInInBeijing();
		Class<? extends Activity> cls = Class.forName("cn.torderix.mobile.weiwang.ui.maintain.CarMaintianMainActivity")
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(cls).setup().get();
	}

	@Test
	public void hubOpensRepairAndInsuranceService() throws Exception {
		Activity hub = hub();
		hub.findViewById(R.id.rl_maintain).performClick();
		assertEquals(MaintainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		hub.findViewById(R.id.rl_insurance).performClick();
		InsuranceServiceActivity insurance = next(hub, InsuranceServiceActivity.class);
		// The call icon starts ACTION_CALL with a tel: URI holding the number.
		insurance.findViewById(R.id.iv_insurance_call).performClick();
		Intent call = shadowOf(insurance).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:66666666", call.getDataString());
		insurance.findViewById(R.id.btn_insurance_information).performClick();
		next(insurance, InsuranceInformationActivity.class);
	}

	@Test
	public void modificationShopsByPartAndCityThenShopDetailRouteAndGuide() throws Exception {
		Activity hub = hub();
		hub.findViewById(R.id.rl_modification).performClick();
		ModificationCarActivity list = next(hub, ModificationCarActivity.class);
		ListView shops = (ListView) list.findViewById(R.id.modification_listview);
		// the stored position is in Beijing: its chassis shops, nearest first
		waitFor(() -> Shops.rows(shops).getCount() == 2);
		// Waits out the remaining requests so the rows read below come from finished replies.
		Shops.settle();
		assertEquals("北京市", ((TextView) list.findViewById(R.id.tv_title_right)).getText().toString());
		assertEquals("动力先锋改装", Shops.text(Shops.row(shops, 0), R.id.tv_modification_name));
		assertEquals("北京极速改装", Shops.text(Shops.row(shops, 1), R.id.tv_modification_name));

		((Spinner) list.findViewById(R.id.sp_modification_part)).setSelection(1);
		// Spinner position 1 is sent as part "2", which the C1034 check further down confirms.
		waitFor(() -> Shops.rows(shops).getCount() == 1);
		assertEquals("京城车身工坊", Shops.text(Shops.row(shops, 0), R.id.tv_modification_name));

		// "位置" opens the city picker (it needs the caller's title) and its pick reloads the list
		list.findViewById(R.id.tv_title_right).performClick();
		// The location title starts the picker for a result, and the extra carries this screen's
		// title.
		ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("车辆改装", pick.intent.getStringExtra(BaseSecondFunctionActivity.PARENT_TITLE));
		// The picker is only built from that intent, to show that it starts with the title it is
		// given.
		Robolectric.buildActivity(AddCityActivity.class, pick.intent).setup();
		// Request code 101 with checked_city_code 310100 stands for the picker's answer. The
		// reload keeps part "2" and asks for city 310100.
		shadowOf(list).receiveResult(pick.intent, 101, new Intent().putExtra("checked_city_code", "310100"));
		Shops.settle();
		assertEquals("上海浦东改装会所", Shops.text(Shops.row(shops, 0), R.id.tv_modification_name));
		assertEquals(1, Shops.rows(shops).getCount());
		assertEquals("310100", server.lastRequest("C1034").field("cityCode"));
		assertEquals("2", server.lastRequest("C1034").field("part"));

		// Position 1 is the first data row, because the paging list puts a header at position 0.
		shops.performItemClick(null, 1, 1);
		ModificationCarShopActivity shop = next(list, ModificationCarShopActivity.class);
		assertEquals("上海市浦东新区龙阳路2000号", ((TextView) shop.findViewById(R.id.tv_shop_address)).getText().toString());
		ImageView top = (ImageView) shop.findViewById(R.id.iv_modification_shop);
		// the server's top picture (160 px wide) replaces the placeholder
		waitFor(() -> top.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth() == 160);
		// Type 3 asks for a modification shop's detail; the wash and check screens send 1 and 2.
		assertEquals("704", server.lastRequest("C1038").field("id"));
		assertEquals("3", server.lastRequest("C1038").field("type"));

		shop.findViewById(R.id.iv_shop_phone).performClick();
		assertEquals("tel:021-58001704", shadowOf(shop).getNextStartedActivity().getDataString());

		// the route map without a position fix: no route, and the map says so
		shop.findViewById(R.id.iv_shop_location).performClick();
		// With no fix the route search finds nothing, a toast reports it, and the map gets no
		// overlays.
		waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Shops.map().getMap().getOverlays().isEmpty());
		// with a fix in Shanghai: the driving route from there to the shop
		locate(31.236, 121.480);
		shop.findViewById(R.id.iv_shop_location).performClick();
		waitFor(() -> Shops.map().getMap().getOverlays().size() == 3);
		Marker end = (Marker) Shops.map().getMap().getOverlays().get(2);
		assertEquals(31.203, end.getPosition().latitude, 1e-9);
		assertEquals(121.557, end.getPosition().longitude, 1e-9);

		shop.findViewById(R.id.iv_modification_detail).performClick();
		ModificationDetailActivity guide = next(shop, ModificationDetailActivity.class);
		assertEquals("改装车身系统必须遵循下列原则：", ((TextView) guide.findViewById(R.id.tv_modification_title)).getText().toString());
	}
}

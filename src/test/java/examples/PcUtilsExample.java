/*
 * Runs three com.android.pc utilities against a bare Robolectric activity and prints what each
 * returns. They are a map marker built from coordinate strings, Gson lookups by slash-separated
 * path into one JSON string, and a skin setting pointed at an image path that does not exist,
 * after which the window background is printed.
 */
package examples;

import android.app.Activity;

import com.android.pc.ioc.model.BaiduMapVO;
import com.android.pc.ioc.util.GsonHelper;
import com.android.pc.util.Handler_BaiDuMap;
import com.android.pc.util.Handler_SkinSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example of the com.android.pc utilities the app doesn't call. Run:
 * mvn -q test -Dtest=PcUtilsExample
 */
@RunWith(RobolectricTestRunner.class)
public class PcUtilsExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaiduMapVO vo = Handler_BaiDuMap.markerOnMap(activity, "39.915", "116.404", "4S", "shop", 15, "weiwang");
		System.out.println("Baidu map marker: " + vo.getBdFlag() + " " + vo.getBdMessage());

		String json = "{\"body\":{\"name\":\"Li\",\"cars\":[1,2]}}";
		// The paths reach the whole body object, the string body/name inside it and the array
		// body/cars, whose value is [1,2].
		System.out.println("body: " + GsonHelper.getJsonFromString(json, "body"));
		System.out.println("body/name: " + GsonHelper.getStringNode(json, "body/name"));
		System.out.println("body/cars is an array: " + GsonHelper.isArrayNode(json, "body/cars"));

		Handler_SkinSetting.getInstance(activity, "/no/such/skin.png", android.R.color.darker_gray).initSkins();
		System.out.println("window background: " + activity.getWindow().getDecorView().getBackground());
	}
}

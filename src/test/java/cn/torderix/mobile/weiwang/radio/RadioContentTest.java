/*
 * Exercises the radio SDK's content calls against the RadioServer that RadioTest starts. Each test
 * builds a fresh KaoLa client with a chosen secret and fetches a token. It then makes one call at
 * a time through await, which expects success, or reply, which returns the failure code. The
 * server's log of served requests shows which endpoints the SDK hit.
 */
package cn.torderix.mobile.weiwang.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolio.sdk.KaoLa;
import com.pelvolio.sdk.bean.Audio;
import com.pelvolio.sdk.bean.Category;
import com.pelvolio.sdk.bean.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The SDK's content API (KaoLa through SdkRequests) against the radio platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioContentTest extends RadioTest {

	/**
	 * Clears the singleton so that getInstance builds a new client; the openid test needs this to
	 * create a second client within one test.
	 */
	private static KaoLa kaola(String secret) throws Exception {
		Field f = KaoLa.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		KaoLa kaola = KaoLa.getInstance();
		kaola.init(RuntimeEnvironment.getApplication(), secret);
		return kaola;
	}

	/** A device is activated once; later the openid comes from init, the same one. */
	@Test
	public void openidFromActivationThenFromInit() throws Exception {
		KaoLa first = kaola(SECRET);
		String openid = RadioTest.<String>await(cb -> first.getToken(cb));
		// Only the requests logged after this index belong to the second client.
		int before = radio.served().size();
		KaoLa again = kaola(SECRET);
		assertEquals(openid, RadioTest.<String>await(cb -> again.getToken(cb)));
		// Byte counts are removed so that only method, path and status are compared: activation
		// answers 409 for this device, then init supplies the same openid.
		assertEquals("[GET /v1/device/active -> 409, GET /v1/device/init -> 200]",
				radio.served().subList(before, radio.served().size()).toString().replaceAll(" \\(\\d+ bytes\\)", ""));
	}

	@Test
	public void catalogueFromCategoriesToAudios() throws Exception {
		KaoLa kaola = kaola(SECRET);
		RadioTest.<String>await(cb -> kaola.getToken(cb));
		List<Category> categories = await(cb -> kaola.getCategoryList(cb));
		assertEquals(3, categories.size());
		assertEquals("有声书", categories.get(2).name);
		assertEquals(0, categories.get(2).type);
		List<Radio> books = await(cb -> kaola.getCategoryContentList(cb, categories.get(2).id, 1, 10));
		assertEquals("[西游记评书[2001]]", books.toString());
		assertEquals(0, books.get(0).type);
		// The second argument is the content type: 0 for album 2001, as in the category list, and
		// 3 for station 1002, as the search result shows.
		Radio album = await(cb -> kaola.getRadioDetails(cb, 2001, 0));
		Radio station = await(cb -> kaola.getRadioDetails(cb, 1002, 3));
		assertEquals("交通广播 2 西游记评书 长篇评书", station.name + " " + station.hostList.size() + " " + album.name + " " + album.description);

		List<Audio> newestFirst = await(cb -> kaola.getAudioList(cb, 1001, "1", null));
		assertEquals("晚间新闻 2800 1 早间新闻", newestFirst.get(0).title + " " + newestFirst.get(0).duration + " "
				+ newestFirst.get(2).clockId + " " + newestFirst.get(2).title);
		// Page 2 with size 2 holds only entry 40003, so the album has three audios and page 3 is
		// empty.
		List<Audio> page2 = await(cb -> kaola.getAudioList(cb, 2001, 2, 2, null, 0, null));
		assertEquals(1, page2.size());
		assertEquals(40003, page2.get(0).id);
		Audio details = await(cb -> kaola.getAudioDetails(cb, 40002));
		assertEquals("第二回 2001 2400", details.title + " " + details.albumId + " " + details.duration);
		assertTrue(details.playUrl.endsWith("/audio/mp3/40002.mp3"));

		List<Radio> found = await(cb -> kaola.search(cb, "路况", null, 1, 10));
		assertEquals("[交通广播[1002]]", found.toString());
		assertEquals(3, found.get(0).type);
	}

	/** The SDK's own checks come first; then the server's status reaches the callback. */
	@Test
	public void failuresCarryTheirCodes() throws Exception {
		KaoLa wrongKey = kaola("0000");
		// Before any token exists, the catalogue call fails with -103, while the token request
		// itself reaches the server and gets 403.
		assertEquals(-103, (int) RadioTest.<List<Category>>reply(cb -> wrongKey.getCategoryList(cb)).failure);
		assertEquals(403, (int) RadioTest.<String>reply(cb -> wrongKey.getToken(cb)).failure);

		KaoLa kaola = kaola(SECRET);
		RadioTest.<String>await(cb -> kaola.getToken(cb));
		// An unknown id gets the server's 404, and a known station asked for with type 1 fails
		// with code 0.
		assertEquals(404, (int) RadioTest.<Radio>reply(cb -> kaola.getRadioDetails(cb, 9999, 3)).failure);
		assertEquals(0, (int) RadioTest.<Radio>reply(cb -> kaola.getRadioDetails(cb, 1001, 1)).failure);
		// an album page past the end has no entries: the SDK reports 0
		assertEquals(0, (int) RadioTest.<List<Audio>>reply(cb -> kaola.getAudioList(cb, 2001, 3, 2, null, 0, null)).failure);
	}
}

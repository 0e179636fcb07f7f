/*
 * Walks the vendored radio SDK end to end against a RadioServer started here. BASE_URL is pointed
 * at the server first, then init and getToken run, and each later list call takes an id from the
 * previous result: category, then radio, then audios. The audios are then loaded into the shared
 * PlayList, the player service is bound through RadioTest.bindPlayer, and playback runs until the
 * listener reports completion. Finally the server's request log is printed, and the player and
 * server are released.
 */
package examples;

import static cn.torderix.mobile.weiwang.radio.RadioTest.await;

import android.content.Context;

import com.pelvolio.sdk.KaoLa;
import com.pelvolio.sdk.SdkRequests;
import com.pelvolio.sdk.bean.Audio;
import com.pelvolio.sdk.bean.Category;
import com.pelvolio.sdk.bean.Radio;
import com.pelvolio.sdk.player.KaoLaPlayer;
import com.pelvolio.sdk.player.core.MyPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.radio.RadioTest;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayerUtils;
import radio.RadioServer;

/**
 * The README's example of the vendored radio SDK (com.pelvolio) against the radio platform's
 * stand-in. Run: mvn -q test -Dtest=RadioSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RadioSdkExample {

	@Test
	public void run() throws Exception {
		RadioServer server = new RadioServer();
		server.start();
		// Set before init, so every SDK request goes to the local server. Being a static field, it
		// stays changed for later code in the same JVM.
		SdkRequests.BASE_URL = server.getApiUrl();
		Context app = RuntimeEnvironment.getApplication();

		KaoLa kaola = KaoLa.getInstance();
		kaola.init(app, "c4e1b3f2a9d07e65"); // the appid is the manifest's meta-data kaola_app_id
		String openid = await(cb -> kaola.getToken(cb)); // await: run the call, idle until its callback
		System.out.println("openid: " + openid);
		List<Category> categories = await(cb -> kaola.getCategoryList(cb));
		for (Category c : categories) {
			System.out.println("category " + c.id + " " + c.name);
		}
		// This asks for page 1, ten per page, of the first category's radios. get(0) here and
		// below needs a non-empty list, or it throws IndexOutOfBoundsException.
		List<Radio> radios = await(cb -> kaola.getCategoryContentList(cb, categories.get(0).id, 1, 10));
		System.out.println("radios of " + categories.get(0).name + ": " + radios);
		List<Audio> audios = await(cb -> kaola.getAudioList(cb, radios.get(0).id, null, null));
		for (Audio a : audios) {
			System.out.println("audio " + a.id + " " + a.title + " " + a.duration + " ms " + a.playUrl);
		}

		// The audios go into the static play list and the first becomes current before the player
		// is bound, so play() has an audio to start.
		PlayList.sAudios.addAll(audios); // the app's play list, which PlayerUtils hands to the player
		PlayList.getInstance().setCurrentAudio(audios.get(0));
		PlayerUtils player = RadioTest.bindPlayer(); // PlayerService (Robolectric hosts it), bound by PlayerUtils.init
		// The one-element array lets the anonymous listener flag completion while waitFor polls
		// it.
		final boolean[] completed = { false };
		player.setMyListener(new MyPlayerListener() {
			public void onPreparing() { System.out.println("preparing " + PlayList.getInstance().getAudio().title); }
			public void onPrepared() { System.out.println("prepared, playing: " + player.isPlaying()); }
			public void onPlayCompletion() { completed[0] = true; }
			public void onError(Exception e) { System.out.println("error " + e); }
			public void onCacheUpdate(long bytes, long total) { }
			public void onCacheFinish(String cachePath) { }
			public void onBufferingUpdate(int percent) { }
		});
		player.play();
		AppTest.waitFor(() -> completed[0]);
		System.out.println("completed at " + player.getCurrentPosition() + " ms of " + player.getDuration() + " ms");
		System.out.println("the stand-in served:");
		for (String line : server.served()) {
			System.out.println("  " + line);
		}
		// Releasing the player singleton and stopping the server keeps playback and the server
		// from outliving this run.
		KaoLaPlayer.getInstance().release();
		server.stop();
	}
}

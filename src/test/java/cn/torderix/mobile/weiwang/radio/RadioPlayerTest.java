package cn.torderix.mobile.weiwang.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvolio.sdk.KaoLa;
import com.pelvolio.sdk.bean.Audio;
import com.pelvolio.sdk.player.KaoLaPlayer;
import com.pelvolio.sdk.player.ResultCode;
import com.pelvolio.sdk.player.core.MyPlayerListener;
import com.pelvolio.util.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayerUtils;

/**
 * The SDK's player (KaoLaPlayer, OpusPlayer into an AudioTrack) behind the app's PlayerService, playing
 * the stand-in's audios of radio 1001 (30001-30003).
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest extends RadioTest {

	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private PlayerUtils player;

	/** The radio's audios in the play list, the i-th current, the player bound and listened to. */
	private List<Audio> queue(int current) throws Exception {
		player = bindPlayer();
		KaoLa kaola = KaoLa.getInstance();
		kaola.init(RuntimeEnvironment.getApplication(), SECRET);
		RadioTest.<String>await(cb -> kaola.getToken(cb));
		List<Audio> audios = await(cb -> kaola.getAudioList(cb, 1001, null, null));
		PlayList.sAudios.addAll(audios);
		PlayList.getInstance().setCurrentAudio(audios.get(current));
		player.setMyListener(new MyPlayerListener() {
			public void onPreparing() { events.add("preparing " + PlayList.getInstance().getAudio().id); }
			public void onPrepared() { events.add("prepared, playing " + player.isPlaying()); }
			public void onPlayCompletion() { events.add("completed at " + player.getCurrentPosition()); }
			public void onError(Exception e) { events.add("error " + e); }
			public void onCacheUpdate(long bytes, long total) { }
			public void onCacheFinish(String cachePath) { }
			public void onBufferingUpdate(int percent) { }
		});
		return audios;
	}

	/** Waits for the n-th completion. */
	private void playedThrough(int n) throws Exception {
		AppTest.waitFor(() -> events.toString().split("completed").length > n);
	}

	/** The audio requests the stand-in answered after its first from requests. */
	private static List<String> audioRequests(int from) {
		List<String> lines = new ArrayList<String>();
		for (String line : radio.served().subList(from, radio.served().size())) {
			if (line.contains("/audio/")) {
				lines.add(line.replaceAll(" \\(\\d+ bytes\\)", ""));
			}
		}
		return lines;
	}

	@Test
	public void listenerHearsPrepareStartAndCompletion() throws Exception {
		queue(1);
		player.play();
		playedThrough(1);
		assertEquals("[preparing 30002, prepared, playing true, completed at 2400]", events.toString());
		assertEquals(2400, player.getDuration());
	}

	/** The current audio is a copy, as the app's play list makes them: it is found by its id. */
	@Test
	public void playListStepsByAudioId() throws Exception {
		List<Audio> audios = queue(0);
		PlayList.getInstance().setCurrentAudio(copy(audios.get(1)));
		assertEquals(ResultCode.SUCCESS, player.playNext());
		playedThrough(1);
		assertEquals(ResultCode.CURRENT_AUDIO_IS_THE_LAST, player.playNext());
		PlayList.getInstance().setCurrentAudio(copy(audios.get(1)));
		assertEquals(ResultCode.SUCCESS, player.playPre());
		playedThrough(2);
		PlayList.getInstance().setCurrentAudio(copy(audios.get(0)));
		assertEquals(ResultCode.CURRENT_AUDIO_IS_THE_FIRST, player.playPre());
		assertEquals("[preparing 30003, prepared, playing true, completed at 2800, "
				+ "preparing 30001, prepared, playing true, completed at 2600]", events.toString());
	}

	/** A source that can't be played is reported, and the next play prepares it again. */
	@Test
	public void unplayableSourceIsReportedAndPreparedAgain() throws Exception {
		queue(0);
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.opus");
		Files.write(junk.toPath(), "not a song".getBytes("UTF-8"));
		PlayList.getInstance().getAudio().playUrl = junk.getPath();
		player.play();
		AppTest.waitFor(() -> events.toString().contains("error"));
		player.play();
		AppTest.waitFor(() -> events.toString().split("error").length > 2);
		assertEquals("[preparing 30001, error java.lang.Exception: onError[0,0], "
				+ "preparing 30001, error java.lang.Exception: onError[0,0]]", events.toString());
	}

	/** The player service releases the player when it ends; the next one sets it up again. */
	@Test
	public void playerSetsUpAgainAfterARelease() {
		KaoLaPlayer sdk = KaoLaPlayer.getInstance();
		sdk.init(RuntimeEnvironment.getApplication());
		sdk.release();
		sdk.init(RuntimeEnvironment.getApplication());
		assertFalse(sdk.isPlaying());
	}

	private static Audio copy(Audio audio) {
		Audio copy = new Audio();
		copy.id = audio.id;
		return copy;
	}

	/** The player fetches the head of the file whole, the rest by range, into a cache file it reuses. */
	@Test
	public void mediaSourceDownloadsByRangeAndCaches() throws Exception {
		List<Audio> audios = queue(0);
		int before = radio.served().size();
		player.play();
		playedThrough(1);
		String opus = audios.get(0).playUrl.replace(".mp3", ".opus").replace("mp3", "outopus");
		byte[] served = radio.opusFile("30001");
		assertEquals("[GET /audio/outopus/30001.opus -> 200, GET /audio/outopus/30001.opus bytes=65536-"
				+ (served.length - 1) + " -> 206]", audioRequests(before).toString());
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), HashUtils.hash(opus) + ".opus");
		assertArrayEquals(served, Files.readAllBytes(cache.toPath()));

		player.stop();
		player.play();
		playedThrough(2);
		assertEquals("completed at 2600", events.get(events.size() - 1));
		assertEquals(2, audioRequests(before).size());
	}
}

/*
 * Drives the music screens against fake phone content. Each song is a media-store row in the Store
 * plus a ShadowMediaPlayer entry under the same path. Robolectric does not answer binds by itself,
 * so serviceFor has to build a MusicService for the song expected next before every action that
 * binds: opening the player, play, a track ending, previous, or picking a song. The tests then
 * advance the main looper's clock and read the seek bar, the title text and the path of the latest
 * start to see what plays.
 */
package cn.torderix.mobile.weiwang.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.music.MusicActivity;
import cn.torderix.mobile.weiwang.ui.music.MusicListActivity;
import cn.torderix.mobile.weiwang.ui.music.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MusicTest extends MediaTest {

	/**
	 * Each path is used both as the _data column and as the media player's data-source key, so a
	 * song's row and its player info line up.
	 */
	private static final String A = "/sdcard/Music/a.mp3", B = "/sdcard/Music/b.mp3", C = "/sdcard/Music/c.mp3";

	/** A song file on the phone: its media-store row and what the player finds in it. */
	private static void song(String path, String title, String album, String artist, int ms, int bytes) {
		// Store.add stores numbers as longs. album_key is given the album text itself, so rows
		// with the same album share a key.
		Store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data", path, "title", title, "album", album,
				"artist", artist, "album_key", album, "duration", ms, "_size", bytes);
		// The shadow player reports ms as the duration with no preparation delay. The player's
		// seek bar takes it as its max, which is why the waits below compare against 5000, 4000 or
		// 3000.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	/** Android creates the service a bind names, Robolectric doesn't: the next bind gets a MusicService bound to that song. */
	private static void serviceFor(String path) {
		// The bind intent uses the music_service action string and a path extra, so the built
		// service is created for exactly that song.
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app.getString(R.string.music_service)).putExtra("path", path);
		MusicService service = Robolectric.buildService(MusicService.class, bind).create().get();
		// The shadow hands this binder to the next bindService for the MusicService component. A
		// later call replaces it, so the call has to come right before the action that should get
		// this song.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(bind));
	}

	/** The song of the latest bind. */
	private static String bound() {
		// Reads the path extra of the most recent startService intent. An empty list makes the
		// index -1 and throws.
		List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		return services.get(services.size() - 1).getStringExtra("path");
	}

	private static String title(Activity player) {
		return ((TextView) player.findViewById(R.id.text_musicname)).getText().toString();
	}

	private static void play(Duration time) {
		// The main looper is paused under the test runner, so this moves its clock forward and
		// runs every task due in that span, such as the seek bar's progress updates.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	private static String name(ExpandableListAdapter list, int group, int child) {
		// getChild yields a row map. Appending "" turns a missing musicName into the text "null"
		// instead of throwing.
		return ((Map<?, ?>) list.getChild(group, child)).get("musicName") + "";
	}

	@Test
	public void songsFromTheMenuPlaySeekPauseAndMoveOn() throws Exception {
		song(A, "Alpha", "First", "Ann", 5000, 900000);
		song(B, "Beta", "Second", "Bob", 4000, 800000);
		// The player binds as soon as it opens, so it needs a service for A before the menu tap.
		serviceFor(A);
		MusicActivity player = tap(carMenu(), "音乐", MusicActivity.class);
		assertEquals(A, bound());
		// Both songs pass the list's filter at 900000 and 800000 bytes.
		assertEquals(2, ((ListView) player.findViewById(R.id.lv_sing)).getCount());
		SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar1);
		View playPause = player.findViewById(R.id.img_pause);

		// play starts the first song
		serviceFor(A);
		playPause.performClick();
		waitFor(() -> bar.getMax() == 5000);
		assertEquals("Alpha", title(player));
		play(Duration.ofSeconds(1));
		// One second on the clock moves the bar from 0 to 1000.
		assertEquals(1000, bar.getProgress());
		// a seek moves on from there; pause holds the place
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3000, true);
		play(Duration.ofSeconds(1));
		assertEquals(4000, bar.getProgress());
		playPause.performClick();
		play(Duration.ofSeconds(2));
		assertEquals(4000, bar.getProgress());
		// Resuming leaves A with 5000 - 4000 = 1000 ms, so the one-second idle below runs it to
		// its end.
		playPause.performClick();

		// at its end the next song plays
		serviceFor(B);
		play(Duration.ofSeconds(1));
		waitFor(() -> bar.getMax() == 4000);
		assertEquals(B, bound());
		assertEquals("Beta", title(player));
		// previous goes back (taps count once the change has settled)
		serviceFor(A);
		waitFor(() -> {
			// The tap sits inside the polled condition, so it repeats on each poll until the
			// latest start names A.
			player.findViewById(R.id.img_up).performClick();
			return A.equals(bound());
		});
		waitFor(() -> bar.getMax() == 5000);
		assertEquals("Alpha", title(player));
	}

	/** The player waits for a slow service, and once closed it no longer follows calls. */
	@Test
	public void slowServiceStillPlaysAndAClosedPlayerIgnoresCalls() throws Exception {
		song(A, "Alpha", "First", "Ann", 5000, 900000);
		serviceFor(A);
		// Built directly rather than from the menu, so the first bind is answered only by the
		// service prepared here.
		ActivityController<MusicActivity> screen = Robolectric.buildActivity(MusicActivity.class).setup();
		MusicActivity player = screen.get();
		SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar1);
		View playPause = player.findViewById(R.id.img_pause);
		serviceFor(A);
		playPause.performClick();
		// the service connects only when the main thread runs again, after the player's first wait
		Thread.sleep(500);
		waitFor(() -> bar.getMax() == 5000);

		// The play/pause background at the moment of playing is kept to compare by identity after
		// the screen is destroyed.
		Drawable playing = playPause.getBackground();
		screen.pause().stop().destroy();
		// A ringing call state after destroy must leave the icon untouched, which shows the closed
		// player stopped listening.
		shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertSame(playing, playPause.getBackground());
	}

	@Test
	public void smallFilesAreLeftOutAndSongsGoByArtistAndAlbum() throws Exception {
		song(A, "Alpha", "First", "Ann", 5000, 900000);
		song(B, "Beta", "First", "Bob", 4000, 800000);
		// C at 80001 bytes is kept while the 80000-byte ringtone row is left out, so three rows
		// are listed.
		song(C, "Gamma", "Second", "Ann", 3000, 80001);
		song("/sdcard/Ringtones/ring.mp3", "Ring", "Tones", "Phone", 2000, 80000);
		serviceFor(A);
		MusicActivity player = tap(carMenu(), "音乐", MusicActivity.class);
		assertEquals(3, ((ListView) player.findViewById(R.id.lv_sing)).getCount());

		ExpandableListAdapter artists = ((ExpandableListView) player.findViewById(R.id.expand)).getExpandableListAdapter();
		assertEquals(2, artists.getGroupCount());
		// The artist tab groups Ann's Alpha and Gamma under group 0 and Bob's Beta under group 1.
		assertEquals(2, artists.getChildrenCount(0));
		assertEquals("Alpha", name(artists, 0, 0));
		assertEquals("Gamma", name(artists, 0, 1));
		assertEquals("Beta", name(artists, 1, 0));
		ExpandableListView albumTab = (ExpandableListView) player.findViewById(R.id.expand_zhuanji);
		ExpandableListAdapter albums = albumTab.getExpandableListAdapter();
		// The album tab groups First (Alpha, Beta) and Second (Gamma).
		assertEquals(2, albums.getGroupCount());
		assertEquals("Beta", name(albums, 0, 1));
		assertEquals("Gamma", name(albums, 1, 0));

		// a song picked in the album tab plays
		serviceFor(C);
		albumTab.expandGroup(1);
		// Group 0 stays collapsed, so the flat positions are 0 for First, 1 for Second and 2 for
		// Second's first child, Gamma.
		albumTab.performItemClick(null, 2, 0);
		waitFor(() -> ((SeekBar) player.findViewById(R.id.seekBar1)).getMax() == 3000);
		assertEquals(C, bound());
		assertEquals("Gamma", title(player));
	}

	@Test
	public void songListHandsATappedSongToAPlayer() throws Exception {
		Robolectric.buildActivity(MusicListActivity.class).setup();
		// With no song rows, the list screen shows this toast.
		assertTrue(ShadowToast.showedToast("您手机中没有可播放的音乐"));

		song(A, "Alpha", "First", "Ann", 5000, 900000);
		MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_music);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Alpha", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
		assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_artist)).getText().toString());
		shadowOf(lv).performItemClick(0);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("file://" + A), view.getData());
		assertEquals("audio/*", view.getType());
	}
}

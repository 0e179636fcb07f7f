/*
 * Covers the pictures grid, the full-screen viewer and the video list. Pictures are empty files in
 * the app's files directory, each with a media-store row. A tapped grid picture goes to the viewer
 * through startActivityForResult, and view() rebuilds the viewer from a parcelled copy of that
 * intent. The first test returns the viewer's result to the grid the same way, so the grid drops
 * the deleted picture. Deletes are checked on the files, on the "n/total" page label and on the
 * media-scanner broadcast.
 */
package cn.torderix.mobile.weiwang.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;
import cn.torderix.mobile.weiwang.ui.image.ImageActivity;
import cn.torderix.mobile.weiwang.ui.image.PhotoViewActivity;
import cn.torderix.mobile.weiwang.ui.image.imagefile.Image;
import cn.torderix.mobile.weiwang.ui.media.JieVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends MediaTest {

	/** A picture file on the phone and its media-store row. */
	private static File picture(String name, long added) throws Exception {
		// An empty file is enough, since only the file's existence and path are checked.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		new FileOutputStream(file).close();
		// date_added sets the order: the grid lists the higher value first.
		Store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", file.getPath(), "date_added", added);
		return file;
	}

	private static PhotoViewActivity view(ImageActivity grid, int position) {
		shadowOf((GridView) grid.findViewById(R.id.gv_imgs)).performItemClick(position);
		// The grid starts the viewer for a result, so the intent comes from the for-result queue.
		Intent opened = shadowOf(grid).getNextStartedActivityForResult().intent;
		// The parcelled copy gives the viewer its extras as they arrive after a real hand-over
		// between activities.
		return Robolectric.buildActivity(PhotoViewActivity.class, handedOver(opened)).setup().get();
	}

	private static String page(Activity viewer) {
		return ((TextView) viewer.findViewById(R.id.tv_photo_page)).getText().toString();
	}

	@Test
	public void picturesFromTheStartShowAndOneIsDeleted() throws Exception {
		File older = picture("older.jpg", 100);
		File newer = picture("newer.jpg", 200);
		// launcher splash, the link service reports car mode, the in-car menu, its pictures entry
		Activity splash = launch().get();
		// The splash first starts its phone login, and that start marks it as ready for the link
		// broadcast.
		waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
		splash.sendBroadcast(new Intent("com.phonelink.datacommunication.modeback").putExtra("mode", 1));
		// The toast "1" appears once the mode broadcast has been handled. Only then does the jump
		// button reach the in-car menu.
		waitFor(() -> "1".equals(ShadowToast.getTextOfLatestToast()));
		splash.findViewById(R.id.btn_splash_jump).performClick();
		ImageActivity grid = tap(next(splash, HMainMenuActivity.class), "图片", ImageActivity.class);
		GridView gv = (GridView) grid.findViewById(R.id.gv_imgs);
		assertEquals(2, gv.getCount());
		// The picture added at 200 comes before the one added at 100.
		assertEquals(newer.getPath(), ((Image) gv.getItemAtPosition(0)).getPath());

		PhotoViewActivity viewer = view(grid, 0);
		assertEquals("1/2", page(viewer));
		// paging shows the label; the bars go 3 s after
		((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
		assertEquals("2/2", page(viewer));
		// Three seconds on the main looper's clock let the viewer hide its top and bottom bars.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, viewer.findViewById(R.id.ll_photo_top).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.ll_photo_bottom).getVisibility());

		// Deleting on page 2 removes only the older file and leaves one page.
		viewer.findViewById(R.id.bt_photo_delete).performClick();
		assertFalse(older.exists());
		assertTrue(newer.exists());
		assertEquals("1/1", page(viewer));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The latest broadcast asks the media scanner to rescan the deleted file's URI.
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(older), scan.getData());

		viewer.findViewById(R.id.ib_photo_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		// The grid gets the viewer's result through a parcelled copy and then refreshes its list.
		shadowOf(grid).receiveResult(viewer.getIntent(), Activity.RESULT_OK,
				handedOver(shadowOf(viewer).getResultIntent()));
		assertEquals(1, gv.getAdapter().getCount());
		assertEquals(newer.getPath(), ((Image) gv.getItemAtPosition(0)).getPath());
	}

	@Test
	public void noPicturesSaySoAndDeletesKeepThePageInRange() throws Exception {
		tap(carMenu(), "图片", ImageActivity.class);
		// The expected toast text includes a trailing space.
		assertTrue(ShadowToast.showedToast("您手机中没有图片 "));

		// Dates 3, 2 and 1 put a, b, c in grid order, so position 2 is c and the viewer opens on
		// "3/3".
		File a = picture("a.jpg", 3);
		File b = picture("b.jpg", 2);
		picture("c.jpg", 1);
		PhotoViewActivity viewer = view(tap(carMenu(), "图片", ImageActivity.class), 2);
		assertEquals("3/3", page(viewer));
		// deleting the last page shows the one before it
		viewer.findViewById(R.id.bt_photo_delete).performClick();
		// After c goes, the viewer steps back to b on page 2 of 2.
		assertEquals("2/2", page(viewer));
		// a file already gone is not removed from the list
		assertTrue(b.delete());
		viewer.findViewById(R.id.bt_photo_delete).performClick();
		assertEquals("delete fail!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("2/2", page(viewer));
		assertTrue(a.exists());
	}

	@Test
	public void deletingTheLastPictureTurnsDeleteOff() throws Exception {
		picture("only.jpg", 1);
		PhotoViewActivity viewer = view(tap(carMenu(), "图片", ImageActivity.class), 0);
		viewer.findViewById(R.id.bt_photo_delete).performClick();
		// With no pictures left, the delete button is disabled.
		assertFalse(viewer.findViewById(R.id.bt_photo_delete).isEnabled());
	}

	@Test
	public void videosAreListedByTitleAndOnePlays() throws Exception {
		tap(carMenu(), "视频", JieVideoActivity.class);
		// With no video rows, the video screen shows this toast.
		assertTrue(ShadowToast.showedToast("您手机中没有视频"));

		// 65000 ms is 65 s, which the row shows as "01:05".
		Store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/trip.mp4", "title", "trip",
				"duration", 65000, "_size", 2048);
		Store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/road.mp4", "title", "road",
				"duration", 3000, "_size", 1024);
		JieVideoActivity videos = tap(carMenu(), "视频", JieVideoActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.jievideolistfile);
		// Rows are ordered by title, so "road" is row 0 and "trip" is row 1 even though trip was
		// stored first.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("trip", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
		assertEquals("01:05", ((TextView) row.findViewById(R.id.video_time)).getText().toString());
		// The size text uses the platform's file-size formatting of the byte count.
		assertEquals(Formatter.formatFileSize(videos, 2048), ((TextView) row.findViewById(R.id.video_size)).getText().toString());

		shadowOf(list).performItemClick(1);
		ShadowVideoView player = shadowOf((VideoView) videos.findViewById(R.id.video_view));
		assertEquals("/sdcard/DCIM/trip.mp4", player.getVideoPath());
		// The tapped video plays in the screen's own VideoView, which is set to its path and
		// started.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
	}
}

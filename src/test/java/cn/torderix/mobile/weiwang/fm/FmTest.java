/*
 * Drives the app's FM screens end to end under Robolectric. It opens the FM activity, switches its
 * bottom tabs, pages and follows stations, opens program lists in dialogs, downloads programs to
 * external storage, and controls playback through a real playback service reached over its AIDL
 * interface. Before each test, setup mounts storage, makes every shadow MediaPlayer report a fixed
 * duration, records each created player so the last one's data source can be checked, and hands
 * the service's binder to the shadow application. Views are read by drawing them straight from
 * adapters, and waits hold the test until the server's asynchronous answers have been handled. The
 * last test steps the play queue singleton with no activity at all.
 */
package cn.torderix.mobile.weiwang.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;
import cn.torderix.mobile.weiwang.ui.home.MenuGridAdapter;
import cn.torderix.mobile.weiwang.ui.klfm.FmAllStationFragment;
import cn.torderix.mobile.weiwang.ui.klfm.FmDownloadFragment;
import cn.torderix.mobile.weiwang.ui.klfm.FmMainActivity;
import cn.torderix.mobile.weiwang.ui.klfm.FmMyStationFragment;
import cn.torderix.mobile.weiwang.ui.klfm.FmPlayingFragment;
import cn.torderix.mobile.weiwang.ui.klfm.FmRecommendFragment;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadProgramHelper;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadStationHelper;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.ui.music.IMediaPlaybackService;
import cn.torderix.mobile.weiwang.ui.music.MediaPlaybackService;

import com.android.pc.util.Handler_Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FmTest extends AppTest {

	/**
	 * Proxy for the service's binder, set again before each test; tests ask it for isPlaying,
	 * position and repeat mode.
	 */
	private IMediaPlaybackService player;
	/**
	 * Shadows of the MediaPlayers created during the test, in creation order; source() reads the
	 * last one.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void sdCardAndPlaybackService() {
		// The download test writes its files under the external storage directory, so storage is
		// reported as mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric decodes no audio: every source lasts as long as the served tone (1 s)
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The listener is set before the service is built, so a player made during the service's
		// onCreate is recorded as well.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		// Robolectric starts no bound service itself: a bind gets the real playback service
		Application app = RuntimeEnvironment.getApplication();
		// onBind is called directly with a null intent; the one binder it returns is used both by
		// the test and by the app's binds.
		IBinder binder = Robolectric.buildService(MediaPlaybackService.class).create().get().onBind(null);
		// The binder lives in this process, so asInterface hands back the service's own stub and
		// calls run synchronously on the test thread.
		player = IMediaPlaybackService.Stub.asInterface(binder);
		// From here on, a bindService by the app for this component connects to this same binder,
		// so the app and the test share one service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class), binder);
	}

	/** The FM screen as the menu opens it, for the user a login left in the prefs. */
	private static FmMainActivity openFm(String user) throws Exception {
		// No login request runs; only the preference values are written before the activity is
		// built.
		DataPreferences dp = MyApplication.getInstance().getDataPreferences();
		dp.setLoginUserName(user);
		dp.setUserName(user);
		FmMainActivity fm = Robolectric.buildActivity(FmMainActivity.class, new Intent()).setup().get();
		// The open id comes from a server answer handled after setup, so callers wait for it
		// before sending FM requests that carry it.
		waitFor(() -> fm.getOpenId() != null);
		return fm;
	}

	/**
	 * Fragments are tagged with their class name; the result is null while no fragment with that
	 * tag is in the manager.
	 */
	private static Fragment find(FmMainActivity fm, Class<?> cls) {
		return fm.getSupportFragmentManager().findFragmentByTag(cls.getName());
	}

	/** Taps a bottom button and returns the tab it shows. */
	private static <T extends Fragment> T tab(FmMainActivity fm, int button, Class<T> cls) throws Exception {
		// The tab's fragment transaction need not have run when performClick returns, so the wait
		// below covers it.
		fm.findViewById(button).performClick();
		// The wait ends only when the fragment is added and not hidden.
		waitFor(() -> find(fm, cls) != null && find(fm, cls).isAdded() && !find(fm, cls).isHidden());
		return cls.cast(find(fm, cls));
	}

	/** Row i as the list's adapter draws it (a paging list has a header row). */
	private static View row(ListView lv, int i) {
		// With one header row, data row 0 is adapter position 1. A fresh view is inflated on each
		// call because convertView is null, so clicks go through the listeners the adapter binds,
		// not through on-screen views.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static int rows(ListView lv) {
		// Counts data rows only: for example, 3 stations with one header and one footer give an
		// adapter count of 5 and a result of 3.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * A grid has no header rows, so i is the adapter position itself.
	 */
	private static View tile(GridView grid, int i) {
		return grid.getAdapter().getView(i, null, grid);
	}

	/**
	 * Throws a ClassCastException if the view with that id is not a TextView.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static TextView footer(ListView lv) {
		// The last adapter position is the paging footer; its first child holds the footer text
		// and takes the click.
		return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	/** Taps the paging list's "more" footer. */
	private static void loadMore(ListView lv) {
		footer(lv).performClick();
	}

	private static void close(ListView programs) {
		// iv_close is looked up from the list's root view, which is the dialog's window. The
		// looper is drained so that the dismissal has run before the caller continues.
		programs.getRootView().findViewById(R.id.iv_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The program list that the tap opens. */
	private static ListView programList(Runnable tap) throws Exception {
		// The dialog shown before the tap is kept, so the wait can end only on a dialog opened
		// after it.
		Dialog before = ShadowDialog.getLatestDialog();
		tap.run();
		// The new dialog must also contain the program list, not merely exist.
		waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_fm_program) != null);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_fm_program);
	}

	private static String titles(ListView programs) {
		List<String> titles = new ArrayList<String>();
		// Titles are joined in adapter order in List.toString form, such as "[a, b]", which the
		// tests compare as one string.
		for (int i = 0; i < programs.getAdapter().getCount(); i++) {
			titles.add(((FmProgramBean) programs.getAdapter().getItem(i)).getTitle());
		}
		return titles.toString();
	}

	/** The positive button of the dialog last shown (its click arrives through the main looper). */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title() {
		// Reads the title of the queue's current audio from the play queue singleton, not from the
		// service.
		return PlayList.getInstance().getAudio().title;
	}

	/** What the service's MediaPlayer was given. */
	private DataSource source() {
		// Throws if the service has not yet created a player in this test.
		return players.get(players.size() - 1).getDataSource();
	}

	private void waitPlaying(String title) throws Exception {
		// Requires both conditions at once: the service is playing and the queue is on that title.
		waitFor(() -> player.isPlaying() && title.equals(title()));
	}

	@Test
	public void inCarMenuOpensFmWithAServerSessionFollowedStationsAndTabs() throws Exception {
		// The login runs through the real login screen, so the FM activity opened later from the
		// menu follows a server login.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen is only typed into once the session holds a TIME value.
		waitFor(() -> SessionManager.getInstance().getData("TIME") != null);
		((EditText) login.findViewById(R.id.user_name)).setText("zhangwei");
		((EditText) login.findViewById(R.id.user_pwd)).setText("zw123456");
		login.findViewById(R.id.land).performClick();
		// Only the fact that a next activity was started is checked; that activity is not built.
		waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
		// the in-car menu as the splash opens it, and its FM entry
		HMainMenuActivity car = Robolectric.buildActivity(HMainMenuActivity.class, new Intent()).setup().get();
		GridView menu = (GridView) car.findViewById(R.id.gv_menus);
		MenuGridAdapter entries = (MenuGridAdapter) menu.getAdapter();
		// Every entry whose name matches the menu label has its picture clicked; the started FM
		// activity is then read from the menu activity.
		for (int i = 0; i < entries.getCount(); i++) {
			if ("考拉FM".equals(entries.getItem(i).getName())) {
				entries.getView(i, null, menu).findViewById(R.id.iv_menu).performClick();
			}
		}
		FmMainActivity fm = next(car, FmMainActivity.class);
		// Waits for both the open id and this user's one followed station before anything is
		// asserted.
		waitFor(() -> fm.getOpenId() != null && fm.getMyStations().size() == 1);
		// The open-id request sent the user name that logged in above.
		assertEquals("zhangwei", server.lastRequest("IRSKLFM0001").field("username"));
		// The open id is also kept in the session under its constant key.
		assertEquals(fm.getOpenId(), SessionManager.getInstance().getData(Constants.SESSION_OPENID));
		assertEquals("流行音乐台", fm.getMyStations().get(0).getName());

		// the playing tab first, the others by the bottom buttons, one shown at a time
		Fragment playing = find(fm, FmPlayingFragment.class);
		assertFalse(playing.isHidden());
		FmAllStationFragment all = tab(fm, R.id.rb_all_station, FmAllStationFragment.class);
		ListView stations = (ListView) all.getView().findViewById(R.id.lv_stations);
		// The all-stations list fills asynchronously; its first page has three rows.
		waitFor(() -> rows(stations) == 3);
		assertTrue(playing.isHidden());
		// the FM requests send the id the server gave
		assertEquals(fm.getOpenId(), server.lastRequest("IRSKLFM0002").field("openid"));
		assertEquals(fm.getOpenId(), server.lastRequest("IRSKLFM0003").field("openid"));
		tab(fm, R.id.rb_recommend, FmRecommendFragment.class);
		assertTrue(all.isHidden());
		// the id is asked for once a session
		assertEquals(fm.getOpenId(), Robolectric.buildActivity(FmMainActivity.class).setup().get().getOpenId());
	}

	@Test
	public void allStationsComeByCategoryAndPageAndCanBeFollowed() throws Exception {
		// A user added here has no followed stations, so after one follow the grid below holds
		// exactly one tile.
		server.addUser("fmfan", "fan123");
		FmMainActivity fm = openFm("fmfan");
		View v = tab(fm, R.id.rb_all_station, FmAllStationFragment.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.lv_stations);
		waitFor(() -> rows(lv) == 3);
		// The first three category buttons carry the category names in server order.
		assertEquals("新闻资讯 音乐 交通", text(v, R.id.rb_category1) + " " + text(v, R.id.rb_category2) + " "
				+ text(v, R.id.rb_category3));
		assertEquals(View.VISIBLE, v.findViewById(R.id.rb_more).getVisibility());
		// the next page; a page past the end changes nothing and is asked for again
		loadMore(lv);
		waitFor(() -> rows(lv) == 4);
		assertEquals("环球资讯", text(row(lv, 3), R.id.tv_name));
		loadMore(lv);
		// After a request for a page past the end, the footer returns to its idle text, which
		// shows that the answer was handled.
		waitFor(() -> "查看更多".equals(footer(lv).getText().toString()));
		// Page 3 was asked for: pages 1 and 2 gave 3 rows and 1 row.
		assertEquals("3", server.lastRequest("IRSKLFM0003").field("page"));
		Object empty = server.lastRequest("IRSKLFM0003");
		loadMore(lv);
		// The request objects are compared, so the wait ends only once a new IRSKLFM0003 request
		// has been recorded.
		waitFor(() -> server.lastRequest("IRSKLFM0003") != empty);
		assertEquals("3", server.lastRequest("IRSKLFM0003").field("page"));
		assertEquals(4, rows(lv));

		// follow the first station: it joins my stations and loses its button, here and on the server
		row(lv, 0).findViewById(R.id.rl_concern).performClick();
		// The toast shows that the follow request was answered.
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Type is 1 here, while the unfollow test expects 2, and tid carries the station's id.
		assertEquals("1", server.lastRequest("IRSKLFM0005").field("type"));
		assertEquals("101", server.lastRequest("IRSKLFM0005").field("tid"));
		// A freshly drawn row already hides the button, so the adapter's data changed, not just
		// the view that was clicked.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.rl_concern).getVisibility());
		// Switching to another category and back loads the first category again.
		v.findViewById(R.id.rb_category2).performClick();
		waitFor(() -> rows(lv) == 2);
		v.findViewById(R.id.rb_category1).performClick();
		waitFor(() -> rows(lv) == 3);
		// The followed state survives the reload, so it comes back with the data; the unfollowed
		// second station still shows its button.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.rl_concern).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.rl_concern).getVisibility());
		GridView mine = (GridView) tab(fm, R.id.rb_my_station, FmMyStationFragment.class).getView().findViewById(R.id.gv_fm_my);
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals("城市之声", text(tile(mine, 0), R.id.tv_name));
	}

	@Test
	public void stationsPlayAtOnceOrListTheirProgramsAndAlbumsTheirFirstPage() throws Exception {
		FmMainActivity fm = openFm("zhangwei");
		View v = tab(fm, R.id.rb_all_station, FmAllStationFragment.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.lv_stations);
		waitFor(() -> rows(lv) == 3);
		// the row's text lists the radio's programs, its picture plays them from the first
		ListView programs = programList(() -> row(lv, 0).findViewById(R.id.ll_bg).performClick());
		assertEquals("[早间新闻, 新闻观察, 午间快报]", titles(programs));
		row(lv, 0).findViewById(R.id.iv_preview).performClick();
		waitPlaying("早间新闻");
		// Playback checks the bottom play button and shows the playing tab.
		assertTrue(((RadioButton) fm.findViewById(R.id.rb_play)).isChecked());
		assertFalse(find(fm, FmPlayingFragment.class).isHidden());
		// The player was given the server's file URL with the program's aid as query, here 10011
		// for the first program.
		assertEquals(DataSource.toDataSource(server.getBaseUrl() + "/files/fm_tone.ogg?aid=10011"), source());

		// an album from the "more" grid: its picture lists its first page of programs
		tab(fm, R.id.rb_all_station, FmAllStationFragment.class);
		v.findViewById(R.id.rb_more).performClick();
		GridView more = (GridView) v.findViewById(R.id.gv_category);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The "more" grid holds two extra categories.
		assertEquals(2, more.getAdapter().getCount());
		tile(more, 0).findViewById(R.id.btn_category).performClick();
		waitFor(() -> rows(lv) == 1);
		// The picked category takes the first category button's place and loads its one album.
		assertEquals("相声小品", text(v, R.id.rb_category1));
		assertEquals("相声精选", text(row(lv, 0), R.id.tv_name));
		ListView album = programList(() -> row(lv, 0).findViewById(R.id.iv_preview).performClick());
		assertEquals("[相声第一回, 相声第二回, 相声第三回]", titles(album));
		// a program picked in the list plays
		album.performItemClick(null, 2, 2);
		waitPlaying("相声第三回");
		// The player gets aid 40103 for that third program.
		assertEquals(DataSource.toDataSource(server.getBaseUrl() + "/files/fm_tone.ogg?aid=40103"), source());
	}

	@Test
	public void myStationsListAndPlayTheHighlightedOneAndUnfollowIt() throws Exception {
		FmMainActivity fm = openFm("lina");
		// This user's two followed stations may arrive after the open id, hence this extra wait.
		waitFor(() -> fm.getMyStations().size() == 2);
		View v = tab(fm, R.id.rb_my_station, FmMyStationFragment.class).getView();
		GridView grid = (GridView) v.findViewById(R.id.gv_fm_my);
		assertEquals("交通广播", text(tile(grid, 1), R.id.tv_name));
		// a first tap moves the highlight, a second lists the station's programs
		tile(grid, 1).findViewById(R.id.ll_bg).performClick();
		// The highlight lives in the activity's station beans, which the tiles reflect.
		assertFalse(fm.getMyStations().get(0).isSelected());
		assertTrue(fm.getMyStations().get(1).isSelected());
		// The second tap on the now highlighted tile opens its program list.
		assertEquals("[晚高峰路况]", titles(programList(() -> tile(grid, 1).findViewById(R.id.ll_bg).performClick())));
		tile(grid, 1).findViewById(R.id.iv_preview).performClick();
		waitPlaying("晚高峰路况");

		// The tab is switched back, since playback switched to the playing tab.
		tab(fm, R.id.rb_my_station, FmMyStationFragment.class);
		// The unfollow button acts on the highlighted station, which the confirm message names.
		v.findViewById(R.id.btn_fm_uncollect).performClick();
		assertEquals("您不再关注收藏交通广播了吗？",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		confirm();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// Type 2 and tid 301 are sent for the unfollow of the second station.
		assertEquals("2", server.lastRequest("IRSKLFM0005").field("type"));
		assertEquals("301", server.lastRequest("IRSKLFM0005").field("tid"));
		assertEquals("城市之声", fm.getMyStations().get(0).getName());
		// After the removal, the remaining station is the highlighted one.
		assertTrue(fm.getMyStations().get(0).isSelected());
	}

	private static void download(ListView programs, int i) throws Exception {
		// Draws row i fresh and taps its download icon, which asks for confirmation in a dialog.
		programs.getAdapter().getView(i, null, programs).findViewById(R.id.iv_download).performClick();
		// The toast record is cleared before confirming, so the wait cannot match a toast left by
		// the earlier download.
		ShadowToast.reset();
		confirm();
		waitFor(() -> "下载完毕，已添加到离线节目中".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void downloadedProgramsPlayFromTheOfflineTabAndCanBeDeleted() throws Exception {
		// A user added here starts with no downloads, so the counts below come from this test
		// alone.
		server.addUser("fmdl", "dl123");
		FmMainActivity fm = openFm("fmdl");
		ListView lv = (ListView) tab(fm, R.id.rb_all_station, FmAllStationFragment.class).getView().findViewById(R.id.lv_stations);
		waitFor(() -> rows(lv) == 3);
		ListView programs = programList(() -> row(lv, 0).findViewById(R.id.ll_bg).performClick());
		download(programs, 0);
		download(programs, 1);
		// The bean holds the size as a string, and the written file must have exactly that length.
		long size = Long.parseLong(((FmProgramBean) programs.getAdapter().getItem(0)).getFileSize());
		// Files go into a folder named after the station, under the external storage directory.
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appvendor/phonelink/kaola/城市之声/";
		assertEquals(size, new File(dir + "早间新闻.mp3").length());
		// a row per program with its station, one per station with its folder
		List<FmProgramBean> rows = new DownloadProgramHelper(fm, "fmdl").queryPrograms();
		assertEquals(2, rows.size());
		assertEquals("101 城市之声 " + dir + "早间新闻.mp3",
				rows.get(0).getStationId() + " " + rows.get(0).getStationName() + " " + rows.get(0).getDownloadPath());
		List<FmStationBean> stations = new DownloadStationHelper(fm, "fmdl").queryStations();
		assertEquals(1, stations.size());
		assertEquals(dir, stations.get(0).getDownloadPath());

		// The program dialog is closed before switching tabs.
		close(programs);
		View v = tab(fm, R.id.rb_off_line, FmDownloadFragment.class).getView();
		assertEquals("一共下载了2期节目", text(v, R.id.tv_download_num));
		// The text is two files of size bytes each, shown in KB to two decimals: 2 × 2048 bytes
		// gives "4.00KB". The part after the slash is not checked.
		assertTrue(text(v, R.id.tv_download_size).startsWith("占用空间" + new DecimalFormat("#.00").format(2 * size / 1024.0) + "KB/"));
		// play all: from the files
		v.findViewById(R.id.ll_play_all).performClick();
		waitPlaying("早间新闻");
		// Offline play hands the player the local file path, not a server URL.
		assertEquals(DataSource.toDataSource(dir + "早间新闻.mp3"), source());

		// one program deleted in the station's offline list
		tab(fm, R.id.rb_off_line, FmDownloadFragment.class);
		// The offline list has one row per station, and the row's background opens that station's
		// programs.
		ListView offline = (ListView) v.findViewById(R.id.lv_fm_my);
		ListView list = programList(() -> row(offline, 0).findViewById(R.id.ll_bg).performClick());
		// Downloaded programs hide their download icon.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_download).getVisibility());
		// The long-click listener is called directly for position 0, with no view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		// The result is read without a wait, since the delete has finished by the time confirm's
		// looper drain returns.
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(dir + "早间新闻.mp3").exists());
		close(list);
		// The total drops to 1 once the dialog has been closed.
		assertEquals("一共下载了1期节目", text(v, R.id.tv_download_num));
		// the station deleted by a long press: its folder, its rows and the totals
		row(offline, 0).findViewById(R.id.ll_bg).performLongClick();
		confirm();
		// The whole station folder is removed, not just its files.
		assertFalse(new File(dir).exists());
		assertEquals(0, offline.getAdapter().getCount());
		assertEquals(0, new DownloadProgramHelper(fm, "fmdl").queryPrograms().size());
		assertEquals("一共下载了0期节目", text(v, R.id.tv_download_num));
	}

	/** Runs the app's clock on (playback goes on with it). */
	private static void idle(int seconds) {
		// Advances the main looper's clock by that many seconds, running every callback that falls
		// due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * A transport button as a user taps it, more than a second after the last tap: the buttons ignore
	 * taps within a second by the wall clock, which the test moves back instead of waiting.
	 */
	private static void tap(View playing, int id) throws Exception {
		Field last = Handler_Tools.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// The field is static, hence the null target; 0 puts the last tap far in the past.
		last.setLong(null, 0);
		playing.findViewById(id).performClick();
	}

	@Test
	public void playingTabPausesSeeksStepsRepeatsAndMovesOnAtTheEnd() throws Exception {
		// programs of ten seconds, so that the taps fall inside one
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		FmMainActivity fm = openFm("zhangwei");
		ListView lv = (ListView) tab(fm, R.id.rb_all_station, FmAllStationFragment.class).getView().findViewById(R.id.lv_stations);
		waitFor(() -> rows(lv) == 3);
		row(lv, 0).findViewById(R.id.iv_preview).performClick();
		waitPlaying("早间新闻");
		View v = find(fm, FmPlayingFragment.class).getView();
		// tv shows the current program's title.
		assertEquals("早间新闻", text(v, R.id.tv));

		tap(v, R.id.play_btn);
		// The service's state is read straight after each tap, with no wait.
		assertFalse(player.isPlaying());
		tap(v, R.id.play_btn);
		assertTrue(player.isPlaying());
		// the bar dragged to its middle
		SeekBar bar = (SeekBar) v.findViewById(R.id.seekBar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// The listener gets the calls in the order a finger drag makes them.
		bar.setProgress(50);
		drag.onStopTrackingTouch(bar);
		// The looper is drained before the position is read.
		shadowOf(Looper.getMainLooper()).idle();
		// position() is in milliseconds, so any value from 5000 to 5999 passes as second 5.
		assertEquals(5, player.position() / 1000);
		tap(v, R.id.next_btn);
		waitPlaying("新闻观察");
		tap(v, R.id.pre_btn);
		waitPlaying("早间新闻");

		// one program repeated: it starts over at its end
		tap(v, R.id.playtype_btn);
		// One tap on the play-type button sets repeat mode 1.
		assertEquals(1, player.getRepeatMode());
		// 12 s of clock pass the 10 s end, yet the same program is still playing.
		idle(12);
		assertEquals("早间新闻", title());
		assertTrue(player.isPlaying());
		// the list: at a program's end the next starts, after the last it stops
		tap(v, R.id.playtype_btn);
		assertEquals(0, player.getRepeatMode());
		// Each 10-second step ends the current program.
		idle(10);
		waitPlaying("新闻观察");
		idle(10);
		waitPlaying("午间快报");
		idle(10);
		// After the last program ends, a toast is shown and the player stops.
		waitFor(() -> "已经是最后一首！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(player.isPlaying());
		// the list button: a program picked there plays
		tap(v, R.id.list_btn);
		// The list dialog is read with no wait, since the tap opens it before returning.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_fm_program);
		// Position 1 picks the second program.
		list.performItemClick(null, 1, 1);
		waitPlaying("新闻观察");
	}

	private static FmProgramBean program(String aid) {
		// Only the aid is set; every other field keeps its default.
		FmProgramBean p = new FmProgramBean();
		p.setAid(aid);
		return p;
	}

	@Test
	public void playQueueStepsByProgramIdFromTheCopyItWasHanded() {
		PlayList queue = PlayList.getInstance();
		// The queue is driven with no activity open, so its pull listener gets a body that does
		// nothing.
		queue.setOnListViewPullListener(() -> { });
		List<FmProgramBean> programs = new ArrayList<FmProgramBean>();
		for (String aid : new String[] { "11", "12", "13" }) {
			programs.add(program(aid));
		}
		queue.setValueAudios(programs);
		// The current program is matched by aid, here 12, the middle one.
		queue.setCurrentAudioByFp(program("12"));
		// next from 12 returns 1 and lands on 13, whose audio id is the aid as a number.
		assertEquals(1, queue.next());
		assertEquals(13, queue.getAudio().id);
		// At the last program, next returns a negative code instead of 1.
		assertEquals(-24, queue.next());
		assertEquals(1, queue.pre());
		// Two pre calls from 13 return 1 each and reach 11.
		assertEquals(1, queue.pre());
		assertEquals(11, queue.getAudio().id);
		// At the first program, pre returns a negative code as well.
		assertEquals(-23, queue.pre());
	}
}

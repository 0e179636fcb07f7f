package cn.torderix.mobile.weiwang.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pelvolio.sdk.IResultCallback;
import com.pelvolio.sdk.KaoLa;
import com.pelvolio.sdk.SdkRequests;
import com.pelvolio.sdk.player.KaoLaPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.ui.klfm.services.PlayerService;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayerUtils;
import radio.RadioServer;

/**
 * Shared set-up of the radio SDK's tests: the radio platform's stand-in on loopback with the SDK
 * pointed at it, the SDK's singletons new for each test, and a wait for its async callbacks.
 */
public abstract class RadioTest {
	/** The secret key of the app the stand-in knows (radio.json); the appid is the manifest's. */
	public static final String SECRET = "c4e1b3f2a9d07e65";

	protected static RadioServer radio;

	@BeforeClass
	public static void startRadio() {
		radio = new RadioServer();
		radio.start();
	}

	@AfterClass
	public static void stopRadio() {
		radio.stop();
	}

	@Before
	public void newSingletons() throws Exception {
		SdkRequests.BASE_URL = radio.getApiUrl();
		// The device id comes from telephony: Robolectric's Wi-Fi MAC is the placeholder no device
		// id may use.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setDeviceId("860000000000001");
		set(KaoLa.class, "mInstance");
		set(KaoLaPlayer.class, "mInstance");
		set(PlayList.class, "mInstance");
		set(Class.forName("com.pelvolio.mediaplayer.SourceCache"), "instance");
		PlayList.sAudios.clear();
		PlayList.sRadios.clear();
	}

	@After
	public void releasePlayer() {
		if (KaoLaPlayer.getInstance().hasInit()) {
			KaoLaPlayer.getInstance().release();
		}
	}

	private static void set(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** An async SDK call. */
	public interface Call<T> {
		void start(IResultCallback<T> callback);
	}

	/** What a callback got: the result, or the failure code. */
	public static final class Reply<T> implements IResultCallback<T> {
		public volatile boolean done;
		public T result;
		public Integer failure;

		@Override
		public void onSuccess(T result) {
			this.result = result;
			done = true;
		}

		@Override
		public void onFailure(int errCode) {
			failure = errCode;
			done = true;
		}
	}

	/** Starts the call and idles the main looper until its callback has run. */
	public static <T> Reply<T> reply(Call<T> call) throws Exception {
		final Reply<T> reply = new Reply<T>();
		call.start(reply);
		AppTest.waitFor(() -> reply.done);
		return reply;
	}

	/** The result of the call; fails on onFailure. */
	public static <T> T await(Call<T> call) throws Exception {
		Reply<T> reply = reply(call);
		if (reply.failure != null) {
			throw new AssertionError("failed with " + reply.failure);
		}
		return reply.result;
	}

	/** The app's PlayerService, hosted by Robolectric, bound through PlayerUtils as the app does. */
	public static PlayerUtils bindPlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PlayerService service = Robolectric.setupService(PlayerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				service.onBind(null));
		PlayerUtils.getInstance().init(app);
		shadowOf(Looper.getMainLooper()).idle();
		return PlayerUtils.getInstance();
	}
}

package cn.torderix.mobile.weiwang.ui.music;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binding to the playback service and time formatting for the player screens.
 */
public class MusicUtils {

	/** What bindToService hands out; unbindFromService takes it back. */
	public static class ServiceToken {
		final ContextWrapper context;
		final ServiceConnection connection;

		ServiceToken(ContextWrapper context, ServiceConnection connection) {
			this.context = context;
			this.connection = connection;
		}
	}

	/**
	 * Binds MediaPlaybackService (created on demand); the callback gets the binder for
	 * IMediaPlaybackService.Stub.asInterface. Returns null when the bind fails.
	 */
	public static ServiceToken bindToService(Activity context, ServiceConnection callback) {
		Activity activity = context.getParent() != null ? context.getParent() : context;
		ContextWrapper wrapper = new ContextWrapper(activity);
		if (wrapper.bindService(new Intent(wrapper, MediaPlaybackService.class), callback, Context.BIND_AUTO_CREATE)) {
			return new ServiceToken(wrapper, callback);
		}
		return null;
	}

	public static void unbindFromService(ServiceToken token) {
		if (token != null) {
			token.context.unbindService(token.connection);
		}
	}

	/** Seconds as m:ss, or h:mm:ss from one hour on; e.g. 75 gives "1:15". */
	public static String makeTimeString(Context context, long secs) {
		if (secs >= 3600) {
			return String.format("%d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
		}
		return String.format("%d:%02d", secs / 60, secs % 60);
	}
}

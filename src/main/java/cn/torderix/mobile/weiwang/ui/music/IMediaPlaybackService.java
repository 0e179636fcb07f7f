package cn.torderix.mobile.weiwang.ui.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Control interface of the playback service (MediaPlaybackService). The service runs in the app's
 * own process, so a client gets the service's binder itself back from Stub.asInterface.
 */
public interface IMediaPlaybackService extends IInterface {

	/** Loads a file path or stream URL and plays it as soon as it is ready. */
	void openFile(String path) throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void stop() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	/** Length of the loaded item in ms, 0 until it is ready. */
	long duration() throws RemoteException;

	/** Position in ms, 0 until the item is ready. */
	long position() throws RemoteException;

	long seek(long pos) throws RemoteException;

	/** 0: play the item once, 1: repeat the current item. */
	void setRepeatMode(int repeatmode) throws RemoteException;

	int getRepeatMode() throws RemoteException;

	abstract class Stub extends Binder implements IMediaPlaybackService {
		private static final String DESCRIPTOR = "cn.torderix.mobile.weiwang.ui.music.IMediaPlaybackService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMediaPlaybackService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			return local instanceof IMediaPlaybackService ? (IMediaPlaybackService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

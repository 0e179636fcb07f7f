/*
 * Handles download and preparation messages on the Looper of the thread that built it, and acts on
 * its player's fields directly. Each case runs only when the MediaSource in the message is the
 * player's current source, so messages left over from an older source are dropped. Cases 0 and 1
 * act only while the player is preparing, and cases 2 and 3 replace the single worker download
 * thread.
 */
package com.pelvolio.mediaplayer;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler
{
	final OpusPlayer player;

	PlayerHandler(OpusPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message message)
	{
		// Nothing is handled until the player has a source.
		if (player.source == null)
			return;

		switch (message.what)
		{
		case 0:
			MediaSource source = (MediaSource)message.obj;
			if (player.source != null
					&& player.state == PlayerState.STATE_PREPARING
					&& player.source == source)
			{
				// A valid demuxer moves the player to PREPARED and starts a range download before
				// the listener is told. Without one, the player moves to ERROR and reports error
				// code 0.
				if (player.demuxer != null && player.demuxer.isValid())
				{
					player.state = PlayerState.STATE_PREPARED;
					player.workerThread = new Thread(new RangeDownloadTask(player, player.source));

					player.workerThread.start();

					if (player.onPreparedListener != null)
					{
						player.onPreparedListener.onPrepared(player);
					}
				}
				else
				{
					player.state = PlayerState.STATE_ERROR;
					if (player.onErrorListener != null)
					{
						player.onErrorListener.onError(player, 0);
					}
				}
			}
			break;
		case 1:
			MediaSource source1 = (MediaSource)message.obj;
			if (player.state == PlayerState.STATE_PREPARING && player.source == source1)
			{
				(new FullDownloadThread(player, player.source)).start();
			}
			break;
		case 2:
			MediaSource source2 = (MediaSource)message.obj;
			if (player.source == source2)
			{
				// Removes any further queued copies of this message so that one restart covers
				// them all.
				removeMessages(2);

				// The old worker is interrupted but not joined, so for a short time it can still
				// run beside the new one.
				if (player.workerThread != null)
					player.workerThread.interrupt();

				player.workerThread = new Thread(new RangeDownloadTask(player, source2));
				player.workerThread.start();
			}
			break;
		case 3:
			MediaSource source3 = (MediaSource)message.obj;
			if (player.source == source3) {
				removeMessages(3);

				if (player.workerThread != null) {
					player.workerThread.interrupt();
					player.workerThread = null;
				}
				int playPosition = message.arg1;
				// The source turns the play position in arg1 into the start and end of the byte
				// range to fetch.
				player.workerThread = new Thread(new RangeDownloadTask(player, player.source, player.source.rangeStart(playPosition), player.source.rangeEnd(playPosition)));
				player.workerThread.start();
			}
			break;
		case 4:
			MediaSource source4 = (MediaSource)message.obj;
			if (player.source == source4 && player.pendingSeekTime != -1)
			{
				// -1 marks that no seek is pending, so the copies the download posts after this
				// one do nothing.
				player.pendingSeekTime = -1;

				// Playback is resumed only when the player is still playing; a paused player stays
				// paused.
				if (player.state == PlayerState.STATE_PLAYING)
					player.playbackThread.handler.sendEmptyMessage(3);
			}
			break;
		}
	}
}

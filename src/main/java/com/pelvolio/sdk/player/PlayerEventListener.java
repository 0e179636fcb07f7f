/*
 * Package-private bundle of six MediaPlayer callback interfaces, so one object receives every
 * playback event.
 */
package com.pelvolio.sdk.player;

import android.media.MediaPlayer;

interface PlayerEventListener extends MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {

}

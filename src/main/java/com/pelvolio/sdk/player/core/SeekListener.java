/*
 * When a seek completes, calls the deprecated seek listener with a null MediaPlayer if one is set;
 * otherwise it calls play() on the player, so a seek also restarts playback.
 */
package com.pelvolio.sdk.player.core;

import com.pelvolio.mediaplayer.OnSeekCompleteListener;
import com.pelvolio.mediaplayer.PlayerBase;
import com.pelvolio.util.Logger;

class SeekListener implements OnSeekCompleteListener {
  final PlayerController controller;

  SeekListener(PlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void onSeekComplete(PlayerBase mp) {
    Logger.info("onSeekComplete");
    if (controller.onSeekCompleteListener != null) {
      controller.onSeekCompleteListener.onSeekComplete(null);
    } else {
      mp.play();
    }

  }


}

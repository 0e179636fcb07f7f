/*
 * Marks the controller prepared when preparing finishes. It then either calls the deprecated
 * prepared listener with a null MediaPlayer, or posts 220 and starts playback itself.
 */
package com.pelvolio.sdk.player.core;

import com.pelvolio.mediaplayer.OnPreparedListener;
import com.pelvolio.mediaplayer.PlayerBase;
import com.pelvolio.util.Logger;

class PrepareListener implements OnPreparedListener {
  final PlayerController controller;

  PrepareListener(PlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void onPrepared(PlayerBase mp) {
    Logger.info("onPrepareComplete");
    // This is set before either branch, so pause, isPlaying and getCurrentPosition work on both
    // paths.
    controller.prepared = true;
    if (controller.onPreparedListener != null) {
      controller.onPreparedListener.onPrepared(null);
    } else {
      // PLAYER_PREPARED
      controller.handler.sendEmptyMessage(220);
      mp.play();
    }

  }
}

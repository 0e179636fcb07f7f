/*
 * Copies the duration from each progress callback into the controller's duration field and logs
 * it; the position argument is not used.
 */
package com.pelvolio.sdk.player.core;

import com.pelvolio.mediaplayer.OnProgressListener;
import com.pelvolio.mediaplayer.PlayerBase;
import com.pelvolio.util.Logger;

class DurationListener implements OnProgressListener {
  final PlayerController controller;

  DurationListener(PlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void onProgress(PlayerBase mp, long position, long duration) {
    Logger.info("duration=" + duration);
    controller.duration = duration;
  }
}

/*
 * Adapts the player's completion callback: if a deprecated completion listener is set, it is
 * called with a null MediaPlayer; otherwise the completion is logged and posted as code 240, so
 * PlayerHandler calls onPlayCompletion.
 */
package com.pelvolio.sdk.player.core;

import com.pelvolio.mediaplayer.OnCompletionListener;
import com.pelvolio.mediaplayer.PlayerBase;
import com.pelvolio.util.Logger;

class CompletionListener implements OnCompletionListener {
  final PlayerController controller;

  CompletionListener(PlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void onCompletion(PlayerBase mp) {
    if (controller.onCompletionListener != null) {
      controller.onCompletionListener.onCompletion(null);
    } else {
      Logger.info("onCompletion");
      // PLAYER_PLAY_COMPLETE
      controller.handler.sendEmptyMessage(240);
    }

  }


}

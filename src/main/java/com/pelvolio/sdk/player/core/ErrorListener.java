package com.pelvolio.sdk.player.core;

import com.pelvolio.mediaplayer.OnErrorListener;
import com.pelvolio.mediaplayer.PlayerBase;
import com.pelvolio.util.Logger;

/**
 * A deprecated error listener receives the code with extra fixed at 0. Without one, the code is
 * logged and the player listener gets onError through PLAYER_ERROR.
 */
class ErrorListener implements OnErrorListener {
  final PlayerController controller;

  ErrorListener(PlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void onError(PlayerBase mp, int what) {
    Logger.info("onError");
    controller.sourceChanged = true;
    if (controller.onErrorListener != null) {
      controller.onErrorListener.onError(null, what, 0);
    } else {
      int extra = 0;
      String message = String.format("onError[%d,%d]", what, extra);
      Logger.info(message);
      // PLAYER_ERROR
      controller.handler.obtainMessage(230, new Exception(message)).sendToTarget();
      //TODO 业务播放错误部分需要处理
      switch (what) {
        default:
          break;
      }
    }
  }
}

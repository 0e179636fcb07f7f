/*
 * Runs on the looper of the thread that built the controller and turns integer message codes into
 * MyPlayerListener calls, skipping each one when no listener is set. Code 130 instead does the
 * load itself: it resets the OpusPlayer, sets the controller's data source and starts an async
 * prepare. Codes not listed are ignored.
 */
package com.pelvolio.sdk.player.core;

import android.os.Handler;
import android.os.Message;

import com.pelvolio.util.Logger;

class PlayerHandler extends Handler {
  final PlayerController controller;

  PlayerHandler(PlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 110: {
        // cache update: obj holds two long values
        long[] params = (long[]) msg.obj;
        if (controller.playerListener != null) {
          controller.playerListener.onCacheUpdate(params[0], params[1]);
        }
        break;
      }
      case 140:

        Logger.info("CACHE_FINISH");
        if (controller.playerListener != null) {
          // The path is computed when the message is handled, so it uses the data source current
          // at that moment, not the one current when the message was posted.
          controller.playerListener.onCacheFinish(controller.getCachePath());
        }
        break;
      case 210:
        Logger.info("PLAYER_START_PREPARE");
        if (controller.playerListener != null) {
          controller.playerListener.onPreparing();
        }
        break;
      case 220:
        Logger.info("PLAYER_PREPARED");
        if (controller.playerListener != null) {
          controller.playerListener.onPrepared();
        }
        break;
      case 230:
        Logger.info("PLAYER_ERROR");
        if (controller.playerListener != null) {
          // obj must be an Exception; ErrorListener posts one built from the error code.
          controller.playerListener.onError((Exception) msg.obj);
        }
        break;
      case 240:
        Logger.info("PLAYER_PLAY_COMPLETE");
        if (controller.playerListener != null) {
          controller.playerListener.onPlayCompletion();
        }
        break;
      case 250:
        Logger.info("PLAYER_BUFFERING_UPDATE");
        if (controller.playerListener != null) {
          // obj must be a boxed Integer; the cast unboxes it and throws on null.
          controller.playerListener.onBufferingUpdate((int) msg.obj);
        }
        break;
      case 130: {
        Logger.info("CACHE_READY");
        try {
          // Runs on every load, including the first, so the player left from an earlier source is
          // reset before the path held by the controller is applied.
          controller.mediaPlayer.reset();
          controller.mediaPlayer.setDataSource(controller.getDataSource());
          controller.mediaPlayer.prepareAsync();
        } catch (Exception e) {
          // Setting the flag again makes the next play() retry the load; this error goes straight
          // to the listener, not through code 230.
          controller.sourceChanged = true;
          if (controller.playerListener != null) {
            controller.playerListener.onError(e);
          }
        }
        break;

      }
      default:
    }
  }
}

/*
 * Callbacks that PlayerHandler invokes from its message loop for cache, prepare, error, completion
 * and buffering events.
 */
package com.pelvolio.sdk.player.core;

public interface MyPlayerListener {
  void onCacheUpdate(long bytes, long total);

  void onCacheFinish(String cachePath);

  void onPrepared();

  void onError(Exception e);

  void onPlayCompletion();

  void onBufferingUpdate(int percent);

  void onPreparing();
}

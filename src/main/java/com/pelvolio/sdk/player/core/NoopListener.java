/*
 * Fills the player's start-listener slot with a callback whose body is empty, so a start changes
 * no controller state and sends no event.
 */
package com.pelvolio.sdk.player.core;

import com.pelvolio.mediaplayer.OnStartListener;
import com.pelvolio.mediaplayer.PlayerBase;

class NoopListener implements OnStartListener {
  final PlayerController controller;

  NoopListener(PlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void onStart(PlayerBase mp) {
    // start events are ignored
  }
}

/*
 * Player callbacks plus onPreparing, fired after a new source starts.
 */
package com.pelvolio.sdk.player;

@Deprecated
public interface IKaoLaPlayerListener extends PlayerEventListener {

    void onPreparing();
}

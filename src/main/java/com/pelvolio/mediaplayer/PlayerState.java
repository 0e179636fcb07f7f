/*
 * Lifecycle states; the command handler sets ERROR, PREPARING, PREPARED and SEEKDONE.
 */
package com.pelvolio.mediaplayer;

enum PlayerState
{
    STATE_IDLE, STATE_INITIALIZED, STATE_PREPARING, STATE_PREPARED, STATE_ERROR, STATE_PLAYING, STATE_PAUSED, STATE_SEEKING, 
    STATE_SEEKDONE, STATE_STOPPED, STATE_RELEASED
}

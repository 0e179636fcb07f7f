/*
 * Playlist cursor; PlayerManager compares navigation results with ResultCode.SUCCESS.
 */
package com.pelvolio.sdk.player;

import com.pelvolio.sdk.bean.Audio;

public interface IPlayList {

    public Audio getAudio();

    public int next();

    public int pre();

    public int nextRadio();

    public int preRadio();

    public String getNextAudio();
}

/*
 * Integer outcomes of playlist navigation: SUCCESS is 1, FAILURE is 0, and every other code is
 * negative. The codes from -11 to -16 cover radio lists and an empty audio list, -21 to -24 cover
 * audio items, and -30 means no playlist. PlayerManager tests only for SUCCESS and passes other
 * codes through.
 */
package com.pelvolio.sdk.player;

/**
 * 返回结果
 */
public interface ResultCode {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;
    /**
     * 当前列表为空
     */
    public static final int RADIO_LIST_IS_NULL = -11;
    /**
     * 列表中上一条为空
     */
    public static final int PRE_RADIO_IS_NULL = -12;
    /**
     * 列表中下一条内容为空
     */
    public static final int NEXT_RADIO_IS_NULL = -13;
    /**
     * 已经是第一条
     */
    public static final int CURRENT_RADIO_IS_THE_FIRST = -15;
    /**
     * 已经是最后一条
     */
    public static final int CURRENT_RADIO_IS_THE_LAST = -14;
    /**
     * 音频数据为空
     */
    public static final int AUDIO_LIST_IS_EMPTY = -16;
    /**
     * 上一条音频为空
     */
    public static final int PRE_AUDIO_IS_NULL = -21;
    /**
     * 下一条音频为空
     */
    public static final int NEXT_AUIOD_IS_NULL = -22;
    /**
     * 当前为第一条音频
     */
    public static final int CURRENT_AUDIO_IS_THE_FIRST = -23;
    /**
     * 当前为最后一条音频
     */
    public static final int CURRENT_AUDIO_IS_THE_LAST = -24;

    /**
     * 播放列表为空
     */
    public static final int PLAYLIST_IS_NULL = -30;

}

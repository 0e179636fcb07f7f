/*
 * Event that adds an audio id, an audio title and a play duration, appended after the base fields
 * in that order: two strings, then a long. The constructor reads them in the same order, so any
 * change to writeToParcel must be mirrored there.
 */
package com.pelvolio.event;

import android.os.Parcel;
import android.os.Parcelable;

class PlayStopEvent extends Event {

	public static final Parcelable.Creator<PlayStopEvent> CREATOR = new PlayStopEventCreator();

	private String audioId;
	private String audioTitle;
	private long playDuration;

	public PlayStopEvent(Parcel source) {
		super(source);
		this.audioId = source.readString();
		this.audioTitle = source.readString();
		this.playDuration = source.readLong();
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public String toString() {
		return "stop play event";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(audioId);
		dest.writeString(audioTitle);
		dest.writeLong(playDuration);
	}

}

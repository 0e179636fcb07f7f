/*
 * Event that adds an audio id and title, appended as two strings after the base fields. For that
 * reason the parcel constructor must call super before reading them, and writeToParcel must call
 * super before writing them.
 */
package com.pelvolio.event;

import android.os.Parcel;
import android.os.Parcelable;

class PlayStartEvent extends Event {
	
	public static final Parcelable.Creator<PlayStartEvent> CREATOR = new PlayStartEventCreator();

	private String audioId;
	private String audioTitle;
	
	public PlayStartEvent(Parcel source) {
		super(source);
		this.audioId = source.readString();
		this.audioTitle = source.readString();
	}
	
	@Override
	public int describeContents() {
		return super.describeContents();
	}
	
	@Override
	public String toString() {
		return "start play event";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(audioId);
		dest.writeString(audioTitle);
	}

}

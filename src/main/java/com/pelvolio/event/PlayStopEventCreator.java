/*
 * Creator for PlayStopEvent: createFromParcel reads a PlayStopEvent from the parcel, and newArray
 * allocates an empty PlayStopEvent array of the given size, both through typed helpers.
 */
package com.pelvolio.event;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayStopEventCreator implements Parcelable.Creator {

	public PlayStopEvent newPlayStopEvent(Parcel source) {
		return new PlayStopEvent(source);
	}

	public PlayStopEvent[] newPlayStopEventArray(int size) {
		return new PlayStopEvent[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return newPlayStopEvent(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newPlayStopEventArray(size);
	}
}

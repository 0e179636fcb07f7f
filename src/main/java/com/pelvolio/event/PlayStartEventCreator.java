/*
 * Creator for PlayStartEvent whose untyped createFromParcel and newArray delegate to typed
 * helpers, so an array of size n holds n null slots.
 */
package com.pelvolio.event;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayStartEventCreator implements Parcelable.Creator {

	public PlayStartEvent newPlayStartEvent(Parcel source) {
		return new PlayStartEvent(source);
	}

	public PlayStartEvent[] newPlayStartEventArray(int size) {
		return new PlayStartEvent[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return newPlayStartEvent(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newPlayStartEventArray(size);
	}
}

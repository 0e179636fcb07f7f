/*
 * Rebuilds Event objects from a parcel; the raw Creator methods return Object and delegate to the
 * typed newEvent and newEventArray.
 */
package com.pelvolio.event;

import android.os.Parcel;
import android.os.Parcelable;

final class EventCreator implements Parcelable.Creator {

	public Event newEvent(Parcel source) {
		return new Event(source);
	}

	public Event[] newEventArray(int size) {
		return new Event[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return newEvent(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEventArray(size);
	}

}

/*
 * Creator for ExitAppEvent: createFromParcel and newArray return Object but delegate to typed
 * helpers that build an ExitAppEvent or an array of the requested size.
 */
package com.pelvolio.event;

import android.os.Parcel;
import android.os.Parcelable;

final class ExitAppEventCreator implements Parcelable.Creator {

	public ExitAppEvent newExitAppEvent(Parcel source) {
		return new ExitAppEvent(source);
	}

	public ExitAppEvent[] newExitAppEventArray(int size) {
		return new ExitAppEvent[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return newExitAppEvent(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newExitAppEventArray(size);
	}
}

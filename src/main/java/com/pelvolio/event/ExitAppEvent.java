/*
 * Event that adds an exit time, written as a long after all the base fields and read back from the
 * same place. Its own CREATOR hides the one inherited from Event.
 */
package com.pelvolio.event;

import android.os.Parcel;
import android.os.Parcelable;

class ExitAppEvent extends Event  {
	
	public static final Parcelable.Creator<ExitAppEvent> CREATOR = new ExitAppEventCreator();
	
	private long exitTime;

	public ExitAppEvent(Parcel source) {
		super(source);
		this.exitTime = source.readLong();
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public String toString() {
		return "exit app event";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeLong(exitTime);
	}
}

/*
 * Base parcelable event that carries flags, a source, titles, a code, a timestamp, a position and
 * a scale, written to the parcel in a fixed order.
 */
package com.pelvolio.event;

import android.os.Parcel;
import android.os.Parcelable;

class Event implements Parcelable {

	public static Parcelable.Creator<Event> CREATOR = new EventCreator();

	private int flags;
	private int source;
	private String title;
	private String subtitle;
	private int code;
	private long timestamp;
	private float positionX;
	private float positionY;
	private float scale;
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Subclasses read their own
	 * fields after this returns, so reordering either side corrupts every subclass.
	 */
	public Event(Parcel source) {
		flags = source.readInt();
		this.source = source.readInt();
		this.title = source.readString();
		this.subtitle = source.readString();
		this.code = source.readInt();
		this.timestamp = source.readLong();
		this.positionX = source.readFloat();
		this.positionY = source.readFloat();
		this.scale = source.readFloat();
	}

	@Override
	public int describeContents() {
		// No special objects such as file descriptors are written to the parcel.
		return 0;
	}

	@Override
	public String toString() {
		return "launch app event";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the stored flags field, not the flags argument.
		dest.writeInt(this.flags);
		dest.writeInt(source);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeInt(code);
		dest.writeLong(timestamp);
		dest.writeFloat(positionX);
		dest.writeFloat(positionY);
		dest.writeFloat(scale);
	}

}

/*
 * Carries one radio entry between Android components. Its fields are written to a Parcel and read
 * back from it in one fixed order. Equality and hashing rest on the id alone and ignore every
 * other field.
 */
package com.pelvolio.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Radio implements Parcelable {

    public long id;
    public String name;
    public String description;
    public String logoUrl;
    public String coverUrl;
    public int type;
    public List<HostItem> hostList;

    public Radio() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing only one of the
     * two orders shifts and corrupts every field after the change.
     */
    protected Radio(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        logoUrl = in.readString();
        coverUrl = in.readString();
        type = in.readInt();
        hostList = in.createTypedArrayList(HostItem.CREATOR);
    }

    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(logoUrl);
        dest.writeString(coverUrl);
        dest.writeInt(type);
        dest.writeTypedList(hostList);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Radio that = (Radio) obj;
        // Two radios with the same id are equal even when their names or host lists differ.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits. For example, id 0x100000001 xor 1 is
        // 0x100000000, and its int cast is 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Prints, for example, Morning[42]; a null name prints as null[42].
        return String.format("%s[%d]", name, id);
    }
 }

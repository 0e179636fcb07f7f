// Stand-in for the radio SDK's host (presenter) bean (com.pelvolio.sdk.bean.HostItem, vendored code
// whose source is not in the tree). Radio parcels its list of them; nothing reads a field of one.
package com.pelvolio.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HostItem implements Parcelable {

    public HostItem() {
    }

    public static final Creator<HostItem> CREATOR = new Creator<HostItem>() {
        @Override
        public HostItem createFromParcel(Parcel in) {
            return new HostItem();
        }

        @Override
        public HostItem[] newArray(int size) {
            return new HostItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

// Stand-in for the radio SDK's audio bean (com.pelvolio.sdk.bean.Audio, vendored code whose source
// is not in the tree): one program of a radio or album, with the fields the SDK and the app fill.
// Two Audio objects are equal when their ids are, as Radio is, so the play list finds a copy.
package com.pelvolio.sdk.bean;

import java.util.List;

public class Audio {

    public long id;
    public long albumId;
    public long duration;
    public long clockId;
    public String title;
    public String description;
    public String playUrl;
    public String coverUrl;
    public String albumTitle;
    public List<HostItem> hostList;

    public Audio() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return id == ((Audio) obj).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}

/*
 * Declares one method that implementers fill in to supply a list of Video objects.
 */
package cn.torderix.mobile.weiwang.ui.media.videofile;

import java.util.List;

public interface AbstructProvider {
	List<Video> getList();
}

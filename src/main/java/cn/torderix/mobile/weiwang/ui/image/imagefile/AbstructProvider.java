/*
 * Contract for a source that supplies a list of Image objects.
 */
package cn.torderix.mobile.weiwang.ui.image.imagefile;

import java.util.List;

public interface AbstructProvider {
	public List<Image> getList();
}

/*
 * Orders contacts by sort key using case-sensitive String.compareTo; a null sort key throws
 * NullPointerException.
 */
package cn.torderix.mobile.weiwang.ui.callphone;

import cn.torderix.mobile.weiwang.ui.callphone.bean.ContactBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactBean> {

	@Override
	public int compare(ContactBean o1, ContactBean o2) {
		return o1.getSortKey().compareTo(o2.getSortKey());
	}

}

/*
 * Package-private adapter shared by FragmentContact and FragmentCollect. It reads the list it was
 * given on every call, so callers change the rows by mutating that list and then notifying.
 */
package cn.torderix.mobile.weiwang.ui.callphone.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.callphone.bean.ContactBean;

import java.util.List;

/**
 * 联系人列表：每行显示名称和号码；排序字母变化的第一行上方显示该字母。
 */
class ContactAdapter extends BaseAdapter {

	private Context mContext;
	private List<ContactBean> contacts;

	ContactAdapter(Context context, List<ContactBean> contacts) {
		mContext = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public ContactBean getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_contact_list_item, parent, false);
		}
		ContactBean bean = contacts.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getDesplayName());
		((TextView) convertView.findViewById(R.id.number)).setText(bean.getPhoneNum());
		TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
		String letter = letterOf(bean);
		// Headers assume the list is sorted by sort key. With keys "li", "Liu", "wang" the letters
		// are L, L, W, so rows 0 and 2 show a header and row 1 hides it.
		if (position == 0 || !letter.equals(letterOf(contacts.get(position - 1)))) {
			alpha.setText(letter);
			alpha.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than empty text, because a recycled row may still show a header from an
			// earlier position.
			alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	private String letterOf(ContactBean bean) {
		String key = bean.getSortKey();
		// A missing or empty sort key is grouped under "#".
		if (key == null || key.length() == 0) {
			return "#";
		}
		return key.substring(0, 1).toUpperCase();
	}
}

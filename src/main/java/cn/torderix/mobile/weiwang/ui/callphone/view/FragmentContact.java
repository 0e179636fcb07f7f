/*
 * onCreateView loads every phone row once into allContacts and copies it into shownContacts, which
 * the adapter holds. Each search edit rebuilds shownContacts from allContacts. Clicks read from
 * shownContacts, so a position matches the visible row. queryContacts and call are static so that
 * FragmentCollect can share them.
 */
package cn.torderix.mobile.weiwang.ui.callphone.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.callphone.PinyinComparator;
import cn.torderix.mobile.weiwang.ui.callphone.bean.ContactBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人：按排序字母列出手机联系人的号码，搜索框按名称或号码筛选，点一个联系人即拨打。
 */
public class FragmentContact extends Fragment {

	private List<ContactBean> allContacts;
	/**
	 * Created once and only ever cleared and refilled, never replaced, because the adapter keeps
	 * this exact list object.
	 */
	private List<ContactBean> shownContacts = new ArrayList<ContactBean>();
	private ContactAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_contact, container, false);
		final EditText et_search = (EditText) view.findViewById(R.id.et_search);
		ListView lv_contact = (ListView) view.findViewById(R.id.lv_contact);
		allContacts = queryContacts(getActivity(), null);
		shownContacts.addAll(allContacts);
		adapter = new ContactAdapter(getActivity(), shownContacts);
		lv_contact.setAdapter(adapter);
		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				call(FragmentContact.this, shownContacts.get(position));
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The query is trimmed and lowercased here. An empty query matches every contact,
				// because contains("") is true.
				filter(s.toString().trim().toLowerCase());
			}
		});
		view.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which restores the full list through
				// filter.
				et_search.setText("");
			}
		});
		return view;
	}

	private void filter(String text) {
		shownContacts.clear();
		for (ContactBean bean : allContacts) {
			// Names are lowercased to match the lowercased query, while numbers are compared as
			// stored, so "138" matches "13800138000". A null name or number counts as empty and
			// matches only an empty query.
			String name = bean.getDesplayName() == null ? "" : bean.getDesplayName().toLowerCase();
			String number = bean.getPhoneNum() == null ? "" : bean.getPhoneNum();
			if (name.contains(text) || number.contains(text)) {
				shownContacts.add(bean);
			}
		}
		// Required because the list changed in place; without it the ListView keeps a stale row
		// count.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 读取手机联系人的号码（每个号码一条），用 PinyinComparator 按排序字母排列；selection 为附加的筛选条件，可为 null。
	 */
	static List<ContactBean> queryContacts(Context context, String selection) {
		List<ContactBean> list = new ArrayList<ContactBean>();
		// The provider is given no sort order because the list is sorted afterwards. A null
		// selection returns all phone rows.
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY },
				selection, null, null);
		// A null cursor yields an empty list instead of an exception.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			ContactBean bean = new ContactBean();
			bean.setContactId(cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID)));
			bean.setDesplayName(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
			bean.setPhoneNum(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
			bean.setSortKey(cursor.getString(cursor.getColumnIndex(Phone.SORT_KEY_PRIMARY)));
			list.add(bean);
		}
		cursor.close();
		Collections.sort(list, new PinyinComparator());
		return list;
	}

	static void call(Fragment fragment, ContactBean bean) {
		fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(bean.getPhoneNum()))));
	}
}

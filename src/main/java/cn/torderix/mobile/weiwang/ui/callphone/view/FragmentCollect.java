/*
 * Reuses FragmentContact's query, with a starred filter, and its call helper; tv_empty is shown
 * when no contact is starred.
 */
package cn.torderix.mobile.weiwang.ui.callphone.view;

import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.callphone.bean.ContactBean;

import java.util.List;

/**
 * 收藏：列出手机中加了星标的联系人，点一个即拨打。
 */
public class FragmentCollect extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.media_phone_collect, container, false);
		ListView lv_collect = (ListView) view.findViewById(R.id.lv_collect);
		// The selection becomes "starred=1" on the phone rows, so each number of a starred contact
		// is listed separately.
		final List<ContactBean> contacts = FragmentContact.queryContacts(getActivity(), Phone.STARRED + "=1");
		lv_collect.setAdapter(new ContactAdapter(getActivity(), contacts));
		// setEmptyView shows tv_empty in place of the list whenever the adapter has zero rows.
		lv_collect.setEmptyView(view.findViewById(R.id.tv_empty));
		lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This list is never filtered, so the clicked position indexes exactly the list
				// the adapter shows.
				FragmentContact.call(FragmentCollect.this, contacts.get(position));
			}
		});
		return view;
	}
}

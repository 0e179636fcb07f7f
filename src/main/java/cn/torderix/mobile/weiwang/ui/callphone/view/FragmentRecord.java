/*
 * onCreateView fills callLogs from the call-log provider before creating the DialAdapter over that
 * same list. The click listener then reads the number back from the list by position.
 */
package cn.torderix.mobile.weiwang.ui.callphone.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.callphone.CallLogBean;
import cn.torderix.mobile.weiwang.ui.callphone.DialAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通话记录：读取系统通话记录（最新的在前），点一条记录即回拨该号码。
 */
public class FragmentRecord extends Fragment {

	private List<CallLogBean> callLogs = new ArrayList<CallLogBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_record, container, false);
		ListView lv_record = (ListView) view.findViewById(R.id.lv_record);
		loadCallLogs();
		lv_record.setAdapter(new DialAdapter(getActivity(), callLogs));
		lv_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + Uri.encode(callLogs.get(position).getNumber()))));
			}
		});
		return view;
	}

	private void loadCallLogs() {
		// DEFAULT_SORT_ORDER sorts by date descending, so the adapter shows the newest call first.
		Cursor cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
						CallLog.Calls.CACHED_NAME, CallLog.Calls._ID },
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		if (cursor == null) {
			return;
		}
		// Gives month-day hour:minute with no year and a 24-hour clock, so a call at 9:30 pm shows
		// its time as 21:30.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		while (cursor.moveToNext()) {
			CallLogBean bean = new CallLogBean();
			bean.setId(cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID)));
			String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
			String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
			bean.setNumber(number);
			// Unsaved callers have no cached name, so the name line repeats the number rather than
			// staying blank.
			bean.setName(name == null || "".equals(name) ? number : name);
			bean.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
			// DATE is milliseconds since the epoch, formatted in the device's default time zone.
			bean.setDate(sdf.format(new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)))));
			callLogs.add(bean);
		}
		cursor.close();
	}
}

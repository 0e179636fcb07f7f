/*
 * Adapter over a list the caller passes in and keeps by reference, so each getView reads
 * FragmentRecord's list as it is at that moment.
 */
package cn.torderix.mobile.weiwang.ui.callphone;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;

import java.util.List;

/**
 * 通话记录列表：每行显示名称、号码、时间和来电/去电/未接图标。
 */
public class DialAdapter extends BaseAdapter {

	private Context mContext;
	private List<CallLogBean> callLogs;

	public DialAdapter(Context context, List<CallLogBean> callLogs) {
		mContext = context;
		this.callLogs = callLogs;
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, since the bean offers no id getter to use instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled view; a recycled row has every
		// text and the icon overwritten below, so no stale values remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_record_list_item, parent, false);
		}
		CallLogBean bean = callLogs.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.tv_num)).setText(bean.getNumber());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getDate());
		ImageView iv_inout = (ImageView) convertView.findViewById(R.id.iv_inout);
		switch (bean.getType()) {
		case CallLog.Calls.INCOMING_TYPE:
			iv_inout.setImageResource(android.R.drawable.sym_call_incoming);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			iv_inout.setImageResource(android.R.drawable.sym_call_outgoing);
			break;
		// Every type other than incoming and outgoing gets the missed icon, not only missed calls.
		default:
			iv_inout.setImageResource(android.R.drawable.sym_call_missed);
			break;
		}
		return convertView;
	}
}

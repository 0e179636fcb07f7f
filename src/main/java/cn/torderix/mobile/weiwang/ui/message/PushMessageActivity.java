/*
 * Lists the stored push messages for the current user and acts on taps. Opening the screen marks
 * all messages read and cancels notification 0. Each onResume reloads the list from the store and
 * rebuilds the adapter, so changes made in AppraiseActivity appear on return. A tap opens a web
 * page or a route map depending on the message type, and a long press offers deletion. The rating
 * label on rescue-type rows opens AppraiseActivity.
 */
package cn.torderix.mobile.weiwang.ui.message;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.view.MapDialog;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 平台消息界面
 * 
 */
@InjectLayer(R.layout.push_message)
public class PushMessageActivity extends BaseActivity {
	public static final String MESSAGE_LAST_SAVE_TIME = "message_last_time";

	@InjectView
	ListView lv_message;

	private List<PushMessageBean> messageBeans;

	private MessageAdapter messAdapter;

	private PushMessageHelper pmh;
	
	private NotificationManager notiManager;

	@InjectInit
	private void init() {

		// The helper is scoped to the logged-in user name. initView depends on it to load the
		// list.
		pmh = new PushMessageHelper(myApp, dp.getUserName());
		pmh.updateRead();
		notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notiManager.cancel(0);
	}

	private void initView() {
		lv_message = (ListView) findViewById(R.id.lv_message);

		messageBeans = new ArrayList<PushMessageBean>();

		// The adapter reads this field directly and keeps no copy, so reassigning it and calling
		// notifyDataSetChanged updates the rows.
		messageBeans = pmh.queryMessages();

		messAdapter = new MessageAdapter();
		lv_message.setAdapter(messAdapter);

		// Returning true consumes the long press so the normal item click does not also fire.
		lv_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {

				showDelDialog(position);

				return true;
			}
		});
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				doClickEvent(position);
				
			}
			
		});
		
		initTitle();
	}



	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("平台消息");
		ImageButton ib_base_title_back = (ImageButton) findViewById(R.id.base_title_back);
		ib_base_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	

	public void showDelDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否要刪除此信息");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Deletes the row's message, then reloads the whole list from the store rather
				// than removing the item locally, so the rows match the database.
				pmh.deleteMessage(messageBeans.get(position));
				messageBeans = pmh.queryMessages();
				messAdapter.notifyDataSetChanged();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.create().show();
	}

	/**********
	 * 信息处理
	 **************/
	private void doClickEvent(int position) {
		PushMessageBean bean = messageBeans.get(position);
		// Types 9 and 10 open a web page, and 11 and 12 open a map dialog with the start and end
		// coordinates. Any other type does nothing on tap.
		switch (bean.getType()) {
		case 9:
		case 10:
			openWebView(bean);
			break;
		case 11:
		case 12:
			openMap(bean,bean.getType());
			break;
		default:

			break;
		}
	}

	private void openWebView(PushMessageBean bean) {
		Intent intent = new Intent(this, WebCommonActivity.class);
		intent.putExtra("title", "aaa");
		intent.putExtra("url", bean.getUrl());
		startActivity(intent);
	}
	private void openMap(PushMessageBean bean,int type) {

		MapDialog dialog = new MapDialog(this, bean.getLatStart(), bean.getLonStart(), 
				bean.getLatEnd(), bean.getLonEnd());
		dialog.show();
		
	}

	/******************* ListView *************************/

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messageBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return messageBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, as rows carry no stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			PushMessageBean messageBean = messageBeans.get(position);
			// Inflates a row only when no recycled view is offered. Recycled rows bring their
			// ViewHolder in the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.push_message_item, null);
				holder.tv_message_title = (TextView) convertView
						.findViewById(R.id.tv_message_title);
				holder.tv_message_detail = (TextView) convertView
						.findViewById(R.id.tv_message_detail);
				holder.tv_appraise = (TextView) convertView
						.findViewById(R.id.tv_appraise);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Types 5, 6 and 8 get a rating label. Status 2 shows "已评价" with no background, any
			// other status shows the "评价" button, and all other rows hide the label.
			if(messageBean.getType()==5||messageBean.getType()==6||messageBean.getType()==8 ){
				holder.tv_appraise.setVisibility(View.VISIBLE);
				if(messageBean.getSubmitStatu()==2){
					holder.tv_appraise.setBackgroundResource(0);
					holder.tv_appraise.setText("已评价");
				}else{
					holder.tv_appraise.setBackgroundResource(R.drawable.ico_message_button);
					holder.tv_appraise.setText("评价");
				}
			}else{
				holder.tv_appraise.setVisibility(View.GONE);
			}
			
		 // A new listener is set on every bind, so a recycled row does not keep the position of
		 // the row it last showed.
		 holder.tv_appraise.setOnClickListener(new MessageOnclickListener(position));
		 
		 // The title line is the day (yyyy-MM-dd) of the message time, two spaces, then the title.
		 holder.tv_message_title.setText(sdf.format(new Date(
						messageBeans.get(position).getTime())) + "  "
						+ messageBeans.get(position).getTitle());
				holder.tv_message_detail
						.setText(messageBeans.get(position).getContents());
				
				
				return convertView;
		}
	}

	private class ViewHolder {
		TextView tv_message_title;
		TextView tv_message_detail;
		TextView tv_appraise;

	}
	/**
	 * Opens AppraiseActivity for one row, passing the message id and time under the keys that
	 * activity reads.
	 */
	private class MessageOnclickListener implements View.OnClickListener{
		private int position;
		
		private MessageOnclickListener(int position){
			this.position=position;
		}
		
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(PushMessageActivity.this, AppraiseActivity.class);
			intent.putExtra("messageId",messageBeans.get(position).getMessageId());
			intent.putExtra("messageTime",messageBeans.get(position).getTime());
			startActivity(intent);
		}
	}
	
	
	/**
	 * Rebuilds the list on every resume, including the first, so the view reflects deletions and
	 * rating status changes made elsewhere.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

}

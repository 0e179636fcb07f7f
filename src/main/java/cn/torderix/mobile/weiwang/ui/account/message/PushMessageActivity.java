/*
 * Lists the current user's stored push messages and opens the action each message type calls for.
 * init clears unread flags and cancels notification 0. onResume calls initView every time, which
 * re-reads all messages through pmh and builds a new adapter, so a status changed in
 * AppraiseActivity shows on return. A row tap dispatches on type: 7 fetches a prize link from the
 * server, 9 and 10 open a web page, and 11 and 12 open a map dialog. A long press offers deletion,
 * and the rating label on types 5, 6 and 8 opens AppraiseActivity.
 */
package cn.torderix.mobile.weiwang.ui.account.message;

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
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.model.response.RealGiftUrlListResponseModel;
import cn.torderix.mobile.weiwang.ui.ActivityActivity;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.view.MapDialog;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@InjectLayer(R.layout.push_message)
public class PushMessageActivity extends BaseActivity {

	@InjectView
	ListView lv_message;
	private MessageAdapter messAdapter;
	/**
	 * Replaced rather than mutated on every reload. The adapter reads this field on each call, so
	 * it always sees the latest list.
	 */
	private List<PushMessageBean> messageBeans;

	public static final String MESSAGE_LAST_SAVE_TIME = "message_last_time";
	private PushMessageHelper pmh;
	private NotificationManager notiManager;
	/**
	 * Date-only format that is put in front of each row's title.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Holds the last tapped message so that the asynchronous resultOk can use its title and id
	 * when the link arrives.
	 */
	private PushMessageBean bean = null; //通知对象

	@InjectInit
	private void init() {
		pmh = new PushMessageHelper(myApp, dp.getUserName());
		// 清空未读消息标志
		pmh.updateRead();

		notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted with id 0 and no tag, once the list has been opened and
		// the unread flags cleared.
		notiManager.cancel(0);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		lv_message = (ListView) findViewById(R.id.lv_message);
		messageBeans = new ArrayList<PushMessageBean>();
		// The query result replaces the empty list created on the line above.
		messageBeans = pmh.queryMessages(); //PushMessageHelper 中查询所有的消息
		messAdapter = new MessageAdapter();
		lv_message.setAdapter(messAdapter);
		// 设置长click动作
		lv_message .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDelDialog(position);
				// Consumes the long press, so the list does not deliver the item click as well.
				return true;
			}
		});
		//点击事件
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // Types with no case in doClickEvent do nothing on a row tap. The rated types 5,
				 // 6 and 8 are opened through their label instead.
				 doClickEvent(position); 
			}
			
		});
		// Runs on every resume, so the title is set and the back listener attached again each
		// time.
		initTitle();
	}

	/**
	 * 标题显示动作
	 */
	private void initTitle() {
		TextView tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("平台消息");
		ImageButton ib_base_title_back = (ImageButton) findViewById(R.id.base_title_back);
		ib_base_title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PushMessageActivity.this.finish();
			}
		});

	}

	/**
	 * 删除所选中的消息对话框
	 */
	public void showDelDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置标题
		builder.setTitle("是否要刪除此信息");
		// 设置BUTTON
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// position was captured when the long press happened, and it indexes the list as
				// it stood then.
				pmh.deleteMessage(messageBeans.get(position));
				// Re-reading from the store keeps the display in step with the stored data.
				// notifyDataSetChanged picks up the new list because the adapter reads the field.
				messageBeans = pmh.queryMessages();
				messAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * 处理点击事件
	 * @param position
	 */
	private void doClickEvent(int position){
		bean = messageBeans.get(position);
		switch (bean.getType()) {
		case 7:
			//添加链接的抽奖活动
			loadingDialog.show();
			InternetConfig config = new InternetConfig();
			config.setCharset("utf-8");
			config.setContent_type_web("application/json");
			// This is the activity's only server request, so resultOk checks no key.
			requestEntryIF.getRealGiftUrl(bean.getId(),config,this);
			break;
		case 9:
			openWebView(bean);
			break;
		case 10:
			openWebView(bean);
			break;
		case 11:
			openMap(bean,11);
			break;
		case 12 :
			openMap(bean,12);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 实时获取抽奖链接
	 * @param re
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		
		// Dismissed before any check, so it closes even when the status is non-zero.
		loadingDialog.dismiss();
		if (re == null || re.getStatus() != 0){
			return;
		}else {
			RealGiftUrlListResponseModel result = (RealGiftUrlListResponseModel) JsonUtils.parseResponseArrayJson(re.getContentAsString(),RealGiftUrlListResponseModel.class.getName());
			
			// The link is opened only if the response reports success and holds at least one bean.
			// Otherwise the last toast is shown.
			if(result!=null && result.getResonseCommon().getIsSuccessful().equalsIgnoreCase("true")
					&& result.getBeans() != null && !result.getBeans().isEmpty()){
				// Only the first bean's visitUrl is used, and later entries are ignored.
				String url = result.getBeans().get(0).getVisitUrl();
				if(!StringUtils.isEmpty(url)){
					Intent intent = new Intent(this, ActivityActivity.class);
					// The title and id come from the tapped message held in bean, not from the
					// response.
					intent.putExtra("title",bean.getTitle());
					intent.putExtra("url", url);
					intent.putExtra("id", bean.getId());
					startActivity(intent);
				}else {
					Toast.makeText(mContext, "抽奖活动链接不存在！", Toast.LENGTH_LONG).show();
				}
				
			}else {
				Toast.makeText(mContext, "活动即将开始！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		loadingDialog.dismiss();
		Toast.makeText(mContext, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 打开Web页
	 * @param bean
	 */
	private void openWebView(PushMessageBean bean){
		Intent intent = new Intent(this, WebCommonActivity.class);
		intent.putExtra("title", bean.getTitle());
		// Types 9 and 10 open the message's own url directly, with no server call.
		intent.putExtra("url", bean.getUrl());
		startActivity(intent);
	}
	
	private void openMap(PushMessageBean bean,int type){
		// Shows a MapDialog built from the message's start and end coordinates.
		new MapDialog(this, bean.getLatStart(), bean.getLonStart(), bean.getLatEnd(), bean.getLonEnd()).show();
	}

	/**
	 * 消息列表显示的适配器类
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows messageBeans, so the field must not be null while the list is laid
			// out.
			return messageBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return (Object) messageBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids shift after a deletion.
			return position;
		}

		@Override
		public View getView(int positiont, View convertView, ViewGroup parent) {
			PushMessageBean messageBean = messageBeans.get(positiont);
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered. Its three TextViews are
			// cached in the tag and reused after that.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.push_message_item, null);
				holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
				holder.tv_message_detail = (TextView) convertView.findViewById(R.id.tv_message_detail);
				holder.tv_appraise = (TextView) convertView.findViewById(R.id.tv_appraise);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Types 5, 6 and 8 show the rating label. Status 2 shows the rated text with no
			// background, and any other status shows the prompt with the button background. For
			// example, a type 6 message with status 1 shows the prompt.
			if (messageBean.getType() == AppraiseActivity.TYPE_MAINTAIN
				|| messageBean.getType() == 6 ||messageBean.getType() == 8) {
				holder.tv_appraise.setVisibility(View.VISIBLE);
				if (messageBean.getSubmitStatu() == 2) {
					holder.tv_appraise.setBackgroundResource(0);
					holder.tv_appraise.setText("已评价");
				} else {
					holder.tv_appraise.setBackgroundResource(R.drawable.bg_title_right);
					holder.tv_appraise.setText("评价");
				}
			} else {
				holder.tv_appraise.setVisibility(View.GONE);
			}
			// A new listener is attached on every bind, so a recycled row carries its current
			// position rather than the one it was created for.
			holder.tv_appraise.setOnClickListener(new MessageOnclickListener(positiont));
			// The row title is the date, two spaces, then the message title.
			holder.tv_message_title.setText(sdf.format((new Date(messageBeans.get(positiont).getTime())))+"  "+messageBeans.get(positiont).getTitle());
			
			holder.tv_message_detail.setText(messageBeans.get(positiont).getContents());
			return convertView;
		}

	}

	private class ViewHolder {
		TextView tv_message_title;
		TextView tv_message_detail;
		TextView tv_appraise;
	}

	private class MessageOnclickListener implements View.OnClickListener {

		private int position;

		/**
		 * Only the adapter creates these, one for each bound row.
		 */
		private MessageOnclickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PushMessageActivity.this,
					AppraiseActivity.class);
			// These are the three extras AppraiseActivity.init reads. position indexes the list as
			// it stands when the label is tapped.
			intent.putExtra("messageId",messageBeans.get(position).getMessageId());
			intent.putExtra("messageTime",messageBeans.get(position).getTime());
			intent.putExtra("messageType",messageBeans.get(position).getType());
			startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here refreshes statuses after returning from AppraiseActivity. It depends on
		// pmh having been created by init.
		this.initView();
	}
}

/*
 * Works as a phone dialer in landscape: digit keys edit a number in a text field, and the call key
 * dials it. It also lists the device call log and opens a contact screen. onCreate inflates the
 * layout, looks up the views in init and registers this activity as the click listener. init also
 * starts an asynchronous call-log query. When the query completes, it turns each row into a
 * CallLogBean and binds the list through DialAdapter. The str field is a working copy of the text
 * field: each key press reloads it from the field, changes it and writes it back.
 */
package cn.torderix.mobile.weiwang.ui.callphone;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Points at the most recently created instance; it is set in onCreate and never cleared here.
	 */
	public static CallPhoneActivity instance = null;

	Button Button_num01, Button_num02, Button_num03, Button_num04,
			Button_num05, Button_num06, Button_num07, Button_num08,
			Button_num09, Button_num_del, Button_num0, Button_call, bohao,
			lianxiren;

	ListView callLogListView;
	AsyncQueryHandler asyncQuery;
	List<CallLogBean> callLogs;
	DialAdapter adapter;
	
	/**
	 * Working copy of edit1's text; etToStr refreshes it before each edit, so text typed directly
	 * into the field is kept.
	 */
	String str;

	
	EditText edit1;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_phone_main);
		instance =this;
		// init must run before the setOnClickListener calls, because it assigns the button fields
		// they use.
		init();

		Button_num01.setOnClickListener(this);
		Button_num02.setOnClickListener(this);
		Button_num03.setOnClickListener(this);
		Button_num04.setOnClickListener(this);
		Button_num05.setOnClickListener(this);
		Button_num06.setOnClickListener(this);
		Button_num07.setOnClickListener(this);
		Button_num08.setOnClickListener(this);
		Button_num09.setOnClickListener(this);
		Button_num_del.setOnClickListener(this);
		Button_num0.setOnClickListener(this);
		Button_call.setOnClickListener(this);
		lianxiren.setOnClickListener(this);


	}

	private void init() {
		Button_num01 = (Button) findViewById(R.id.button_num1);
		Button_num02 = (Button) findViewById(R.id.button_num2);
		Button_num03 = (Button) findViewById(R.id.button_num3);
		Button_num04 = (Button) findViewById(R.id.button_num4);
		Button_num05 = (Button) findViewById(R.id.button_num5);
		Button_num06 = (Button) findViewById(R.id.button_num6);
		Button_num07 = (Button) findViewById(R.id.button_num7);
		Button_num08 = (Button) findViewById(R.id.button_num8);
		Button_num09 = (Button) findViewById(R.id.button_num9);
		Button_num_del = (Button) findViewById(R.id.button_num_del);
		Button_num0 = (Button) findViewById(R.id.button_num0);
		Button_call = (Button) findViewById(R.id.button_call);

		bohao = (Button) findViewById(R.id.bohao);
		lianxiren = (Button) findViewById(R.id.lianxiren);
		edit1 = (EditText) findViewById(R.id.editText1);

		str = edit1.getText().toString().trim();
		
		callLogListView = (ListView) findViewById(R.id.call_log_list);
		// Token 0 with a null cookie; the rows are delivered to
		// MyAsyncQueryHandler.onQueryComplete.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		Uri uri = CallLog.Calls.CONTENT_URI; // 设置查询URL
		// These column names must match the ones read in onQueryComplete, or getColumnIndex
		// returns -1.
		String[] projection = new String[] { "date", "number", "type", "name",
				"_id" };// 设置查询字段（设置 null 返回所有字段）
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);// 异步查询

	}
	private void etToStr(){
		str=edit1.getText().toString().trim();
	}
	private void strToEt(){
		edit1.setText(str);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.lianxiren:
			intent = new Intent();
			intent.setClass(getApplicationContext(), LianXiRenActivity.class);
			startActivity(intent);
			break;
		case R.id.button_num1:
			// Each digit key follows this pattern: reload, append, write back. With "138" in the
			// field, pressing 1 shows "1381".
			etToStr();
			str+="1";
			strToEt();
			break;
		case R.id.button_num2:
			etToStr();
			str+="2";
			strToEt();
			break;
		case R.id.button_num3:
			etToStr();
			str+="3";
			strToEt();
			break;

		case R.id.button_num4:
			etToStr();
			str+="4";
			strToEt();
			break;
		case R.id.button_num5:
			etToStr();
			str+="5";
			strToEt();
			break;

		case R.id.button_num6:
			etToStr();
			str+="6";
			strToEt();
			break;
		case R.id.button_num7:
			etToStr();
			str+="7";
			strToEt();
			break;

		case R.id.button_num8:
			etToStr();
			str+="8";
			strToEt();
			break;
		case R.id.button_num9:
			etToStr();
			str+="9";
			strToEt();
			break;

		case R.id.button_num_del:
			etToStr();
			// Removes the last character; an empty field is left unchanged.
			if (str.length() > 0) {
				str=str.substring(0, str.length() - 1).toString();
			}
			strToEt();
			break;

		
		case R.id.button_num0:
				etToStr();
				str=str+"0";
				strToEt();
			break;


		case R.id.button_call:
		
			etToStr();
			// Accepts 3 to 11 characters inclusive: "110" is dialled, while "12" or a 12-digit
			// entry shows the toast. A duration of 0 equals Toast.LENGTH_SHORT.
			if (str.length() <= 11 && str.length() >= 3) {
				intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + str));
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "您输入的的号码长度有问题，请重新输入！",
						0).show();
			}
			// The field is cleared whether the call was placed or rejected.
			edit1.setText("");
			break;
		default:
			break;
		}

	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// With a null or empty cursor, callLogs and the adapter stay as they were.
			if (cursor != null && cursor.getCount() > 0) {
				callLogs = new ArrayList<CallLogBean>();
				// "HH" is a 24-hour clock, so a call at 14:05 on 3 March
				// shows "03-03 14:05".
				SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					Date date = new Date(cursor.getLong(cursor
							.getColumnIndex("date")));// 获取通话日期
					String number = cursor.getString(cursor
							.getColumnIndex("number"));// 获取通话号码
					int type = cursor.getInt(cursor.getColumnIndex("type"));// 获取通话类型
					String name = cursor.getString(cursor
							.getColumnIndex("name"));// 获取联系人
					// The row id is stored on the bean along with the other columns.
					int id = cursor.getInt(cursor.getColumnIndex("_id"));// 获取通话记录id
					CallLogBean callLogBean = new CallLogBean();
					callLogBean.setId(id);
					callLogBean.setNumber(number);
					callLogBean.setName(name);
					// When no contact name is stored, the number is shown in its place.
					if (name == null || "".equals(name)) {
						callLogBean.setName(number);
					}
					callLogBean.setType(type);
					callLogBean.setDate(sfd.format(date));
					callLogs.add(callLogBean);
				}
				if (callLogs.size() > 0) {
					setAdapter(callLogs);
				}
			}
			// The cursor is closed here after every row has been copied into beans, so nothing may
			// keep using it afterward.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * A new adapter is built each time, replacing the list view's previous one.
	 */
	private void setAdapter(List<CallLogBean> lists) {
		// 绑定适配器
		adapter = new DialAdapter(this, lists);
		callLogListView.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		// Forces landscape; the check skips the request when landscape is already set.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}
}

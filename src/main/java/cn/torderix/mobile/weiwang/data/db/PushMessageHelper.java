/*
 * Keeps a user's messages in a per-user SQLite table. saveMessage appends rows, the private query
 * method maps rows to PushMessageBean lists newest first, and the update methods flip the read and
 * rated flags for one or all rows. Single rows are addressed by the local autoincrement
 * message_id, not by the id string. deleteMessage, getMessageById and updateStatu therefore need a
 * message_id taken from a bean read back from this table.
 */
package cn.torderix.mobile.weiwang.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.weiwang.model.PushMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages (pushes, campaigns, coupons), one database file per user. readStatu 2 =
 * unread, 1 = read; submitStatu 1 = not rated, 2 = rated.
 */
public class PushMessageHelper extends SQLiteOpenHelper {

	private static final String TABLE = "push_message";

	public PushMessageHelper(Context context, String username) {
		// One file per user name, for example u1-push_message.db, so each account keeps its own
		// messages.
		super(context, username + "-push_message.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE + " (message_id integer primary key autoincrement, id varchar(36), title varchar(100),"
				+ " contents varchar(1000), url varchar(400), time integer, read_statu integer, submit_statu integer, type integer,"
				+ " lat_start varchar(20), lon_start varchar(20), lat_end varchar(20), lon_end varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * message_id is left out so SQLite assigns the next one. Nothing checks id, so saving the same
	 * message twice gives two rows.
	 */
	public void saveMessage(PushMessageBean bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		values.put("title", bean.getTitle());
		values.put("contents", bean.getContents());
		values.put("url", bean.getUrl());
		values.put("time", bean.getTime());
		values.put("read_statu", bean.getReadStatu());
		values.put("submit_statu", bean.getSubmitStatu());
		values.put("type", bean.getType());
		values.put("lat_start", bean.getLatStart());
		values.put("lon_start", bean.getLonStart());
		values.put("lat_end", bean.getLatEnd());
		values.put("lon_end", bean.getLonEnd());
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** All messages, newest first. */
	public List<PushMessageBean> queryMessages() {
		return query(null, null);
	}

	public PushMessageBean getMessageById(int messageId) {
		List<PushMessageBean> list = query("message_id = ?", new String[] { String.valueOf(messageId) });
		// Returns null when no row has that message_id, unlike CityHelper, which returns an empty
		// bean.
		return list.isEmpty() ? null : list.get(0);
	}

	public void deleteMessage(PushMessageBean bean) {
		// Only the bean's message_id is used. A bean never read from this table has message_id 0,
		// which autoincrement never assigns, so nothing is deleted.
		getWritableDatabase().delete(TABLE, "message_id = ?", new String[] { String.valueOf(bean.getMessageId()) });
	}

	/** Marks a message as rated. */
	public void updateStatu(int messageId) {
		ContentValues values = new ContentValues();
		values.put("submit_statu", 2);
		getWritableDatabase().update(TABLE, values, "message_id = ?", new String[] { String.valueOf(messageId) });
	}

	/** Marks every message as read. */
	public void updateRead() {
		ContentValues values = new ContentValues();
		values.put("read_statu", 1);
		// With no where clause every row becomes read, and queryUnreadCount returns 0 afterwards.
		getWritableDatabase().update(TABLE, values, null, null);
	}

	public int queryUnreadCount() {
		// The text argument "2" still matches the integer column because SQLite applies the
		// column's numeric affinity to the compared value.
		Cursor c = getReadableDatabase().rawQuery("select count(*) from " + TABLE + " where read_statu = ?", new String[] { "2" });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private List<PushMessageBean> query(String selection, String[] args) {
		List<PushMessageBean> list = new ArrayList<PushMessageBean>();
		// Rows with equal time fall back to the higher message_id, so the later insert comes
		// first.
		Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "time desc, message_id desc");
		try {
			while (c.moveToNext()) {
				PushMessageBean bean = new PushMessageBean();
				bean.setMessageId(c.getInt(c.getColumnIndex("message_id")));
				bean.setId(c.getString(c.getColumnIndex("id")));
				bean.setTitle(c.getString(c.getColumnIndex("title")));
				bean.setContents(c.getString(c.getColumnIndex("contents")));
				bean.setUrl(c.getString(c.getColumnIndex("url")));
				// Read with getLong to match the bean's long field, so values beyond int range are
				// kept.
				bean.setTime(c.getLong(c.getColumnIndex("time")));
				bean.setReadStatu(c.getInt(c.getColumnIndex("read_statu")));
				bean.setSubmitStatu(c.getInt(c.getColumnIndex("submit_statu")));
				bean.setType(c.getInt(c.getColumnIndex("type")));
				bean.setLatStart(c.getString(c.getColumnIndex("lat_start")));
				bean.setLonStart(c.getString(c.getColumnIndex("lon_start")));
				bean.setLatEnd(c.getString(c.getColumnIndex("lat_end")));
				bean.setLonEnd(c.getString(c.getColumnIndex("lon_end")));
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}
}

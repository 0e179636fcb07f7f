/*
 * SQLite store of contacts, one database file per user, holding a single contact table keyed by
 * contact_id. Rows are inserted and deleted one bean at a time, cleared all at once, and read back
 * as beans sorted by sort_key.
 */
package cn.torderix.mobile.weiwang.ui.callphone;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.weiwang.ui.callphone.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

public class ContactHelper extends SQLiteOpenHelper {

	private Context mContext;

	public ContactHelper(Context context, String username) {
		// The file name is the username plus "-contact.db", so "u1" gives "u1-contact.db"; the
		// schema version is 1.
		super(context, username + "-" + "contact.db", null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String table = "create table contact (contact_id integer primary key, desplay_name varchar(50), phone_num varchar(50),sort_key varchar(200))";
		db.execSQL(table);

	}

	/**
	 * While the version passed to the constructor stays 1, this is never invoked.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void dropMessage() {
		// Empties the table but keeps the table and its schema.
		this.getWritableDatabase().execSQL("delete from contact");
	}

	public void saveContact(ContactBean bean) {
		if (bean != null) {
			SQLiteDatabase sdb = this.getWritableDatabase();
			String int_field = "contact_id";
			String string_field = "desplay_name";
			String string_field_2 = "phone_num";
			String string_field_3 = "sort_key";
			Object[] params = new Object[] { bean.getContactId(),
					bean.getDesplayName(), bean.getPhoneNum(), bean.getSortKey() };
			// Any insert failure, such as a second row with an existing contact_id, is swallowed,
			// so the old row stays and the caller is not told.
			try {
				sdb.execSQL("insert into contact (" + " " + int_field + ", "
						+ string_field + ", " + string_field_2 + ", "
						+ string_field_3 + ")" + "values (?, ?, ?, ?)", params);
			} catch (Exception e) {
			}
		}
	}

	public void deleteContact(ContactBean bean) {
		// A null bean is ignored; an id with no matching row deletes nothing.
		if (bean != null) {
			SQLiteDatabase sdb = this.getWritableDatabase();
			String int_field = "contact_id";
			sdb.execSQL("delete from contact" + " where " + int_field + " = "
					+ bean.getContactId());
		}
	}

	public List<ContactBean> queryContacts() {
		Cursor cursor = this.getReadableDatabase().rawQuery(
				"select * from contact order by sort_key asc", null);
		return cursorToContactBeanList(cursor);
	}

	private List<ContactBean> cursorToContactBeanList(Cursor cursor) {
		List<ContactBean> lists = new ArrayList<ContactBean>();
		// A fresh cursor starts before the first row, so moveToNext visits every row; an empty
		// table gives an empty list.
		while (cursor.moveToNext()) {
			ContactBean bean = new ContactBean();
			bean.setContactId(cursor.getInt(cursor
					.getColumnIndex("contact_id")));
			bean.setDesplayName(cursor.getString(cursor
					.getColumnIndex("desplay_name")));
			bean.setPhoneNum(cursor.getString(cursor
					.getColumnIndex("phone_num")));
			bean.setSortKey(cursor.getString(cursor
					.getColumnIndex("sort_key")));
			lists.add(bean);
		}
		cursor.close();
		return lists;
	}

}

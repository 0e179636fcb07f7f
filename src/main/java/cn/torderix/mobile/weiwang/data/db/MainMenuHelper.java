/*
 * Stores app shortcuts (name, package, class, icon string, type, URLs, popup code) in a per-user
 * SQLite table and reads them back as MenuBean lists. saveMainMenu appends rows, deleteMainMenu
 * removes them by package and class pair, and queryMainMenus lists them in insertion order.
 */
package cn.torderix.mobile.weiwang.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.weiwang.model.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user added to the in-car menu (MainMenuAddActivity), one database file per user.
 */
public class MainMenuHelper extends SQLiteOpenHelper {

	private static final String TABLE = "main_menu";

	public MainMenuHelper(Context context, String username) {
		// Each user name gets its own file; for example, u1 opens u1-main_menu.db, so one
		// account's rows are never read under another.
		super(context, username + "-main_menu.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// MenuBean's isDefault, installed and added have no column here, so they are not stored.
		db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, name varchar(100),"
				+ " package_name varchar(200), class_name varchar(200), drawable varchar(400), type integer,"
				+ " url varchar(400), program_url varchar(400), use_url varchar(400), pic_url varchar(400), popup integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts without any check. Saving the same app twice gives two rows, and deleteMainMenu
	 * later removes both because it matches on package and class alone.
	 */
	public void saveMainMenu(MenuBean bean) {
		ContentValues values = new ContentValues();
		values.put("name", bean.getName());
		values.put("package_name", bean.getPackageName());
		values.put("class_name", bean.getClassName());
		values.put("drawable", bean.getDrawable());
		values.put("type", bean.getType());
		values.put("url", bean.getUrl());
		values.put("program_url", bean.getProgramUrl());
		values.put("use_url", bean.getUseUrl());
		values.put("pic_url", bean.getPicUrl());
		values.put("popup", bean.getPopup());
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** Removes the added app with this package and start activity. */
	public void deleteMainMenu(MenuBean bean) {
		getWritableDatabase().delete(TABLE, "package_name = ? and class_name = ?",
				new String[] { bean.getPackageName(), bean.getClassName() });
	}

	/** The added apps in the order they were added. */
	public List<MenuBean> queryMainMenus() {
		List<MenuBean> list = new ArrayList<MenuBean>();
		// Ordered by the autoincrement id, which is save order. Beans read back keep MenuBean's
		// defaults for the unstored fields: installed 1, added 1, isDefault false.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
		while (c.moveToNext()) {
			MenuBean bean = new MenuBean();
			bean.setName(c.getString(c.getColumnIndex("name")));
			bean.setPackageName(c.getString(c.getColumnIndex("package_name")));
			bean.setClassName(c.getString(c.getColumnIndex("class_name")));
			bean.setDrawable(c.getString(c.getColumnIndex("drawable")));
			bean.setType(c.getInt(c.getColumnIndex("type")));
			bean.setUrl(c.getString(c.getColumnIndex("url")));
			bean.setProgramUrl(c.getString(c.getColumnIndex("program_url")));
			bean.setUseUrl(c.getString(c.getColumnIndex("use_url")));
			bean.setPicUrl(c.getString(c.getColumnIndex("pic_url")));
			bean.setPopup(c.getInt(c.getColumnIndex("popup")));
			list.add(bean);
		}
		c.close();
		return list;
	}
}

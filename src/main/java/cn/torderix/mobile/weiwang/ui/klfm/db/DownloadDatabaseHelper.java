/*
 * Opens a per-user SQLite file at schema version 1 and creates the downloadinfos table the first
 * time that file is opened.
 */
package cn.torderix.mobile.weiwang.ui.klfm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 断点下载记录: the downloadinfos table that DownloadDatabase reads and writes, one file per user.
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {

	public DownloadDatabaseHelper(Context context, String username) {
		// The file name is the user name plus a fixed suffix, so user "u1" gets
		// "u1-download_info.db".
		super(context, username + "-download_info.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// download_id autoincrements, so inserts can leave it out.
		db.execSQL("create table downloadinfos (download_id integer primary key autoincrement, download_parentname varchar(50),"
				+ " download_name varchar(50), download_url varchar(200), download_statues integer, download_position integer,"
				+ " download_progress integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Stores a per-user list of downloaded stations in the download_station table, keyed by station
 * id. Stations can be saved, deleted, cleared and queried. Reads turn cursor rows back into
 * FmStationBean objects through a private converter.
 */
package cn.torderix.mobile.weiwang.ui.klfm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载栏目
 */
public class DownloadStationHelper extends SQLiteOpenHelper{
	private Context mContext;

	public DownloadStationHelper(Context context, String username) {
		// Per-user file name and version 1 with an empty onUpgrade, the same as the program
		// database.
		super(context, username + "-download_station.db", null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download_station (id varchar(36) primary key, name varchar(50), description varchar(400), img varchar(200)," +
				"download varchar(200))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 删除所有记录
	 */
	public void dropMyStation() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from download_station");
	}

	/**
	 * 存入
	 * @param fs
	 */
	public void saveStation(FmStationBean fs) {
		if (fs == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		Object[] params = new Object[] { fs.getCid(), fs.getName(), fs.getDescription(), fs.getImg(), fs.getDownloadPath() };
		try {
			// The existence check makes saving repeatable: a row with the same id is left as it
			// is, and only a station that is not yet stored gets inserted.
			Cursor cursor = db.query("download_station", null, "id=?", new String[]{fs.getCid()}, null, null, null, null);
			boolean exists = cursor.moveToNext();
			cursor.close();
			if (!exists){
				db.execSQL(
						"insert into download_station ( id, name, description, img, download)"
								+ "values (?, ?, ?, ?, ?)", params);
			}
		} catch (Exception e) {
			// Errors from the query or the insert are printed and swallowed, so callers get no
			// signal that saving failed.
			e.printStackTrace();
		}
	}

	/**
	 * 删除
	 * @param fp
	 */
	public void deleteStation(FmStationBean fp) {
		if (fp == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from download_station where id = ?", new Object[] { fp.getCid() });
	}

	/**
	 * 查询
	 * @return
	 */
	public List<FmStationBean> queryStations() {
		SQLiteDatabase db = getReadableDatabase();
		// Sorted by the id text in descending order.
		Cursor cursor = db.rawQuery("select * from download_station order by id desc", null);
		return cursorToFmProgramBeanList(cursor);
	}

	/**
	 * cursor转list
	 * @param cursor
	 * @return
	 */
	private List<FmStationBean> cursorToFmProgramBeanList(Cursor cursor) {
		// Consumes and closes the cursor; each row becomes a bean holding id, name, description,
		// image and download path.
		List<FmStationBean> stations = new ArrayList<FmStationBean>();
		while(cursor.moveToNext()) {
			FmStationBean fs = new FmStationBean();
			String cid = cursor.getString(cursor.getColumnIndex("id"));
			fs.setCid(cid);
			fs.setName(cursor.getString(cursor.getColumnIndex("name")));
			fs.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			fs.setImg(cursor.getString(cursor.getColumnIndex("img")));
			fs.setDownloadPath(cursor.getString(cursor.getColumnIndex("download")));
			stations.add(fs);
		}
		cursor.close();
		return stations;
	}
}

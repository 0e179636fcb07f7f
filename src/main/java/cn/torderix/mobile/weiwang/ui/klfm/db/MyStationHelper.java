/*
 * Keeps the per-user "my stations" list in the my_station table. For each station it records the
 * id of the item played last. Stations are added, removed, cleared and listed, and updateStatu
 * rewrites the last-played id of a single station.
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
 * 我听电台栏目
 */
public class MyStationHelper extends SQLiteOpenHelper{
	private Context mContext;

	public MyStationHelper(Context context, String username) {
		super(context, username + "-my_station.db", null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table my_station (id varchar(36) primary key, name varchar(50), description varchar(400), img_url varchar(200)," +
				"last_play_id varchar(36))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 删除所有记录
	 */
	public void dropMyStation() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from my_station");
	}

	/**
	 * 存入我听
	 * @param fs
	 */
	public void saveMyStation(FmStationBean fs) {
		if (fs == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		// There is no existence check and no catch here. Inserting an id that is already stored
		// makes execSQL throw an SQLException to the caller.
		Object[] params = new Object[] { fs.getCid(), fs.getName(), fs.getDescription(), fs.getImg(), fs.getLastPlayId() };
		db.execSQL(
				"insert into my_station ( id, name, description, img_url, last_play_id)"
						+ "values (?, ?, ?, ?, ?)", params);
	}

	/**
	 * 删除
	 * @param fp
	 */
	public void deleteMyStation(FmStationBean fp) {
		if (fp == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from my_station where id = ?", new Object[] { fp.getCid() });
	}

	/**
	 * 更新播放状态，增加播放id记录
	 * @param stationId
	 * @param phaseId
	 */
	public void updateStatu(String stationId, String phaseId){
		SQLiteDatabase db = getWritableDatabase();
		// Updates by station id only; when no row has that id, nothing changes and no row is
		// created.
		db.execSQL("update my_station set last_play_id = ? where id = ?", new Object[] { phaseId, stationId });
	}

	/**
	 * 查询我听电台
	 * @return
	 */
	public List<FmStationBean> queryStations() {
		SQLiteDatabase db = getReadableDatabase();
		// Sorted by the id text in descending order.
		Cursor cursor = db.rawQuery("select * from my_station order by id desc", null);
		return cursorToFmStationBeanList(cursor);
	}

	/**
	 * cursor转list
	 * @param cursor
	 * @return
	 */
	private List<FmStationBean> cursorToFmStationBeanList(Cursor cursor) {
		// Consumes and closes the cursor, copying each row's last_play_id back into its bean along
		// with the station fields.
		List<FmStationBean> stations = new ArrayList<FmStationBean>();
		while(cursor.moveToNext()) {
			FmStationBean fs = new FmStationBean();
			String cid = cursor.getString(cursor.getColumnIndex("id"));
			fs.setCid(cid);
			fs.setName(cursor.getString(cursor.getColumnIndex("name")));
			fs.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			fs.setImg(cursor.getString(cursor.getColumnIndex("img_url")));
			fs.setLastPlayId(cursor.getString(cursor.getColumnIndex("last_play_id")));
			stations.add(fs);
		}
		cursor.close();
		return stations;
	}
}

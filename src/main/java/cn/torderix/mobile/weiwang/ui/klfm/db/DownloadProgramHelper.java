/*
 * Keeps a per-user SQLite record of downloaded programs in the download_program table, keyed by
 * aid. Each call gets the database from SQLiteOpenHelper and runs one statement. Reads turn the
 * cursor rows back into FmProgramBean objects through one shared converter. Records can be saved,
 * removed one at a time, removed by station or cleared all at once, and a stored program can be
 * looked up by its aid and album id.
 */
package cn.torderix.mobile.weiwang.ui.klfm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载节目栏目
 */
public class DownloadProgramHelper extends SQLiteOpenHelper{
	private Context mContext;
	
	public DownloadProgramHelper(Context context, String username) {
		// The file name is prefixed with the user name, so each user gets a separate database.
		// Version 1 means onCreate runs on the first open only.
		super(context, username + "-download_program.db", null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download_program (aid varchar(36) primary key, title varchar(50), description varchar(400), img_url varchar(200), file_size varchar(20)," +
				"publish_date varchar(30), album_id varchar(36), album_name varchar(50), station_id varchar(36), station_name varchar(50), download varchar(200), duration varchar(10))");
	}

	/**
	 * Left empty, so raising the version number would leave the existing table and its rows
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * 删除所有记录
	 */
	public void dropProgram() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from download_program");
	}
	
	/**
	 * 存入下载节目
	 * @param fp
	 */
	public void saveProgram(FmProgramBean fp) {
		if (fp == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		// Eleven values, in the order of the column list below. The description column is not
		// among them, so saved rows leave it null, and img_url is filled from the cover.
		Object[] params = new Object[] { fp.getAid(), fp.getTitle(), fp.getCover(), fp.getFileSize(), fp.getPublishDate(),
				fp.getAlbumId(), fp.getAlbumName(), fp.getStationId(), fp.getStationName(), fp.getDownloadPath(), fp.getDuration() };
		try {
			db.execSQL(
					"insert into download_program ( aid, title, img_url, file_size, publish_date, album_id," +
						"album_name, station_id, station_name, download, duration)"
						+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,?)", params);
		} catch (Exception e) {
			// A duplicate aid breaks the primary key. The exception is only printed, so saving the
			// same program twice keeps the first row unchanged.
			e.printStackTrace();
		}		
	}
	
	/**
	 * 删除
	 * @param fp
	 */
	public void deleteProgram(FmProgramBean fp) {
		if (fp == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		// Matches on aid only; the bean's other fields play no part.
		db.execSQL("delete from download_program where aid = ?", new Object[] { fp.getAid() });
	}

	/**
	 * 删除从电台下载的节目
	 * @param id
	 */
	public void deleteProgramByStationId(String id){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from download_program where station_id = ?", new Object[] { id });
	}
	
	/**
	 * 通过id和albumId查询
	 * @param id
	 * @param albumId
	 * @return
	 */
	public boolean getProgramById(String id, String albumId) {
		// null never matches a row
		if (id == null || albumId == null) {
			return false;
		}
		SQLiteDatabase db = getReadableDatabase();
		// A row matches only when both aid and album id are equal; the method reports only whether
		// such a row exists.
		Cursor cursor = db.rawQuery("select * from download_program where aid = ? and album_id = ?", new String[] { id, albumId });
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 查询所有节目
	 */
	public List<FmProgramBean> queryPrograms() {
		SQLiteDatabase db = getReadableDatabase();
		// Sorting by station_id text in descending order keeps all programs of one station next to
		// each other.
		Cursor cursor = db.rawQuery("select * from download_program order by station_id desc", null);
		return cursorToFmProgramBeanList(cursor);
	}

	/**
	 * 根据id查询
	 */
	public List<FmProgramBean> queryProgramsByStationId(String id) {
		// null never matches a row
		if (id == null) {
			return new ArrayList<FmProgramBean>();
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from download_program where station_id = ?", new String[] { id });
		return cursorToFmProgramBeanList(cursor);
	}

	/**
	 * cursor转list
	 * @param cursor
	 * @return
	 */
	private List<FmProgramBean> cursorToFmProgramBeanList(Cursor cursor) {
		// Reads every remaining row and then closes the cursor, so callers must not reuse it.
		// Description is not read back, which matches what saveProgram stores.
		List<FmProgramBean> programs = new ArrayList<FmProgramBean>();
		while(cursor.moveToNext()) {
			FmProgramBean fp = new FmProgramBean();
			String aid = cursor.getString(cursor.getColumnIndex("aid"));
			fp.setAid(aid);
			fp.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			fp.setCover(cursor.getString(cursor.getColumnIndex("img_url")));
			fp.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
			fp.setPublishDate(cursor.getString(cursor.getColumnIndex("publish_date")));
			fp.setAlbumId(cursor.getString(cursor.getColumnIndex("album_id")));
			fp.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
			fp.setStationId(cursor.getString(cursor.getColumnIndex("station_id")));
			fp.setStationName(cursor.getString(cursor.getColumnIndex("station_name")));
			fp.setDownloadPath(cursor.getString(cursor.getColumnIndex("download")));
			fp.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
			programs.add(fp);
		}
		cursor.close();
		return programs;
	}
}

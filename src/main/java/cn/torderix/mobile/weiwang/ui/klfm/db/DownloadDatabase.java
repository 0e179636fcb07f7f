/*
 * Wraps a writable SQLite handle on the downloadinfos table, which stores download records. The
 * constructor opens the database once through DownloadDatabaseHelper, and every method then reads
 * or writes through mSQLite. Rows are copied into DownloadModel objects column by column. On
 * insert a record is unique by download_name; for reading and updating it is addressed by
 * download_id.
 */
package cn.torderix.mobile.weiwang.ui.klfm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DownloadDatabase
{
    /**
     * Opened once in the constructor and kept for the object's lifetime; it is public, so other
     * code can use it directly.
     */
    public SQLiteDatabase mSQLite;

    public DownloadDatabase(DownloadDatabaseHelper downloadHelper)
    {
        mSQLite = downloadHelper.getWritableDatabase();
    }


    /**
     * Returns false without writing when a row with the same download_name already exists, or when
     * SQLite's insert reports failure with -1. It returns true only after a new row has been
     * stored.
     */
    public boolean insertInfo(String downloadParentName, String downloadName, String downloadUrl, int downloadStatues,
                              int downloadPosition, int downloadProgress)
    {
        ContentValues values = new ContentValues();
        Cursor cur = mSQLite.query("downloadinfos", null, "download_name=?", new String[]{downloadName}, null, null, null);
        boolean exists = cur.moveToNext();
        // The cursor is closed before the insert, so no cursor stays open on the early-return
        // path.
        cur.close();
        if (exists)
            return false;
        values.put("download_parentname",downloadParentName);
        values.put("download_name", downloadName);
        values.put("download_url", downloadUrl);
        values.put("download_statues", downloadStatues);
        values.put("download_position", downloadPosition);
        values.put("download_progress", downloadProgress);
        if (mSQLite.insert("downloadinfos", null, values) == -1)
            return false;
        return true;
    }
    public ArrayList<DownloadModel> getInfos()
    {
        ArrayList<DownloadModel> modelLists = new ArrayList<DownloadModel>();
        DownloadModel model = null;
        Cursor cur = mSQLite.query("downloadinfos", null, null, null, null, null, null);
        while (cur.moveToNext())
        {
            model = new DownloadModel();
            model.setmDownloadId(cur.getInt(cur.getColumnIndex("download_id")));
            model.setmDownloadParentName(cur.getString(cur.getColumnIndex("download_parentname")));
            model.setmDownloadName(cur.getString(cur.getColumnIndex("download_name")));
            model.setmDownloadPosition(cur.getInt(cur.getColumnIndex("download_position")));
            model.setmDownloadProgress(cur.getInt(cur.getColumnIndex("download_progress")));
            model.setmDownloadStatues(cur.getInt(cur.getColumnIndex("download_statues")));
            model.setmDownloadUrl(cur.getString(cur.getColumnIndex("download_url")));
            // Rows whose status column equals 3 are left out of the returned list; every other row
            // is returned.
            if(model.getmDownloadStatues() != 3)
                modelLists.add(model);
        }
        cur.close();
        return modelLists;

    }
    public DownloadModel getInfoById(int downloadId)
    {
        Cursor cur = mSQLite.query("downloadinfos", null, "download_id=?", new String[]{downloadId + ""}, null, null, null);
        // The finally block closes the cursor whether reading the row succeeds or throws.
        try
        {
            cur.moveToFirst();
            DownloadModel model = new DownloadModel();
            model.setmDownloadId(cur.getInt(cur.getColumnIndex("download_id")));
            model.setmDownloadParentName(cur.getString(cur.getColumnIndex("download_parentname")));
            model.setmDownloadName(cur.getString(cur.getColumnIndex("download_name")));
            model.setmDownloadPosition(cur.getInt(cur.getColumnIndex("download_position")));
            model.setmDownloadProgress(cur.getInt(cur.getColumnIndex("download_progress")));
            model.setmDownloadStatues(cur.getInt(cur.getColumnIndex("download_statues")));
            model.setmDownloadUrl(cur.getString(cur.getColumnIndex("download_url")));
            return model;
        }
        finally
        {
            cur.close();
        }
    }

    /**
     * Writes one named column of the row with the given id. The column name is used as a
     * ContentValues key, not as a bound value, so it must be an actual downloadinfos column.
     */
    public boolean updateInfoById(int downloadId,String columnName, String columnValue)
    {
        ContentValues values = new ContentValues();
        values.put(columnName,columnValue);
        long isSuccess = mSQLite.update("downloadinfos", values, "download_id=?", new String[]{downloadId + ""});
        return true;
    }

    /**
     * Integer overload of the same single-column update, so numeric columns such as status,
     * position or progress are stored as numbers.
     */
    public boolean updateInfoById(int downloadId,String columnName, int columnValue)
    {
        ContentValues values = new ContentValues();
        values.put(columnName,columnValue);
        long isSuccess = mSQLite.update("downloadinfos", values, "download_id=?", new String[]{downloadId + ""});
        return true;
    }

    public boolean deleteInfoById(int downloadId)
    {
        return true;
    }
}

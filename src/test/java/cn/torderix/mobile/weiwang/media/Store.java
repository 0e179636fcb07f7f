package cn.torderix.mobile.weiwang.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's own content (media store, contacts, call log), which Robolectric has no provider for:
 * a table per URI in an in-memory SQLite database, filled through ContentResolver.insert and
 * answering queries with their projection, selection and order as Android's providers do.
 */
public class Store extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers a store under each authority the screens read. */
	static void install() {
		for (String authority : new String[] { "media", ContactsContract.AUTHORITY, CallLog.AUTHORITY }) {
			Robolectric.setupContentProvider(Store.class, authority);
		}
	}

	/** Inserts one row given as column, value pairs. */
	static void add(Uri uri, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Number) {
				values.put((String) pairs[i], ((Number) pairs[i + 1]).longValue());
			} else {
				values.put((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
	}

	private static String table(Uri uri) {
		return uri.getPath().replaceAll("\\W", "_");
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		db.execSQL("create table if not exists " + table(uri) + " (_id integer primary key autoincrement, "
				+ TextUtils.join(", ", values.keySet()) + ")");
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		try {
			return db.query(table(uri), projection, selection, args, null, null, order);
		} catch (SQLiteException e) {
			return null; // nothing was ever stored there
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

/*
 * Keeps a province and city table in a local SQLite database, filled once from the city.txt asset
 * and then served by read-only lookups. initData must run before the lookups return anything; it
 * inserts only while the table is empty, inside one transaction. Every lookup goes through the
 * private query method, which joins each row to its parent by code. A row with no parent code
 * therefore gets a null parent name, and that null is what marks a province.
 */
package cn.torderix.mobile.weiwang.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.weiwang.model.CityBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces and cities with their codes, loaded once from the app's assets file city.txt
 * (code|name|parent code|pinyin|hot).
 */
public class CityHelper extends SQLiteOpenHelper {

	private static final String TABLE = "city";

	private static CityHelper instance;

	private final Context context;

	private CityHelper(Context context) {
		super(context, "city.db", null, 1);
		this.context = context;
	}

	public static synchronized CityHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept because the singleton outlives activities, and
			// initData reads the assets through it.
			instance = new CityHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, code varchar(12), name varchar(50),"
				+ " parent_code varchar(12), pinyin varchar(50), hot integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Loads the table from the assets file when it is empty. */
	public synchronized void initData() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("select count(*) from " + TABLE, null);
		// count(*) always yields one row. Loading goes ahead only when that count is 0, so any
		// existing rows block a reload.
		boolean empty = c.moveToFirst() && c.getInt(0) == 0;
		c.close();
		if (!empty) {
			return;
		}
		// All inserts share one transaction. If reading or parsing throws, the exception is caught
		// and setTransactionSuccessful is never reached, so endTransaction rolls every insert
		// back. The table stays empty, and the next initData tries again.
		db.beginTransaction();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#") || line.trim().length() == 0) {
					continue;
				}
				// The -1 limit keeps trailing empty fields; for example, 11|A||a|0 splits into 11,
				// A, empty, a and 0, and the empty f[2] makes that row a province.
				String[] f = line.split("\\|", -1);
				ContentValues values = new ContentValues();
				values.put("code", f[0]);
				values.put("name", f[1]);
				// An empty parent code is stored as SQL NULL, which the is null test in
				// queryAllProvince and the join in query rely on.
				values.put("parent_code", f[2].length() == 0 ? null : f[2]);
				values.put("pinyin", f[3]);
				values.put("hot", Integer.parseInt(f[4]));
				db.insert(TABLE, null, values);
			}
			reader.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public List<CityBean> queryAllProvince() {
		return query("c.parent_code is null", null);
	}

	public List<CityBean> queryAllChild(String parentCode) {
		return query("c.parent_code = ?", new String[] { parentCode });
	}

	public List<CityBean> getAllCityButProvince() {
		return query("c.parent_code is not null", null);
	}

	public List<CityBean> queryHotCitys() {
		return query("c.hot = 1", null);
	}

	/** The city or province of that code; an empty bean (no code) when there is none. */
	public CityBean getCityByCode(String code) {
		// A null code skips the query and yields the empty bean.
		List<CityBean> list = code == null ? new ArrayList<CityBean>() : query("c.code = ?", new String[] { code });
		return list.isEmpty() ? new CityBean() : list.get(0);
	}

	/**
	 * The city of that name (a city, not a province, where both have it), in the given
	 * province when parentName is not null or ""; an empty bean (no code) when there is none.
	 */
	public CityBean getCityByName(String name, String parentName) {
		List<CityBean> list = parentName == null || parentName.length() == 0
				? query("c.name = ?", new String[] { name })
				: query("c.name = ? and p.name = ?", new String[] { name, parentName });
		// When a province and a city share the name, the first row with a parent name wins. For
		// example, rows [province X, city X] return the city; if no row has a parent, the first
		// row is returned.
		for (CityBean bean : list) {
			if (bean.getParentName() != null) {
				return bean;
			}
		}
		return list.isEmpty() ? new CityBean() : list.get(0);
	}

	private List<CityBean> query(String where, String[] args) {
		List<CityBean> list = new ArrayList<CityBean>();
		// p is the parent row matched by code, so p.name fills parentName. where is pasted into
		// the SQL text, so values must go through ? and args. Ordering by the autoincrement id
		// keeps the asset file's line order.
		Cursor c = getReadableDatabase().rawQuery("select c.id, c.code, c.name, p.name, c.pinyin from " + TABLE
				+ " c left join " + TABLE + " p on c.parent_code = p.code where " + where + " order by c.id", args);
		try {
			while (c.moveToNext()) {
				CityBean bean = new CityBean();
				bean.setId(c.getInt(0));
				bean.setCode(c.getString(1));
				bean.setName(c.getString(2));
				bean.setParentName(c.getString(3));
				bean.setPinyin(c.getString(4));
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}
}

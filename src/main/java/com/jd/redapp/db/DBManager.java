package com.jd.redapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The older version's local cart database: tables made on demand by their users (bean/Cart).
 * Callers open it, work, and close it again.
 */
public class DBManager {

	private static DBManager mInstance;
	private final SQLiteOpenHelper mHelper;
	private SQLiteDatabase mDb;

	private DBManager(Context context) {
		mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "redapp_cart.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized DBManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBManager(context);
		}
		return mInstance;
	}

	public boolean openDB() {
		try {
			mDb = mHelper.getWritableDatabase();
			return true;
		} catch (SQLiteException e) {
			return false;
		}
	}

	public void close() {
		mHelper.close();
		mDb = null;
	}

	/** Makes the table if it is missing: column name → SQL type, with the given primary key. */
	public void creattable(String table, HashMap<String, String> columns, String primaryKey) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		for (Map.Entry<String, String> column : columns.entrySet()) {
			sql.append(column.getKey()).append(' ').append(column.getValue()).append(", ");
		}
		sql.append("PRIMARY KEY (").append(primaryKey).append("))");
		mDb.execSQL(sql.toString());
	}

	public Cursor findAll(String table, String[] columns) {
		return mDb.query(table, columns, null, null, null, null, null);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mDb.insert(table, nullColumnHack, values);
	}

	/** Deletes every row of the table. */
	public void delete(String table) {
		mDb.delete(table, null, null);
	}
}

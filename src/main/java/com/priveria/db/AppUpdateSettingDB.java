/*
 * SQLite helper that stores rows of item id, package name and version in one table, with insert,
 * delete by package, lookup by item id, delete-all and list-all. Every data method opens the
 * writable database lazily into the shared database field and keeps it for later calls. close and
 * closedb release the handle and reset the field so the next call reopens it. Rows are read back
 * through getValues into UpdateAppInfo objects.
 */
package com.priveria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AppUpdateSettingDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "updatesetting.db";
	private static final String DB_TABLE = "ingore_app_list";
	private static final int DB_VERSION = 1;
	private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE
			+ "(itemid TEXT,pkg_name TEXT,version TEXT  );";
	public static final String ITEM_ID = "itemid";
	public static final String PKG_NAME = "pkg_name";
	public static final String VERSION = "version";

	public AppUpdateSettingDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and recreates it empty, so stored rows are lost on any version
		// change.
		db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
		onCreate(db);
	}
	
	/**
	 * Shared handle reused by every data method; null means it is not yet opened or has been
	 * released.
	 */
	private SQLiteDatabase database = null;
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
	public void close() {
		super.close();
		if (database!=null){
			database.close();
			database = null;
		}
	}

	public long add(UpdateAppInfo taskInfo) {
		if (database == null) {
			database = this.getWritableDatabase();
		}
		ContentValues _values = new ContentValues();
		if (taskInfo.getmItemId() != null) {
			_values.put(ITEM_ID, taskInfo.getmItemId());
		}
		if (taskInfo.getmPkgName() != null) {
			_values.put(PKG_NAME, taskInfo.getmPkgName());
		}
		if (taskInfo.getmVersion() != null) {
			_values.put(VERSION, taskInfo.getmVersion());
		}
		// Only non-null fields are put; naming ITEM_ID as the null-column hack lets an info with
		// all fields null still insert a row of nulls. The call returns the new row id, or -1 on
		// failure.
		long _retcode = database.insert(DB_TABLE, ITEM_ID, _values);
		return _retcode;
	}

	public int delete(String aPkgName) {
		if (database == null) {
			database = this.getWritableDatabase();
		}
		// Removes every row whose pkg_name equals the argument, so duplicates go together; returns
		// the number of rows removed.
		return database.delete(DB_TABLE, "pkg_name=?", new String[] { aPkgName });
	}

	public UpdateAppInfo getTaskInfo(String itemId) {
		UpdateAppInfo location = null;
		if (database == null) {
			database = this.getWritableDatabase();
		}
		String[] _columns = { ITEM_ID, VERSION, PKG_NAME };
		String _selection = ITEM_ID + "=?";
		String[] _selectionArgs = { itemId };
		Cursor _cursor = database.query(DB_TABLE, _columns, _selection, _selectionArgs, null,
				null, null);
		if (_cursor != null) {
			// Only the first matching row is read; null is returned when none matches.
			if (_cursor.moveToFirst()){
				location = new UpdateAppInfo();
				location = getValues(location, _cursor);
			}
			_cursor.close();
		}
		return location;
	}
	
	public void delAll(){
		if (database == null) {
			database = this.getWritableDatabase();
		}
		String[] _columns = { ITEM_ID, PKG_NAME, VERSION };
		Cursor _cursor = database.query(DB_TABLE, _columns, null, null, null,
				null, null);
		if (_cursor != null) {
			for (boolean _hasData = _cursor.moveToFirst(); _hasData; _hasData = _cursor
					.moveToNext()) {
				UpdateAppInfo location = new UpdateAppInfo();
				location = getValues(location, _cursor);
				
				// Rows with a null package name cannot be matched by delete and stay in the table.
				if (location.getmPkgName() != null) {
					delete(location.getmPkgName());
				}
			}
			_cursor.close();
		}
	}
	public ArrayList<UpdateAppInfo> queryAll(){
		ArrayList<UpdateAppInfo> updaeList;
		if (database == null) {
			database = this.getWritableDatabase();
		}
		String[] _columns = { ITEM_ID, PKG_NAME, VERSION };
		Cursor _cursor = database.query(DB_TABLE, _columns, null, null, null,
				null, null);
		// The list is created before the cursor check, so callers get an empty list rather than
		// null when nothing is stored.
		updaeList = new ArrayList<UpdateAppInfo>();
		if (_cursor != null) {
			for (boolean _hasData = _cursor.moveToFirst(); _hasData; _hasData = _cursor
					.moveToNext()) {
				UpdateAppInfo location = new UpdateAppInfo();
				location = getValues(location, _cursor);
				updaeList.add(location);
			}
			_cursor.close();
			return updaeList;
		}else{
			return updaeList;
		}
	}

	private UpdateAppInfo getValues(UpdateAppInfo location, Cursor source) {
		UpdateAppInfo rsItem = location;
		// Columns are found by name, so the differing column orders in the queries above do not
		// matter.
		rsItem.setmItemId(source.getString(source.getColumnIndex(ITEM_ID)));
		rsItem.setmPkgName(source.getString(source.getColumnIndex(PKG_NAME)));
		rsItem.setmVersion(source.getString(source.getColumnIndex(VERSION)));
		return rsItem;
	}


	/**
	 * Clears the field, so the next data call reopens the handle instead of reusing it.
	 */
	public void closedb() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}

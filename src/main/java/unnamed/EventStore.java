package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Rich-push events ({adID,seqNum,event} JSON, column "msg") kept until they are posted.
 */
public final class EventStore extends SQLiteOpenHelper {
	/**
	 * One helper per process, built on the application context.
	 */
	private static EventStore instance;

	private EventStore(Context context) {
		// Version 1. Raising it runs onUpgrade, which drops every stored event.
		super(context, "hpnsEvents.db", null, 1);
	}

	public static synchronized EventStore getInstance(Context context) {
		if (instance == null) {
			instance = new EventStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades discard unposted events instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS events");
		onCreate(db);
	}

	public synchronized void insert(String json) {
		ContentValues values = new ContentValues();
		values.put("msg", json);
		getWritableDatabase().insert("events", null, values);
	}

	public synchronized Cursor queryAll() {
		// Ordered by _id, which is insertion order. The caller must close the cursor.
		return getReadableDatabase().query("events", new String[] { "msg" }, null, null, null, null, "_id");
	}

	public synchronized void clearEvents() {
		// Removes every row, not only those a previous queryAll returned.
		getWritableDatabase().delete("events", null, null);
	}
}

/*
 * Stores download tasks in one SQLite table keyed by a unique item id, with SQLiteOpenHelper
 * creating the table and recreating it on version change. Writers turn TaskInfo or TaskStatus
 * objects into ContentValues and insert or update by item id, while readers run raw queries and
 * rebuild each row into a TaskInfo through getValues. Every method opens the database, does one
 * statement or query and closes the database before returning, so no handle is kept between calls.
 * The two list queries split rows on whether the running error code equals 4.
 */
package com.cymevel.downplug;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which drops and recreates the
     * table.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_TABLE = "downTable";
    private static final String KEY_ID = "key_id";

    public static final String ITEM_ID = "item_id";
    public static final String NAME = "task_name";
    public static final String URL = "url";
    public static final String STORE_FOLDER = "store_folder";
    public static final String CONTROL_STATUS = "control_status";
    public static final String IS_WIFI_TASK = "wifi_task";
    public static final String COLUMN_ID = "column_id";
    public static final String PKG_NAME = "pkg_name";
    public static final String ICON_URL = "icon_url";
    public static final String TASK_FINISHED_TIME = "finished_time";
    public static final String TASK_START_TIME = "start_time";
    public static final String STORE_FILE_NAME = "store_file_name";
    public static final String FILE_SIZE = "file_size";
    public static final String DOWNLOAD_SIZE = "download_size";
    public static final String RUNNING_ERROR_CODE = "running_error_code";
    public static final String ISVISIBLE = "isvisible";
    public static final String HTTP_TAG = "tag";
    public static final String HTTP_REFERE = "referer";
    public static final String HTTP_LAST_MODIFY = "last_modify";

	
	 /**
	  * The UNIQUE constraint on item_id is what makes a second insert of the same id fail, which
	  * addTask relies on to switch to an update; running_error_code defaults to 0 when an insert
	  * leaves it out.
	  */
	 private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
	            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
	            ITEM_ID + " TEXT UNIQUE," +
	            NAME + " TEXT," +
	            URL + " TEXT," +
                STORE_FOLDER + " TEXT," +
	            IS_WIFI_TASK + " INTEGER," +
	            COLUMN_ID + " TEXT," +
	            PKG_NAME + " TEXT," +
                ISVISIBLE + " INTEGER," +
	            ICON_URL + " TEXT," +
                HTTP_TAG + " TEXT," +
                HTTP_REFERE + " TEXT," +
                HTTP_LAST_MODIFY + " TEXT," +
	            TASK_FINISHED_TIME + " INTEGER," +
	            TASK_START_TIME + " INTEGER," +
	            STORE_FILE_NAME + " TEXT," +
	            FILE_SIZE + " INTEGER," +
                DOWNLOAD_SIZE + " INTEGER," +
                RUNNING_ERROR_CODE + " INTEGER  default '0'," +
	            CONTROL_STATUS + " INTEGER " +
	            ");";
	 
	    public DbHelper(Context context) {
	         super(context, DB_NAME, null, DB_VERSION);
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	    	db.execSQL(DB_CREATE);
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	          // Any version change discards every stored task, whatever the old and new versions
	          // are, and then rebuilds the empty table through onCreate.
	          db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
	          onCreate(db);
	    }
	    
	    /**
	     * Changes only the folder and file name of the row with this item id and returns the
	     * number of rows updated, 0 if no row matches.
	     */
	    protected int updateDownloadedStorePath( String aItemId, String aPath, String aFileName ){
	    	SQLiteDatabase db = this.getReadableDatabase();
	        ContentValues values = new ContentValues();
            values.put( STORE_FILE_NAME, aFileName );
	        values.put( STORE_FOLDER, aPath );
	        int code = db.update( DB_TABLE, values, ITEM_ID + "=?", new String[] { String.valueOf( aItemId ) } );
	        db.close();
	        return code;
	    }
	    
	    /**
	     * Inserts a task or, when the insert throws, for example because the item id is already
	     * stored, updates that row with the same values. The result is the new row id after an
	     * insert but the number of updated rows after the fallback update, so callers cannot read
	     * it the same way in both cases. String fields are only put when non-null, so an update
	     * keeps the stored value for any null field. The start time is set to the current time on
	     * both paths.
	     */
	    protected long addTask( TaskInfo aTaskInfo ) {
	        SQLiteDatabase db = this.getReadableDatabase();
	        ContentValues _values = new ContentValues();
	        if( aTaskInfo.getItemId() != null ) _values.put( ITEM_ID, aTaskInfo.getItemId() );
	        if( aTaskInfo.getName() != null ) _values.put( NAME, aTaskInfo.getName() );
	        if( aTaskInfo.getUrl() != null ) _values.put( URL, aTaskInfo.getUrl() );
            if( aTaskInfo.getStoreFolder() != null ) _values.put( STORE_FOLDER, aTaskInfo.getStoreFolder() );
	        // Booleans are stored as 1 or 0, which getValues reads back by comparing with 1.
	        _values.put( IS_WIFI_TASK, aTaskInfo.isIsWifiTask() );
	        if( aTaskInfo.getColumnId() != null ) _values.put( COLUMN_ID, aTaskInfo.getColumnId() );
	        if( aTaskInfo.getPkgName() != null ) _values.put( PKG_NAME, aTaskInfo.getPkgName() );
            _values.put( ISVISIBLE, aTaskInfo.isIsVisible() );
	        if( aTaskInfo.getIconUrl() != null ) _values.put( ICON_URL, aTaskInfo.getIconUrl() );
            if( aTaskInfo.getHttpTag() != null ) _values.put( HTTP_TAG, aTaskInfo.getHttpTag() );
            if( aTaskInfo.getHttpRefere() != null ) _values.put( HTTP_REFERE, aTaskInfo.getHttpRefere() );
            if( aTaskInfo.getHttpLastModify() != null ) _values.put( HTTP_LAST_MODIFY, aTaskInfo.getHttpLastModify() );
	        _values.put( CONTROL_STATUS, aTaskInfo.getControlStatus() );
            _values.put( RUNNING_ERROR_CODE, aTaskInfo.getErrorStatus() );
            _values.put( TASK_START_TIME, System.currentTimeMillis() );
            long _retcode;
            try{
                // Passing ITEM_ID as the null column hack lets the insert go through even if no
                // other column was put.
                _retcode = db.insertOrThrow(DB_TABLE, ITEM_ID, _values);
            }catch(Error | Exception e) {
                // the item already exists: update the stored row instead
                _retcode = db.update( DB_TABLE, _values, ITEM_ID + "=?", new String[] { String.valueOf( _values.get( ITEM_ID ) ) } );
            }

	        db.close();
	        return _retcode;
	    }

        /**
         * Writes progress from a TaskStatus to the row with its item id; sizes and error code are
         * always written, the file name only when non-null.
         */
        protected int updateStatusInfo( TaskStatus aStatusInfo ){
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues values = new ContentValues();
            if( aStatusInfo.getStoreFileName() != null ) values.put( STORE_FILE_NAME, aStatusInfo.getStoreFileName() );
            values.put( DOWNLOAD_SIZE, aStatusInfo.getDownloadSize() );
            values.put( FILE_SIZE, aStatusInfo.getFileSize() );
            values.put( RUNNING_ERROR_CODE, aStatusInfo.getErrorStatus() );
            // A finished time of 0 or less is left out, so the stored finished time stays as it
            // was instead of being reset.
            if( aStatusInfo.getTaskFinishedTime() > 0 ) values.put( TASK_FINISHED_TIME, aStatusInfo.getTaskFinishedTime() );

            int code = db.update( DB_TABLE, values, ITEM_ID + "=?", new String[] { String.valueOf( aStatusInfo.getItemId() ) } );
            db.close();
            return code;
        }
	    
	    /**
	     * Updates the descriptive fields and control status of an existing row only; it never
	     * inserts, and leaves sizes, error code, file name and both times untouched. Returns 0
	     * when no row has this item id.
	     */
	    protected int updateTask( TaskInfo aTaskInfo ) {
	        SQLiteDatabase db = this.getReadableDatabase();
	        ContentValues values = new ContentValues();
	        if( aTaskInfo.getName() != null ) values.put( NAME, aTaskInfo.getName() );
	        if( aTaskInfo.getUrl() != null ) values.put( URL, aTaskInfo.getUrl() );
            if( aTaskInfo.getStoreFolder() != null ) values.put( STORE_FOLDER, aTaskInfo.getStoreFolder() );
	        values.put( IS_WIFI_TASK, aTaskInfo.isIsWifiTask() );
	        if( aTaskInfo.getColumnId() != null ) values.put( COLUMN_ID, aTaskInfo.getColumnId() );
	        if( aTaskInfo.getPkgName() != null ) values.put( PKG_NAME, aTaskInfo.getPkgName() );
            values.put( ISVISIBLE, aTaskInfo.isIsVisible() );
	        if( aTaskInfo.getIconUrl() != null ) values.put( ICON_URL, aTaskInfo.getIconUrl() );
            if( aTaskInfo.getHttpTag() != null ) values.put( HTTP_TAG, aTaskInfo.getHttpTag() );
            if( aTaskInfo.getHttpRefere() != null ) values.put( HTTP_REFERE, aTaskInfo.getHttpRefere() );
            if( aTaskInfo.getHttpLastModify() != null ) values.put( HTTP_LAST_MODIFY, aTaskInfo.getHttpLastModify() );

            values.put( CONTROL_STATUS, aTaskInfo.getControlStatus() );
	        int code = db.update( DB_TABLE, values, ITEM_ID + "=?", new String[] { String.valueOf( aTaskInfo.getItemId() ) } );
	        db.close();
	        return code;
	    }
	    
	    /**
	     * Returns the number of rows deleted, 0 when the item id is not stored.
	     */
	    protected int delTask( String aItemId ) {
	        SQLiteDatabase database = this.getReadableDatabase();
	        int result = database.delete( DB_TABLE, ITEM_ID + "=?", new String[] { aItemId } );
	        database.close();
	        return result;
	    }

        /**
         * Returns all rows whose running error code is not 4, newest start time first; an empty
         * table gives an empty Vector, never null.
         */
        protected Vector<TaskInfo> getDownloadingHisStoryList( ){
            SQLiteDatabase database = this.getReadableDatabase();
            Vector<TaskInfo> ret = new Vector<TaskInfo>();
            String sql = "select * from " + DB_TABLE + " where " + RUNNING_ERROR_CODE + " != ? order by " + TASK_START_TIME + " desc";
            String[] selectionArgs = new String[]{ String.valueOf( 4 ) };
            Cursor cursor = database.rawQuery( sql, selectionArgs );
            if( cursor != null && cursor.moveToFirst() ){
                do {
                    TaskInfo location = getValues( cursor );
                    ret.add( location );
                } while ( cursor.moveToNext() );
                cursor.close();
            }
            database.close();

            return ret;
        }

        /**
         * Returns the rows whose running error code equals 4, ordered by finished time with the
         * latest first. A row whose finished time was never written has NULL there, which SQLite
         * sorts after all numbers in descending order.
         */
        protected Vector<TaskInfo> getDownloadedList( ){
            SQLiteDatabase database = this.getReadableDatabase();
            Vector<TaskInfo> ret = new Vector<TaskInfo>();
            String sql = "select * from " + DB_TABLE + " where " + RUNNING_ERROR_CODE + " = ? order by " + TASK_FINISHED_TIME + " desc";
            String[] selectionArgs = new String[]{ String.valueOf( 4 ) };
            Cursor cursor = database.rawQuery( sql, selectionArgs );
            if( cursor != null && cursor.moveToFirst() ){
                do {
                    TaskInfo location = getValues( cursor );
                    ret.add( location );
                } while ( cursor.moveToNext() );
                cursor.close();
            }
            database.close();

            return ret;
        }

	    /**
	     * Builds a TaskInfo from the cursor's current row; the caller must have positioned the
	     * cursor on a row. Integer columns holding NULL, such as a finished time that was never
	     * set, come back as 0.
	     */
	    private TaskInfo getValues( Cursor c ){
	    	String _itemid = c.getString( c.getColumnIndex( ITEM_ID ) );
	    	String _nameInUi = c.getString( c.getColumnIndex( NAME ) );
	    	String _url = c.getString( c.getColumnIndex( URL ) );
            String _storeFolder = c.getString( c.getColumnIndex( STORE_FOLDER ) );
	    	boolean _isWifiTask;
	    	int isTask = c.getInt( c.getColumnIndex( IS_WIFI_TASK ) );
	    	// Only a stored 1 counts as true; 0, NULL or any other number gives false.
	    	if( isTask ==  1 ) _isWifiTask = true;
	    	else _isWifiTask = false;
	    	String _columnId = c.getString( c.getColumnIndex( COLUMN_ID ) );
	    	String _pkgName = c.getString(c.getColumnIndex( PKG_NAME ) );
            
            boolean _isVisible = c.getInt( c.getColumnIndex( ISVISIBLE ) ) == 1? true : false;      
	    	String _iconUrl = c.getString( c.getColumnIndex( ICON_URL ) );
            String _httpTag = c.getString( c.getColumnIndex( HTTP_TAG ) );
            String _httpRefere = c.getString( c.getColumnIndex( HTTP_REFERE ) );
            String _httpLastModify = c.getString( c.getColumnIndex( HTTP_LAST_MODIFY ) );

	    	long _finishedTime = c.getLong( c.getColumnIndex( TASK_FINISHED_TIME ) );
	    	long _taskStartTime = c.getLong( c.getColumnIndex( TASK_START_TIME ) );
            String _storeFileName =c.getString( c.getColumnIndex( STORE_FILE_NAME ) );
	    	long _fileSize = c.getLong( c.getColumnIndex( FILE_SIZE ) );
	    	long _downloadSize = c.getLong( c.getColumnIndex( DOWNLOAD_SIZE ) );
	    	
	    	int _controlStatus = c.getInt( c.getColumnIndex( CONTROL_STATUS ) );
            int _runningErrorCode = c.getInt( c.getColumnIndex( RUNNING_ERROR_CODE ) );

	    	TaskInfo rsItem = new TaskInfo( _itemid, _nameInUi, _url, _isWifiTask );
            rsItem.setStoreFolder( _storeFolder );
	    	rsItem.addMoreInfo( _columnId, _pkgName, _iconUrl, _isVisible );
	    	// The fifth argument is always passed as 0 here rather than read from a column.
	    	rsItem.updateProcessInfo( _storeFileName, _fileSize, _downloadSize, _controlStatus, 0, _runningErrorCode );
	    	rsItem.setTaskStartTime( _taskStartTime );
	    	rsItem.setTaskFinishedTime( _finishedTime );
            rsItem.addCheckInfo( _httpTag, _httpRefere, _httpLastModify );
	    	return rsItem;  	
	    }



        /**
         * Returns the task stored for this package name, or null when no row matches. If several
         * rows share the package name, the loop overwrites on each row, so the result is the last
         * row SQLite returns, and since the query has no ORDER BY, which row that is is not fixed.
         */
        public TaskInfo getInstalledTaskInfo( String packageName ) {
            SQLiteDatabase database = this.getReadableDatabase();
            TaskInfo aTaskInfo = null;
            String sql = "select * from " + DB_TABLE + " where " + PKG_NAME + " = ?";
            String[] selectionArgs = new String[]{ packageName };
            Cursor cursor = database.rawQuery( sql, selectionArgs );
            if( cursor != null && cursor.moveToFirst() ){
                do {
                    aTaskInfo = getValues( cursor );
                } while ( cursor.moveToNext() );
                cursor.close();
            }
            database.close();

            return aTaskInfo;
        }
	    

}

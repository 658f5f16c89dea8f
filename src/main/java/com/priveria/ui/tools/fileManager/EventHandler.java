package com.priveria.ui.tools.fileManager;

import android.content.Context;

/**
 * Ties a file screen to its FileManager and the folder it shows.
 */
public class EventHandler {
	private Context mContext;
	private FileManager mFileMag;
	private String mLocation;

	public EventHandler(Context context, FileManager manager) {
		// Without a location the folder starts as null.
		this(context, manager, null);
	}

	public EventHandler(Context context, FileManager manager, String location) {
		mContext = context;
		mFileMag = manager;
		mLocation = location;
	}
}

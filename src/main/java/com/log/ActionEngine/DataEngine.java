package com.log.ActionEngine;

import android.content.Context;

import com.log.LogEngine;

/**
 * Entry of the screens into the action log: each action is appended to the log file by LogEngine,
 * and the file is uploaded when the user quits.
 */
public class DataEngine {
	private static DataEngine instance = null;
	private LogEngine mLogEngine;

	public static synchronized DataEngine getInstance(Context aContext) {
		if (instance == null) {
			instance = new DataEngine(aContext.getApplicationContext());
		}
		return instance;
	}

	private DataEngine(Context aContext) {
		mLogEngine = LogEngine.getInstance(aContext);
	}

	public void saveUserAction(int aActionId) {
		mLogEngine.saveLogAction(aActionId);
	}

	public void doQuitUserAction() {
		mLogEngine.requestLogAction();
	}
}

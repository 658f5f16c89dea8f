package com.core.os.RootTools;

import android.content.Context;

import com.priveria.util.PreferencesUtil;

import java.io.File;

/**
 * Root state of the phone and the user's choice to let the app use it.
 */
public class RootTools {

	/** A rooted phone has su in one of its PATH's folders. */
	public static boolean isRootSystem() {
		// Only looks for a file named su; nothing is run.
		for (String aDir : System.getenv("PATH").split(":")) {
			if (new File(aDir, "su").exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean getAllowRoot(Context c) {
		// False until the user has allowed root; setAllowRoot writes the same file and key.
		return new PreferencesUtil(c, "priveria_sharedpreferences_root").getBoolean(
				"com.priveria.key.allow.root", false);
	}

	public static void setAllowRoot(Context c, boolean allow) {
		new PreferencesUtil(c, "priveria_sharedpreferences_root").putBoolean(
				"com.priveria.key.allow.root", allow);
	}
}

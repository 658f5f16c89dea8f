package com.priveria.ui.tools.sofetwaremanager.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Moving an app to the SD card is done by the user on the system's app details page.
 */
public class AppToSD {

	public static void showInstalledAppDetails(Context context, String packageName) {
		context.startActivity(getMoveToSdcardIntent(context, packageName));
	}

	/** Intent of the system's details page of the given app. */
	public static Intent getMoveToSdcardIntent(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", packageName, null));
		// This flag lets showInstalledAppDetails start the page from a non-Activity context, which
		// Android refuses without a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}

/*
 * Asks the user whether to update when the version info carries a download URL; on confirmation it
 * queues that version for download and raises an update notification.
 */
package com.priveria.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.App;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.entity.info.VersionInfo;

public class CheckPriveriaVersion {
	private Context mContext;

	protected Button mPositiveBtn, mCancleBtn;
	protected TextView mTitle, mContent;

	public CheckPriveriaVersion(Context c) {
		this.mContext = c;
	}

	public void showCheckRequest(final VersionInfo mVersion, boolean exceptionCheck) {
		// mVersion is read before any guard, so it must not be null; only its URL decides whether
		// the dialog appears.
		boolean updateTag = isUpgrade(mVersion.downloadUrl);
		if (updateTag) {
			final AlertBuilder _AlertBuilder = new AlertBuilder(mContext);
			_AlertBuilder.setTitle(R.string.priveria_update);
			_AlertBuilder.setMessage(mVersion.downloadPrompt);
			_AlertBuilder.setOkButtonText(R.string.priveria_positive);
			_AlertBuilder.setOkButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					DownControl.addToDownTask(mContext, App.getContext().getDownloadService(), mVersion);
					NotificationUtils.getNotificationUtils(mContext).showUpdateStatusNotification(null, 3);
					_AlertBuilder.dismiss();
				}
			});

			_AlertBuilder.setCancelButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Cancel only closes the dialog; nothing is queued.
					_AlertBuilder.dismiss();
				}
			});

			_AlertBuilder.setCancelButtonText(R.string.priveria_negative);
			_AlertBuilder.show();
		}
	}

	// An update is available whenever the server returned a non-blank download URL
	public static boolean isUpgrade(String newVserionId) {
		boolean isNewVerion = false;
		try {
			String remoteVersionStr = newVserionId;
			// A null URL throws inside the try and is caught, so it returns false just like an
			// empty or whitespace-only URL, e.g. "  " trims to "".
			if (!remoteVersionStr.trim().equals(""))
				isNewVerion = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNewVerion;
	}
}

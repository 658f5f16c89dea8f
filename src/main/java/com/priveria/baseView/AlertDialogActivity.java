package com.priveria.baseView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priveria.app.App;
import com.priveria.entity.info.VersionInfo;
import com.priveria.util.DownControl;
import com.priveria.util.NotificationUtils;
import com.rallara.super360.R;

/**
 * A dialog-styled screen started from a service. Extra "kind" 1 with the Parcelable "version"
 * offers that app update: OK adds its download (as CheckPriveriaVersion does) and closes.
 */
public class AlertDialogActivity extends Activity implements View.OnClickListener {
	private VersionInfo mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVersion = getIntent().getParcelableExtra("version");
		if (getIntent().getIntExtra("kind", 0) != 1 || mVersion == null) {
			finish();
			return;
		}
		setTitle(R.string.priveria_update);
		setContentView(R.layout.priveria_update_dialog);
		((TextView) findViewById(R.id.content)).setText(mVersion.downloadPrompt);
		Button positive = (Button) findViewById(R.id.priveria_dialog_update_positive);
		positive.setText(R.string.priveria_positive);
		positive.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.priveria_dialog_update_cancle);
		cancel.setText(R.string.priveria_negative);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.priveria_dialog_update_positive) {
			DownControl.addToDownTask(this, App.getContext().getDownloadService(), mVersion);
			NotificationUtils.getNotificationUtils(this).showUpdateStatusNotification(null, 3);
		}
		finish();
	}
}

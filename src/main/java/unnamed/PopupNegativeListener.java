package unnamed;

import android.content.DialogInterface;

import com.torlazo.richpush.Popup;

public final class PopupNegativeListener implements DialogInterface.OnClickListener {
	private final Popup popup;

	public PopupNegativeListener(Popup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog and finishes the popup without opening the target.
		dialog.dismiss();
		popup.finish();
	}
}

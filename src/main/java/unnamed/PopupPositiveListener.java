package unnamed;

import android.content.DialogInterface;

import com.torlazo.richpush.Popup;

public final class PopupPositiveListener implements DialogInterface.OnClickListener {
	private final Popup popup;

	public PopupPositiveListener(Popup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the target first, then finishes the popup. The dialog is not dismissed here.
		popup.openTarget();
		popup.finish();
	}
}

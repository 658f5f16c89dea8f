package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torlazo.richpush.richContentTypeView;

/**
 * what 1 (a page started loading): shows the loading dialog on the rich content view.
 */
public final class RichContentHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// Only what 1 is handled. Every other message is dropped without a sign.
		if (msg.what == 1) {
			richContentTypeView.startProgressDialog(richContentTypeView.instance);
		}
	}
}

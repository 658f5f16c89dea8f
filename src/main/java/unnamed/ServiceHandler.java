package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torlazo.hpe.Service;

/**
 * Runs the service's work on its own thread: what 1 is a message from the engine, what 2 a start intent.
 */
public final class ServiceHandler extends Handler {
	private final Service service;

	public ServiceHandler(Service service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Checked first, so while stopping both engine messages and start intents are dropped and
		// only logged.
		if (Service.isStopping(service)) {
			HpnsLog.warn("ServiceHandler", "service is stopping, drop msg " + msg.what);
		} else if (msg.what == 1) {
			Service.handleInternalMessage(service, msg);
		} else if (msg.what == 2) {
			// what 2 must carry the Intent in obj. Other what values are ignored.
			service.handleIntent((Intent) msg.obj);
		}
	}
}

package unnamed;

import com.torlazo.hpe.Service;

/**
 * Posted after the service has started: registers the rich push.
 */
public final class StartupTask implements Runnable {
	private final Service service;

	public StartupTask(Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The service may already be stopping when this runs. In that case nothing is registered.
		if (!Service.isStopping(service)) {
			RichPushManager.registerPush(Service.getAppContext());
		}
	}
}

package unnamed;

import com.torlazo.hpe.SDK;
import com.torlazo.hpe.Service;

/**
 * Delayed reconnect: announces it and hands the engine the current network state.
 */
public final class ReconnectTask implements Runnable {
	private final Service service;

	public ReconnectTask(Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The reconnect is announced before the refresh hands the engine the network state.
		Service.notifyReConnect(service);
		SDK.manualRefresh(Service.getAppContext());
	}
}

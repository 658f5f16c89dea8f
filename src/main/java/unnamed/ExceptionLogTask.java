package unnamed;

import com.torlazo.hpe.Service;

/**
 * Run when the engine reports an exception: logs the engine's channel and version.
 */
public final class ExceptionLogTask implements Runnable {

	@Override
	public void run() {
		// The adapter may already be cleared when this runs, so it is checked before use.
		if (Service.engineAdapter == null) {
			HpnsLog.error("HpnsEngine", "exception reported, engine is gone");
		} else {
			// The version prints as major.minor. For example, 2 and 5 give "version 2.5".
			HpnsLog.error("HpnsEngine", "exception reported, channelId=" + Service.engineAdapter.nmsGetchannelId()
					+ ", version " + Service.engineAdapter.nmsGetMajorVersion() + "."
					+ Service.engineAdapter.nmsGetMinorVersion());
		}
	}
}

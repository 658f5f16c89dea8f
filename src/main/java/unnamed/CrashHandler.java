/*
 * Uncaught-exception handler that logs a crash report and then kills its own process.
 */
package unnamed;

import android.os.Build;

import com.torlazo.hpe.Service;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	public CrashHandler(Service hpnsService) {
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		e.printStackTrace(printWriter);
		// The report starts with the platform API level (SDK_INT) and brand-model, and the stack
		// trace captured above goes last.
		StringBuilder crashLog = new StringBuilder();
		// Engine details are logged only when engineAdapter has been set.
		crashLog.append("Version code is ").append(Build.VERSION.SDK_INT)
				.append("\nModel is ").append(Build.BRAND).append("-")
				.append(Build.MODEL).append("\n");
		if (Service.engineAdapter != null) {
			crashLog.append("ChannelId is ")
					.append(Service.engineAdapter.nmsGetchannelId() + "\n")
					.append("HPNS Version is ")
					.append(Service.engineAdapter.nmsGetMajorVersion()).append(".")
					.append(Service.engineAdapter.nmsGetMinorVersion());
		}
		crashLog.append(stringWriter.toString()).append("\n");
		HpnsLog.error( "HpnsService",
				"Catch Exception: " + crashLog.toString());
		// The throwable is not passed to any other handler; the process ends right after the log
		// line.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Log wrapper of the push SDK; lines written with a context carry the package that wrote them.
 */
public final class HpnsLog {
	/**
	 * Set by init. It is the prefix for lines written without a context.
	 */
	private static String packageName = "";

	public static void init(Context context) {
		packageName = context.getPackageName();
	}

	private static String from(Context context) {
		// A null context falls back to the package from init. A line reads "<package> | <msg>".
		return (context == null ? packageName : context.getPackageName()) + " | ";
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, Context context, String msg) {
		Log.e(tag, from(context) + msg);
	}

	/**
	 * Exception overloads all log under the fixed tag "Hpns".
	 */
	public static void error(Exception e) {
		Log.e("Hpns", "exception", e);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void warn(Exception e) {
		Log.w("Hpns", e);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void info(Exception e) {
		Log.i("Hpns", "exception", e);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Always uses the package stored by init, never a caller's context.
	 */
	public static void log(String tag, String msg) {
		Log.i(tag, from(null) + msg);
	}

	public static void log(String tag, Context context, String msg) {
		Log.i(tag, from(context) + msg);
	}

	public static void trace(String tag, Context context, String msg) {
		Log.v(tag, from(context) + msg);
	}

	/**
	 * Same as log(tag, context, msg): info level with the package prefix.
	 */
	public static void infoWithContext(String tag, Context context, String msg) {
		log(tag, context, msg);
	}

	public static void logWithContext(String tag, Context context, String msg) {
		log(tag, context, msg);
	}

	/**
	 * Same as error(e).
	 */
	public static void exception(Exception e) {
		error(e);
	}
}

package unnamed;

/**
 * Layouts of the rich push, looked up by name in the app's resources.
 */
public final class Layouts {
	/**
	 * Resolved once at class load. It is 0 if the app has no layout named richpush.
	 */
	public static final int richpush = ViewIds.find("richpush", "layout");
}

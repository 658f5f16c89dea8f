package unnamed;

import android.content.Context;

import com.priveria.app.App;

/**
 * Ids of the rich push layout, looked up by name in the app's resources.
 */
public final class ViewIds {
	/**
	 * Resolved once at class load, so App.getContext() must already be set. A missing name gives
	 * 0.
	 */
	public static final int wv_url = find("wv_url", "id");
	public static final int rp_tv_title = find("rp_tv_title", "id");

	static int find(String name, String type) {
		Context context = App.getContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

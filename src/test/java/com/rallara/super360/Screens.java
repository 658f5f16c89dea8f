package com.rallara.super360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import com.cymevel.downplug.DownloadService;
import com.priveria.HomeActivity;
import com.priveria.WelcomeActivity;
import com.priveria.app.App;
import com.priveria.ui.guide.PriveriaGuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Test helper: starts activities the way Android does, follows the app's own flow, and records each screen. */
public final class Screens {

	private static final Map<Activity, ActivityController<?>> started = new WeakHashMap<>();

	private Screens() {
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
		started.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** Closes a screen {@code start} opened, as Android does when it goes away: paused, stopped and destroyed. */
	public static void close(Activity activity) {
		started.remove(activity).close();
		idle();
	}

	/** From the launcher to the main screen, as on any run after the first (the first-run guide already seen). */
	public static HomeActivity launchToHome() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(PriveriaGuideActivity.GUIDE_KEY, Context.MODE_PRIVATE).edit()
				.putBoolean(PriveriaGuideActivity.GUIDE_SHOW_KEY, false).commit();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return (HomeActivity) next(start(WelcomeActivity.class, launch));
	}

	/** Opens a tab of the main screen, as a tap on it does, and returns the activity it shows. */
	public static Activity tab(HomeActivity home, int index) {
		home.getTabHost().setCurrentTab(index);
		idle();
		return home.getLocalActivityManager().getCurrentActivity();
	}

	/** Starts the activity that {@code from} started (waiting for background work to start it). */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
		return start(type, started[0]);
	}

	/** Runs the main looper until the condition holds; background threads get up to ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
			idle();
		}
	}

	/** Robolectric's bindService hands no binder: gives the download service's own to App and to every later bind, as Android does. */
	public static DownloadService bindDownloads() {
		App app = App.getContext();
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		ComponentName name = new ComponentName(app, DownloadService.class);
		IBinder binder = service.onBind(new Intent(app, DownloadService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
		app.onServiceConnected(name, binder);
		return service;
	}

	/** The text of the app's last toast (AppToast shows it in a layout of its own), or "" if none. */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves a picture of the screen under target/screens and returns the texts shown on it. */
	public static String shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File folder = new File("target/screens");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String texts = texts(root);
		System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ": " + texts);
		return texts;
	}

	/** The texts the view shows, in layout order, each followed by " | ". */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collectTexts(view, texts);
		return texts.toString();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

package com.rallara.super360.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.EventStore;

/**
 * Plays Android's part where Robolectric doesn't: it starts the services the app asks for (found by the intent,
 * created once) and, as Robolectric doesn't register the manifest's receivers, registers them for given broadcasts.
 */
final class Android {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();
	private final Map<String, BroadcastReceiver> receivers = new HashMap<>();
	/**
	 * The default handler at construction; stop() puts it back so a handler the app sets doesn't
	 * outlive the test.
	 */
	private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
	/**
	 * Grows across all starts, as Android gives each start a new id.
	 */
	private int startId;

	/** Starts what the app asked of this service so far (other services' starts are dropped); returns it. */
	<T extends Service> T run(Class<T> type) {
		T last = null;
		// Drains the whole started-service queue; starts of other services are consumed and lost.
		// Returns null if none matched.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (!type.getName().equals(app.getPackageManager().resolveService(i, 0).serviceInfo.name)) {
				continue;
			}
			ServiceController<? extends Service> c = running.get(type);
			if (c == null) {
				// Created once per class, so later starts reach the same instance through
				// onStartCommand.
				running.put(type, c = Robolectric.buildService(type, i).create());
			}
			last = type.cast(c.withIntent(i).startCommand(0, ++startId).get());
		}
		return last;
	}

	/** Registers the manifest's receivers of these broadcasts (as the intents look), as Android has them. */
	void receivers(Intent... broadcasts) throws Exception {
		for (Intent b : broadcasts) {
			IntentFilter filter = new IntentFilter(b.getAction());
			// A filter without a data scheme never matches an intent carrying data, so the
			// broadcast's scheme is added.
			if (b.getData() != null) {
				filter.addDataScheme(b.getScheme());
			}
			for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(b, 0)) {
				String name = r.activityInfo.name;
				// One instance per receiver class, registered again for each broadcast's filter.
				if (!receivers.containsKey(name)) {
					receivers.put(name, (BroadcastReceiver) Class.forName(name).getConstructor().newInstance());
				}
				app.registerReceiver(receivers.get(name), filter);
			}
		}
	}

	/** Stops the services and receivers, and clears what would end with the app's process. */
	void stop() throws Exception {
		running.values().forEach(ServiceController::destroy);
		receivers.values().forEach(app::unregisterReceiver);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		// App statics persist between tests here, so these are cleared for the next test's fresh
		// start.
		com.torlazo.hpe.Service.engineAdapter = null;
		unnamed.HpnsUtils.preferences = null;
		ReflectionHelpers.setStaticField(EventStore.class, "instance", null);
	}
}

package com.rallara.super360.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hosts an ActivityGroup's embedded activities (tabs, pager pages) under Robolectric, whose ActivityThread can't
 * launch them: each is created through Robolectric with the group as its parent, as Android does.
 */
@Implements(LocalActivityManager.class)
public class RealLocalActivityManager {

	@RealObject
	private LocalActivityManager realManager;
	private final Map<String, Activity> activities = new HashMap<>();
	private final Map<String, ActivityController<? extends Activity>> controllers = new HashMap<>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity activity = activities.get(id);
		if (activity == null || !intent.filterEquals(activity.getIntent())) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			activity = controller.get();
			shadowOf(activity).setParent(ReflectionHelpers.getField(realManager, "mParent"));
			activities.put(id, activity);
			controllers.put(id, controller);
			controller.create().start().postCreate(null).resume().postResume();
		}
		current = activity;
		return activity.getWindow();
	}

	/** The group's destroy destroys its embedded activities too. */
	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		controllers.values().forEach(ActivityController::close);
		controllers.clear();
		activities.clear();
		current = null;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}
}

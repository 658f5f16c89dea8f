package com.rallara.super360.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.ListView;

import com.priveria.ui.tools.PracticalToolsWidgetProvider;
import com.priveria.ui.tools.ToolsActivity;
import com.priveria.ui.tools.phoneAccelerate.processManager.ProcessManagerActivity;
import com.priveria.ui.tools.phoneAccelerate.whiteList.AppWhiteList;
import com.priveria.ui.tools.phoneAccelerate.whiteList.WhiteListActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget, its process manager (kill through su) and the white list. */
@Config(shadows = Device.ProcessMemory.class)
public class ProcessWidgetTest extends AppTest {

	@Before
	public void sdCard() throws Exception {
		Device.sdCard();
	}

	@Test
	public void widgetOpensToolsAndProcessManagerWhichKillsAllButTheWhiteList() throws Exception {
		Device.app("com.example.chat", false, -1);
		Device.app("com.example.notes", false, -1);
		Device.running(2048, 500, "com.example.chat", "com.example.notes");
		Device device = new Device();

		// the widget as the launcher places it: the layout its provider info names
		XmlResourceParser info = Device.context().getResources().getXml(R.xml.widget_bar_info);
		while (info.getName() == null || !info.getName().equals("appwidget-provider")) {
			info.next();
		}
		int layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Device.context()));
		View widget = widgets.getViewFor(widgets.createWidget(PracticalToolsWidgetProvider.class, layout));
		widget.findViewById(R.id.practicaltools_head).performClick();
		assertEquals(ToolsActivity.class.getName(), shadowOf((Application) Device.context()).getNextStartedActivity().getComponent().getClassName());
		widget.findViewById(R.id.practicaltools_processmanager).performClick();
		Intent open = shadowOf((Application) Device.context()).getNextStartedActivity();
		assertEquals(ProcessManagerActivity.class.getName(), open.getComponent().getClassName());

		ProcessManagerActivity processes = Screens.start(ProcessManagerActivity.class, open);
		ListView list = (ListView) processes.findViewById(R.id.process_manager_prolist);
		Device.waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		String shown = Screens.shot(processes, "tools-processes");
		assertTrue(shown, shown.contains("chat") && shown.contains("notes"));

		// white list: notes
		((com.priveria.baseView.TopTitleView) processes.findViewById(R.id.priveria_top_title)).mRightView.performClick();
		Activity white = Screens.next(processes);
		assertTrue(white instanceof WhiteListActivity);
		ListView apps = (ListView) white.findViewById(R.id.white_list);
		Device.waitFor(10, () -> apps.getAdapter() != null && apps.getAdapter().getCount() >= 2);
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			View row = apps.getAdapter().getView(i, null, apps);
			if (Screens.texts(row).contains("notes")) {
				apps.performItemClick(row, i, i);
			}
		}
		((com.priveria.baseView.TopTitleView) white.findViewById(R.id.priveria_top_title)).mRightView.performClick();
		assertTrue(white.isFinishing());
		assertTrue(new AppWhiteList(white).isInWhiteList("com.example.notes"));
		Intent forResult;
		do {
			forResult = shadowOf(processes).getNextStartedActivityForResult().intent;
		} while (!forResult.getComponent().getClassName().equals(WhiteListActivity.class.getName()));
		shadowOf(processes).receiveResult(forResult, Activity.RESULT_OK, null);
		Device.waitFor(10, () -> list.getAdapter().getCount() == 1);

		processes.findViewById(R.id.process_manager_kill).performClick();
		device.awaitSu("service call activity 42 s16 com.example.chat");
		assertTrue(device.suLog(), !device.suLog().contains("s16 com.example.notes"));
		assertEquals(0, list.getAdapter().getCount());
	}
}

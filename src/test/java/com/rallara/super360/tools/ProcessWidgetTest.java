package com.rallara.super360.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import android.text.SpannedString;
import android.view.View;
import android.widget.ListView;

import com.priveria.ui.tools.PracticalToolsWidgetProvider;
import com.priveria.ui.tools.ToolsActivity;
import com.priveria.ui.tools.phoneAccelerate.PhoneAccelerateActivity;
import com.priveria.ui.tools.phoneAccelerate.processManager.ProcessManagerActivity;
import com.priveria.ui.tools.phoneAccelerate.whiteList.AppWhiteList;
import com.priveria.ui.tools.phoneAccelerate.whiteList.WhiteListActivity;
import com.priveria.ui.tools.widgetSetting.WidgetSettingActivity;
import com.priveria.util.PreferencesUtil;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget, its process manager (kill through su), the white list, its setting page and the phone speed-up screen. */
@Config(shadows = Device.ProcessMemory.class)
public class ProcessWidgetTest extends AppTest {

	@Before
	public void sdCard() throws Exception {
		Device.sdCard();
	}

	@Test
	public void widgetOpensToolsAndProcessManagerWhichKillsAllButTheWhiteList() throws Exception {
		// a styled label, as an app's resources may give it
		PackageInfo chat = Device.app("com.example.chat", false, -1);
		chat.applicationInfo.nonLocalizedLabel = new SpannedString("chat");
		shadowOf(Device.context().getPackageManager()).installPackage(chat);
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

		// the widget's setting page, by its explicit intent (nothing in the app starts it)
		String steps = Screens.shot(Screens.start(WidgetSettingActivity.class, new Intent(Device.context(), WidgetSettingActivity.class)), "tools-widget-setting");
		assertTrue(steps, steps.contains("桌面小部件 | 长按桌面空白处 | 选择“窗口小部件” | 选择“实用工具”添加到桌面"));
	}

	@Test
	public void phoneAccelerateScansIntoItsRowsWhichOpenTheirTools() throws Exception {
		Device.app("com.example.chat", false, 200 * 1024);
		Device.running(2048, 500, "com.example.chat");
		// white-listed but not running
		new PreferencesUtil(Device.context(), "priveria_sharedpreferences_white_list").putStringList("com.priveria.white.list", new ArrayList<>(Arrays.asList("com.example.notes")));
		Locale.setDefault(Locale.GERMANY); // a phone that writes 40,0
		// by its explicit intent (nothing in the app starts it)
		PhoneAccelerateActivity speed = Screens.start(PhoneAccelerateActivity.class, new Intent(Device.context(), PhoneAccelerateActivity.class));
		Device.waitFor(10, () -> speed.findViewById(R.id.one_click_accelerate).getVisibility() == View.VISIBLE);
		String shown = Screens.shot(speed, "tools-phone-accelerate");
		assertTrue(shown, shown.contains("75% | 扫描完成 | 可以一键加速 | ") && shown.contains("进程管理 | 1个后台进程，可结束 | 缓存清理 | 205 kB缓存垃圾，可清理 | "));
		ListView rows = (ListView) speed.findViewById(R.id.phone_list);
		assertEquals("深度清理 | 没有卸载残留 | ", Screens.texts(rows.getAdapter().getView(2, null, rows)));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(ProcessManagerActivity.class.getName(), shadowOf(speed).getNextStartedActivity().getComponent().getClassName());
		speed.findViewById(R.id.one_click_accelerate).performClick();
		Device.waitFor(10, () -> speed.findViewById(R.id.clear_over).getVisibility() == View.VISIBLE);
		assertTrue(Screens.shot(speed, "tools-phone-accelerated").contains("清理完成"));
	}
}

package com.rallara.super360.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.ActivityGroup;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.priveria.app.App;
import com.priveria.baseView.TopTitleView;
import com.priveria.util.LocalFileUtil;
import com.core.channel.ChannelProtected;
import com.core.os.RootTools.RootTools;
import com.priveria.ui.tools.sofetwaremanager.SoftManagerActivity;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader.AppEntry;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Tools → 软件管理 and its rows. */
public class SoftwareTest extends AppTest {

	@Before
	public void sdCard() throws Exception {
		Device.sdCard();
	}

	private static SoftManagerActivity openSoftManager() throws Exception {
		Activity tools = Screens.tab(Screens.launchToHome(), 0);
		tools.findViewById(R.id.item_soft).performClick();
		return (SoftManagerActivity) Screens.next(tools);
	}

	private static Activity row(SoftManagerActivity soft, int id) throws Exception {
		soft.findViewById(id).findViewById(R.id.main_layout).performClick();
		return Screens.next(soft);
	}

	@Test
	public void upgradesListTheServersNewerVersionsOnceTheFirstDaysArePast() throws Exception {
		// installed 25 days ago: the channel gate (24 days) no longer hides the upgrade row
		Context c = Device.context();
		String version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		c.getSharedPreferences(ChannelProtected.TIME_TASK_KEY, Context.MODE_PRIVATE).edit().putBoolean(version, true)
				.putLong(ChannelProtected.TIME_TASK_FIRST_OPEN_KEY, System.currentTimeMillis() - 25L * 24 * 3600 * 1000).commit();
		// the installed apk is version 1 of the stub's notes, so the stub's patch merges with it
		Files.copy(new File("stubs/data/files/apps/notes-1.apk").toPath(),
				new File(Device.app("com.example.notes", 2000).applicationInfo.publicSourceDir).toPath(), StandardCopyOption.REPLACE_EXISTING);
		SoftManagerActivity soft = openSoftManager();
		Device.waitFor(10, () -> App.mAppUpdateTips == 1);
		Activity upgrade = row(soft, R.id.item2);
		ListView list = (ListView) upgrade.findViewById(R.id.list_upgrade);
		Device.waitFor(10, () -> list.getCount() > 0);
		String shown = Screens.shot(upgrade, "tools-soft-upgrade");
		assertTrue(shown, shown.contains("可升级的软件(1)") && shown.contains("便签") && shown.contains("最新版本：2/1.1"));
		// the downloaded upgrade is newer than the installed app: the row offers 安装, not 启动
		list.getAdapter().getView(1, null, list).findViewById(R.id.down_layout).performClick(); // row 0 is the section title
		String[] button = new String[1];
		Device.waitFor(10, () -> (button[0] = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.down_percent)).getText().toString()).matches("安装|启动"));
		assertEquals("安装", button[0]);
		upgrade.findViewById(R.id.ignore_all).performClick();
		Device.waitFor(10, () -> ((App) upgrade.getApplication()).getIngoreDb().queryAll().size() == 1);
		Device.waitFor(10, () -> { try { return Screens.shot(upgrade, "tools-soft-ignored").contains("已忽略的升级(1)"); } catch (Exception e) { return false; } });
	}

	@Test
	public void installedAppsSortBySizeAndNameAndUninstall() throws Exception {
		Device.app("com.example.zebra", 3000);
		Device.app("com.example.apple", 1000);
		Device.app("com.example.mango", 5000);
		Activity installed = row(openSoftManager(), R.id.item3);
		Device.waitFor(10, () -> ((ListView) installed.findViewById(R.id.list_sort_size)).getCount() >= 3);
		assertEquals("[Super360, mango, zebra, apple]", names(installed, R.id.list_sort_size));
		installed.findViewById(R.id.fl_bar_right).performClick();
		Screens.idle();
		assertEquals("[apple, mango, Super360, zebra]", names(installed, R.id.list_sort_name));
		// the title's right button: this screen has no menu to drop, so it only hides the guide tip
		((TopTitleView) installed.findViewById(R.id.priveria_top_title)).mRightView.performClick();
		assertEquals(View.GONE, installed.findViewById(R.id.manage_tip).getVisibility());

		ListView byName = (ListView) installed.findViewById(R.id.list_sort_name);
		byName.getChildAt(0).findViewById(R.id.update).performClick();
		Intent uninstall = shadowOf(installed).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.apple", uninstall.getDataString());
	}

	@Test
	public void anAppInstalledWhileTheAppListIsWalkedLeavesThatWalkWhole() throws Exception {
		Device.app("com.example.zebra", 3000);
		Device.app("com.example.apple", 1000);
		List<AppEntry> apps = App.getContext().getInstallList();
		String before = apps.stream().map(AppEntry::getmPkgName).collect(Collectors.toList()).toString();
		List<String> walked = new ArrayList<>();
		for (AppEntry app : apps) {
			if (walked.isEmpty()) {
				// Android tells the app of the new package meanwhile
				Device.app("com.example.mango", 5000);
				Device.context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mango")));
				Screens.idle();
			}
			walked.add(app.getmPkgName());
		}
		assertEquals(before, walked.toString());
		assertTrue(before, before.contains("com.example.zebra") && before.contains("com.example.apple"));
	}

	/** The app names a list shows, in order. */
	private static String names(Activity a, int list) {
		ListView view = (ListView) a.findViewById(list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view).findViewById(R.id.appName);
			if (row != null) {
				names.add(((TextView) row).getText().toString());
			}
		}
		return names.toString();
	}

	@Test
	public void bootManagerDisablesAReceiverAndRomAppsAreDeletedWithRoot() throws Exception {
		Device.app("com.example.chat", false, -1);
		Device.app("com.rom.browser", true, -1);
		ResolveInfo boot = new ResolveInfo();
		boot.activityInfo = new ActivityInfo();
		boot.activityInfo.packageName = "com.example.chat";
		boot.activityInfo.name = "com.example.chat.BootReceiver";
		shadowOf(Device.context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), boot);
		RootTools.setAllowRoot(Device.context(), true);
		Device device = new Device();
		SoftManagerActivity soft = openSoftManager();
		Device.waitFor(10, () -> ((TextView) soft.findViewById(R.id.item4).findViewById(R.id.wjbd_soft_describe)).getText().toString()
				.equals("有1款可禁用的自启动应用"));

		Activity bootManager = row(soft, R.id.item4);
		ListView list = (ListView) bootManager.findViewById(R.id.boot_ListView);
		Device.waitFor(10, () -> list.getChildCount() > 1);
		assertTrue(Screens.shot(bootManager, "tools-boot").contains("chat"));
		list.getChildAt(1).findViewById(R.id.update).performClick();
		device.awaitSu("pm disable com.example.chat/com.example.chat.BootReceiver");

		Activity rom = row(soft, R.id.item5);
		ListView roms = (ListView) rom.findViewById(R.id.file_list);
		Device.waitFor(10, () -> roms.getChildCount() > 0);
		assertTrue(Screens.shot(rom, "tools-rom").contains("browser"));
		roms.getChildAt(0).findViewById(R.id.update).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
		device.awaitSu("rm -r /data/data/com.rom.browser");
		Device.waitFor(10, () -> roms.getAdapter().getCount() == 0);

		// the recycle bin puts a kept copy back into the ROM
		File copy = new File(LocalFileUtil.ROM_APP_COPY_PATH, "Browser.apk");
		copy.getParentFile().mkdirs();
		copy.createNewFile();
		((TopTitleView) rom.findViewById(R.id.priveria_top_title)).mRightView.performClick();
		Activity bin = Screens.next(rom);
		ListView copies = (ListView) bin.findViewById(R.id.file_list);
		Device.waitFor(10, () -> copies.getAdapter() != null && copies.getAdapter().getCount() == 1);
		copies.performItemClick(copies.getAdapter().getView(0, null, copies), 0, 0);
		bin.findViewById(R.id.op_install).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
		device.awaitSu("cat " + copy.getPath() + " > /system/app/Browser.apk");
	}

	@Test
	public void moveToSdOpensTheSystemPageOfAMovableAppAndApkManagerInstallsAnSdApk() throws Exception {
		PackageInfo movable = Device.app("com.example.maps", 4000);
		movable.installLocation = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
		shadowOf(Device.context().getPackageManager()).installPackage(movable);
		Device.app("com.example.bank", 4000);
		File apk = Device.sdFile("Download/game.apk", 0);
		Files.copy(new File("stubs/data/files/apps/ballgame.apk").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		SoftManagerActivity soft = openSoftManager();

		Activity move = ((ActivityGroup) row(soft, R.id.item6)).getLocalActivityManager().getActivity("0");
		ListView apps = (ListView) move.findViewById(R.id.app_list);
		Device.waitFor(10, () -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1);
		apps.getAdapter().getView(0, null, apps).findViewById(R.id.update).performClick();
		Intent details = shadowOf(move).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.maps", details.getDataString());

		Activity apks = row(soft, R.id.item7);
		ListView files = (ListView) apks.findViewById(R.id.file_list);
		Device.waitFor(10, () -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
		String apkRow = Screens.texts(files.getAdapter().getView(0, null, files));
		assertTrue(apkRow, apkRow.contains("3.0版") && apkRow.contains("未安装"));
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		apks.findViewById(R.id.install_layout).performClick();
		Intent install = shadowOf(apks).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
	}
}

package com.rallara.super360.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageStats;
import android.widget.ListView;

import java.io.File;

import com.cymevel.kit.file.FileUtil;
import com.priveria.ui.tools.more.CleanToolsTabActivity;
import com.priveria.ui.tools.phoneAccelerate.cacheClean.ApplicationManager;
import com.priveria.ui.tools.phoneAccelerate.deepClean.DeepCleanListActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Tools → 清理工具: cache clean (page 0) and deep clean of SD leftovers (page 1). */
public class CleanTest extends AppTest {

	@Before
	public void sdCard() throws Exception {
		Device.sdCard();
	}

	private static CleanToolsTabActivity openCleanTools() throws Exception {
		Activity tools = Screens.tab(Screens.launchToHome(), 0);
		tools.findViewById(R.id.item_market).performClick();
		return (CleanToolsTabActivity) Screens.next(tools);
	}

	@Test
	public void cacheCleanListsAppCachesAndCleansThemAll() throws Exception {
		// 300,000 + 2,000,000 bytes make 2.30 MB in total. The app with 0 bytes of cache is not
		// listed, so two rows appear.
		Device.app("com.example.chat", false, 300 * 1000);
		Device.app("com.example.game", false, 2 * 1000 * 1000);
		Device.app("com.example.notes", false, 0);
		// Page "0" of the tab host is the cache clean.
		ApplicationManager cache = (ApplicationManager) openCleanTools().getLocalActivityManager().getActivity("0");
		Device.waitFor(10, () -> ((ListView) cache.findViewById(R.id.app_cache_list)).getCount() == 2);
		String shown = Screens.shot(cache, "tools-cache-clean");
		assertTrue(shown, shown.contains("缓存共 2.30 MB") && shown.contains("chat | 300 kB") && shown.contains("game | 2.00 MB"));

		cache.findViewById(R.id.cleanall).performClick();
		// what the package service's freeStorageAndNotify does on a phone (a no-op on this host): caches emptied
		for (String pkg : new String[] { "com.example.chat", "com.example.game" }) {
			// A new PackageStats holds no cache, so both apps drop out of the list.
			shadowOf(cache.getPackageManager()).addPackage(Device.context().getPackageManager().getPackageInfo(pkg, 0), new PackageStats(pkg));
		}
		Device.waitFor(10, () -> ((ListView) cache.findViewById(R.id.app_cache_list)).getCount() == 0);
		shown = Screens.shot(cache, "tools-cache-cleaned");
		assertTrue(shown, shown.contains("缓存共 0 B"));
		// With nothing left to clean, the clean-all button is disabled.
		assertFalse(cache.findViewById(R.id.cleanall).isEnabled());
	}

	@Test
	public void deepCleanListsLeftoversOfRemovedAppsOnlyAndDeletesTheSelected() throws Exception {
		// 5000 + 3000 bytes make the 8.00 kB total. The 7000-byte Sina folder stays out of it.
		File wechat = Device.sdFile("tencent/MicroMsg/a.dat", 5000).getParentFile();
		File tencentWeibo = Device.sdFile("tencent/WBlog/b.dat", 3000).getParentFile();
		Device.sdFile("sina/weibo/c.dat", 7000);
		Device.app("com.sina.weibo", false, -1);

		DeepCleanListActivity deep = (DeepCleanListActivity) openCleanTools().getLocalActivityManager().getActivity("1");
		ListView list = (ListView) deep.findViewById(R.id.app_cache_list);
		Device.waitFor(10, () -> list.getCount() == 2);
		String shown = Screens.shot(deep, "tools-deep-clean");
		// Sina Weibo is installed: its folder is not a leftover, and not Tencent Weibo's either
		assertTrue(shown, shown.contains("8.00 kB卸载残留，可清理") && shown.contains("微信 | 大小:5.00 kB") && shown.contains("腾讯微博 | 大小:3.00 kB"));
		assertTrue(shown, shown.contains("清理选中的 2 项"));

		// Clicking row 0 deselects WeChat, so only Tencent Weibo's folder is deleted.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(Screens.shot(deep, "tools-deep-clean-one").contains("清理选中的 1 项"));
		deep.findViewById(R.id.clean_btn).performClick();
		Device.waitFor(10, () -> !tencentWeibo.exists() && deep.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Unselected folders and folders of installed apps must survive the clean.
		assertTrue(wechat.exists() && new File(FileUtil.SDCARD_PATH, "sina/weibo").exists());
	}
}

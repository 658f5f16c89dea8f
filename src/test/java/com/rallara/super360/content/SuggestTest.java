package com.rallara.super360.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.ListView;

import android.support.v4.view.ViewPager;

import com.priveria.HomeActivity;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;
import com.priveria.ui.softSuggest.AppSuggestAdapter;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/** Tools → software manager → app and game suggestions: download, install, open; replies cached per run. */
public class SuggestTest extends AppTest {

	/**
	 * Card mounted and download service bound before the app starts.
	 */
	@Before
	public void bindDownloads() {
		Downloads.bind();
	}

	/**
	 * Tools tab, then software manager, then its first row; returns the tab group holding the app
	 * and game lists.
	 */
	private static ActivityGroup openSuggestions(HomeActivity home) throws Exception {
		Activity tools = Screens.tab(home, 0);
		tools.findViewById(R.id.item_soft).performClick();
		Activity manager = Screens.next(home);
		manager.findViewById(R.id.item1).findViewById(R.id.main_layout).performClick();
		return (ActivityGroup) Screens.next(manager);
	}

	private static void tap(ListView list, int row) {
		// getChildAt counts header views, so they are added to reach a data row. Only rows
		// currently laid out can be reached.
		list.getChildAt(row + list.getHeaderViewsCount()).findViewById(R.id.down_layout).performClick();
		Screens.idle();
	}

	@Test
	public void suggestionsDownloadInstallOpenAndCache() throws Exception {
		HomeActivity home = Screens.launchToHome();
		ActivityGroup tabs = openSuggestions(home);
		Activity soft = tabs.getLocalActivityManager().getActivity("0");
		ListView list = (ListView) soft.findViewById(R.id.listView1);
		Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		String shown = Screens.shot(tabs, "content-suggest-soft");
		assertTrue(shown, shown.contains("便签") && shown.contains("一键Root") && !shown.contains("跳跃小球"));

		// Kept before tapping so that its state can be polled while it downloads.
		Advertisement notes = ((AppSuggestAdapter) list.getAdapter()).getItem(0);
		tap(list, 0);
		Screens.waitFor(() -> notes.mResourceState == 5);
		// The stub must count the end of the download for item 100100 exactly once. A missing
		// "counts" object makes this throw.
		Screens.waitFor(() -> server.state().optJSONObject("counts").optInt("100100.end") == 1);
		// Empty loop body: it only drains the started intents so the next tap's intent is the
		// first one read.
		while (shadowOf(soft).getNextStartedActivity() != null) { // the installer the finished download opened
		}
		tap(list, 0);
		assertEquals("application/vnd.android.package-archive", shadowOf(soft).getNextStartedActivity().getType());
		Downloads.install("com.example.notes", 2);
		// Rebinds row 0 into its current view so the row reflects the install before the next tap.
		list.getAdapter().getView(0, list.getChildAt(0), list);
		tap(list, 0);
		assertEquals("com.example.notes", shadowOf(soft).getNextStartedActivity().getComponent().getPackageName());

		ViewPager pager = MessagesTest.find(tabs.getWindow().getDecorView(), ViewPager.class, 0, new ArrayList<ViewPager>()).get(0);
		// Switches to page 1, the games list, before that list is read.
		pager.setCurrentItem(1);
		ListView games = (ListView) tabs.getLocalActivityManager().getActivity("1").findViewById(R.id.listView1);
		Screens.waitFor(() -> games.getAdapter() != null);
		assertEquals("跳跃小球", ((Resource) ((AppSuggestAdapter) games.getAdapter()).getItem(0).mResource).name);
		// One request per list: apps and games.
		assertEquals(2, server.requests("adv/common").size());

		// the replies are kept for the rest of the run: a second visit asks the server nothing
		openSuggestions(home);
		assertEquals(2, server.requests("adv/common").size());
	}
}

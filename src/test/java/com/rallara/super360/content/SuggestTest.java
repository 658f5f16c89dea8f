package com.rallara.super360.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.ListView;

import android.support.v4.view.ViewPager;

import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.entity.Resource;
import com.priveria.ui.softSuggest.AppSuggestAdapter;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stub.StubServer;

/** Tools → software manager → app and game suggestions: download; replies cached per run. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SuggestTest {

	private StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
		Downloads.bind();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static ActivityGroup openSuggestions(HomeActivity home) throws Exception {
		Activity tools = Screens.tab(home, 0);
		tools.findViewById(R.id.item_soft).performClick();
		Activity manager = Screens.next(home);
		manager.findViewById(R.id.item1).findViewById(R.id.main_layout).performClick();
		return (ActivityGroup) Screens.next(manager);
	}

	private static void tap(ListView list, int row) {
		list.getChildAt(row + list.getHeaderViewsCount()).findViewById(R.id.down_layout).performClick();
		Screens.idle();
	}

	@Test
	public void suggestionsListDownloadAndCache() throws Exception {
		HomeActivity home = Screens.launchToHome();
		ActivityGroup tabs = openSuggestions(home);
		Activity soft = tabs.getLocalActivityManager().getActivity("0");
		ListView list = (ListView) soft.findViewById(R.id.listView1);
		Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		String shown = Screens.shot(tabs, "content-suggest-soft");
		assertTrue(shown, shown.contains("便签") && shown.contains("一键Root") && !shown.contains("跳跃小球"));

		tap(list, 0);
		Screens.waitFor(() -> App.getContext().getDownloadService().getTaskInfo("1001").getUiStatus() == 4);
		Screens.waitFor(() -> server.state().optJSONObject("counts").optInt("1001.end") == 1);

		ViewPager pager = MessagesTest.find(tabs.getWindow().getDecorView(), ViewPager.class, 0, new ArrayList<ViewPager>()).get(0);
		pager.setCurrentItem(1);
		ListView games = (ListView) tabs.getLocalActivityManager().getActivity("1").findViewById(R.id.listView1);
		Screens.waitFor(() -> games.getAdapter() != null);
		assertEquals("跳跃小球", ((Resource) ((AppSuggestAdapter) games.getAdapter()).getItem(0).mResource).name);
		assertEquals(2, server.requests("adv/common").size());

		// the replies are kept for the rest of the run: a second visit asks the server nothing
		openSuggestions(home);
		assertEquals(2, server.requests("adv/common").size());
	}
}

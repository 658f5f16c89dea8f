package com.rallara.super360.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Build;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.util.ViewCallBack;
import com.priveria.ui.knowledgeBase.KnowledgesActivity;
import com.priveria.ui.knowledgeBase.RootKnowledesActivity;
import com.melvirex.MessageReceiver;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;

/** My phone (its facts and root state), the root knowledge base, and the install report a push asks for. */
public class PhoneTest extends AppTest {

	/**
	 * Every test here starts with the card mounted and the download service bound.
	 */
	@Before
	public void bindDownloads() {
		Downloads.bind();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myPhoneShowsModelCpuMemoryStorageAndRoot() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Screens.tab(home, 0).findViewById(R.id.item_phone).performClick();
		ActivityGroup tabs = (ActivityGroup) Screens.next(home);
		// The tab pages are keyed by id string; "1" is the one holding the phone facts.
		Activity info = tabs.getLocalActivityManager().getActivity("1");
		assertEquals(Build.MODEL, text(info, R.id.phone_model));
		assertEquals("已获取", text(info, R.id.phone_root)); // stubs/su stands in for the phone's su
		// A positive whole number with no leading zero.
		assertTrue(text(info, R.id.phone_cpu_ken).matches("[1-9][0-9]*"));
		assertTrue(text(info, R.id.phone_cache).length() > 0);
		assertTrue(text(info, R.id.phone_sd), text(info, R.id.phone_sd).length() > 0);
		Screens.shot(tabs, "content-phone");
	}

	@Test
	public void knowledgeBasePages() throws Exception {
		// an embedded page of ToolsAndRootMainActivity, which nothing starts: a plain host
		ActivityGroup host = Screens.start(ActivityGroup.class, new Intent());
		// startActivity returns the page's Window. Its decor view becomes the host's content, so
		// the page is laid out and its views can be found.
		host.setContentView(host.getLocalActivityManager().startActivity("102", new Intent(App.getContext(), RootKnowledesActivity.class)).getDecorView());
		// Marks the page as shown before waiting for its list.
		ViewCallBack.getInstatnce().homeCallBack(RootKnowledesActivity.TAG_ID); // as the host page does when shown
		Activity page = host.getLocalActivityManager().getActivity("102");
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.root_knowledge_exlist);
		Screens.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		// Idling after expanding lets the child rows be laid out before the shot reads their text.
		list.expandGroup(0);
		Screens.idle();
		assertTrue(Screens.shot(host, "content-knowledge").contains("Root是安卓系统的最高权限。"));
		// The first request sends updateVersion "0", asking for the list from scratch.
		assertEquals("0", server.requests("knowledge/list").get(0).getJSONObject("commandInfo").getString("updateVersion"));

		// the knowledge base main page, which nothing starts either: its boards once its host shows it
		KnowledgesActivity main = Screens.start(KnowledgesActivity.class, new Intent(App.getContext(), KnowledgesActivity.class));
		ViewCallBack.getInstatnce().homeCallBack(KnowledgesActivity.TAG_ID);
		ListView boards = (ListView) main.findViewById(R.id.classify_qs_listview);
		// A child count above zero means rows are laid out, not just that an adapter is set.
		Screens.waitFor(() -> boards.getAdapter() != null && boards.getChildCount() > 0);
		String shown = Screens.shot(main, "content-knowledges");
		assertTrue(shown, shown.contains("综合") && shown.contains("Root") && !shown.contains("美化")); // the common boards
	}

	@Test
	public void pushWithoutNoticeSendsTheInstallReport() throws Exception {
		// The "t" field is empty, so no notice is shown for this push; only the "a" action is
		// acted on.
		Intent push = new Intent("com.fl.sdk.push").putExtra("msg", "{\"t\":\"\",\"a\":\"count://1\"}");
		new MessageReceiver().onReceive(App.getContext(), push); // as Android delivers it to the manifest's receiver
		// The action must cause exactly one install report.
		Screens.waitFor(() -> server.requests("activity/install").size() == 1);
	}
}

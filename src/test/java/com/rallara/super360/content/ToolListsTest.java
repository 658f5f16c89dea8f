package com.rallara.super360.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;
import java.util.stream.Collectors;

import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.ui.knowledgeBase.RootKnowledesActivity;
import com.priveria.ui.softSuggest.TopicCollectListActivity;
import com.priveria.ui.softSuggest.TopicListActivity;
import com.priveria.ui.webSuggest.WebsuggestActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

/** The tools' resource lists: power (with the battery), rate, utility, topics, topic collection and web suggestions. */
public class ToolListsTest extends AppTest {

	@Before
	public void bindDownloads() {
		Downloads.bind();
	}

	/** Waits for the list to fill and returns the texts of its screen. */
	private static String shown(Activity a, int listId, String name) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return Screens.shot(a, name);
	}

	/** The resource the power and rate pages recommend, once shown. */
	private static String recommended(Activity a) throws Exception {
		TextView name = (TextView) a.findViewById(R.id.recommend_name);
		Screens.waitFor(() -> name.getText().length() > 0);
		Screens.shot(a, "content-" + a.getClass().getSimpleName());
		return name.getText().toString();
	}

	@Test
	public void powerRateAndUtilityListsShowTheirColumns() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Activity tools = Screens.tab(home, 0);
		App.getContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
		tools.findViewById(R.id.item_power).performClick();
		Activity power = Screens.next(home);
		assertEquals("便签", recommended(power));
		assertEquals("电量50%预计还可以使用", ((TextView) power.findViewById(R.id.surplus_power)).getText().toString());

		tools.findViewById(R.id.item_more).performClick();
		Activity more = Screens.next(home);
		more.findViewById(R.id.item1).findViewById(R.id.main_layout).performClick();
		assertEquals("跳跃小球", recommended(Screens.next(more)));

		// the root knowledge page (embedded; see PhoneTest) opens the utility tools
		ActivityGroup host = Screens.start(ActivityGroup.class, new Intent());
		host.setContentView(host.getLocalActivityManager().startActivity("102", new Intent(App.getContext(), RootKnowledesActivity.class)).getDecorView());
		Activity root = host.getLocalActivityManager().getActivity("102");
		root.findViewById(R.id.root_tools_btn).performClick();
		String utility = shown(Screens.next(root), R.id.tools_listView, "content-utility");
		assertTrue(utility, utility.contains("便签") && utility.contains("一键Root"));
	}

	@Test
	public void theBatteryPagesReadItUnderACommaLocaleAndLetItGoWhenClosed() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Activity tools = Screens.tab(home, 0);
		Locale.setDefault(Locale.GERMANY); // a phone that writes 12,5
		App.getContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
		tools.findViewById(R.id.item_power).performClick();
		Activity power = Screens.next(home);
		assertEquals("12小时30分钟", ((TextView) power.findViewById(R.id.surplus_power_time)).getText().toString());
		Screens.close(power);
		assertEquals("[]", receiversOf(power));
		// the Tools page goes with the main screen
		Screens.close(home);
		assertEquals("[]", receiversOf(tools));
	}

	/** The activity's own receivers (classes of its own) still registered. */
	private static String receiversOf(Activity a) {
		return shadowOf(App.getContext()).getRegisteredReceivers().stream().map(ShadowApplication.Wrapper::getBroadcastReceiver)
				.filter(r -> r.getClass().getName().startsWith(a.getClass().getName() + "$")).collect(Collectors.toList()).toString();
	}

	@Test
	public void topicListsAndWebSuggestions() throws Exception {
		// started as the more-tools rows (hidden) and nothing (collection, web suggestions) would: by intent
		Intent topic = new Intent(App.getContext(), TopicListActivity.class).putExtra("com.priveria.ad.resource.type", "13861")
				.putExtra("name", "专题");
		String topics = shown(Screens.start(TopicListActivity.class, topic), R.id.tools_listView, "content-topic");
		assertTrue(topics, topics.contains("便签"));

		Intent collect = new Intent(App.getContext(), TopicCollectListActivity.class).putExtra("com.priveria.ad.resource.type", "16321");
		String collection = shown(Screens.start(TopicCollectListActivity.class, collect), R.id.topics_listView1, "content-topics");
		assertTrue(collection, collection.contains("跳跃小球"));

		WebsuggestActivity web = Screens.start(WebsuggestActivity.class, new Intent(App.getContext(), WebsuggestActivity.class));
		GridView grid = (GridView) web.findViewById(R.id.wanji_web_grid);
		Screens.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
		assertTrue(Screens.shot(web, "content-web").contains("机友论坛"));
		grid.getChildAt(0).findViewById(R.id.web_image).performClick();
		assertEquals("http://forum.example/", shadowOf(web).getNextStartedActivity().getDataString());
	}
}

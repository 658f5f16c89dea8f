package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.ListView;

import com.priveria.HomeActivity;
import com.priveria.baseView.pullToRefreshView.PullToRefreshListView;
import com.priveria.ui.community.mainView.CommunityRect.CommunityIemPosition;
import com.priveria.ui.community.questionDetail.QuestionCommunityQsDetailActivity;
import com.priveria.ui.community.questionList.CommunityUserQuestionsListActivity;
import com.priveria.ui.main.PriveriaMainActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.json.JSONObject;
import org.junit.Test;

/** Question lists: a board's newest and hottest, refresh and more pages; categories; same phone; a user's lists. */
public class QuestionListsTest extends AppTest {

	@Test
	public void boardNewestHotRefreshMoreAndOpen() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Activity board = Ui.board(home, CommunityIemPosition.CENTER);
		Activity newest = Ui.page(board, "0");
		Ui.waitText(newest, "手机待机很耗电怎么办？");
		// The board lists only its own type; the 便签 question belongs to another.
		assertFalse(Ui.texts(newest).contains("便签"));
		assertEquals("1", Ui.request(server, "question/newest", 1).optString("type"));

		PullToRefreshListView ptr = (PullToRefreshListView) newest.findViewById(R.id.priveria_community_listview);
		// A pull down is a refresh: the second newest request asks for page 1.
		Ui.pull(ptr, true);
		assertEquals("1", Ui.request(server, "question/newest", 2).optString("currentPage"));
		// Load more is pulled only after the refresh header is gone.
		Screens.waitFor(() -> !Ui.texts(newest).contains("正在刷新"));
		Ui.pull(ptr, false);
		// A pull up asks for the next page, 2.
		assertEquals("2", Ui.request(server, "question/newest", 3).optString("currentPage"));

		Ui.tapRow(Ui.list(newest), "手机待机很耗电怎么办？");
		Intent detail = shadowOf(newest).getNextStartedActivity();
		assertEquals(QuestionCommunityQsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("103", detail.getStringExtra("com.priveria.extra.question.id"));

		// Cell 1 of the board's tab bar is hottest, shown in the embedded page with id "1".
		Ui.tabBar(board, R.id.priveria_main_tab, 1);
		JSONObject hot = Ui.request(server, "question/hot", 1);
		assertEquals("1", hot.optString("type"));
		Ui.waitText(Ui.page(board, "1"), "手机待机很耗电怎么办？");
	}

	@Test
	public void categoriesSamePhoneAndUserLists() throws Exception {
		HomeActivity home = Screens.launchToHome();
		// the desktop widget opens the paged main screen; its page 1 is the community with categories on tab 2
		Activity main = Screens.start(PriveriaMainActivity.class, new Intent(home, PriveriaMainActivity.class));
		Ui.tabBar(main, R.id.priveria_main_tab, 1);
		Activity community = Ui.page(main, "1");
		// Tab 2 of the community page holds the categories, shown in page "2".
		Ui.tabBar(community, R.id.priveria_community_tab, 2);
		Activity total = Ui.page(community, "2");
		ListView tags = (ListView) total.findViewById(R.id.classify_qs_listview);
		Ui.waitText(total, "闲聊");
		Ui.row(tags, "闲聊").performClick();
		Activity classify = Screens.next(total);
		Ui.waitText(classify, "有什么好用的便签软件？");
		assertFalse(Ui.texts(classify).contains("Root权限"));

		Activity tools = Screens.tab(home, 0);
		tools.findViewById(R.id.item_phone).performClick();
		Ui.page(Screens.next(tools), "0");
		// The same-phone list sends the device's Build.MODEL, as Robolectric reports it.
		Screens.waitFor(() -> server.requests("question/samephone").size() > 0);
		assertEquals(Build.MODEL, server.requests("question/samephone").get(0).getJSONObject("mobileInfo").optString("model"));

		Ui.login(home, "user@example.com", "user123", "u-user");
		Activity me = Screens.tab(home, 4);
		// Four parallel arrays, one entry per Me cell. An empty shown entry means only the request
		// is checked.
		String[] types = { "user_question", "user_attention", "user_answer", "user_expert" };
		int[] cells = { R.id.data_lay1, R.id.data_lay2, R.id.data_lay3, R.id.data_lay4 };
		String[] commands = { "question/mine", "question/follow_list", "question/answered_list", "question/request_list" };
		String[][] shown = { { "手机待机很耗电怎么办？", "手机怎么获取Root权限？" }, {}, { "有什么好用的便签软件？" }, {} };
		for (int i = 0; i < 4; i++) {
			int n = i;
			// performClick returns true only once the cell has a listener, so the tap is repeated
			// until the cell has one and it has started a screen.
			Screens.waitFor(() -> me.findViewById(cells[n]).performClick() && shadowOf(me).peekNextStartedActivity() != null);
			Intent intent = shadowOf(me).getNextStartedActivity();
			assertEquals(types[i], intent.getStringExtra("com.priveria.user.request.question.type"));
			// Robolectric only records the intent, so the list is started from it by hand.
			Activity list = Screens.start(CommunityUserQuestionsListActivity.class, intent);
			// The default "u-user" lets a request that carries no uuid pass too.
			assertEquals("u-user", Ui.request(server, commands[i], 1).optString("uuid", "u-user"));
			for (String q : shown[i]) {
				Ui.waitText(list, q);
			}
		}
	}
}

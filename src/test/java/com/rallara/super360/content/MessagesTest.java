package com.rallara.super360.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.priveria.HomeActivity;
import com.priveria.ui.community.questionDetail.QuestionCommunityQsDetailActivity;
import com.priveria.ui.information.InformationDetailActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Messages tab: news (list, detail with its HTML, comments, posting one) and activities (list, detail, joining). */
public class MessagesTest extends AppTest {

	/** Every view of the given class (or with the given id when id != 0) under v, in layout order. */
	static <T extends View> List<T> find(View v, Class<T> type, int id, List<T> out) {
		// An id of 0 means any id; otherwise both type and id must match.
		if (type.isInstance(v) && (id == 0 || v.getId() == id)) {
			out.add(type.cast(v));
		}
		// Depth first, each parent before its children, so get(0) is the first match in layout
		// order. A view that is not a ViewGroup ends the loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			find(((ViewGroup) v).getChildAt(i), type, id, out);
		}
		// Returns the list that was passed in. With no match, a caller's get(0) throws
		// IndexOutOfBoundsException.
		return out;
	}

	static ListView list(Activity a) {
		// On a page with several lists, this is whichever comes first in layout order.
		return find(a.getWindow().getDecorView(), ListView.class, 0, new ArrayList<ListView>()).get(0);
	}

	private static Activity row(HomeActivity home, int index) throws Exception {
		Activity center = Screens.tab(home, 3);
		// Rows are picked by position among the msg_item_layout views: 3 opens news and 2 opens
		// activities below.
		find(center.getWindow().getDecorView(), View.class, R.id.msg_item_layout, new ArrayList<View>()).get(index).performClick();
		return Screens.next(home);
	}

	@Test
	public void newsListDetailCommentsAndPosting() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Activity news = row(home, 3);
		ListView items = list(news);
		Screens.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() >= 3);
		assertTrue(Screens.shot(news, "content-news").contains("Root前要做的三件事"));
		// Position 1 is the second item, which is why at least three items are awaited first.
		items.performItemClick(null, 1, 0);
		InformationDetailActivity detail = (InformationDetailActivity) Screens.next(news);
		// The detail must have been requested exactly once before the WebView is read.
		Screens.waitFor(() -> server.requests("news/guride").size() == 1);
		WebView web = find(detail.getWindow().getDecorView(), WebView.class, 0, new ArrayList<WebView>()).get(0);
		Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>备份数据，充满电，读完教程再动手。</p>"));

		detail.onRightTitleClick(null);
		detail.mCommandInput.setText("写得好");
		detail.findViewById(R.id.commit_btn).performClick();
		Screens.waitFor(() -> Screens.toast().length() > 0);
		assertEquals("评论成功", Screens.toast());
		// Posting makes the page ask for the detail again; the count of 2 is that reload.
		Screens.waitFor(() -> server.requests("news/guride").size() == 2);
		ListView comments = list(detail);
		// The adapter count includes header and footer views. Subtracting them leaves only the one
		// posted comment.
		Screens.waitFor(() -> comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() == 1);
		assertTrue(Screens.shot(detail, "content-news-detail").contains("写得好"));
		assertEquals("302", server.requests("news/answer").get(0).getJSONObject("commandInfo").getString("id"));
	}

	@Test
	public void activitiesListAndDetail() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Activity acts = row(home, 2);
		ListView items = list(acts);
		Screens.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() >= 2);
		String shown = Screens.shot(acts, "content-activities");
		assertTrue(shown, shown.matches(".*签到送好礼.*剩余时间:\\d+天.*"));
		items.performItemClick(null, 1, 0);
		// The detail is checked only as the started intent; it is not launched here.
		Intent detail = shadowOf(acts).getNextStartedActivity();
		assertEquals(QuestionCommunityQsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("501", detail.getStringExtra("com.priveria.extra.question.id"));
		// Joining shows up as a "joiners" key somewhere in the server state.
		Screens.waitFor(() -> server.state().toString().contains("\"joiners\""));
	}
}

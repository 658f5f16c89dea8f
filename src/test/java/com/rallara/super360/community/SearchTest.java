package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priveria.HomeActivity;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.community.questionDetail.QuestionCommunityQsDetailActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Question search from the top bar: the keyword cloud, a result page, the next page, a result opened. */
public class SearchTest extends AppTest {

	@Test
	public void keywordCloudThenPagedResults() throws Exception {
		JSONArray questions = server.state().getJSONArray("questions");
		// This yields ids "91" to "924" and seq 101 to 124, all with 省电 in the text.
		for (int i = 1; i <= 24; i++) { // more than one page (20) of matches
			questions.put(new JSONObject().put("id", "9" + i).put("seq", 100 + i).put("uuid", "u-user").put("type", "1")
					.put("question", "省电问题" + i).put("updateAt", "2026-12-04 10:00").put("answers", new JSONArray()));
		}
		HomeActivity home = Screens.launchToHome();
		Ui.title(home, TopTitleView.SED_RIGHT_ID);
		Activity search = Screens.next(home);
		TextView cloud = (TextView) search.findViewById(R.id.hot_key1);
		Ui.request(server, "question/search_keyword", 1);
		Screens.waitFor(() -> Ui.frame() && cloud.getText().length() > 0); // a random word of the cloud
		String word = cloud.getText().toString();
		cloud.performClick();
		assertEquals(word, Ui.request(server, "question/search", 1).optString("keyword"));

		// The keyword search must have finished, with results or with none, before the new keyword
		// goes in.
		Screens.waitFor(() -> search.findViewById(R.id.qs_search_answer_listview).getVisibility() == View.VISIBLE
				|| search.findViewById(R.id.qs_search_answer_noresult_tips).getVisibility() == View.VISIBLE);
		((EditText) search.findViewById(R.id.qs_search_edittext)).setText("省电");
		search.findViewById(R.id.qs_search_start_search).performClick();
		JSONObject first = Ui.request(server, "question/search", 2);
		assertEquals("省电", first.optString("keyword"));
		assertEquals("1", first.optString("currentPage"));
		ListView results = (ListView) search.findViewById(R.id.qs_search_answer_listview);
		Ui.row(results, "省电问题24");
		// A count above 20 means the first page of 20 is in, followed by the loading footer.
		Screens.waitFor(() -> Ui.frame() && results.getAdapter().getCount() > 20); // the loading footer
		results.setSelection(results.getAdapter().getCount() - 2); // scrolled to the last row, above the footer
		assertEquals("2", Ui.request(server, "question/search", 3).optString("currentPage"));
		// The trailing space sets 省电问题1 apart from 省电问题10 to 19, which also contain 省电问题1.
		Ui.tapRow(results, "省电问题1 ");
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(QuestionCommunityQsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Question 1 was stored under id "9" + 1, that is "91".
		assertEquals("91", detail.getStringExtra("com.priveria.extra.question.id"));
	}
}

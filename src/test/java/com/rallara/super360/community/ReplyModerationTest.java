package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.priveria.HomeActivity;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.pullToRefreshView.PullToRefreshListView;
import com.priveria.ui.community.mainView.CommunityRect.CommunityIemPosition;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.json.JSONObject;
import org.junit.Test;

/** Reply to a question, quote an answer; an admin deletes a post, gags its author, moves and deletes the thread. */
public class ReplyModerationTest extends AppTest {

	/**
	 * Runs as admin; the admin rights come from the profile, which must be fetched before the
	 * thread's menus are opened.
	 */
	@Test
	public void replyQuoteAndAdminModeration() throws Exception {
		Screens.bindDownloads();
		HomeActivity home = Screens.launchToHome();
		Ui.login(home, "admin@example.com", "admin123", "u-admin");
		Screens.tab(home, 2); // its sign-in panel fetches the profile, which holds the admin rights
		Screens.waitFor(() -> server.requests("member/show").size() > 0);
		Activity newest = Ui.page(Ui.board(home, CommunityIemPosition.RIGHT), "0");
		Ui.tapRow(Ui.list(newest), "手机怎么获取Root权限？");
		Activity detail = Screens.next(newest);
		ListView answers = ((PullToRefreshListView) detail.findViewById(R.id.qs_reply_listview)).getRefreshableView();
		// The answers must be on screen before a reply is written, so the quote menu below has its
		// row.
		Ui.row(answers, "先备份");

		detail.findViewById(R.id.reply_btn).performClick();
		reply(detail, "记得先解锁BL。");
		assertEquals("101", Ui.request(server, "answer/update", 1).optString("questionId"));
		Ui.row(answers, "记得先解锁BL。");

		Ui.row(answers, "先备份").findViewById(R.id.more).performClick();
		Ui.menu(0); // 回复 = quote
		reply(detail, "同意楼上。");
		// A quote carries the quoted answer's id as repliedPostId.
		assertEquals("201", Ui.request(server, "answer/update", 2).optString("repliedPostId"));
		// The new row shows the quoted answer's text along with its own.
		assertTrue(Ui.texts(Ui.row(answers, "同意楼上。")).contains("先备份，再用一键Root工具。"));

		Ui.row(answers, "记得先解锁BL。").findViewById(R.id.more).performClick();
		Ui.menu(3); // 删除
		Ui.dialog(R.id.okbut);
		JSONObject del = Ui.request(server, "admin/manage", 1);
		assertEquals("deletepost", del.optString("operation"));
		// The deleted post must leave the list, not only be reported to the server.
		Screens.waitFor(() -> !Ui.texts(answers).contains("记得先解锁BL。"));

		Ui.row(answers, "先备份").findViewById(R.id.more).performClick();
		Ui.menu(4); // 禁言
		Ui.dialog(R.id.okbut);
		JSONObject gag = Ui.request(server, "admin/manage", 2);
		assertEquals("lockuser", gag.optString("operation"));
		// The gag names the quoted answer's author by uuid.
		assertEquals("u-root", gag.optString("param"));

		detail.findViewById(R.id.more_btn).performClick();
		Ui.menu(3); // 移动
		Ui.dialog(R.id.okbut);
		assertEquals("sorttype", Ui.request(server, "admin/manage", 3).optString("operation"));
		// Moving the thread closes the detail, so it is reopened below with the same intent.
		Screens.waitFor(detail::isFinishing);

		Activity again = Screens.start(detail.getClass(), detail.getIntent());
		Screens.waitFor(() -> Ui.texts(again).contains("先备份"));
		again.findViewById(R.id.more_btn).performClick();
		Ui.menu(1); // 删除主题
		Ui.dialog(R.id.okbut);
		assertEquals("deletethread", Ui.request(server, "admin/manage", 4).optString("operation"));
		Screens.waitFor(again::isFinishing);
	}

	/** In the reply screen the detail opened: type, send, and hand the result back to the detail. */
	private void reply(Activity detail, String text) throws Exception {
		Activity reply = Screens.next(detail);
		((EditText) reply.findViewById(R.id.post_content)).setText(text);
		Ui.title(reply, TopTitleView.RIGHT_ID);
		Screens.waitFor(reply::isFinishing);
		shadowOf(detail).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), null);
	}
}

package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priveria.HomeActivity;
import com.priveria.baseView.pullToRefreshView.PullToRefreshListView;
import com.priveria.ui.community.mainView.CommunityRect.CommunityIemPosition;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.json.JSONObject;
import org.junit.Test;

/** A question with its answers: follow/unfollow, up-vote, best answer, report, copy, the attached app. */
public class QuestionDetailTest extends AppTest {

	/**
	 * Runs logged in, on the Root board's newest list. Each action below is read back from the
	 * server request it sends.
	 */
	@Test
	public void answersFollowVoteBestReportCopyAndApp() throws Exception {
		Screens.bindDownloads();
		HomeActivity home = Screens.launchToHome();
		Ui.login(home, "user@example.com", "user123", "u-user");
		Activity newest = Ui.page(Ui.board(home, CommunityIemPosition.RIGHT), "0");
		Ui.tapRow(Ui.list(newest), "手机怎么获取Root权限？");
		Activity detail = Screens.next(newest);
		Ui.waitText(detail, "先备份，再用一键Root工具。");
		assertTrue(Ui.texts(detail).contains("一键Root"));

		TextView store = (TextView) detail.findViewById(R.id.store_text);
		detail.findViewById(R.id.store_btn).performClick();
		// The label switches to 取消收藏 only after the follow reply arrives; the wait keeps the
		// unfollow tap from racing it.
		Screens.waitFor(() -> "取消收藏".contentEquals(store.getText()));
		assertEquals("101", Ui.request(server, "question/follow_create", 1).optString("qId"));
		detail.findViewById(R.id.store_btn).performClick();
		Screens.waitFor(() -> "收藏".contentEquals(store.getText()));
		Ui.request(server, "question/follow_destory", 1);

		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.qs_reply_listview)).getRefreshableView();
		View answer = Ui.row(list, "先备份");
		answer.findViewById(R.id.up).performClick();
		// opt "1" is the up vote.
		JSONObject vote = Ui.request(server, "answer/vote", 1);
		assertEquals("201", vote.optString("answerId"));
		assertEquals("1", vote.optString("opt"));
		Ui.waitText(detail, "先备份"); // redrawn
		// The list is redrawn after the vote, so the row is looked up again rather than reusing
		// answer.
		assertEquals("1", ((TextView) Ui.row(list, "先备份").findViewById(R.id.reply_up_num)).getText().toString());

		Ui.row(list, "先备份").findViewById(R.id.more).performClick();
		// Menu positions used here: 1 best answer, 2 copy, 3 report.
		Ui.menu(2);
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("先备份，再用一键Root工具。", clip.getText().toString());

		Ui.row(list, "先备份").findViewById(R.id.more).performClick();
		Ui.menu(3);
		assertEquals("201", Ui.request(server, "question/report", 1).optString("answerId"));

		Ui.row(list, "先备份").findViewById(R.id.more).performClick();
		Ui.menu(1);
		Ui.dialog(R.id.cancelbut); // 确定
		assertEquals("201", Ui.request(server, "answer/optimal", 1).optString("answerId"));
		// once the reply is in, the answers come again from page 1: each shown once, the best one marked
		Screens.waitFor(() -> Ui.frame() && detail.findViewById(R.id.reply_best_answer) != null
				&& detail.findViewById(R.id.reply_best_answer).isShown());
		assertEquals("已设为最佳答案", Screens.toast());
		// Rows minus headers and footers must equal the answers the server holds; a page added
		// twice would make the list longer.
		int held = server.state().getJSONArray("questions").getJSONObject(0).getJSONArray("answers").length();
		assertEquals(held, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		Ui.row(list, "先备份").findViewById(R.id.repaly_app_action_btn).performClick();
		// This polls up to 10 s for an intent of the APK type. Any other intents started meanwhile
		// are passed over, and each round idles the main looper so the download can progress.
		Intent install = null;
		long end = System.currentTimeMillis() + 10000;
		while (install == null || !"application/vnd.android.package-archive".equals(install.getType())) {
			assertTrue("no installer", System.currentTimeMillis() < end);
			Thread.sleep(50);
			Screens.idle();
			install = shadowOf(detail).getNextStartedActivity();
		}
		assertTrue(install.getData().getPath().endsWith(".apk"));

		// the installer has put the app on the device: back on the question, its button opens it
		PackageInfo rootkit = new PackageInfo();
		rootkit.packageName = "com.example.rootkit";
		rootkit.versionCode = 20;
		rootkit.applicationInfo = new ApplicationInfo();
		rootkit.applicationInfo.packageName = rootkit.packageName;
		ComponentName main = new ComponentName(rootkit.packageName, "com.example.rootkit.Main");
		shadowOf(detail.getPackageManager()).installPackage(rootkit);
		shadowOf(detail.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(detail.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// The detail is restarted with the same intent so the button reads the installed state
		// afresh.
		Activity again = Screens.start(detail.getClass(), detail.getIntent());
		ListView answers = ((PullToRefreshListView) again.findViewById(R.id.qs_reply_listview)).getRefreshableView();
		Ui.row(answers, "先备份").findViewById(R.id.repaly_app_action_btn).performClick();
		// Once installed, the button starts the app's launcher activity instead of a download.
		assertEquals(main, shadowOf(again).getNextStartedActivity().getComponent());
	}
}

package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.priveria.HomeActivity;
import com.priveria.baseView.NotifyTitleLayout;
import com.priveria.ui.community.course.CourseDetailActivity;
import com.priveria.ui.main.PriveriaMainActivity;
import com.priveria.ui.message.MessageCenterActivity;
import com.priveria.ui.message.MessageListActivity;
import com.priveria.util.PreferencesUtil;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Messages: the recommendation pop-up at start, the four rows of the Messages tab, the push-notice list. */
public class MessagesTest extends AppTest {

	@Test
	public void recommendationMessageCentreAndNoticeList() throws Exception {
		// the seed's activity carries no link the app knows; this one leads to a course
		server.state().getJSONArray("activities").getJSONObject(0).put("operation", "course://detail?id=401");
		HomeActivity home = Screens.launchToHome();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("连续签到三天就能抽奖。"));
		Dialog alert = ShadowDialog.getLatestDialog();
		alert.findViewById(R.id.go_btn).performClick();
		Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("401", course.getStringExtra("com.priveria.extra.PUSH.id"));
		assertEquals("501", Ui.request(server, "activity/status", 1).optString("activityID"));

		Activity messages = Screens.tab(home, 3);
		int[] rows = { R.id.item1, R.id.item3, R.id.item4, R.id.item5 };
		String[] shown = { "欢迎来到手机百科社区！", null, "签到送好礼", "安卓新版本发布" };
		for (int i = 0; i < rows.length; i++) {
			messages.findViewById(rows[i]).findViewById(R.id.msg_item_layout).performClick();
			if (shown[i] == null) {
				assertEquals("user_question", shadowOf(messages).getNextStartedActivity()
						.getStringExtra("com.priveria.user.request.question.type"));
			} else {
				Ui.waitText(Screens.next(messages), shown[i]);
			}
		}
		// destroyed (as its tab host does when the main screen goes), the page lets go of its new-message receiver
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(messages);
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertNotEquals("a receiver of the destroyed page", MessageCenterActivity.class, w.broadcastReceiver.getClass().getEnclosingClass());
		}

		// opened by the paged main screen's notice icon
		PriveriaMainActivity main = Screens.start(PriveriaMainActivity.class, new Intent(home, PriveriaMainActivity.class));
		main.findViewById(R.id.priveria_top_title).findViewById(NotifyTitleLayout.NOTIFYLAYOUT_ID).performClick();
		Activity notices = Screens.next(main);
		assertEquals(MessageListActivity.class, notices.getClass());
		ListView list = (ListView) notices.findViewById(R.id.app_cache_list);
		Ui.tapRow(list, "连续签到三天就能抽奖。");
		assertEquals(CourseDetailActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noticeListLoadsWithTheHomePromptTurnedOff() throws Exception {
		new PreferencesUtil(RuntimeEnvironment.getApplication(), "priveria_sharedpreferences_setting").putBoolean("com.priveria.set.msg.main.dialog", false);
		MessageListActivity notices = Screens.start(MessageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
		Ui.row((ListView) notices.findViewById(R.id.app_cache_list), "连续签到三天就能抽奖。");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

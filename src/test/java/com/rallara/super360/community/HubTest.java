package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.priveria.HomeActivity;
import com.priveria.ui.activity.ResourceDetailActivity;
import com.priveria.ui.community.CommunityMainActivity;
import com.priveria.ui.community.QuestionTabActivity;
import com.priveria.ui.community.chat.CommunityChatTabActivity;
import com.priveria.ui.community.game.CommunityGameTabActivity;
import com.priveria.ui.community.mainView.CommunityMainView;
import com.priveria.ui.community.mainView.CommunityRect.CommunityIemPosition;
import com.priveria.ui.community.prettify.CommunityProffityTabActivity;
import com.priveria.ui.community.root.CommunityRootTabActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Test;

/** Community tab: the five boards with their unread badges; a tap opens the board's pages. */
public class HubTest extends AppTest {

	@Test
	public void boardsShowUnreadAndOpenTheirPages() throws Exception {
		HomeActivity home = Screens.launchToHome();
		CommunityMainActivity hub = (CommunityMainActivity) Screens.tab(home, 1);
		CommunityMainView view = (CommunityMainView) hub.findViewById(R.id.main_view);
		Screens.waitFor(() -> Ui.badge(view, CommunityIemPosition.RIGHT) > 0);
		// seed, in the app's order: Root (id 2) holds one question, 游戏 (5) none, 综合 (1) two, 美化 (3) none, 闲聊 (4) one
		assertEquals(1, Ui.badge(view, CommunityIemPosition.RIGHT));
		assertEquals(0, Ui.badge(view, CommunityIemPosition.TOP));
		assertEquals(2, Ui.badge(view, CommunityIemPosition.CENTER));
		assertEquals(0, Ui.badge(view, CommunityIemPosition.LEFT));
		Object[][] boards = { { CommunityIemPosition.CENTER, QuestionTabActivity.class, "1" },
				{ CommunityIemPosition.RIGHT, CommunityRootTabActivity.class, "2" },
				{ CommunityIemPosition.TOP, CommunityGameTabActivity.class, "5" },
				{ CommunityIemPosition.LEFT, CommunityProffityTabActivity.class, "3" },
				{ CommunityIemPosition.BOOTOM, CommunityChatTabActivity.class, "4" } };
		for (Object[] b : boards) {
			Ui.tap(view, (CommunityIemPosition) b[0]);
			Intent started = shadowOf(hub).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
			assertEquals(b[2], started.getStringExtra("type"));
		}
		Ui.tap(view, CommunityIemPosition.RIGHT);
		Activity root = Screens.next(hub);
		Ui.waitText(root, "手机怎么获取Root权限？");
		Screens.shot(root, "community-root");
		ImageView ad = (ImageView) root.findViewById(R.id.priveria_root_ad_line);
		Screens.waitFor(ad::isClickable);
		ad.performClick();
		Intent detail = shadowOf(root).getNextStartedActivity();
		assertEquals(ResourceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("100100", detail.getStringExtra("com.priveria.app.itemId"));

		Ui.tap(view, CommunityIemPosition.BOOTOM);
		Activity chat = Screens.next(hub);
		ImageView chatAd = (ImageView) chat.findViewById(R.id.priveria_root_ad_line);
		Screens.waitFor(chatAd::isClickable);
		chatAd.performClick();
		assertEquals("100300", shadowOf(chat).getNextStartedActivity().getStringExtra("com.priveria.app.itemId"));
		Ui.tabBar(chat, R.id.priveria_main_tab, 1);
		assertEquals("4", Ui.request(server, "question/hot", 1).optString("type"));
	}

	@Test
	public void aTapOnTheBannerWithTheNetworkDownDoesNothing() throws Exception {
		HomeActivity home = Screens.launchToHome();
		CommunityMainActivity hub = (CommunityMainActivity) Screens.tab(home, 1);
		Screens.waitFor(() -> hub.mQuestionMainList.size() == 5);
		ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		for (CommunityIemPosition p : new CommunityIemPosition[] { CommunityIemPosition.RIGHT, CommunityIemPosition.BOOTOM }) {
			Activity board = Ui.board(home, p);
			assertEquals("网络不给力，请稍后再试", Screens.toast()); // no advertisement will come
			ImageView ad = (ImageView) board.findViewById(R.id.priveria_root_ad_line);
			long t = SystemClock.uptimeMillis(); // a finger's tap: performClick would skip the clickable check
			ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			ad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
			Screens.idle();
			assertNull(shadowOf(board).getNextStartedActivity());
			assertFalse(ad.isClickable());
		}
	}
}

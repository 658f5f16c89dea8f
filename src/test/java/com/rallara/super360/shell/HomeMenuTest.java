package com.rallara.super360.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.kit.md5.MD5;
import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.image.ImageViewActivity;
import com.priveria.ui.community.QuestionHelper;
import com.priveria.ui.help.AboutActivity;
import com.priveria.ui.help.FeedbackActivity;
import com.priveria.ui.help.MsgSetActivity;
import com.priveria.ui.help.SetActivity;
import com.priveria.ui.help.WebViewActivity;
import com.priveria.ui.userAccount.BindingAccountActivity;
import com.priveria.ui.userInfo.QuestionCommunityMyInfoActivity;
import com.priveria.ui.userInfo.QuestionCommunityRankActivity;
import com.priveria.util.LocalFileUtil;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;
import com.renvatec.engine.protocol.guride.Guride;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

/** The main screen's "more" menu and the screens it opens (settings, message settings, night skin, about, web page, feedback), links to the Me tab and to images, and a tap on a pull-to-refresh list. */
public class HomeMenuTest extends AppTest {

	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		home = Screens.launchToHome();
	}

	/** Taps "more" in the title bar and then the menu row at {@code position}; returns what that started. */
	private Intent menu(int position) {
		// The menu opens in a popup window, found as the latest one.
		home.findViewById(R.id.priveria_top_title).findViewById(1).performClick(); // TopTitleView.RIGHT_ID
		Screens.idle();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_list);
		// Only the first row's call checks the labels, which must equal main_menu_login in order.
		if (position == 0) {
			String[] labels = new String[list.getAdapter().getCount()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.menu_item)).getText().toString();
			}
			assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.main_menu_login)), Arrays.asList(labels));
		}
		// Clicks a freshly built row view, using the position as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.idle();
		// Null if the row started nothing.
		return shadowOf((Activity) home).getNextStartedActivity();
	}

	@Test
	public void menuRowsOpenRankBindFeedbackSettingsAboutAndShare() {
		// Rows 0 to 4 open these screens in this order; row 5 shares through a chooser around
		// ACTION_SEND.
		Class<?>[] opens = { QuestionCommunityRankActivity.class, BindingAccountActivity.class, FeedbackActivity.class,
				SetActivity.class, AboutActivity.class };
		for (int i = 0; i < opens.length; i++) {
			assertEquals(opens[i].getName(), menu(i).getComponent().getClassName());
		}
		Intent chooser = menu(5);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://wap.appstore.example/fl/down.jsp"));
	}

	@Test
	public void settingsWriteMessagePrefsNightSkinAndOpenAboutAndRulesPage() throws Exception {
		// The started intent is only recorded, so Screens.start creates the screen from it.
		SetActivity set = (SetActivity) Screens.start(SetActivity.class, menu(3));
		SharedPreferences prefs = set.getSharedPreferences("priveria_sharedpreferences_setting", Context.MODE_PRIVATE);

		set.findViewById(R.id.main_skin_night_layout).performClick();
		assertTrue(prefs.getBoolean("com.priveria.set.skin.night.check", false));
		// The night skin must be saved and also dim the window to 0.1 brightness.
		assertEquals(0.1f, set.getWindow().getAttributes().screenBrightness, 0.001f);

		set.findViewById(R.id.msg_set_layout).performClick();
		MsgSetActivity msg = (MsgSetActivity) Screens.next(set);
		int[] rows = { R.id.install_update_message_layout, R.id.message_center_layout, R.id.exit_message_layout,
				R.id.push_message_layout, R.id.main_dialog_message_layout };
		int[] boxes = { R.id.check_install_update_message, R.id.check_message_center, R.id.check_exit_message,
				R.id.check_push_message, R.id.check_main_dialog_message };
		String[] keys = { "com.priveria.set.install.update", "com.priveria.set.message.center.notice", "com.priveria.set.notice",
				"com.priveria.set.msg.push", "com.priveria.set.msg.main.dialog" };
		// Each row toggles its box and stores the new value. The default `was` makes an unwritten
		// key fail the assertion.
		for (int i = 0; i < rows.length; i++) {
			boolean was = ((CheckBox) msg.findViewById(boxes[i])).isChecked();
			msg.findViewById(rows[i]).performClick();
			assertEquals(!was, ((CheckBox) msg.findViewById(boxes[i])).isChecked());
			assertEquals(keys[i], !was, prefs.getBoolean(keys[i], was));
		}

		set.findViewById(R.id.about_layout).performClick();
		AboutActivity about = (AboutActivity) Screens.next(set);
		// About shows the package's versionName.
		assertEquals(home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName,
				((TextView) about.findViewById(R.id.about_text2)).getText().toString());

		set.findViewById(R.id.score_rule_layout).performClick();
		WebViewActivity web = (WebViewActivity) Screens.next(set);
		assertEquals("http://wap.vendor.example/wap/androidgrade/index.jsp",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyMessageIsRefused() throws Exception {
		FeedbackActivity feedback = (FeedbackActivity) Screens.start(FeedbackActivity.class, menu(2));
		View submit = feedback.findViewById(R.id.qianghaoqi_feedback_submit);
		((EditText) feedback.findViewById(R.id.qianghaoqi_feedback_qq)).setText("12345");
		((EditText) feedback.findViewById(R.id.qianghaoqi_feedback_message)).setText("  ");
		// A message of spaces is refused with a toast before any request.
		submit.performClick();
		assertEquals("请输入反馈信息！", Screens.toast());

		((EditText) feedback.findViewById(R.id.qianghaoqi_feedback_message)).setText("换机后搜索很慢");
		((EditText) feedback.findViewById(R.id.qianghaoqi_feedback_other)).setText("me@example.org");
		// with the network down the dialog closes and says so
		String port = System.getProperty("http.proxyPort");
		// A port nothing listens on makes the submit fail; the saved port is restored afterwards
		// so the retry reaches the stub server.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		submit.performClick();
		Screens.waitFor(() -> Screens.toast().startsWith("网络连接失败"));
		// The progress dialog must close after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("http.proxyPort", port);
		submit.performClick();
		Screens.waitFor(feedback::isFinishing);
		// Exactly one request: the failed attempt never reached the server.
		assertEquals(1, server.requests("user/feedback").size());
		JSONObject sent = server.state().getJSONArray("feedback").getJSONObject(0);
		assertEquals("换机后搜索很慢", sent.getString("content"));
		assertEquals("12345", sent.getString("qq"));
		assertEquals("me@example.org", sent.getString("contact"));
		assertEquals("反馈成功！", Screens.toast());
	}

	@Test
	public void ownProfileLinkOpensTheMeTab() throws Exception {
		// The user's own uuid is known only once login info has arrived.
		Screens.waitFor(() -> App.mCurrentUserInfo.mUserInfo != null && App.mCurrentUserInfo.mUserInfo.uuid != null);
		QuestionHelper.forwardToUserInfo(home, App.mCurrentUserInfo.mUserInfo.uuid);
		HomeActivity me = (HomeActivity) Screens.next(home);
		// Tab 4 is the Me tab; its activity is hosted through RealLocalActivityManager.
		assertEquals(4, me.getTabHost().getCurrentTab());
		assertTrue(me.getLocalActivityManager().getCurrentActivity() instanceof QuestionCommunityMyInfoActivity);
	}

	/**
	 * Native graphics so the server's images actually decode to bitmaps.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTapOnTheFirstCourseRowOpensThatCourse() throws Exception {
		Activity courses = Screens.tab(home, 2);
		ListView list = (ListView) courses.findViewById(android.R.id.list);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Row 1 is tapped as the first course row; the course it opens must carry that row's
		// title.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(courses).getNextStartedActivity();
		View row = list.getAdapter().getView(1, null, list);
		TextView firstRow = (TextView) row.findViewById(R.id.cuorse_title);
		assertEquals(firstRow.getText().toString(), ((Guride) open.getSerializableExtra("course")).title);
		ImageView logo = (ImageView) row.findViewById(R.id.course_icon);
		Screens.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable); // its logo from the server, decoded
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageFromTheServerIsShownAndSaved() throws Exception {
		String url = "http://files.example/icons/app.png";
		byte[] served = Files.readAllBytes(new File("stubs/data/files/icons/app.png").toPath());
		Bitmap png = BitmapFactory.decodeByteArray(served, 0, served.length);
		// on mobile data: the app reads the phone's APN table, which (as a phone since Android 4.2) the host refuses
		ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi disconnected and mobile active, so the app takes its mobile-data path.
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		QuestionHelper.forwardToImageView(home, url);
		ImageViewActivity viewer = (ImageViewActivity) Screens.next(home);
		ImageView picture = (ImageView) viewer.findViewById(R.id.priveria_picture_pop_pic);
		Screens.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		// sameAs compares pixels, so the shown picture must match the served PNG exactly.
		assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().sameAs(png));
		// Title button 1 saves the picture as <MD5 of url>.bmp and closes the viewer.
		viewer.findViewById(R.id.priveria_top_title).findViewById(1).performClick();
		assertTrue(new File(LocalFileUtil.USER_IMG_SAVE_DIR, MD5.toMd5(url.getBytes()) + ".bmp").length() > 0);
		assertTrue(viewer.isFinishing());
		// again: now the picture cached on the SD card
		QuestionHelper.forwardToImageView(home, url);
		ImageView cached = (ImageView) Screens.next(home).findViewById(R.id.priveria_picture_pop_pic);
		Screens.waitFor(() -> cached.getDrawable() instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) cached.getDrawable()).getBitmap().sameAs(png));
	}
}

package com.rallara.super360.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.core.channel.ChannelProtected;
import com.cymevel.downplug.DownloadService;
import com.priveria.app.App;
import com.priveria.app.AppParams;
import com.priveria.prompt.ResourceUpdatePrompt;
import com.priveria.ui.softSuggest.TopicListActivity;
import com.priveria.ui.softSuggest.TopicsLoader;
import com.priveria.util.NotificationUtils;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** What runs on its own after the start: the Tools tab's network pass and the installed-app update check. */
public class StartupNetTest extends AppTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppParams.mQuestionTags = null;
		// these singletons hold the context of the first test that made them
		ReflectionHelpers.setStaticField(ResourceUpdatePrompt.class, "instance", null);
		ReflectionHelpers.setStaticField(NotificationUtils.class, "mNotificationUtils", null);
	}

	/** The update prompt (CheckPriveriaVersion's alert), if shown. */
	private static Dialog update() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView title = (TextView) d.findViewById(R.id.title_text);
			if (d.isShowing() && title != null && title.getText().toString().equals(d.getContext().getString(R.string.priveria_update))) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void toolsTabLoadsUserTagsTopicsUploadsUsageAndDownloadsTheNewVersion() throws Exception {
		Screens.launchToHome();
		App app = App.getContext();
		DownloadService service = Screens.bindDownloads();
		Screens.waitFor(() -> update() != null && AppParams.mQuestionTags != null
				&& App.mCurrentUserInfo.mUserInfo.nickname.length() > 0);
		assertEquals(1, server.requests("member/show").size());
		assertEquals(server.state().getJSONArray("boards").length(), AppParams.mQuestionTags.size());
		assertEquals("13847", server.requests("resource/list").get(0).getJSONObject("commandInfo").getString("columnId"));
		assertEquals(1, server.requests("log/action").size());

		assertEquals(server.state().getJSONObject("version").getString("downloadPrompt"),
				((TextView) update().findViewById(R.id.message)).getText().toString());
		update().findViewById(R.id.okbut).performClick();
		String url = "http://files.example/apps/super360.apk";
		Screens.waitFor(() -> service.getTaskInfo(url) != null && service.getTaskInfo(url).getUiStatus() == 4);
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/apps/super360.apk").toPath()),
				Files.readAllBytes(new File(service.getTaskInfo(url).getFullPath()).toPath()));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(NotificationUtils.UPDATE_NOTIFACATION_ID));
	}

	@Test
	public void noUpdateDialogWhenTheServerHasNoNewerVersion() throws Exception {
		server.state().getJSONObject("version").put("version", "1.0");
		Screens.launchToHome();
		Screens.waitFor(() -> server.requests("version/update").size() == 1);
		Thread.sleep(300);
		Screens.idle();
		assertNull(update());
	}

	@Test
	public void installedAppsAreCheckedForUpdatesOnlyPastTheTimeGate() throws Exception {
		Screens.launchToHome(); // the splash records the first run of this version: the gate holds
		Context app = App.getContext();
		ResourceUpdatePrompt.getInstance(app).resourceUpdatePrompt();
		Thread.sleep(300);
		assertEquals(0, server.requests("resource/update").size());

		app.getSharedPreferences(ChannelProtected.TIME_TASK_KEY, Context.MODE_PRIVATE).edit()
				.putLong(ChannelProtected.TIME_TASK_FIRST_OPEN_KEY, System.currentTimeMillis() - 25L * 24 * 3600 * 1000).commit();
		App.getContext().checkInstalledUpdate();
		Screens.waitFor(() -> server.requests("resource/update").size() == 1);
		assertTrue(server.requests("resource/update").get(0).toString().contains("installedResource"));
	}

	@Test
	public void topicsAddedOnTheServerCountAsNew() throws Exception {
		Screens.bindDownloads();
		// the topics column holds 便签 and 一键Root; the topic page caches it
		JSONArray apps = server.state().getJSONArray("apps");
		apps.getJSONObject(0).getJSONArray("columns").put("13847");
		apps.getJSONObject(1).getJSONArray("columns").put("13847");
		TopicListActivity page = Screens.start(TopicListActivity.class, new Intent(App.getContext(), TopicListActivity.class)
				.putExtra("com.priveria.ad.resource.type", "13847").putExtra("name", "专题"));
		Screens.waitFor(() -> new File(TopicsLoader.LOCAL_TOPIC_CACHE_PATH, "Topics").length() > 0);
		// then 跳跃小球 joins it: the next load reports new topics
		apps.getJSONObject(2).getJSONArray("columns").put("13847");
		TopicsLoader loader = new TopicsLoader(page, "13847");
		Boolean[] isNew = new Boolean[1];
		loader.setLoaderListener(new TopicsLoader.OnTopicsLoadLisenter() {
			@Override
			public void onTopicsLoaderOver(boolean isLoadNew) {
				isNew[0] = isLoadNew;
			}

			@Override
			public void onTopicsLoaderError(Object obj) {
			}
		});
		loader.startLoad();
		Screens.waitFor(() -> isNew[0] != null);
		assertEquals(2, loader.mOldTopics.size());
		assertEquals(3, loader.mNewTopics.size());
		assertTrue("new topics reported", isNew[0]);
	}
}

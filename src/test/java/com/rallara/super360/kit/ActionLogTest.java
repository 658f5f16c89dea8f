package com.rallara.super360.kit;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.log.ActionEngine.DataEngine;
import com.priveria.util.LocalFileUtil;
import com.rallara.super360.AppTest;
import com.rallara.super360.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The action log: screens append user actions to a file, which is uploaded on quit and cleared once the server takes it. */
public class ActionLogTest extends AppTest {

	/**
	 * Each test reports external storage as mounted before the app touches its files.
	 */
	@Before
	public void bindDownloads() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void actionIsLoggedThenUploadedAndCleared() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File log = new File(LocalFileUtil.LOG_FILE_PATH, "FL_WB_LOG");
		DataEngine.getInstance(context).saveUserAction(3100);
		// The write is not awaited, so poll until the file holds the action code in its " - 3100 -
		// " form.
		Screens.waitFor(() -> log.isFile() && read(log).contains(" - 3100 - "));

		DataEngine.getInstance(context).doQuitUserAction();
		// Done only when the server holds exactly one log/action request and the file is gone.
		Screens.waitFor(() -> server.requests("log/action").size() == 1 && !log.exists());
		assertTrue(server.requests("log/action").get(0).getString("attachText").contains(" - 3100 - "));
	}

	/**
	 * A missing or unreadable file reads as empty, so the polling lambda retries instead of
	 * throwing.
	 */
	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

package com.rallara.super360.kit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.App;
import com.priveria.entity.Resource;
import com.priveria.util.DownControl;
import com.priveria.util.InstalledResource;
import com.rallara.super360.AppTest;
import com.rallara.super360.Screens;
import com.renvatec.engine.protocol.resourceUpdate.ResourceListResponse;
import com.renvatec.engine.protocol.resourceUpdate.ResourceLocalRequest;
import com.renvatec.engine.util.DataCollection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The download service App binds: tasks served by the stub server, paused and resumed, then merged or unzipped. */
public class DownloadServiceTest extends AppTest implements DownloadNotify {

	private App app;
	private DownloadService service;
	/**
	 * Written by the observer callback and read by the waiting test thread, hence a concurrent
	 * list.
	 */
	private final List<String> seen = new CopyOnWriteArrayList<String>();
	private volatile boolean pauseAtFirstProgress;

	@Before
	public void bindService() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = App.getContext();
		service = Screens.bindDownloads();
		service.setObserver(this);
	}

	/**
	 * Records each status as "errorStatus:downloadSize". The first status with error status 0
	 * pauses the task once; the flag is cleared first so later statuses pass through.
	 */
	public void process(TaskStatus status) {
		seen.add(status.getErrorStatus() + ":" + status.getDownloadSize());
		if (pauseAtFirstProgress && status.getErrorStatus() == 0) {
			pauseAtFirstProgress = false;
			service.pauseTask(status.getItemId());
		}
	}

	private static byte[] stubFile(String name) throws Exception {
		return Files.readAllBytes(new File("stubs/data/files/apps", name).toPath());
	}

	/** Waits for App to hand the finished apk to the installer. */
	private File installed() throws Exception {
		// A one-element array lets the lambda hand the intent out, since it can only capture
		// effectively final locals.
		Intent[] started = new Intent[1];
		Screens.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The type Android's package installer opens.
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		return new File(started[0].getData().getPath());
	}

	/** Starts the game data zip and pauses it at its first progress, part way through. */
	private void pausedGameData() throws Exception {
		Resource game = new Resource();
		game.itemId = "100300";
		game.packageName = "com.example.ballgame";
		game.downloadUrl = "http://files.example/apps/ballgame-data.zip";
		pauseAtFirstProgress = true;
		DownControl.addToDownTask(app, app.getDownloadService(), game);
		// Wait for a status with error status 2, which follows the pause.
		Screens.waitFor(() -> seen.stream().anyMatch(s -> s.startsWith("2:")));
		// The partial file is named by the MD5 of the download URL.
		File part = new File(service.getDefaultStorePath(), MD5.toMd5(game.downloadUrl.getBytes()));
		long stopped = part.length();
		// A length strictly between 0 and the full zip size proves the pause came part way
		// through.
		assertTrue(stopped > 0 && stopped < stubFile("ballgame-data.zip").length);
	}

	@Test
	public void gameDataPausesResumesWithRangeAndIsUnzipped() throws Exception {
		pausedGameData();
		service.startTask("100300");
		File apk = installed();
		assertEquals(new File(service.getDefaultStorePath(), "ballgame.apk"), apk);
		assertArrayEquals(stubFile("ballgame.apk"), Files.readAllBytes(apk.toPath()));
		// The unzipped level file is checked by its byte length.
		assertEquals(972, new File(FileUtil.getSavePath(), "ballgame/levels.txt").length());
		assertFalse(new File(service.getDefaultStorePath(), "ballgame-data.zip").exists());
		// seen is the failure message, so a missing -3 status with the full zip length shows every
		// status received.
		assertTrue(seen.toString(), seen.contains("-3:" + stubFile("ballgame-data.zip").length));
		// The server must count exactly one end report for this item.
		Screens.waitFor(() -> server.state().optJSONObject("counts").optInt("100300.end") == 1);
	}

	@Test
	public void resumeFromAServerThatIgnoresRangeStartsTheFileAgain() throws Exception {
		pausedGameData();
		// The stub now sends the whole file for a Range request; the result must still equal the
		// apk byte for byte, with no prefix written twice.
		server.ignoreRange = true;
		service.startTask("100300");
		assertArrayEquals(stubFile("ballgame.apk"), Files.readAllBytes(installed().toPath()));
	}

	@Test
	public void pauseAfterTheLastByteStillCompletesOnResume() throws Exception {
		Resource notes = new Resource();
		notes.itemId = "100100";
		notes.packageName = "com.example.notes";
		pauseAtFirstProgress = true;
		DownControl.addToDownTask(app, app.getDownloadService(), notes);
		Screens.waitFor(() -> seen.contains("2:" + 543));
		service.startTask("100100");
		File apk = installed();
		assertArrayEquals(stubFile("notes.apk"), Files.readAllBytes(apk.toPath()));
		assertEquals(new File(FileUtil.getSavePath(), "data/game_center/download/notes.apk"), apk);
	}

	/**
	 * Copies the old apk into the files dir and registers it as publicSourceDir, so the merge
	 * reads the installed apk from there.
	 */
	@Test
	public void patchFromUpdateReplyIsMergedWithInstalledApk() throws Exception {
		File old = new File(app.getFilesDir(), "notes-1.apk");
		Files.write(old.toPath(), stubFile("notes-1.apk"));
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		notes.versionCode = 1;
		notes.applicationInfo = new android.content.pm.ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		notes.applicationInfo.publicSourceDir = old.getPath();
		shadowOf(app.getPackageManager()).installPackage(notes);

		ResourceListResponse update = new ResourceListResponse(new DataCollection(app));
		InstalledResource have = new InstalledResource();
		have.packageName = notes.packageName;
		have.version = "1/1.0";
		ResourceLocalRequest request = new ResourceLocalRequest(new DataCollection(app), "resource/update");
		request.installedResourceList = new ArrayList<InstalledResource>();
		request.installedResourceList.add(have);
		request.setmUrl("http://api.example:8297/app4/service/dispatch");
		NetDataEngine engine = new NetDataEngine(new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				seen.add("reply");
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
			}

			public void onProtocolError(ResponseData aData) {
			}
		}, app);
		engine.setmRequest(request);
		engine.setmResponse(update);
		// The reply arrives asynchronously; onResult marks it in seen.
		engine.connection();
		Screens.waitFor(() -> seen.contains("reply"));
		Resource resource = update.resourceList.get(0);
		// The update reply must mark the resource as a patch rather than a full download.
		assertTrue(resource.isNeedBaspatch());

		DownControl.addToDownTask(app, app.getDownloadService(), resource);
		File apk = installed();
		// The merged apk is named after both versions, equals the full new apk, and the patch file
		// is gone afterwards.
		assertEquals("notes-1-2.apk", apk.getName());
		assertArrayEquals(stubFile("notes.apk"), Files.readAllBytes(apk.toPath()));
		assertFalse(new File(apk.getParent(), "notes-1-2.baspatch").exists());
		assertTrue(seen.toString(), seen.contains("-1:" + stubFile("notes-1-2.baspatch").length));
	}
}

package com.rallara.super360.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.priveria.app.App;
import com.priveria.ui.activity.ResourceDetailActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/** A resource's detail page (as the community boards and pushes open it): screenshots, download, install, open. */
public class ResourceTest extends AppTest {

	/**
	 * Card mounted and download service bound before the pages start.
	 */
	@Before
	public void bindDownloads() {
		Downloads.bind();
	}

	@Test
	public void detailDownloadsInstallsAndOpens() throws Exception {
		// a second item's page, open behind this one: two screenshots, and its download is not this page's
		ResourceDetailActivity other = Screens.start(ResourceDetailActivity.class,
				new Intent(App.getContext(), ResourceDetailActivity.class).putExtra("com.priveria.app.itemId", "100200"));
		// Each page is told apart by the name it loads for its itemId.
		Screens.waitFor(() -> ((TextView) other.findViewById(R.id.detail_name)).getText().toString().equals("一键Root"));
		assertEquals(2, ((Gallery) other.findViewById(R.id.detail_gallery)).getAdapter().getCount());
		Intent open = new Intent(App.getContext(), ResourceDetailActivity.class).putExtra("com.priveria.app.itemId", "100100");
		ResourceDetailActivity detail = Screens.start(ResourceDetailActivity.class, open);
		Button button = (Button) detail.findViewById(R.id.detail_download_btn);
		Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.detail_name)).getText().toString().equals("便签"));
		assertEquals(1, ((Gallery) detail.findViewById(R.id.detail_gallery)).getAdapter().getCount());
		// Downloads the other page's item. This page's button must still read as not yet
		// downloaded afterwards.
		other.findViewById(R.id.detail_download_btn).performClick();
		Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null); // 一键Root downloaded: App asks to install it
		assertEquals(detail.getString(R.string.fl_tip_download_now), button.getText().toString());

		button.performClick();
		Screens.waitFor(() -> button.isShown() && button.getText().toString().equals(detail.getString(R.string.fl_tip_install)));
		// Drains every intent started so far, so the next one read is the one from the install
		// tap.
		while (shadowOf(detail).getNextStartedActivity() != null) { // what the finished download started
		}
		button.performClick();
		Intent installer = shadowOf(detail).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer is pointed at a file that holds the downloaded bytes.
		assertTrue(Files.readAllBytes(new File(installer.getData().getPath()).toPath()).length > 0);

		Downloads.install("com.example.notes", 2);
		// Recomputes the button from the package now installed, so it switches to the start-up
		// label.
		detail.onChangeResourceState();
		assertEquals(detail.getString(R.string.fl_tip_startUp), button.getText().toString());
		button.performClick();
		assertEquals("com.example.notes", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
	}
}

package com.rallara.super360.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;

import com.priveria.ui.softSuggest.RateToolsActivity;
import com.priveria.ui.tools.ToolsAndRootMainActivity;
import com.priveria.ui.tools.fileManager.FileClassifyManagerActivity;
import com.priveria.util.ViewCallBack;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Tools → 更多工具, and its file manager by type over files on the SD card; the tools-and-root tab screen. */
public class FileToolsTest extends AppTest {

	@Before
	public void sdCard() throws Exception {
		Device.sdCard();
	}

	private static Activity moreRow(Activity more, int row) throws Exception {
		((ViewGroup) more.findViewById(R.id.item1).getParent()).getChildAt(row).findViewById(R.id.main_layout).performClick();
		return Screens.next(more);
	}

	@Test
	public void moreToolsOpenTheirScreensAndTheFileManagerListsAndDeletesByType() throws Exception {
		// The photo is kept so its deletion can be checked. The two songs give the music type a
		// count of 2.
		File photo = Device.sdFile("DCIM/photo.jpg", 1000);
		Device.sdFile("Music/song.mp3", 2000);
		Device.sdFile("Music/other.mp3", 2000);
		Activity tools = Screens.tab(Screens.launchToHome(), 0);
		tools.findViewById(R.id.item_more).performClick();
		Activity more = Screens.next(tools);
		Activity rate = moreRow(more, 0);
		assertTrue(rate instanceof RateToolsActivity);
		// This is the resource type the rate screen is opened with.
		assertEquals("13848", rate.getIntent().getStringExtra("com.priveria.ad.resource.type"));

		FileClassifyManagerActivity files = (FileClassifyManagerActivity) moreRow(more, 1);
		ListView types = (ListView) files.findViewById(R.id.file_classify_list);
		// The type counts only exist once the app's type scan is over. The application is null
		// until the activity is attached.
		Device.waitFor(10, () -> files.getApplication() != null && ((com.priveria.app.App) files.getApplication()).mScanTypeEngine.isScanOver);
		// Type row 1 is music and row 0 is images, as the counts below show.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		assertTrue(Screens.shot(files, "tools-files-music").contains("共找到：2个文件"));
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		assertTrue(Screens.shot(files, "tools-files-images").contains("共找到：1个文件"));

		ListView list = (ListView) files.findViewById(R.id.file_list);
		// A long click opens the row's menu dialog. Menu item 1 leads to the delete confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		// Confirming deletes the only image, so the list empties.
		ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
		assertFalse(photo.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void toolsAndRootTabsShowTheToolsAndTheRootKnowledgePages() throws Exception {
		// by its explicit intent (nothing in the app starts it), then shown as its host tab does
		ToolsAndRootMainActivity main = Screens.start(ToolsAndRootMainActivity.class, new Intent(Device.context(), ToolsAndRootMainActivity.class));
		// This is the call its host tab makes when the tab is shown. Without it the screen shows
		// none of its tab texts.
		ViewCallBack.getInstatnce().homeCallBack(ToolsAndRootMainActivity.TAG_ID);
		String shown = Screens.shot(main, "tools-tools-root");
		assertTrue(shown, shown.startsWith("实用工具 | ROOT工具 | ") && shown.contains("更多工具"));
		((ViewGroup) main.findViewById(R.id.priveria_community_tab)).getChildAt(1).performClick();
		// "102" is the tag of the second tab's activity in this screen's local activity manager.
		ExpandableListView list = (ExpandableListView) main.getLocalActivityManager().getActivity("102").findViewById(R.id.root_knowledge_exlist);
		// The root knowledge list loads in the background and shows two groups.
		Screens.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		list.expandGroup(0);
		Screens.idle();
		shown = Screens.shot(main, "tools-root-knowledge");
		assertTrue(shown, shown.contains("Root是安卓系统的最高权限。"));
	}

	/**
	 * Depth-first search that includes root itself. It returns the first view of the type, or null
	 * if there is none.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

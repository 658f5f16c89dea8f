package com.rallara.super360.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;

import com.priveria.ui.tools.rootAbout.RootAboutTabActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;

/** Tools → ROOT工具: the root tools page (resource list 13842) and the newest root questions. */
public class RootToolsTest extends AppTest {

	@Before
	public void sdCard() throws Exception {
		Device.sdCard();
	}

	@Test
	public void rootPagesAskTheServerForTheirToolsAndQuestions() throws Exception {
		Activity tools = Screens.tab(Screens.launchToHome(), 0);
		tools.findViewById(R.id.item_root).performClick();
		RootAboutTabActivity root = (RootAboutTabActivity) Screens.next(tools);
		// "0" is the tag of the first tab's page, the root tools list.
		Activity page0 = root.getLocalActivityManager().getActivity("0");
		// The list is requested with columnId 13842. The page only fills once the server answers.
		Device.waitFor(10, () -> server.requests("resource/list").toString().contains("\"columnId\":\"13842\""));
		ListView list = (ListView) page0.findViewById(R.id.tools_listView);
		// More than one row means the server's tools have arrived on top of the page's own rows.
		Device.waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		String shown = Screens.shot(page0, "tools-root-tools");
		assertTrue(shown, shown.contains("您的手机已经ROOT") && shown.contains("一键Root"));

		((ViewGroup) root.findViewById(R.id.priveria_main_tab)).getChildAt(1).performClick();
		// Exactly one request, so opening the tab asks the server once.
		Device.waitFor(10, () -> server.requests("question/newest").size() == 1);
		JSONObject asked = server.requests("question/newest").get(0).getJSONObject("commandInfo");
		// The command info holds these as strings, so they are read with optString.
		assertEquals("205", asked.optString("type"));
		assertEquals("20", asked.optString("count"));
		Screens.shot(root.getLocalActivityManager().getActivity("1"), "tools-root-questions");
	}
}

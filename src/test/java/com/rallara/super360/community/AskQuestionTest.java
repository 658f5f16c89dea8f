package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.priveria.HomeActivity;
import com.priveria.baseView.TopTitleView;
import com.priveria.util.LocalFileUtil;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

/** Asking a question from the top bar: tag, text, a face, an uploaded picture, an app, a recommended expert. */
public class AskQuestionTest extends AppTest {

	@Test
	public void askWithTagFacePictureAppAndExpertAfterAnEmptyOneIsRefused() throws Exception {
		HomeActivity home = Screens.launchToHome();
		// The top bar's third right button opens the ask screen.
		Ui.title(home, TopTitleView.THIRD_RIGHT_ID);
		Activity ask = Screens.next(home);
		Spinner tags = (Spinner) ask.findViewById(R.id.post_type_spinner);
		// Tags load in the background. Six entries mean the list has arrived.
		Screens.waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 6);
		tags.setSelection(5); // 0 is "no tag"; then the five boards, 5 = 闲聊
		Screens.idle();
		// Time of the refused commit. The accepted one must come at least 3 s after it.
		long refused = System.currentTimeMillis();
		Ui.title(ask, TopTitleView.RIGHT_ID);
		// An empty question is refused with the not-empty message. The final count shows it never
		// reached the server.
		assertEquals(ask.getString(R.string.ask_qs_cannot_be_null), Ui.toast().replace(" | ", ""));

		EditText text = (EditText) ask.findViewById(R.id.post_content);
		text.setText("手机发热怎么办？");
		ask.findViewById(R.id.post_add_expression_btn).performClick();
		Ui.dialogItem(R.id.fl_wb_show_face, 0);
		// The face is inserted as an image span, which Html.toHtml writes as an <img tag.
		assertTrue(Html.toHtml(text.getText()).contains("<img"));

		ask.findViewById(R.id.post_add_img_btn).performClick();
		Ui.dialogItem(R.id.itemList, 1); // 相册
		Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A local file comes back as if picked from the gallery, and the app uploads it.
		shadowOf(ask).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("stubs/data/files/icons/shot.png").getAbsoluteFile())));
		// The picture goes up once through attach/upload.
		assertTrue(Ui.request(server, "attach/upload", 1) != null);

		ask.findViewById(R.id.post_add_app_btn).performClick();
		Activity search = Screens.next(ask);
		((EditText) search.findViewById(R.id.qs_search_edittext)).setText("便签");
		search.findViewById(R.id.qs_search_start_search).performClick();
		Ui.tapRow((ListView) search.findViewById(R.id.qs_search_answer_listview), "便签");
		// The search screen finishes itself after the tap. Its result is passed to the ask screen
		// by hand.
		assertTrue(search.isFinishing());
		shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, shadowOf(search).getResultCode(),
				shadowOf(search).getResultIntent());

		Ui.waitText(ask, "管理员"); // recommended experts: 1 root, 2 super, 3 game
		ask.findViewById(R.id.recommand_1).performClick();
		Thread.sleep(Math.max(0, refused + 3100 - System.currentTimeMillis())); // commits are 3 s apart
		Ui.title(ask, TopTitleView.RIGHT_ID);
		JSONObject q = Ui.request(server, "question/update", 1);
		assertTrue(Html.fromHtml(q.optString("question")).toString().contains("手机发热怎么办？"));
		// Type 4 is 闲聊, picked at index 5 of the spinner.
		assertEquals("4", q.optString("type"));
		assertEquals("100100", q.optString("itemId"));
		assertEquals("u-admin", q.optString("expertid"));
		assertTrue(q.getJSONArray("picids").getString(0).contains("upload/"));
		Screens.waitFor(ask::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
		// Exactly one question was posted, the accepted one.
		assertEquals(1, server.requests("question/update").size());
	}

	@Test
	public void askScreenHidesTheExpertsWhenTheListLacksOneType() throws Exception {
		File cached = new File(LocalFileUtil.CACHE_FILE_PATH, "BaoDianSuperman"); // the expert list an earlier ask kept
		// Deleted first so the screen fetches the list from the server instead of the kept copy.
		cached.delete();
		server.state().getJSONArray("users").getJSONObject(2).put("superType", "0"); // Root达人: no type-3 expert left
		try {
			HomeActivity home = Screens.launchToHome();
			Ui.title(home, TopTitleView.THIRD_RIGHT_ID);
			Activity ask = Screens.next(home);
			Ui.request(server, "member/supermanlist", 1);
			Thread.sleep(500); // the reply is read and handed to the screen
			Screens.idle();
			// Without a type-3 expert, the whole recommendation block is hidden.
			assertEquals(View.GONE, ask.findViewById(R.id.recommand_ask_layout).getVisibility());
		} finally {
			cached.delete(); // the other ask wants the whole list again
		}
	}
}

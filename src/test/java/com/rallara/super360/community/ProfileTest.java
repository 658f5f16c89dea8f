package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.priveria.HomeActivity;
import com.priveria.baseView.TopTitleView;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab, editing the profile (nickname, gender, picture), the ranking and another user's profile. */
public class ProfileTest extends AppTest {

	/**
	 * Made absolute so that Uri.fromFile carries a full path, whatever the working directory.
	 */
	private static final File PICTURE = new File("stubs/data/files/icons/shot.png").getAbsoluteFile();

	@Test
	public void myProfileEditRankingAndOtherUser() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Ui.login(home, "user@example.com", "user123", "u-user");
		Activity me = Screens.tab(home, 4);
		Ui.waitText(me, "小明");

		me.findViewById(R.id.header_icon_lay).performClick();
		Activity edit = Screens.next(me);
		edit.findViewById(R.id.user_nickname_layout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.user_nickname_edit_text)).setText("明明");
		Ui.dialog(R.id.okbut);
		edit.findViewById(R.id.user_gender_female).performClick();
		edit.findViewById(R.id.user_header).performClick();
		Ui.dialogItem(R.id.itemList, 1); // 相册
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The gallery pick is answered with this picture; the screen then asks for a crop.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE)));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// No crop app runs under Robolectric, so the cropped file is written to the EXTRA_OUTPUT
		// path by hand before the result comes back.
		Files.copy(PICTURE.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The crop result sends exactly one upload.
		Ui.request(server, "attach/upload", 1);
		Screens.waitFor(() -> Ui.toast().contains(edit.getString(R.string.upload_success)));
		// Saving sends nickname, gender and picture together in one profile request.
		Ui.title(edit, TopTitleView.RIGHT_ID);
		JSONObject profile = Ui.request(server, "member/profile", 1);
		assertEquals("明明", profile.optString("nickname"));
		assertEquals("f", profile.optString("gender"));
		assertTrue(profile.optString("userface").contains("upload/"));
		Screens.waitFor(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The fourth stored user is the one logged in here; the server must hold the new nickname
		// and gender.
		JSONObject user = server.state().getJSONArray("users").getJSONObject(3);
		assertEquals("明明", user.getString("nickname"));
		assertEquals("f", user.getString("gender"));

		me.findViewById(R.id.rank_layout).performClick();
		Activity rank = Screens.next(me);
		ListView ranking = (ListView) rank.findViewById(R.id.user_rank_listview);
		Ui.row(ranking, "明明");
		Ui.tapRow(ranking, "管理员");
		Activity other = Screens.next(rank);
		Ui.waitText(other, "管理员");
		// Earlier screens also send member/show, so the latest one is read by passing the current
		// count as n.
		assertEquals("u-admin", Ui.request(server, "member/show", server.requests("member/show").size()).optString("uuid"));
	}
}

package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.community.mainView.CommunityRect.CommunityIemPosition;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.json.JSONObject;
import org.junit.Test;

/** A new user's whole path: registering, logging in, asking a question and finding it in the newest list. */
public class NewUserAsksTest extends AppTest {

	/**
	 * Every step runs as the account registered here, so the order must stay: register, log in,
	 * ask, then look.
	 */
	@Test
	public void registerLoginAskAndFindItInNewest() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Ui.title(home, TopTitleView.RIGHT_ID);
		// Item 1 of the main menu is the account screen.
		Ui.menu(1); // account
		Activity bind = Screens.next(home);
		bind.findViewById(R.id.reg_btn).performClick();
		Activity register = Screens.next(bind);
		((EditText) register.findViewById(R.id.email)).setText("newbie@example.com");
		((EditText) register.findViewById(R.id.password)).setText("secret99");
		((EditText) register.findViewById(R.id.password2)).setText("secret99");
		register.findViewById(R.id.reg_btn).performClick();
		Screens.waitFor(register::isFinishing);
		// The last stored user whose username is the new email wins. If none matches, newbie stays
		// null and getString fails.
		JSONObject newbie = null;
		for (int i = 0; i < server.state().getJSONArray("users").length(); i++) {
			JSONObject u = server.state().getJSONArray("users").getJSONObject(i);
			newbie = "newbie@example.com".equals(u.optString("username")) ? u : newbie;
		}
		String uuid = newbie.getString("uuid");

		((EditText) bind.findViewById(R.id.email)).setText("newbie@example.com");
		((EditText) bind.findViewById(R.id.password)).setText("secret99");
		bind.findViewById(R.id.login_btn).performClick();
		// Login counts as done only when the current user carries the new uuid and the account
		// screen is closing.
		Screens.waitFor(() -> uuid.equals(App.mCurrentUserInfo.mUserInfo.uuid) && bind.isFinishing());

		Ui.title(home, TopTitleView.THIRD_RIGHT_ID);
		Activity ask = Screens.next(home);
		Spinner tags = (Spinner) ask.findViewById(R.id.post_type_spinner);
		// The tag spinner fills from the server; a selection made before its six entries arrive
		// would not hold.
		Screens.waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 6);
		tags.setSelection(1); // Root, the board at the hub's right
		((EditText) ask.findViewById(R.id.post_content)).setText("新手求助：怎么备份通讯录？");
		Ui.title(ask, TopTitleView.RIGHT_ID);
		Screens.waitFor(ask::isFinishing);
		// The question must be sent under the new user's uuid, not an earlier account's.
		assertEquals(uuid, server.requests("question/update").get(0).getJSONObject("properties").optString("uuid"));

		Activity board = Ui.board(home, CommunityIemPosition.RIGHT);
		Activity newest = Ui.page(board, "0");
		Ui.waitText(newest, "新手求助：怎么备份通讯录？");
		// The question's row also names its author.
		assertTrue(Ui.texts(Ui.row(Ui.list(newest), "新手求助")).contains("newbie"));
	}
}

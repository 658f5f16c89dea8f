package com.rallara.super360.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.ui.userAccount.BindingAccountActivity;
import com.priveria.ui.userAccount.ManagePasswordActivity;
import com.priveria.ui.userAccount.RegisterActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.json.JSONObject;
import org.junit.Test;

import stub.StubServer;

/** Me tab: register by mail, log in, change and reset the password. */
public class AccountTest extends AppTest {

	/**
	 * Replaces the whole field, so each pass of the bad-input loop overwrites all three fields and
	 * nothing is left over from the previous row.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the stub server's state afresh on every pass and matches on username.
	 */
	static JSONObject user(StubServer server, String name) throws Exception {
		for (int i = 0; i < server.state().getJSONArray("users").length(); i++) {
			JSONObject u = server.state().getJSONArray("users").getJSONObject(i);
			if (name.equals(u.optString("username"))) {
				return u;
			}
		}
		// No such user gives null, so a caller's getString then fails with a NullPointerException
		// rather than an assertion message.
		return null;
	}

	@Test
	public void registerRefusesBadInputThenCreatesTheAccount() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Activity me = Screens.tab(home, 4);
		me.findViewById(R.id.notify_login_layout).performClick();
		RegisterActivity reg = (RegisterActivity) Screens.next(home);
		// Each row holds email, password, repeat and the expected toast. Each row breaks one rule,
		// so its toast must name that rule.
		String[][] bad = { { "new.example.com", "secret1", "secret1", "请输入正确的邮箱格式" },
				{ "new@example.com", "abc", "abc", "密码太短" }, { "new@example.com", "secret1", "secret2", "2次输入的密码不一致" } };
		for (String[] b : bad) {
			type(reg, R.id.email, b[0]);
			type(reg, R.id.password, b[1]);
			type(reg, R.id.password2, b[2]);
			reg.findViewById(R.id.reg_btn).performClick();
			assertEquals(b[3], Screens.toast());
		}
		// None of the refused attempts may reach the server: all of them must be turned away
		// before any request.
		assertEquals(0, server.requests("member/mailregist").size());
		// After the last row only the repeat field differs, so fixing it alone makes the form
		// valid.
		type(reg, R.id.password2, "secret1");
		reg.findViewById(R.id.reg_btn).performClick();
		Screens.waitFor(reg::isFinishing);
		assertEquals("secret1", user(server, "new@example.com").getString("password"));
	}

	@Test
	public void loginChangeAndResetPassword() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Activity me = Screens.tab(home, 4);
		me.findViewById(R.id.header_icon_lay).performClick();
		Activity edit = Screens.next(home);
		edit.findViewById(R.id.user_account_layout).performClick();
		BindingAccountActivity login = (BindingAccountActivity) Screens.next(edit);
		type(login, R.id.email, "user@example.com");
		type(login, R.id.password, "user123");
		login.findViewById(R.id.login_btn).performClick();
		Screens.waitFor(login::isFinishing);
		assertEquals("小明", App.mCurrentUserInfo.mUserInfo.nickname);

		edit.findViewById(R.id.edit_password).performClick();
		ManagePasswordActivity change = (ManagePasswordActivity) Screens.next(edit);
		type(change, R.id.reset_password, "user123");
		type(change, R.id.reset_password_new1, "newpass");
		type(change, R.id.reset_password_new2, "newpass");
		change.onRightTitleClick(null);
		Screens.waitFor(change::isFinishing);
		assertEquals("newpass", user(server, "user@example.com").getString("password"));

		login.findViewById(R.id.find_pass).performClick();
		ManagePasswordActivity reset = (ManagePasswordActivity) Screens.next(login);
		type(reset, R.id.reset_mail, "user@example.com");
		reset.onRightTitleClick(null);
		Screens.waitFor(reset::isFinishing);
		// The reset mail must carry whatever password the server holds now, after the change
		// above.
		assertTrue(server.state().getJSONArray("mails").toString().contains(user(server, "user@example.com").getString("password")));
	}
}

package com.rallara.super360.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.ui.userAccount.BindingAccountActivity;
import com.priveria.util.PreferencesUtil;
import com.renvatec.engine.util.data.PropertiesInfoEngine;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.SignInStub;

/** QQ and Sina weibo login through the sign-in stand-in; the second login logs the first user out. The user info
 * comes from a slow service, and the screen hands back the sign-in result without waiting for it. */
public class ThirdLoginTest extends AppTest {

	@Before
	public void signInStub() throws Exception {
		System.setProperty("http.proxyPort", String.valueOf(SignInStub.start(server.port())));
		// Robolectric keeps app statics from earlier tests: the account store must be this run's
		ReflectionHelpers.setStaticField(PropertiesInfoEngine.class, "mAccountPrefUtil", new PreferencesUtil(App.getContext(), "priveria_sharedpreferences_account"));
	}

	/** Signs the user in on the page the WebView shows and hands the redirect back to the WebView's client. */
	private static void signIn(WebView web, String user) throws Exception {
		Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String back = SignInStub.signIn(shadowOf(web).getLastLoadedUrl(), user);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
		Screens.idle();
	}

	private static WebView web(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = web(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	private static BindingAccountActivity loginScreen(HomeActivity home) throws Exception {
		Activity me = Screens.tab(home, 4);
		me.findViewById(R.id.header_icon_lay).performClick();
		Activity edit = Screens.next(home);
		edit.findViewById(R.id.user_account_layout).performClick();
		return (BindingAccountActivity) Screens.next(edit);
	}

	@Test
	public void qqThenSinaLoginEndAsTheSignedInUser() throws Exception {
		HomeActivity home = Screens.launchToHome();
		BindingAccountActivity login = loginScreen(home);
		login.findViewById(R.id.login_qq).performClick();
		Activity auth = Screens.next(login);
		signIn(web(auth.getWindow().getDecorView()), "qq小王");
		Screens.waitFor(auth::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		SignInStub.apiDelay = 1500;
		long start = System.currentTimeMillis();
		shadowOf(login).receiveResult(auth.getIntent(), Activity.RESULT_OK, null);
		assertTrue("the QQ result waited for the user info", System.currentTimeMillis() - start < 1500);
		Screens.waitFor(login::isFinishing);
		assertEquals("qq小王", App.mCurrentUserInfo.mUserInfo.nickname);
		assertEquals("1", server.requests("member/thirdauthlogin").get(0).getJSONObject("commandInfo").getString("sourceid"));

		BindingAccountActivity again = loginScreen(home);
		again.findViewById(R.id.login_sina).performClick();
		Dialog page = ShadowDialog.getLatestDialog();
		assertNotNull(page);
		start = System.currentTimeMillis();
		signIn(web(page.getWindow().getDecorView()), "sina小李");
		assertTrue("the Sina sign-in waited for the user info", System.currentTimeMillis() - start < 1500);
		Screens.waitFor(again::isFinishing);
		assertEquals(1, server.requests("member/logout").size());
		assertEquals("sina小李", App.mCurrentUserInfo.mUserInfo.nickname);
	}
}

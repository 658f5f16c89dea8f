package com.rallara.super360.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.priveria.HomeActivity;
import com.priveria.ui.activity.LuckDraw.LuckDrawActivity;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

/** The Course tab: daily sign-in and the lucky draw it opens; the course list, a course, a comment on it. */
public class SignInCourseTest extends AppTest {

	@Test
	public void signInThirdDayOpensLuckyDraw() throws Exception {
		JSONObject user = server.state().getJSONArray("users").getJSONObject(3); // 小明 signed in the two days before
		// With a streak of 2 and a last sign-in exactly 86 400 000 ms (one day) ago, today's
		// sign-in is the third in a row.
		user.put("streak", "2").put("lastSign", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
		HomeActivity home = Screens.launchToHome();
		Ui.login(home, "user@example.com", "user123", "u-user");
		Activity courses = Screens.tab(home, 2);
		View sign = courses.findViewById(R.id.sign_btn);
		// The sign button is tapped only once the profile has loaded and shows it.
		Screens.waitFor(() -> server.requests("member/show").size() > 0 && sign.getVisibility() == View.VISIBLE);
		sign.performClick();
		Ui.request(server, "member/signin", 1);
		Activity draw = Screens.next(courses);
		assertTrue(draw instanceof LuckDrawActivity);
		// The server raises the streak from 2 to 3, and the screen switches to the signed button.
		assertEquals("3", user.getString("streak"));
		assertEquals(View.VISIBLE, courses.findViewById(R.id.signed_btn).getVisibility());

		draw.findViewById(R.id.item3).findViewById(R.id.main_layout).performClick();
		Ui.request(server, "member/lottery", 1);
		Screens.waitFor(() -> Ui.toast().contains("恭喜你抽中"));
		// One draw stores one prize, and the toast names that prize.
		assertEquals(1, user.getJSONArray("prizes").length());
		assertTrue(Ui.toast().contains(user.getJSONArray("prizes").getString(0)));
	}

	@Test
	public void courseListDetailAndComment() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Activity courses = Screens.tab(home, 2);
		Ui.waitText(courses, "省电设置大全");
		Ui.tapRow(Ui.list(courses), "新手刷机教程");
		Activity course = Screens.next(courses);
		Ui.waitText(course, "新手刷机教程");
		// The course is fetched by id 401 from guride/detail, the server's spelling.
		assertEquals("401", Ui.request(server, "guride/detail", 1).optString("gurideId"));
		((EditText) course.findViewById(R.id.input)).setText("很有用，谢谢！");
		course.findViewById(R.id.commit_btn).performClick();
		assertEquals("很有用，谢谢！", Ui.request(server, "guride/answer", 1).optString("answer"));
		// The sent comment must show on the course page.
		Ui.waitText(course, "很有用，谢谢！");
	}
}

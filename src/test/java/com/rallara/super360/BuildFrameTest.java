package com.rallara.super360;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildFrameTest {
	@Test
	public void manifestAndResourcesComeFromTheBuiltApk() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals("com.priveria.WelcomeActivity", launch.getComponent().getClassName());
		assertEquals("Super360", context.getString(R.string.app_name));
	}
}

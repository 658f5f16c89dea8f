package com.rallara.super360.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Lets TabActivity run its own code under Robolectric (whose stock shadow hands out a detached TabHost). */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}

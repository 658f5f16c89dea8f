package com.rallara.super360.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost build its real tab and content views under Robolectric (whose stock shadow only lists specs). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The tab specs' own code too. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

/*
 * Maps a push forward link to an Intent by its scheme prefix, and extracts a resource id from the
 * link's last path segment. A lazily created singleton keeps the first context it is given.
 * getIndex finds the first SKIP_DIRECTION prefix that the lowercased link starts with, and
 * getIntent switches on that index.
 */
package com.melvirex.skip;

import android.content.Context;
import android.content.Intent;

public class AdvertSkipUtil {
	
	public static final String SEARCH_KEY = "search://";
	public static final String COLUMN_KEY = "column://";
	public static final String DETAIL_KEY = "detail://";
	public static final String SUBJECT_KEY = "subject://";
	public static final String WEIBO_STATUS = "flstatus://";//微博
	public static final String WEIBO_TPOIC = "fltopic://";
	public static final String WEIBO_SUPER = "flsuperman://";
	public static final String WEIBO_AT = "flat://";
	public static final String SHULEI_CUP = "flshowgirl://";
	public static final String INSTALL_MUST = "reslist://";
	public static final String TOPIC_DETAIL = "fltopicinfo://";//话题详情
	
	public static final String[] SKIP_DIRECTION = {SEARCH_KEY, COLUMN_KEY, DETAIL_KEY, SUBJECT_KEY, WEIBO_STATUS, WEIBO_TPOIC, WEIBO_SUPER, WEIBO_AT, SHULEI_CUP, INSTALL_MUST, TOPIC_DETAIL};
	
	private static AdvertSkipUtil mAdvertSkipUtil;
	private Context mContext;
	
	private AdvertSkipUtil(Context aContext) {
		mContext = aContext;
	}
	
	public static AdvertSkipUtil getAdvertSkipUtil(Context aContext) {
		if (mAdvertSkipUtil == null) {
			mAdvertSkipUtil = new AdvertSkipUtil(aContext);
		}
		return mAdvertSkipUtil;
	}
	
	public Intent getPushNotifyIntent(final String aTitle, final String aOutLinkUrl) {
		// A null, empty or whitespace-only link yields null before any prefix lookup.
		if (aOutLinkUrl == null || aOutLinkUrl.trim().equals("")) {
			return null;
		}
		
		return getIntent(aTitle, aOutLinkUrl);
	}
	
	
	private Intent getIntent(String aTitle, String aOutLinkUrl) {
		Intent dstIntent = null;
		int index = getIndex(aOutLinkUrl);
		switch (index) {
		case 0://SEARCH_KEY
			break;
		case 1://COLUMN_KEY
		case 2://DETAIL_KEY
		case 9://INSTALL_MUST
		case 10://TOPIC_DETAIL
			break;
		case 3://SUBJECT_KEY
			break;
		case 4://WEIBO_STATUS
			break;
		case 5://WEIBO_TPOIC
			break;
		case 6://WEIBO_SUPER
			break;
		case 7://WEIBO_AT
			break;
		case 8://SHULEI_CUP
			break;
		default:
			break;
		}
		
		
		return dstIntent;
	}
	
	
	private int getIndex(String aOutLinkUrl) {
		int count = SKIP_DIRECTION.length;
		for (int i = 0; i < count; i++) {
			if (isInclude(aOutLinkUrl, SKIP_DIRECTION[i])) {
				return i;
			}
		}
		return -1;
	}

	private boolean isInclude(String aOutLinkUrl, String aCheck) {
		// Only the link is lowercased, since every prefix is already lowercase.
		if (aOutLinkUrl.toLowerCase().startsWith(aCheck)) {
			return true;
		}
		return false;
	}

	
	public String getResourceType(String aOutLinkUrl) {
		String resultUrl = null;
		String compareKey = "/";
		aOutLinkUrl = aOutLinkUrl.toLowerCase();
		// With no slash, lastIndexOf gives -1 and the whole lowercased link is returned, e.g.
		// "ABC" gives "abc"; a null link throws on toLowerCase.
		int index = aOutLinkUrl.lastIndexOf(compareKey);
		resultUrl = aOutLinkUrl.substring(index + 1);
		return resultUrl;
	}
}

/*
 * Translates Android API level numbers into names. getVERSION_CODE gives the identifier text of
 * the matching constant, and getPlatformVersion gives a display string, such as "Android 2.2" for
 * level 8. Both are plain switches with no state, so they can be called from anywhere.
 */
package com.priveria.util;

public class AndroidAPIUtil {
	/**
	 * Each constant's value is the API level it names, running from 1 through 16.
	 */
	public static final int BASE = 1;
	public static final int BASE_1_1 = 2;
	public static final int CUPCAKE = 3;
	public static final int DONUT = 4;
	public static final int ECLAIR = 5;
	public static final int ECLAIR_0_1 = 6;
	public static final int ECLAIR_MR1 = 7;
	public static final int FROYO = 8;
	public static final int GINGERBREAD = 9;
	public static final int GINGERBREAD_MR1 = 10;
	public static final int HONEYCOMB = 11;
	public static final int HONEYCOMB_MR1 = 12;
	public static final int HONEYCOMB_MR2 = 13;
	public static final int ICE_CREAM_SANDWICH = 14;
	public static final int ICE_CREAM_SANDWICH_MR1 = 15;
	public static final int ICE_4_2 = 16;

	// 可应用的版本号名称
	public static String getVERSION_CODE(final int code) {
		// Covers levels 1 to 15 only; any other code, including 16, returns "UNKNOWN".
		switch (code) {
		case 1:
			return "BASE";
		case 2:
			return "BASE_1_1";
		case 3:
			return "CUPCAKE";
		case 4:
			return "DONUT";
		case 5:
			return "ECLAIR";
		case 6:
			return "ECLAIR_0_1";
		case 7:
			return "ECLAIR_MR1";
		case 8:
			return "FROYO";
		case 9:
			return "GINGERBREAD";
		case 10:
			return "GINGERBREAD_MR1";
		case 11:
			return "HONEYCOMB";
		case 12:
			return "HONEYCOMB_MR1";
		case 13:
			return "HONEYCOMB_MR2";
		case 14:
			return "ICE_CREAM_SANDWICH";
		case 15:
			return "ICE_CREAM_SANDWICH_MR1";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * 获取版本的显示英文名字
	 * 
	 * @param level
	 *            int
	 * @return String
	 */
	public static String getPlatformVersion(int level) {
		// Covers levels 1 to 16; anything else, such as 0 or a negative number, returns "Android
		// Unknown".
		switch (level) {
		case 1:
			return "Android 1.0";
		case 2:
			return "Android 1.1";
		case 3:
			return "Android 1.6";
		case 4:
			return "Android 1.6";
		case 5:
			return "Android 2.0";
		case 6:
			return "Android 2.0.1";
		case 7:
			return "Android 2.1";
		case 8:
			return "Android 2.2";
		case 9:
			return "Android 2.3";
		case 10:
			return "Android 2.3.3";
		case 11:
			return "Android 3.0";
		case 12:
			return "Android 3.1";
		case 13:
			return "Android 3.2";
		case 14:
			return "Android 4.0";
		case 15:
			return "Android 4.0.3";
		case 16:
			return "Android 4.2.0";
		default:
			return "Android Unknown";
		}
	}

}

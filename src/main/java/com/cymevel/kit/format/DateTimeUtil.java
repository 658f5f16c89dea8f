package com.cymevel.kit.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

	/** Now, as yyyy-MM-dd_HH-mm-ss: no ':' so it may serve as a file name too. */
	public static String getCurrentTime() {
		return getSpecificTime(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss");
	}

	public static String getSpecificTime(long aMillis, String aPattern) {
		return new SimpleDateFormat(aPattern, Locale.US).format(new Date(aMillis));
	}
}

package com.cymevel.kit.format;

import java.util.Locale;

public class StringFormat {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/** A byte count for people, e.g. 1536 gives "1.50KB". */
	public static String getFileSize(long aBytes) {
		double size = aBytes;
		int unit = 0;
		while (size >= 1024 && unit < UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		if (unit == 0) {
			return aBytes + UNITS[0];
		}
		return String.format(Locale.US, "%.2f%s", size, UNITS[unit]);
	}
}

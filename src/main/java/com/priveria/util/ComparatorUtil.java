/*
 * Orders AppInfo entries by one of three rules chosen at construction: name, size or time.
 */
package com.priveria.util;

import com.priveria.entity.info.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ComparatorUtil implements Comparator<AppInfo> {

	public static final int SORT_NAME = 0;
	public static final int SORT_SIZE = 1;
	public static final int SORT_TIME = 2;

	private int rule = SORT_NAME;

	public ComparatorUtil(int sortRule) {
		this.rule = sortRule;
	}

	@Override
	public int compare(AppInfo object1, AppInfo object2) {
		int result = 0;

		// Any rule other than the three constants leaves result at 0, so every pair compares
		// equal.
		switch (rule) {
		case SORT_NAME:
			result = nameSort(object1, object2);
			break;
		case SORT_SIZE:
			result = sizeSort(object1, object2);
			break;
		case SORT_TIME:
			result = timeSort(object1, object2);
			break;
		}
		return result;
	}

	private int nameSort(AppInfo object1, AppInfo object2) {
		int result = 0;
		try {
			Collator myCollator = Collator.getInstance(Locale.ENGLISH);
			// The collator result is reduced to -1, 0 or 1; an exception, such as one from a null
			// target, is caught and the pair counts as equal.
			result = (myCollator.compare(object1.target, object2.target) < 0) ? -1
					: (myCollator.compare(object1.target, object2.target) > 0 ? 1
							: 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	// Larger sizes first
	private int sizeSort(AppInfo object1, AppInfo object2) {
		int result = 0;
		// For sizes 100 and 300, 300 - 100 = 200 is positive, so the entry of size 100 sorts after
		// the larger one.
		result = (int) (object2.sort_size - object1.sort_size);
		return result;
	}

	// Newer entries first
	private int timeSort(AppInfo object1, AppInfo object2) {
		int result = 0;
		long time1 = object1.sort_time;
		long time2 = object2.sort_time;
		// Equal times give 0, so a pair compares consistently either way round.
		result = time2 < time1 ? -1 : (time2 == time1 ? 0 : 1);
		return result;
	}
}

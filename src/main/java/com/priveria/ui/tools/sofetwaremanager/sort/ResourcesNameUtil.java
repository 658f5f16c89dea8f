package com.priveria.ui.tools.sofetwaremanager.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Sort key of an app name: Chinese characters become their pinyin, letters are upper-cased, so
 * that names sort and group by their first letter (A-Z, else "#").
 */
public class ResourcesNameUtil {
	/**
	 * Shared by every call and set up once in the static block below, before any lookup.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * Null gives "". Only the ends are trimmed. Non-Chinese characters, and any the lookup fails
	 * on, are upper-cased as they stand, e.g. "qq 2" gives "QQ 2". Syllables are joined with no
	 * separator.
	 */
	public static String getSortKey(String label) {
		if (label == null) {
			return "";
		}
		StringBuilder key = new StringBuilder();
		for (char c : label.trim().toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// A character with several readings uses the first one.
				key.append(pinyin[0]);
			} else {
				key.append(Character.toUpperCase(c));
			}
		}
		return key.toString();
	}
}

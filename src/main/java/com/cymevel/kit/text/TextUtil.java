package com.cymevel.kit.text;

public class TextUtil {

	/** True for null or "". */
	public static boolean isEmpty(String aText) {
		return aText == null || aText.length() == 0;
	}
}

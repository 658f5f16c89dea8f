/*
 * Builds HTML-like markup snippets for user mentions, emoticons and topics, each with its own
 * custom URI scheme, plus a short clock string.
 */
package com.priveria.util;

import java.util.Date;

public class WriteUtils {
    public WriteUtils() {

    }

    public static String formatUserIdAndName(String mUserId, String userName) {
        StringBuffer sb = new StringBuffer();
        sb.append("<a href=\"flat://");
        sb.append(mUserId);
        sb.append("\">");
        sb.append("@" + userName);
        sb.append("</a>");
        sb.append("  ");
        return sb.toString();
    }

    /**
     * @param mFaceName
     *            表情名字
     */
    public static String formatFaces(String mFaceName) {
        StringBuffer sb = new StringBuffer();
        sb.append("<img src=\"flexp://");
        sb.append(mFaceName);
        sb.append("\">");
        return sb.toString();
    }

    /**
     * 话题
     */
    public static String formatTheme(String themeName, String id) {
        StringBuffer sb = new StringBuffer();
        sb.append("<a href=\"fltopic://");
        sb.append(id);
        sb.append("\">");
        sb.append("#");
        sb.append(themeName);
        sb.append("#");
        sb.append("</a>");
        sb.append("  ");
        return sb.toString();
    }

    /**
     * Reads hour and minute through the deprecated Date getters with no zero padding, so 9:05 is
     * returned as 9:5.
     */
    public static String GetCurTime() {
        Date mDate = new Date();
        return mDate.getHours() + ":" + mDate.getMinutes();
    }
}

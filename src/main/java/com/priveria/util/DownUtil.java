/*
 * Builds the download link for a catalogue item from a fixed servlet address followed by
 * "?itemId=" and the id as given, so "42" ends the URL with "?itemId=42".
 */
package com.priveria.util;

import android.content.Context;

public class DownUtil {

    private static String DOWN_URL = "http://downloads.example:8297/BOSS_CS_FL_2/DownloadFileServlet";

    public static String getDownUrl(Context context, String itemid) {
        StringBuffer sbf = new StringBuffer();
        try {
            sbf.append(DOWN_URL);
            sbf.append("?itemId=").append(itemid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbf.toString();
    }
}

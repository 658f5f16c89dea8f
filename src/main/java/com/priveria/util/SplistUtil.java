/*
 * Strips one trailing full-width period and maps null or empty text to null; for example, 你好。
 * becomes 你好, and 好。。 becomes 好。.
 */
package com.priveria.util;

public class SplistUtil {

    public static String splistString(String content) {
        if (content != null && !"".equals(content)) {
            if (content.endsWith("。")) {
                content = content.substring(0, content.lastIndexOf("。"));
            }
        } else {
            content = null;
        }

        return content;
    }

}

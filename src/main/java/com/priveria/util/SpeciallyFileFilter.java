/*
 * Accepts a file when its whole lower-cased name matches a regular expression given to the
 * constructor; preset patterns cover document, audio, image, video and APK extensions.
 */
package com.priveria.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 仅显示指定的文件
 */

public class SpeciallyFileFilter implements FileFilter {
    // 文档文件
    public static final String DOC_FILTER =
            "^.*?\\.(doc|pdf|txt)$";
    // 音频文件
    public static final String AUDIO_FILTER =
            "^.*?\\.(wma|mp3|wav)$";
    // 获取图片文件
    public static final String IMG_FILTER =
            "^.*?\\.(jpg|png|bmp|gif)$";
    // 视频文件
    public static final String VIDEO_FILTER =
            "^.*?\\.(rm|rmvb|3gp|wmv)$";
    // APK文件
    public static final String APK_FILETER =
    		"^.*?\\.apk$";

    private String typePattern;

    public SpeciallyFileFilter(String typePattern) {
        this.typePattern = typePattern;
    }

    @Override
    public boolean accept(File f) {
        // The name is lower-cased first, so patterns need lower-case letters: Photo.JPG becomes
        // photo.jpg and matches IMG_FILTER. Directories are tested by name as well.
        return f.getName().toLowerCase().matches(typePattern);
    }

}

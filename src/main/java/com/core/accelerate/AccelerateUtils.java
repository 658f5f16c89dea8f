package com.core.accelerate;

import android.content.Context;
import android.text.format.Formatter;

public class AccelerateUtils {
	public static final String COLOR_GREEN = "#2a9002";
	public static final String COLOR_ORG = "#e98400";
	/**
	 * Builds the HTML label for a finished item from its position, 0 to 6, using the matching
	 * ScanResult field. Any other index returns an empty string.
	 */
	public static String updateItemName(Context mContext, int mScanIndex,
			ScanResult mScanResult) {
		String name = "";
		switch (mScanIndex) {
		case 0:
			if (mScanResult.mBootSize > 0) {
				name = "共有"
						+ getNotifyText(mScanResult.mBootSize + "", COLOR_ORG)
						+ "个自启动应用";
			} else {
				name = getNotifyText("无自启动的应用", COLOR_GREEN);
			}

			break;
		case 1:
			if (mScanResult.mCorpse > 0) {
				name = "共有"
						+ getNotifyText(mScanResult.mCorpse + "", COLOR_ORG)
						+ "个不常用软件";

			} else {
				name = getNotifyText("软件使用正常", COLOR_GREEN);

			}

			break;
		case 2:
			// mRomSize is 1 when the system app count exceeded the threshold, and 0 otherwise.
			if (mScanResult.mRomSize > 0) {
				name = getNotifyText("系统软件过多，建议瘦身", COLOR_ORG);
			} else {
				name = getNotifyText("系统正常，不建议瘦身", COLOR_GREEN);
			}

			break;
		case 3:
			if (mScanResult.mProSize > 0) {
				name = "共有"
						+ getNotifyText(mScanResult.mProSize + "", COLOR_ORG)
						+ "个系统进程";
			} else {
				name = getNotifyText("无后台任务程序", COLOR_GREEN);
			}
			break;
		// The memory item is always orange and has no green branch, even when available memory is
		// zero.
		case 4:
			name = "可用内存:"
					+ getNotifyText(
							formateFileSize(mScanResult.mLastMem, mContext),
							COLOR_ORG);
			break;

		case 5:
			if (mScanResult.mCacheFile > 0) {
				name = "共有"
						+ getNotifyText(
								formateFileSize(mScanResult.mCacheFile,
										mContext), COLOR_ORG) + "缓存文件";
			} else {
				name = (getNotifyText("无缓存文件", COLOR_GREEN));

			}

			break;
		case 6:
			if (mScanResult.mRubishFile > 0) {
				name = "共有"
						+ getNotifyText(
								formateFileSize(mScanResult.mRubishFile,
										mContext), COLOR_ORG) + "垃圾文件";

			} else {
				name = (getNotifyText("无垃圾文件", COLOR_GREEN));
			}

			break;

		default:
			break;
		}
		return name;
	}

	/**
	 * This wraps the text in a font tag, so the result must be rendered as HTML. The text is not
	 * escaped.
	 */
	public static String getNotifyText(String text, String color) {
		StringBuffer sb = new StringBuffer();
		sb.append("<font color=\"").append(color).append("\">").append(text)
				.append("</font>");
		return sb.toString();

	}

	public static String getNotifyText(int text, String color) {
		StringBuffer sb = new StringBuffer();
		sb.append("<font color=\"").append(color).append("\">").append(text)
				.append("</font>");
		return sb.toString();

	}

	public static String getBigNotifyText(int text, String color) {
		StringBuffer sb = new StringBuffer();
		// The spaces inside the big tag and after it are part of the output, used to pad the
		// number.
		sb.append("<big>").append(" ").append("<font color=\"").append(color)
				.append("\">").append(text).append("</font>").append("</big> ");
		return sb.toString();

	}
	public static String formateFileSize(long aSize, Context aContext) {
		return Formatter.formatFileSize(aContext, aSize);
	}
}

package com.core.os;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * Internal storage (the data partition) of the phone.
 */
public class RomInfo {

	/** {total, free} bytes of the data partition. */
	public static long[] getRomMemroy() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// The long getters avoid int overflow on large partitions; they need API 18 or later.
		long blockSize = stat.getBlockSizeLong();
		return new long[] { stat.getBlockCountLong() * blockSize,
				stat.getAvailableBlocksLong() * blockSize };
	}

	/** Apps can be moved to the SD card from Android 2.2 on, when a card is mounted. */
	public static boolean isSupport2Sd() {
		// A card mounted read-only does not count.
		return Build.VERSION.SDK_INT >= 8
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

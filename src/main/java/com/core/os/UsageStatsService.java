package com.core.os;

import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Reads one file of the system's usage stats (/data/system/usagestats/usage-*), a parcel of:
 * version, count, then per package its name, launch count, usage time and the launch times of
 * each of its components.
 */
public class UsageStatsService {
	private static final int NUM_LAUNCH_TIME_BINS = 10;
	private String mFile;

	public UsageStatsService(String file) {
		mFile = file;
	}

	/** The packages read before the end of the file or the first malformed entry; null if unreadable. */
	public PkgUsageStats[] getAllPkgUsageStats() {
		File f = new File(mFile);
		byte[] data = new byte[(int) f.length()];
		Parcel in = Parcel.obtain();
		ArrayList<PkgUsageStats> stats = new ArrayList<PkgUsageStats>();
		try {
			FileInputStream fis = new FileInputStream(f);
			int off = 0, n;
			// A read may return fewer bytes than asked, so it loops until the buffer is full or
			// the file ends; off is the count read.
			while (off < data.length && (n = fis.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			fis.close();
			in.unmarshall(data, 0, off);
			in.setDataPosition(0);
			in.readInt(); // version
			int count = in.readInt();
			// Stops after count packages, at the end of the data, or at a null name.
			while (count-- > 0 && in.dataAvail() > 0) {
				String pkgName = in.readString();
				if (pkgName == null) {
					break;
				}
				int launchCount = in.readInt();
				long usageTime = in.readLong();
				int numTimeStats = in.readInt();
				// Per component: its name, an int and NUM_LAUNCH_TIME_BINS ints, all read only to
				// skip them.
				for (int i = 0; i < numTimeStats; i++) {
					in.readString();
					in.readInt();
					for (int j = 0; j < NUM_LAUNCH_TIME_BINS; j++) {
						in.readInt();
					}
				}
				stats.add(new PkgUsageStats(pkgName, launchCount, usageTime));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Packages read before a failure are kept; only a failure with none read gives null.
			if (stats.isEmpty()) {
				return null;
			}
		} finally {
			// Gives the parcel back to the pool on every path.
			in.recycle();
		}
		return stats.toArray(new PkgUsageStats[stats.size()]);
	}
}

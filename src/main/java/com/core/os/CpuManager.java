package com.core.os;

import com.core.accelerate.overclock.Utils;

import java.io.File;

/**
 * CPU facts read from /proc/cpuinfo and /sys/devices/system/cpu.
 */
public class CpuManager {
	public static final String CPU_DIR = "/sys/devices/system/cpu/";

	/** The "Hardware" line of /proc/cpuinfo, else "Processor" or "model name". */
	public static String getCpuName() {
		String name = "";
		for (String line : Utils.readSysFile("/proc/cpuinfo").split("\n")) {
			int i = line.indexOf(':');
			if (i < 0) {
				continue;
			}
			String key = line.substring(0, i).trim();
			// Hardware wins at once; otherwise the first Processor or model name value is kept.
			if (key.equals("Hardware")) {
				return line.substring(i + 1).trim();
			}
			if (name.length() == 0 && (key.equals("Processor") || key.equals("model name"))) {
				name = line.substring(i + 1).trim();
			}
		}
		return name;
	}

	public static String getMaxCpuFreqStr() {
		return getFreqStr("cpuinfo_max_freq");
	}

	public static String getMinCpuFreqStr() {
		return getFreqStr("cpuinfo_min_freq");
	}

	/** kHz in the cpu0 cpufreq file, shown as MHz; "" when unknown. */
	private static String getFreqStr(String file) {
		String khz = Utils.readSysFile(CPU_DIR + "cpu0/cpufreq/" + file).trim();
		try {
			// e.g. 1512000 kHz gives 1512MHz; the remainder is dropped.
			return (Long.parseLong(khz) / 1000) + "MHz";
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** Number of cpuN folders. */
	public static int getCoreNum() {
		File[] cpus = new File(CPU_DIR).listFiles();
		int num = 0;
		if (cpus != null) {
			for (File f : cpus) {
				// Only cpu followed by digits counts, so cpufreq, cpuidle and the like are left
				// out.
				if (f.getName().matches("cpu[0-9]+")) {
					num++;
				}
			}
		}
		// 0 when the folder can't be listed.
		return num;
	}

	public static String getCoreNumStr() {
		return String.valueOf(getCoreNum());
	}
}

package com.core.accelerate.overclock;

import android.content.Context;

import com.core.os.CpuManager;
import com.core.os.RootTools.RootTools;
import com.core.os.Shell;

/**
 * Sets the cpufreq governor of every core through the root shell: performance, powersave or
 * ondemand.
 */
public class Cpufreq {
	private Context mContext;

	public Cpufreq(Context c) {
		mContext = c;
	}

	public void cpuStatusHigh() {
		setGovernor("performance");
	}

	public void cpuStatusLow() {
		setGovernor("powersave");
	}

	public void cpuStatusNormal() {
		setGovernor("ondemand");
	}

	private void setGovernor(String governor) {
		// Nothing is written unless su is on the PATH and the user has allowed root.
		if (!RootTools.isRootSystem() || !RootTools.getAllowRoot(mContext)) {
			return;
		}
		// At least one command is sent, for cpu0, even when no cpuN folder can be listed.
		int cores = Math.max(1, CpuManager.getCoreNum());
		String[] cmds = new String[cores];
		for (int i = 0; i < cores; i++) {
			cmds[i] = "echo " + governor + " > " + CpuManager.CPU_DIR + "cpu" + i
					+ "/cpufreq/scaling_governor";
		}
		Shell.runAsRootStream(cmds);
	}
}

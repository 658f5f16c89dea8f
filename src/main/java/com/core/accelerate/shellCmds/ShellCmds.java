/*
 * Wraps shell access for a device-tuning feature. It copies bundled asset scripts into the app's
 * private data directory, runs batches of commands through a root or ordinary shell, snapshots and
 * restores kernel tunables, drops caches and stops running apps. Nearly every operation goes
 * through runCommands, which picks the root shell only when the device is rooted and the stored
 * preference allows root. bckOptimize writes a backup script to a per-model directory on external
 * storage, and restore later parses, filters and replays it. The static queries join installed
 * applications with running processes into RunningAppInfo lists, which killProgress walks to stop
 * apps.
 */
package com.core.accelerate.shellCmds;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.core.accelerate.overclock.Utils;
import com.core.os.RootTools.RootTools;
import com.core.os.Shell;
import com.cymevel.entity.RunningAppInfo;
import com.priveria.app.App;
import com.priveria.ui.tools.phoneAccelerate.processManager.RunningProcessInfo;
import com.priveria.ui.tools.phoneAccelerate.whiteList.AppWhiteList;
import com.cymevel.kit.file.FileUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShellCmds {
    /** 应用包名 **/
	private static final String PKGNAME = App.getContext().getApplicationInfo().packageName;
	private Context mContext;
	/**
	 * The device model is part of the path, so a backup taken under one model name is not found
	 * under another.
	 */
	private static final String BCKDIR = FileUtil.SDCARD_PATH + "/data/"
			+ PKGNAME + "/" + Build.MODEL + "/";
	/**
	 * isRoot is captured once in the constructor, while allowRoot is re-read on every runCommands
	 * call, so a changed preference applies without a new instance.
	 */
	private boolean isRoot = false;
	private boolean allowRoot = false;
	/**
	 * Asset names copied into the data directory by updateFiles; binariesVersion is saved next to
	 * the hasBinaries flag.
	 */
	private static String[] binaries = {"optimize.sh", 
		                                "busybox"};
	private static int binariesVersion = 1;
	/** 需要备份的文件 **/
	public static String[] OP_FILES = {
		"/sys/module/lowmemorykiller/parameters/minfree",
		"/proc/sys/net/ipv4/tcp_timestamps",
		"/proc/sys/net/ipv4/tcp_tw_reuse",
		"/proc/sys/net/ipv4/tcp_sack",
		"/proc/sys/net/ipv4/tcp_tw_recycle",
		"/proc/sys/net/ipv4/tcp_window_scaling",
		"/proc/sys/net/ipv4/tcp_keepalive_probes",
		"/proc/sys/net/ipv4/tcp_keepalive_intvl",
		"/proc/sys/net/ipv4/tcp_fin_timeout",
		"/proc/sys/net/core/wmem_max",
		"/proc/sys/net/core/rmem_max",
		"/proc/sys/net/core/rmem_default",
		"/proc/sys/net/core/wmem_default",
		"/proc/sys/net/ipv4/tcp_wmem",
		"/proc/sys/net/ipv4/tcp_rmem",
		"/proc/sys/vm/min_free_kbytes",
		"/proc/sys/vm/oom_kill_allocating_task",
		"/proc/sys/vm/panic_on_oom",
		"/proc/sys/vm/laptop_mode",
		"/proc/sys/vm/swappiness",
		"/proc/sys/vm/vfs_cache_pressure",
		"/proc/sys/vm/dirty_ratio",
		"/proc/sys/vm/dirty_background_ratio",
		"/proc/sys/vm/page-cluster",
		"/proc/sys/kernel/msgmni",
		"/proc/sys/kernel/msgmax",
		"/proc/sys/fs/lease-break-time",
		"/proc/sys/kernel/sem",
		"/proc/sys/vm/dirty_expire_centisecs",
		"/proc/sys/vm/dirty_writeback_centisecs",
		"/sys/devices/virtual/bdi/179:0/read_ahead_kb"};
	/**
	 * The assets are copied only while the hasBinaries flag in the Baodian preferences is absent
	 * or false.
	 */
	public ShellCmds(Context c) {
		mContext = c;
		allowRoot=RootTools.getAllowRoot(c);
		isRoot=RootTools.isRootSystem();
		SharedPreferences sp = mContext.getSharedPreferences("Baodian", 0);
		if (!sp.getBoolean("hasBinaries", false)) {
			updateFiles(c);
		}
	}

	/**
	 * Always returns true, because cpFile2App prints and swallows its own failures; the flag is
	 * committed after every copy has been attempted.
	 */
	public boolean updateFiles(Context c) {
		SharedPreferences.Editor editor = c.getSharedPreferences("Baodian", 0).edit();
		for (int i = 0; i < binaries.length; i++) {
			cpFile2App(c, binaries[i]);
		}
		editor.putInt("binariesVersion", binariesVersion);
		editor.putBoolean("hasBinaries", true);
		editor.commit();
		return true;
	}

	/**
	 * Replaces the asset copy in the app's data directory, then runs chmod 755 through runCommands
	 * so that sh can execute it. Any Exception or Error is printed and swallowed.
	 */
	public void cpFile2App(Context c, String fileName) {
		
		try {
			// 删除之前的文件
			new File("/data/data/" + PKGNAME + "/" + fileName).delete();
			// 重新生成新文件
			InputStream i = c.getAssets().open(fileName);
			BufferedOutputStream o = new BufferedOutputStream(
					new FileOutputStream("/data/data/" + PKGNAME + "/"
							+ fileName));
			// The buffer is sized from available() and filled by a single read call.
			byte[] buf = new byte[i.available()];
			i.read(buf, 0, buf.length);
			i.close();
			o.write(buf);
			o.flush();
			o.close();
			String[] commands = { "chmod 755 /data/data/" + PKGNAME + "/"
					+ fileName };
			runCommands(commands);

		} catch (Exception e) {
			e.printStackTrace();
		}
		catch(Error e){
		e.printStackTrace();	
		}
	}

	/*
	 * 执行命令
	 */
	public int runCommands(String[] Cmds) {
		// Returns the shell's exit status, or -1 if starting or driving the shell throws.
		try{
		allowRoot=RootTools.getAllowRoot(mContext);
		if(isRoot&&allowRoot)
			return Shell.runAsRootStream(Cmds);
		return RunAsUser(Cmds);
		}catch(Exception e){e.printStackTrace();}
		return -1;
	}	

	/*
	 * 以root权限执行命令
	 */
	private int RunAsRoot(String[] cmds) throws IOException {
		// Feeds the commands to su over stdin. On SDK 14 and later it exports LD_LIBRARY_PATH
		// first, so every command sees the vendor and system library paths.
		Process process = Runtime.getRuntime().exec("su");
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		try {
			if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 14)
				os.writeBytes("export LD_LIBRARY_PATH=/vendor/lib:/system/lib \n");
			for (int i = 0; i < cmds.length; i++) {
				os.writeBytes(cmds[i] + "\n");
			}
			// Without the trailing exit the shell would keep waiting for input, and waitFor would
			// block.
			os.writeBytes("exit\n");
			os.flush();
			return process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/*
	 * 以普通用户执行命令
	 */
	private int RunAsUser(String[] cmds) throws IOException {
		// Same stdin protocol as RunAsRoot, using a plain sh with no library path export.
		Process process = Runtime.getRuntime().exec("sh");
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		try {
			for (int i = 0; i < cmds.length; i++) {
				os.writeBytes(cmds[i] + "\n");
			}
			os.writeBytes("exit\n");
			os.flush();
			return process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/*
	 * 检测Root权限
	 */
	@Deprecated
	private boolean checkRoot(Context context) {
		// Only a zero exit status is persisted through setRootValidated; a failure is returned but
		// not stored.
		boolean isRoot = false;
		String[] cmds = { "if [ \"$UID\" != \"1\"; then exit 1; fi" };
		if (runCommands(cmds) == 0) {
			setRootValidated(context, true);
			isRoot = true;
		} else {
			isRoot = false;
		}
		return isRoot;
	}

	/*
	 * 读取与存储Root权限检测结果
	 */
	public static boolean rootValidated(Context paramContext) {
		// Reads the flag from the Seeder preferences and defaults to false when it has never been
		// written.
		return paramContext.getSharedPreferences("Seeder", 0).getBoolean(
				"rootValidated", false);
	}
	
	public static void setRootValidated(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = paramContext
				.getSharedPreferences("Seeder", 0).edit();
		localEditor.putBoolean("rootValidated", paramBoolean);
		localEditor.commit();
	}

	@Deprecated
	public boolean startIOQueen() {
		// True only when the script's shell exits with status 0.
		String[] cm = { "sh /data/data/" + PKGNAME + "/extend_io_queue.sh start" };
		return runCommands(cm) == 0;
	}

	/**
	 * Writes a shell script with one echo line per OP_FILES entry, holding that file's current
	 * trimmed value. For example, a swappiness reading of "60\n" becomes echo "60" >
	 * /proc/sys/vm/swappiness. The stream opens in append mode. Returns 0 on success and -1 on any
	 * exception.
	 */
	public int bckOptimize() {
		String header = "#!/system/bin/sh \n\n";
		File f = FileUtil.createNewFile(BCKDIR, "optimize_bck.sh");
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(f, true);
			fout.write(header.getBytes());
			for (int i = 0; i < OP_FILES.length; i++) {
				String originalValue = Utils.readSysFile(OP_FILES[i]).trim();
				fout.write(("echo \"" + originalValue + "\" > " + OP_FILES[i] + "\n")
						.getBytes());
			}
			if (fout != null)
				fout.close();
			return 0;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int restore(){
		// Returns -1 when no backup exists or it cannot be read; otherwise it returns the exit
		// status of replaying the filtered commands.
		File f = new File(BCKDIR + "/optimize_bck.sh");
		if (!f.exists())
			return (-1);
		List<String> cm = readBckCommands(f);
		if (cm == null)
			return (-1);
		return runCommands(cm.toArray(new String[cm.size()]));

	}

	/**
	 * Instead of running the file raw, it accepts only lines shaped echo "value" > path and
	 * rebuilds each command from the parsed parts.
	 */
	private List<String> readBckCommands(File f) {
		List<String> cmds = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				// For echo "4096 87380 4194304" > /proc/sys/net/ipv4/tcp_rmem, sep is the index of
				// the closing quote. The value runs from index 6, just past echo and the quote, up
				// to sep, and the path starts at sep + 4.
				int sep = line.lastIndexOf("\" > ");
				if (!line.startsWith("echo \"") || sep < 5)
					continue;
				String value = line.substring(6, sep);
				String path = line.substring(sep + 4);
				// Skips paths outside OP_FILES and values holding a quote, dollar sign, backtick
				// or backslash, which inside double quotes would end the string or trigger
				// expansion in sh.
				if (!isOpFile(path) || value.indexOf('"') >= 0
						|| value.indexOf('$') >= 0 || value.indexOf('`') >= 0
						|| value.indexOf('\\') >= 0)
					continue;
				cmds.add("echo \"" + value + "\" > " + path);
			}
			// The list may be empty when no line qualifies; null is returned only after an
			// exception.
			return cmds;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Exact string match, so a trailing space or a different spelling of the same path is
	 * rejected.
	 */
	private static boolean isOpFile(String path) {
		for (int i = 0; i < OP_FILES.length; i++) {
			if (OP_FILES[i].equals(path))
				return true;
		}
		return false;
	}
	
	public boolean hasRomBck(){
		File f = new File(BCKDIR + "/optimize_bck.sh");
		return f.exists();
	}
	
	public int optimize() {
		String[] cm = { "sh /data/data/" + PKGNAME + "/optimize.sh" };
		return runCommands(cm);
	}
	
	/**
	 * Levels 1 to 3 write that number to drop_caches; any other level matches no case, and the
	 * one-element array created above is passed on unchanged.
	 */
	public int memFree(int level) {
		String[] cm = new String[1];
		switch (level) {
		case 1:
			cm = new String[] { "echo 1 > /proc/sys/vm/drop_caches" };
			break;
		case 2:
			cm = new String[] { "echo 2 > /proc/sys/vm/drop_caches" };
			break;
		case 3:
			cm = new String[] { "echo 3 > /proc/sys/vm/drop_caches" };
			break;
		}
		return runCommands(cm);
	}
	/** 杀进程 **/
	public int killProgress() {
		// The code in the service call is 79 below SDK 15 and 42 from SDK 15 on.
		String ProcID = "79";
		if (Build.VERSION.SDK_INT >= 15)
			ProcID = "42";
		int mDelMemory = 0;
		ActivityManager mActivityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		AppWhiteList _whiteList=new AppWhiteList(mContext);
        // Only non-system apps are considered, and the foreground task's package is already left
        // out by getAllRunningAppInfo.
        List<RunningAppInfo> _RunAppLst= getAllRunningAppInfo(mContext, false);
        for(RunningAppInfo _runInfo:_RunAppLst){
        	if(_runInfo.getPkgName().endsWith("com.rallara.super360"))
        		continue;
        	if(_whiteList.isInWhiteList(_runInfo.getPkgName()))
        		continue;
        	//如果为ROOT用户
		if(isRoot&&allowRoot){
		String[] cm = { "service call activity " + ProcID + " s16 "
				+ _runInfo.getPkgName() };
		runCommands(cm);
		}
		else{
		mActivityManager.restartPackage(_runInfo.getPkgName());	
		}
		// Adds each stopped app's mMemory, in whatever unit RunningProcessInfo uses, whether or
		// not the stop succeeded.
		mDelMemory += new RunningProcessInfo(_runInfo, mContext).mMemory;
        }
		return mDelMemory;
	}
	/**
	 * Package names that getNonCriticalRunningAppInfo removes from its process map before building
	 * results.
	 */
	public static final String[] PROTECTED_PROCESS = new String[] {
		"com.android.defcontainer",
	    "com.android.contacts",
	    "com.sec.android.provider.badge",
	    "android",
	    "com.android.settings",
	    "com.android.providers.userdictionary",
	    "com.android.packageinstaller",
	    "com.android.provision",
	    "com.android.providers.telephony",
	    "com.sec.android.app.dialertab",
	    "com.android.providers.settings",
	    "com.android.providers.applications",
	    "com.android.systemui" };
	/** 获取所有运行的Application的信息(排除受保护进程) **/
    public static List<RunningAppInfo> getNonCriticalRunningAppInfo(Context aContext)
    {
        // Maps each package to its running process, skipping the top task's package, then drops
        // protected names. The installed apps are sorted by display name, so results come out in
        // label order.
        PackageManager _pm = aContext.getPackageManager();
        List<ApplicationInfo> listAppcations = _pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES); 
        Collections.sort(listAppcations,new ApplicationInfo.DisplayNameComparator(_pm)); 
        Map<String, ActivityManager.RunningAppProcessInfo> pgkProcessAppMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
        
        ActivityManager mActivityManager =(ActivityManager)aContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = 
                mActivityManager.getRunningAppProcesses();
        List<ActivityManager.RunningTaskInfo> tasksInfo=mActivityManager.getRunningTasks(1);
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            String pkgNameList[] = appProcess.pkgList; // 获得运行在该进程的所有应用程序名
            for (int j = 0; j < pkgNameList.length; j++) {
                String pkgName = pkgNameList[j];
                // tasksInfo.get(0) assumes getRunningTasks returned at least one task.
                if(tasksInfo.get(0).topActivity.getPackageName().equals(pkgName)){
                   continue;    
                }
                // A package that appears in several processes keeps the last process seen.
                pgkProcessAppMap.put(pkgName, appProcess);
            }
        }
        
		for(int i=0;i<PROTECTED_PROCESS.length;i++)
			pgkProcessAppMap.remove(PROTECTED_PROCESS[i]);
     
        List<RunningAppInfo> runningAppInfos = new ArrayList<RunningAppInfo>();
        for (ApplicationInfo app : listAppcations) {
            if (pgkProcessAppMap.containsKey(app.packageName)) {
                int pid = pgkProcessAppMap.get(app.packageName).pid;
                String processName = pgkProcessAppMap.get(app.packageName).processName;
                runningAppInfos.add(getAppInfo(aContext, app, pid, processName));
            }
        }
        return runningAppInfos; 
    } 
	 /** 获取所有运行的Application的信息 **/
    public static List<RunningAppInfo> getAllRunningAppInfo(Context aContext, boolean aeSystemInclude )
    {
        PackageManager _pm = aContext.getPackageManager();
        List<ApplicationInfo> listAppcations = _pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES); 
        Collections.sort(listAppcations,new ApplicationInfo.DisplayNameComparator(_pm)); 
        Map<String, ActivityManager.RunningAppProcessInfo> pgkProcessAppMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
        
        ActivityManager mActivityManager =(ActivityManager)aContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = 
                mActivityManager.getRunningAppProcesses();
        List<ActivityManager.RunningTaskInfo> tasksInfo=mActivityManager.getRunningTasks(1);
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            String pkgNameList[] = appProcess.pkgList; // 获得运行在该进程的所有应用程序名
            for (int j = 0; j < pkgNameList.length; j++) {
                String pkgName = pkgNameList[j]; // 将要获取包名的应用程序
                if(tasksInfo.get(0).topActivity.getPackageName().equals(pkgName)){
                   continue;    
                }
                pgkProcessAppMap.put(pkgName, appProcess);
            }
        }
        List<RunningAppInfo> runningAppInfos = new ArrayList<RunningAppInfo>();
        for (ApplicationInfo app : listAppcations) {
            if (pgkProcessAppMap.containsKey(app.packageName)
            && (aeSystemInclude || ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0))) {
                int pid = pgkProcessAppMap.get(app.packageName).pid;
                String processName = pgkProcessAppMap.get(app.packageName).processName;
                runningAppInfos.add(getAppInfo(aContext, app, pid, processName));
            }
        }
        return runningAppInfos; 
    }     

    /**
     * Loads the label and icon through PackageManager and pairs them with the pid and process name
     * taken from the process map.
     */
    private static RunningAppInfo getAppInfo(Context aContext, ApplicationInfo app, int pid, String processName) {
    	PackageManager _pm = aContext.getPackageManager();
        RunningAppInfo appInfo = new RunningAppInfo();
        appInfo.setAppLabel(app.loadLabel(_pm).toString());
        appInfo.setAppIcon(app.loadIcon(_pm));
        appInfo.setPkgName(app.packageName);
        appInfo.setPid(pid);
        appInfo.setProcessName(processName);
        return appInfo;
    } 
}

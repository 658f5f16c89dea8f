/*
 * Gathers device facts for display: the constructor calls prepareInfo, which reads the telephony
 * and Wi-Fi services, Build constants, a system serial property, StatFs storage figures and
 * /proc/meminfo into instance fields that the getters and toString return. IMEI and IMSI are
 * static, so every instance and the static accessors share them, and each prepareInfo run
 * overwrites IMEI. Static helpers also work without an instance: storage sizes in bytes, a
 * su-based root probe, locale codes, a digits-only filter and a network access-point name. Storage
 * figures are turned into text when prepareInfo runs, so the strings hold those values until it
 * runs again.
 */
package com.priveria.ui.myPhoneInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cymevel.kit.format.StringFormat;
import com.priveria.app.AppUtil;
import com.cymevel.kit.file.FileUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

public class PhoneInfo {
	
	/*获取手机IMEI号码*/
	public static String IMEI;
	/**
	 * Set only through setImsi; unlike IMEI, prepareInfo never writes it.
	 */
	public static String IMSI;
	
	/**
	 * Language code cached on the first getMobileLanguage call and never refreshed, so a later
	 * locale change is not seen there; isEnglish reads the locale fresh on each call.
	 */
	static String Language = null;
	
	/**
	 * Codes returned by getMobileLanguage; every language other than zh maps to the same value as
	 * English.
	 */
	public static final String	Language_EN = "1";
	public static final int  Language_TW = 30;
	public static final String	Language_ZH = "31";
	
	private String PRODUCT = ""; 					/*产品名称*/
	private String CPU_ABI = ""; 					/*cpu指令集*/
	private String TAGS = "";    					/*描述build的标签*/
	private int VERSION_CODES_BASE = 0;				/*VERSION_CODES.BASE 常量*/
	private String MODEL = "";						/*手机型号ID，由手机判定*/
	private String SDK = "";							/*用户获得SDK的版本代号*/
	private String VERSION_RELEASE = "";			/*手机系统当前版本信息*/
	private String DEVICE = "";						/*设备名称*/
	private String DISPLAY = "";					/*构建的版本编号*/
	private String BRAND = "";						/*手机的品牌*/
	private String BOARD = "";						/*硬件的名称*/
	private String FINGERPRINT = "";				/*硬件信息总结*/
	private String ID = "";							/*设备SN*/
	private String MANUFACTURER = "";				/*手机的生产商*/
	private String USER = "";						/*构建用户*/
	/**
	 * The four space fields hold text formatted by StringFormat.getFileSize, not byte counts.
	 */
	private String INOHONESPACE = "";				/*整个手机的空间*/
	private String INPHONEAVALIABLE = "";				/*手机的剩余空间*/
	private String SDCARDSPACE = "";				/*SDCARD的总空间*/
	private String SDCARDAVALIABLE = "";			/*SDCARD的剩余空间*/
	private String WLANMAC = "";					/*局域网MAC地址*/
	private String MEMERY = "";						/*手机内存*/
	private boolean ROOT = false;							/*是否是root机器*/
	
	
	/**
	 * Assigned before prepareInfo runs, because both prepareInfo and getPhoneSerial need it for
	 * system services and the settings resolver.
	 */
	private Context mContext;
	
	public boolean isROOT() {
		return ROOT;
	}

	public PhoneInfo(Context context){
		mContext = context;
		prepareInfo();
	}
	
	/**
	 * Fields are filled in order, so an exception from any service call leaves the fields after it
	 * at their previous values; the shared static IMEI is overwritten as well.
	 */
	public void prepareInfo() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		WLANMAC = info.getMacAddress();
		PRODUCT = Build.PRODUCT;
		CPU_ABI = Build.CPU_ABI;
		TAGS = Build.TAGS;
		VERSION_CODES_BASE = Build.VERSION_CODES.BASE;
		MODEL = Build.MODEL;
		SDK = Build.VERSION.SDK;
		VERSION_RELEASE = Build.VERSION.RELEASE;
		DEVICE = Build.DEVICE;
		DISPLAY = Build.DISPLAY;
		BRAND = Build.BRAND;
		BOARD = Build.BOARD;
		FINGERPRINT = Build.FINGERPRINT;
		ID = getPhoneSerial();
		MANUFACTURER = Build.MANUFACTURER;
		USER = Build.USER;
		// Byte counts are passed through StringFormat.getFileSize; the external figures are 0
		// bytes when FileUtil has no save path.
		INOHONESPACE = StringFormat.getFileSize(getTotalInternalMemorySize());
		INPHONEAVALIABLE = StringFormat.getFileSize(getAvailableInternalMemorySize());
        SDCARDSPACE = StringFormat.getFileSize(getTotalExternalMemorySize());
        SDCARDAVALIABLE = StringFormat.getFileSize(getAvailableExternalMemorySize());
        MEMERY = getTotalMemory();
	}
	
	 public String getPhoneSerial() {
		 String	_phoneSerial = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// SystemProperties is reached by reflection; the static get is invoked with the Class
			// object as receiver, which a static invocation ignores.
			_phoneSerial = (String) (get.invoke(c, "ro.serialno"));
		} catch (Exception e) {
			// Any reflection failure returns null at once, without trying the ANDROID_ID fallback
			// below.
			return _phoneSerial;
		}
       // Falls back to ANDROID_ID only when the property call itself produced null.
       if(_phoneSerial == null)
    	   _phoneSerial = Settings.Secure.getString(this.mContext.getContentResolver(), Settings.Secure.ANDROID_ID); 
       return _phoneSerial;
    }
	 
	    /**
	     * Free bytes on the data partition: available blocks times block size, held in longs so
	     * the product does not wrap as an int would; for example 250,000 blocks of 4096 bytes give
	     * 1,024,000,000.
	     */
	    public static long getAvailableInternalMemorySize() { 
	        File path = Environment.getDataDirectory(); 
	        StatFs stat = new StatFs(path.getPath()); 
	        long blockSize = stat.getBlockSize(); 
	        long availableBlocks = stat.getAvailableBlocks(); 
	        return availableBlocks * blockSize; 
	    } 
	    
	    /**
	     * Same StatFs query over all blocks, giving the partition's total size in bytes.
	     */
	    public static  long getTotalInternalMemorySize() { 
	        File path = Environment.getDataDirectory(); 
	        StatFs stat = new StatFs(path.getPath()); 
	        long blockSize = stat.getBlockSize(); 
	        long totalBlocks = stat.getBlockCount(); 
	        return totalBlocks * blockSize; 
	    } 
	    
	    /**
	     * Free bytes at FileUtil.getSavePath(); TextUtils.isEmpty catches both a null and an empty
	     * path, and then 0 is returned without building a StatFs.
	     */
	    public static long getAvailableExternalMemorySize() { 
	        long _sdAvaliable = 0;
			if(!TextUtils.isEmpty(FileUtil.getSavePath()))
	        {
	        	 StatFs stat = new StatFs(FileUtil.getSavePath()); 
			        long blockSize = stat.getBlockSize(); 
			        long availableBlocks = stat.getAvailableBlocks();
			         _sdAvaliable = availableBlocks * blockSize; 
	        }
			return _sdAvaliable;
	    } 
	    
	    /**
	     * Total bytes at the save path, with the same 0 result when there is no path.
	     */
	    public static long getTotalExternalMemorySize() { 
	        long _sdTotal = 0;
			if(!TextUtils.isEmpty(FileUtil.getSavePath()))
	        {
	        	 StatFs stat = new StatFs(FileUtil.getSavePath()); 
			        long blockSize = stat.getBlockSize(); 
			        long totalBlocks = stat.getBlockCount();
			        _sdTotal = totalBlocks * blockSize; 
	        }
			return _sdTotal;
	    } 
	    
	    public String getTotalMemory() { 
	        String str1 = "/proc/meminfo";
	        String str2;
	        String[] arrayOfString;
	        long initial_memory = 0; 
	        try
	        {
	          FileReader localFileReader = new FileReader(str1);
	          BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
	          // Only the first line is read, split on runs of whitespace, and its second token is
	          // taken as a kB count; for example "MemTotal:  2048000 kB" yields 2048000, times
	          // 1024 gives 2,097,152,000 bytes.
	          str2 = localBufferedReader.readLine();
	          arrayOfString = str2.trim().split("\\s+");
	          initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024; 
	          // AppUtil.formatFileSize turns the byte count into the display text that callers
	          // receive.
	          str2 = AppUtil.formatFileSize(initial_memory);
	          localBufferedReader.close(); 
	          return str2;
	        }
	        catch (FileNotFoundException e) 
	        { 
	          e.printStackTrace(); 
	        }
	        catch (IOException e) 
	        { 
	          e.printStackTrace(); 
	        }
			// Reached only after a read error; prepareInfo then stores null in MEMERY.
			return null; 
	    } 
	    
	    /**
	     * Treats any result other than -1 as rooted; -1 is the value execRootCmdSilent keeps when
	     * starting or talking to su throws.
	     */
	    public static boolean haveRooted() { 
	        return execRootCmdSilent("echo test") != -1; 
	    } 
	    
	    /**
	     * Starts a su shell, writes cmd and then exit to its stdin with a flush after each, and
	     * blocks in waitFor until the shell ends; the shell's exit code is returned.
	     */
	    public static int execRootCmdSilent(String cmd) { 
	        int result = -1; 
	        DataOutputStream dos = null; 
	        try { 
	            Process p = Runtime.getRuntime().exec("su"); 
	            dos = new DataOutputStream(p.getOutputStream());
	            dos.writeBytes(cmd + "\n"); 
	            dos.flush(); 
	            dos.writeBytes("exit\n"); 
	            dos.flush(); 
	            p.waitFor(); 
	            result = p.exitValue(); 
	        } catch (Exception e) { 
	        	e.printStackTrace();
	        } 
	        return result; 
	    } 
	
	/**
	 * Queries TelephonyManager on each call and leaves the static IMEI untouched.
	 */
	public static String initIMEI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}
	
	public static String initIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getSubscriberId();
	}
	
	/**
	 * Replaces the shared IMEI that getIMEI, Imei and toString read.
	 */
	public static void setImei(String aImei) {
		if (null != IMEI) {
			IMEI = null;
		}
		IMEI = aImei;
	}
	
	public static void setImsi(String aImsi) {
		if (null != IMSI) {
			IMSI = null;
		}
		IMSI = aImsi;
	}
	
	/**
	 * Never returns null: a null IMEI is replaced by an empty string and stored, so later reads
	 * see it too.
	 */
	public static String Imei() {
		if (null == IMEI) {
			IMEI = "";
		}
		
		return IMEI;
	}
	
	public static String Imsi() {
		if (null == IMSI) {
			IMSI = "";
		}
		
		return IMSI;
	}
	
	/**
	 * Keeps only ASCII digits, in order, so "4.1.2" gives "412"; when none remain, including for
	 * an empty string, returns "0". A null argument throws on str.length().
	 */
	public static String getSdkStr(String str) {
		
		StringBuffer buff = new StringBuffer();
		
		for (int i=0; i<str.length(); i++) {
			 char s = str.charAt(i);
			 if (s>='0'&&s<='9') {
				 buff.append(s);
			 }
		 }
		
		return buff.length()>0 ? buff.toString() : "0";
	}
	
	/**
	 * Maps the cached language to a code: "zh" gives Language_ZH, while "en" and every other
	 * language give "1", equal to Language_EN.
	 */
	public static String getMobileLanguage() {
		
		if (null == Language) {
			
			Language = Locale.getDefault().getLanguage();
		}
		
		String lang = "1";
		
		if (Language.equalsIgnoreCase("zh")) {
			lang = Language_ZH;
		} else if (Language.equalsIgnoreCase("en")) {
			lang = Language_EN;
		}
		return lang;
	}
	
	/**
	 * Starts from the active network's type name, then refines it by type: mobile and other types
	 * prefer the lower-cased extra info when present, mobile falls back to "mobile" and Wi-Fi to
	 * "wifi" if the name is null, and no active network or a still-null name gives "unknown". A
	 * Wi-Fi network whose type name is "WIFI" returns "WIFI" unchanged.
	 */
	public static String getAccessPoint(Context context) {
		String accessPoint = null;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();

		if (activeNetInfo != null) {
			accessPoint = activeNetInfo.getTypeName();
			switch (activeNetInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				accessPoint = activeNetInfo.getExtraInfo() != null ? activeNetInfo.getExtraInfo().toLowerCase() : accessPoint;
				if (accessPoint == null) {
					accessPoint = "mobile";
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				if (accessPoint == null) {
					accessPoint = "wifi";
				}
				break;
			default:
				accessPoint = activeNetInfo.getExtraInfo() != null ? activeNetInfo.getExtraInfo().toLowerCase() : accessPoint;
			}

		}

		if (accessPoint == null) {
			accessPoint = "unknown";
		}

		return accessPoint;
	}

	/**
	 * Aliases that query the telephony service anew through initIMSI and initIMEI.
	 */
	public static String getImsi(Context context){
		return initIMSI(context);
	}
	
	public static String getImei(Context context){
		return initIMEI(context);
	}
	
	/**
	 * Returns false for every context.
	 */
	public static boolean isNeedToEnglish(Context context) {
		return false;
	}
	
	/**
	 * Reads the default locale on every call, and returns false if that lookup throws.
	 */
	public static boolean isEnglish() {
		boolean isEnglish = false;
		//判断手机语言是否是英文
		try {
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
				isEnglish = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEnglish;
	}
	
	/**
	 * Joins every gathered field as comma-separated "Name: value" pairs; IMEI comes from the
	 * shared static, and null fields print as "null".
	 */
	@Override
	public String toString() {
		 
		String _phoneInfo = "";
		
		_phoneInfo += "Product: "+PRODUCT;
		_phoneInfo += ", CPU_ABI: "+CPU_ABI;
		_phoneInfo += ", TAGS: "+TAGS;
		_phoneInfo += ", VERSION_CODES.BASE: "+VERSION_CODES_BASE;
		_phoneInfo += ", MODEL: "+MODEL;
		_phoneInfo += ", SDK: "+SDK;
		_phoneInfo += ", VERSION.RELEASE: "+VERSION_RELEASE;
		_phoneInfo += ", DEVICE: "+DEVICE;
		_phoneInfo += ", DISPLAY: "+DISPLAY;
		_phoneInfo += ", BRAND: "+BRAND;
		_phoneInfo += ", BOARD: "+BOARD;
		_phoneInfo += ", FINGERPRINT: "+FINGERPRINT;
		_phoneInfo += ", ID: "+ID;
		_phoneInfo += ", MANUFACTURER: "+MANUFACTURER;
		_phoneInfo += ", USER: "+USER;
		_phoneInfo += ", INOHONESPACE: "+INOHONESPACE;
		_phoneInfo += ", INPHONEAVALIABLE: "+INPHONEAVALIABLE;
		_phoneInfo += ", SDCARDSPACE: "+SDCARDSPACE;
		_phoneInfo += ", SDCARDAVALIABLE: "+SDCARDAVALIABLE;
		_phoneInfo += ", WLANMAC: "+WLANMAC;
		_phoneInfo += ", IMEI: "+IMEI;
		_phoneInfo += ", ROOT: "+ROOT;
		_phoneInfo += ", MEMERY: "+MEMERY;
		
		return _phoneInfo;
	}

	public String getProduct() {
		return PRODUCT;
	}

	public String getCPU_ABI() {
		return CPU_ABI;
	}

	public String getTAGS() {
		return TAGS;
	}

	public int getVERSION_CODES_BASE() {
		return VERSION_CODES_BASE;
	}

	public String getMODEL() {
		return MODEL;
	}

	public String getSDK() {
		return SDK;
	}

	public String getVERSION_RELEASE() {
		return VERSION_RELEASE;
	}

	public String getDEVICE() {
		return DEVICE;
	}

	public String getDISPLAY() {
		return DISPLAY;
	}

	public String getBRAND() {
		return BRAND;
	}

	public String getBOARD() {
		return BOARD;
	}

	public String getFINGERPRINT() {
		return FINGERPRINT;
	}

	public String getID() {
		return ID;
	}

	public String getMANUFACTURER() {
		return MANUFACTURER;
	}

	public Context getmContext() {
		return mContext;
	}

	/**
	 * Returns the same field as getProduct.
	 */
	public String getPRODUCT() {
		return PRODUCT;
	}

	public String getINOHONESPACE() {
		return INOHONESPACE;
	}

	public String getINPHONEAVALIABLE() {
		return INPHONEAVALIABLE;
	}

	public String getSDCARDSPACE() {
		return SDCARDSPACE;
	}

	public String getSDCARDAVALIABLE() {
		return SDCARDAVALIABLE;
	}

	public String getWLANMAC() {
		return WLANMAC;
	}

	/**
	 * Returns the static IMEI, so it reflects the latest prepareInfo or setImei from any instance.
	 */
	public String getIMEI() {
		return IMEI;
	}
	
	public String getUSER() {
		return USER;
	}
	
	public String getMEMERY() {
		return MEMERY;
	}
	
	
	
}

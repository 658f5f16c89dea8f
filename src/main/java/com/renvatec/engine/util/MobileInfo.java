/*
 * Collects device details once, in the constructor, and keeps them in fields read through getters:
 * identifiers, model, CPU ABI, screen size, Wi-Fi MAC, language and access point. initData calls
 * the static helpers and PhoneInfo/DeviceInfo in a fixed order inside one try block. An exception
 * there stops the remaining steps and leaves those fields at their initial values. The getters for
 * deviceId, serial and cpuInfo return "" for null, and IMEI and IMSI fall back to a string of
 * fifteen zeros.
 */
package com.renvatec.engine.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cymevel.kit.device.DeviceInfo;
import com.priveria.ui.myPhoneInfo.PhoneInfo;

import java.lang.reflect.Method;

public class MobileInfo {
    private Context context;

    /**
     * These start as "", so their getters give empty text if initData stops before setting them.
     */
    private String deviceId = "";
    private String serial = "";
    private String cpuInfo = "";
    private String wifiInfo = "";
    private String model = "";

    /**
     * IMEI stays null until initData sets it; getIMEI turns null into the zero string.
     */
    private String IMEI; // 手机唯一ID
    private String IMSI = null; // SIM卡ID

    /**
     * Width and height stay zero until getDisplayMetrics succeeds.
     */
    private int width = 0; // 屏幕宽度
    private int height = 0;// 屏幕高度

    private String Language;// 语言
    private String Country;// 国家

    private String CellID;// 基站ID
    private String SMSCenter;// 短信服务中心
    private String APN;// 接入点


    public MobileInfo(Context context) {
        super();
        this.context = context;
        initData();
    }

    public String getDeviceId() {
        if (deviceId == null)
            return "";
        else
            return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerial() {
        if (serial == null)
            return "";
        else
            return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCpuInfo() {
        if (cpuInfo == null)
            return "";
        else
            return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getWifiInfo() {
        if (wifiInfo == null)
            return "";
        else
            return wifiInfo;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getModel() {
        return model;
    }

    private void initData() {
        try {
            this.setAPN(PhoneInfo.getAccessPoint(context));
            // When DeviceInfo gives no IMEI, the Wi-Fi MAC address is stored as the IMEI, so IMEI
            // and wifiInfo can hold the same value.
            String imei = DeviceInfo.initIMEI(context);
            if (imei == null) {
                this.setIMEI(getWifiMac(context));
            } else {
                this.setIMEI(imei);
            }
            this.setIMSI(DeviceInfo.initIMSI(context));
            this.setModel(android.os.Build.MODEL);
            // Cell ID, SMS center and country are fixed values set here, not read from the device.
            this.setCellID("0");
            this.setSMSCenter("0");
            this.setCountry("86");

            this.setLanguage(PhoneInfo.getMobileLanguage());

            // This method returns nothing; it writes width and height straight into the fields.
            getDisplayMetrics(context);

            // Each step from here on runs only if every earlier call in the try returned normally.
            setCpuInfo(getCpu(context));

            setDeviceId(getDeviceId(context));

            setSerial(getSerial(context));

            setWifiInfo(getWifiMac(context));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getIMEI() {
        // The first read of a null IMEI stores the zero string in the field, so later reads return
        // the same value.
        if (IMEI == null) {
            IMEI = "000000000000000";
        }
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public String getIMSI() {
        if (IMSI == null) {
            IMSI = "000000000000000";
        }
        return IMSI;
    }

    public void setIMSI(String iMSI) {
        IMSI = iMSI;
    }

    public String getCellID() {
        return CellID;
    }

    public void setCellID(String cellID) {
        CellID = cellID;
    }

    public String getSMSCenter() {
        return SMSCenter;
    }

    public void setSMSCenter(String sMSCenter) {
        SMSCenter = sMSCenter;
    }

    public String getAPN() {
        return APN;
    }

    public void setAPN(String aPN) {
        APN = aPN;
    }

    public void getDisplayMetrics(Context mContext) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // Pixel sizes come from the application context's resources. Any exception leaves
            // width and height as they were.
            dm = mContext.getApplicationContext().getResources()
                    .getDisplayMetrics();

            this.width = dm.widthPixels;
            this.height = dm.heightPixels;

        } catch (Exception e) {
        }

    }

    /**
     * Return android id
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID is read through Settings.System.getString. A null result becomes "", so
        // callers never get null.
        String deviceId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Return android serial
     *
     * @param context
     * @return
     */
    public static String getSerial(Context context) {
        String serial = null;
        try {
            // SystemProperties is reached by reflection. Its get method is static, so the receiver
            // passed to invoke plays no part. Any reflection failure leaves serial null, which
            // becomes "" below.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");

        } catch (Exception e) {

        }

        if (serial == null) {
            serial = "";
        }
        return serial;
    }

    /**
     * Return Android cpu info
     *
     * @param context
     * @return
     */
    public static String getCpu(Context context) {
        // The primary ABI name from Build is returned as is, for example "armeabi-v7a".
        return android.os.Build.CPU_ABI;
    }

    /**
     * Return Android getWifiMac info
     *
     * @param context
     * @return
     */
    public static String getWifiMac(Context context) {
        String mac = "";

        try {

            // A null WifiInfo gives "", and any exception, such as a missing service, returns the
            // initial "".
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            mac = wifiInfo == null ? "" : wifiInfo.getMacAddress();

        } catch (Exception e) {
        }
        return mac;
    }

}

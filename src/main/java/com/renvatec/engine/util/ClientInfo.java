/*
 * Holds the client's edition, language, sub-cooperation ID and product id, starting from the
 * static defaults. The constructor fills two of them from the running app: SubCoopID from the
 * first line of the raw resource "parent", and EditionID from the package's versionName. The other
 * fields keep their defaults until a setter changes them. The getters for SubCoopID and ProductId
 * put the default back if a setter stored null.
 */
package com.renvatec.engine.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.priveria.ui.myPhoneInfo.PhoneInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * 应用软件对应信息类
 */
public class ClientInfo {

    /**
     * These defaults are the initial field values; EditionID is replaced in init whenever the
     * package lookup succeeds.
     */
    static final public String DefaultEditionID = "2.2.6";
    static final public String DefaultSoftLanguage = "31";
    static final public String DefaultSubCoopID = "0";
    static final public String DefaultProductId = "1167";//wanjibaodan 的producid 就是这么难记

    //客户端核心版本号
    public String EditionID = DefaultEditionID;
    //终端语言
    private String SoftLanguage = DefaultSoftLanguage;
    //子协议号
    private String SubCoopID = DefaultSubCoopID;

    // 产品id
    private String ProductId = DefaultProductId;

    public ClientInfo(Context context) {
        init(context);
    }

    private void init(Context context) {
        // This runs before the package lookup, so SubCoopID gets the resource value, or "0", even
        // if the lookup below throws.
        this.setSubCoopID(this.getChannelNum(context));

        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            // Flags 0 ask for the basic PackageInfo only. On NameNotFoundException, EditionID
            // keeps the value it already held.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            EditionID = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

    }

    public String getSoftLanguage() {
        return SoftLanguage;
    }

    static public String getDefaultproductid() {
        return DefaultProductId;
    }

    public void setProductId(String productId) {
        this.ProductId = productId;
    }

    public void setSoftLanguage(String softLanguage) {
        SoftLanguage = softLanguage;
    }

    public String getPlatformID() {
        // The result is the fixed prefix "1000" followed by whatever PhoneInfo.getSdkStr returns
        // for the Build.VERSION.SDK string.
        return "1000" + PhoneInfo.getSdkStr(android.os.Build.VERSION.SDK);
    }

    public String getEditionID() {
        return EditionID;
    }

    public void setEditionID(String editionID) {
        EditionID = editionID;
    }


    public String getSubCoopID() {
        // A null stored through setSubCoopID is swapped for the default on the next read, and the
        // field itself is updated.
        if (SubCoopID == null) {
            SubCoopID = DefaultSubCoopID;
        }
        return SubCoopID;
    }

    public void setSubCoopID(String subCoopID) {
        SubCoopID = subCoopID;
    }

    // 从 res/raw/parent 读取渠道号，读取失败时返回 "0"
    public static String getChannelNum(Context context) {
        String _cNumber = null;
        boolean parent = false;
        Resources resources = context.getResources();
        try {
            // The app's generated R$raw class is looked up by reflection, so the id of "parent" is
            // found at run time. Any failure lands in the catch and yields "0", including a
            // missing class or field, a stream error, or an empty file, whose null first line
            // makes trim throw.
            Class<?> className = Class.forName(context.getPackageName() + ".R$raw");
            Field field = className.getField("parent");
            Integer result = (Integer) field.get(className);
            InputStream num = resources.openRawResource(result);
            BufferedReader dr = new BufferedReader(new InputStreamReader(num));
            // Only the first line is kept, trimmed. For example, a file whose first line is " 123
            // " yields "123".
            _cNumber = dr.readLine().trim();
        } catch (Exception e) {
            if (parent == false) {
                _cNumber = "0";
            }
        }
        return _cNumber;
    }

    /**
     * @return the productId
     */
    public String getProductId() {
        // This is the same lazy fallback as getSubCoopID: a null product id becomes
        // DefaultProductId and is kept.
        if (ProductId == null) {
            ProductId = DefaultProductId;
        }
        return ProductId;
    }

}

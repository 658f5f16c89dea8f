/*
 * Takes the integer build number before the first slash of a server version string, for example 14
 * from "14/1.0.3"; null, empty or slash-free input gives 0.
 */
package com.priveria.ui.tools.sofetwaremanager.upgrade.info;

import com.cymevel.kit.text.TextUtil;

public class VersionBugUtil {
    /***
     * 解析服务器提供的版本号编号
     * @param aServerVersion 服务器提供的版本号格式,如"14/1.0.3"
     * @return 版本编号
     */
    public static int getVersionCode(String aServerVersion){
        int versionCode =0;
        if(aServerVersion != null && !TextUtil.isEmpty(aServerVersion)){
            int _splitIndex = aServerVersion.indexOf('/');
            if(_splitIndex > 0){
                versionCode = Integer.parseInt(aServerVersion.substring(0, _splitIndex).trim());
            }
        }
        return versionCode;
    }
}

/*
 * Keeps the account uuid, an admin flag and four admin permission flags in one preferences store
 * that is opened when the class loads. setAdmin writes the flag and, for a non-null Admin, the
 * permissions, which getAdminOperation reads back by key.
 */
package com.priveria.util.user;

import android.content.Context;

import com.renvatec.engine.protocol.adminManager.Admin;
import com.priveria.app.App;
import com.priveria.util.PreferencesUtil;

public class UserData
{
    
    private static final String WJBD_KEY_ADMIN = "wjbd_admin_key";
    
    private static PreferencesUtil mAccountPrefUtil = null;
    
    
    /**
     * Runs on first use of the class, so App.getContext() must already return a context by then.
     */
    static
    {
        mAccountPrefUtil = new PreferencesUtil( App.getContext(),"priveria_sharedpreferences_account");
    }
    
    public static String getUuid( Context context )
    {
        return mAccountPrefUtil.getString( "com.priveria.extra.user.uuid");
    }
    
    public static boolean isAdmin()
    {
        return mAccountPrefUtil.getBoolean(WJBD_KEY_ADMIN, false );
    }
    
    public static void setAdmin( Admin admin )
    {
        if(admin != null){
            mAccountPrefUtil.putBoolean( WJBD_KEY_ADMIN, true );
            setAdminOperation(admin);
        }else{
            // Clearing admin leaves the four permission keys as last written.
            mAccountPrefUtil.putBoolean( WJBD_KEY_ADMIN, false );
        }
    }
    public static void setAdminOperation(Admin admin){
        mAccountPrefUtil.putBoolean("deletethread", admin.isCanDelThread());
        mAccountPrefUtil.putBoolean("deletepost", admin.isCanDelPost());
        mAccountPrefUtil.putBoolean("lockuser", admin.isCanLockUser());
        mAccountPrefUtil.putBoolean("sorttype", admin.isCanSortType());
    }
    public static boolean getAdminOperation(String key){
        return mAccountPrefUtil.getBoolean(key, false);
    }
}

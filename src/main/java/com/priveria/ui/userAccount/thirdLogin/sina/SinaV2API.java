/*
 * Wraps the shared com.weibo.net Weibo object as a single process-wide instance for Sina Weibo
 * login and sharing. Private helpers each build a WeiboParameters bundle for one endpoint under
 * Weibo.SERVER and call request with the stored Context and mWeibo's current access token.
 * getUserInfo chains getUID then show, UserInfo parses the returned JSON into a
 * UserThirdLoginInfo, and ShareSina posts text or a picture. Most errors are printed and turned
 * into empty or partial results rather than thrown.
 */
package com.priveria.ui.userAccount.thirdLogin.sina;

import android.content.Context;
import android.text.TextUtils;

import com.priveria.entity.info.UserThirdLoginInfo;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaV2API {

    private static SinaV2API mWeiboInstance = null;
    /**
     * Static and set only by the first getInstance call, so every later call reuses that first
     * Context.
     */
    private static Context mContext = null;
    
    /**
     * The helpers accept a Weibo argument to send the request through, but always read the access
     * token from this field.
     */
    Weibo mWeibo = Weibo.getInstance();
    private SinaV2API(Context context){
        mContext = context;
    }
    
    public static synchronized SinaV2API getInstance(Context acontext) {

        // Synchronized so concurrent first calls create one instance; the context of any later
        // call is ignored.
        if(mWeiboInstance == null)
        {
            mWeiboInstance = new SinaV2API(acontext);
        }

        return mWeiboInstance;
    }


    /**
     * upload api
     * @param weibo
     * @param source
     * @param file
     * @param status
     * @param lon
     * @param lat
     * @return
     * @throws WeiboException 
     */
    private String upload(Weibo weibo, String source, String file, String status,
            String lon, String lat) throws WeiboException {
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", source);
        bundle.add("pic", file);
        bundle.add("status", status);
        // Empty or null coordinates are left out of the bundle; ShareSina passes empty strings, so
        // it never sends them.
        if (!TextUtils.isEmpty(lon)) {
            bundle.add("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            bundle.add("lat", lat);
        }
        String url = Weibo.SERVER + "statuses/upload.json";
        try {
            return weibo.request(mContext, url, bundle, "POST", mWeibo.getAccessToken());
        } catch (WeiboException e) {
            // Wraps the failure in a new WeiboException; the other helpers let the original
            // propagate.
            throw new WeiboException(e);
        }
    }

    /**
     * update api
     * @param weibo
     * @param source
     * @param status
     * @param lon
     * @param lat
     * @return
     * @throws WeiboException
     */
    private String update(Weibo weibo, String source, String status,
            String lon, String lat) throws WeiboException {
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", source);
        bundle.add("status", status);
        if (!TextUtils.isEmpty(lon)) {
            bundle.add("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            bundle.add("lat", lat);
        }
        String url = Weibo.SERVER + "statuses/update.json";
        return weibo.request(mContext, url, bundle, "POST", mWeibo.getAccessToken());
    }
    
    /**
     * users/show
     * 
     * @param weibo
     *            Weibo 对象
     * @param source
     * @param uid
     * @return
     * @throws WeiboException
     */
    private String show(Weibo weibo, String source, String uid) throws WeiboException {
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", source);
        bundle.add("uid", uid);
        String url = Weibo.SERVER + "users/show.json";
        return weibo.request(mContext, url, bundle, "GET", mWeibo.getAccessToken());
    }


    /**
     * account/get_uid
     * 
     * @param weibo
     * @param source
     * @return
     * @throws WeiboException
     */
    private String uid(Weibo weibo, String source) throws WeiboException {
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", source);
        String url = Weibo.SERVER + "account/get_uid.json";
        return weibo.request(mContext, url, bundle, "GET", mWeibo.getAccessToken());
    }

    /**
     * 获取认证用户的uid
     * @return
     * @throws JSONException
     */
    public String getUID() throws JSONException {
        // Returns an empty string when the request or the uid lookup fails.
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(uid(mWeibo, Weibo.getAppKey()));
            result = jsonObject.getString("uid");
        } catch (WeiboException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取认证用户的个人信息
     * @return
     */
    public String getUserInfo() {
        String result = "";
        try {
            // Runs two requests in turn: the uid lookup, then users/show with that uid, which is
            // an empty string if the lookup failed.
            result = show(mWeibo, Weibo.getAppKey(), getUID());
        } catch (WeiboException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 解析认证用户的个人信息
     * @return
     * @throws JSONException
     */
    public UserThirdLoginInfo UserInfo(String  UserInfo,String auth_token,String auth_secret,String unique) throws JSONException {
        UserThirdLoginInfo result = null;
            result = userJsonParser(UserInfo,auth_token,auth_secret,unique);
        return result;
    }
    
    
    private UserThirdLoginInfo userJsonParser(String userJson,String auth_token,String auth_token_secret,String uniqu){
        
        UserThirdLoginInfo mUser = new UserThirdLoginInfo();
        mUser.oauth_token = auth_token;
        mUser.oauth_token_secret =  auth_token_secret;
        mUser.unique_identification = uniqu;
        
        // Source "2" tags records built from Sina replies, against "1" in QQApi.
        mUser.source = "2";
        
        JSONObject mObject = null;
        
        try {
            mObject = new JSONObject(userJson);
            if(mObject!= null)
            {
                // getString throws on a missing key, so the record keeps the fields set before it
                // and the rest stay unset.
                mUser.screen_name = mObject.getString("screen_name");
                mUser.profile_image_url = mObject.getString("profile_image_url");
                mUser.province = mObject.getString("province");
                mUser.city = mObject.getString("city");
                mUser.description = mObject.getString("description");
                mUser.gender = mObject.getString("gender");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return mUser;
    }
    
    
    /**
     * 微博发送api
     * @param mContent
     * @param mPicPath
     */
    public void ShareSina(String mContent,String mPicPath)
    {
        try {
            // Posts only when a non-empty access token is held; a non-empty picture path selects
            // upload, otherwise update, and the reply is discarded.
            if (!TextUtils.isEmpty( mWeibo.getAccessToken().getToken())) {
                if (!TextUtils.isEmpty(mPicPath)) {
                    upload(mWeibo, Weibo.getAppKey(), mPicPath, mContent, "", "");
                } else {
                    update(mWeibo, Weibo.getAppKey(), mContent, "", "");
                }
            }
        } catch (WeiboException e) {
            e.printStackTrace();
        }

    }
    
    public boolean outOfData(long time)
    {
        boolean result = false;
        // True only when time is non-zero and later than the current clock in milliseconds: now
        // plus 60000 gives true, while 0 or any past time gives false.
        if(time != 0 && time > System.currentTimeMillis())
        {
            result = true;
        }
        return result;
    }
}

/*
 * Calls the Tencent weibo open API with OAuth 1.0 credentials. Each public call fills a fresh
 * OauthKey with the app key pair and the caller's token pair, builds a QParameter list, and hands
 * both to QWeiboRequest.syncRequest, which returns the reply as a string. getUserInfo turns the
 * reply's data object into a UserThirdLoginInfo, while publishMsg returns the raw reply. Failures
 * are printed rather than thrown, so callers see null or an empty string instead of an exception.
 */
package com.priveria.ui.userAccount.thirdLogin.qq;

import android.text.TextUtils;

import com.priveria.entity.info.UserThirdLoginInfo;
import com.priveria.ui.userAccount.thirdLogin.qq.QWeiboType.ResultType;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博请求类
 * 
 */
public class QQApi {
    /**
     * 获取用户信息地址
     */
    public static final String USER_URL = "http://open.t.qq.com/api/user/info";

    /**
     * 发表带图的微博
     */
    public static final String UPLOAD_URL = "http://open.t.qq.com/api/t/add_pic";

    /**
     * 发表微博
     */
    public static final String PUBLIC_URL = "http://open.t.qq.com/api/t/add";



    /**
     * 获取用户信息
     * 
     * @param auth_token
     * @param auth_token_secret
     * @param uniqu
     *            用户id
     * @param format
     *            数据返回格式 xml、json
     * @return 用户信息
     */
    public UserThirdLoginInfo getUserInfo(String auth_token,String auth_token_secret,String uniqu,ResultType format) {

    	// 请求参数
        List<QParameter> parameters = new ArrayList<QParameter>();
        
        // userId is filled only here; publishMsg leaves it null.
        OauthKey oauthKey = new OauthKey();
        oauthKey.customKey = "YOUR_TENCENT_APP_KEY";
        oauthKey.customSecrect = "YOUR_TENCENT_APP_SECRET";
        oauthKey.tokenKey = auth_token;
        oauthKey.tokenSecrect =auth_token_secret;
        oauthKey.userId = uniqu;
        
        String mFormat = null;

        // Any format other than Xml, including null, falls back to json; an xml reply still goes
        // to the JSON parser, which then returns a record holding only the token fields and
        // source.
        if (format == ResultType.ResultType_Xml) {
            mFormat = "xml";
        }
        else if (format == ResultType.ResultType_Json) {
            mFormat = "json";
        }
        
        else {
        	mFormat = "json";
        }

        // 格式
        parameters.add(new QParameter("format", mFormat));

        QWeiboRequest weiboRequest = new QWeiboRequest();
        
        UserThirdLoginInfo mThirdUser = null;

        // Only a thrown request leaves the result null; a reply that fails to parse still yields
        // the partly filled record from userJsonParser.
        try {
            String result = weiboRequest.syncRequest(USER_URL, "GET", oauthKey, parameters, null);
            
            mThirdUser = userJsonParser(result,auth_token,auth_token_secret,uniqu);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return mThirdUser;
    }


    /**
     * 发表微博
     * 
     * @param auth_token
     * @param auth_token_secret
     * @param content
     *            微博内容
     * @param pic
     *            图片路径
     * @param jing
     *            经度坐标
     * @param wei
     *            纬度坐标
     * @param format
     *            数据返回格式 xml、json
     * @return 发表结果
     */
    public String publishMsg(String auth_token,String auth_token_secret,String content,
                             String pic, String jing, String wei, ResultType format) {
        List<QParameter> files = new ArrayList<QParameter>();
        
        String url;
		String httpMethod = "POST";

		// A null, empty or whitespace-only path posts text only; otherwise the path goes into the
		// separate files list passed as syncRequest's last argument and the picture endpoint is
		// used.
		if (pic != null && !pic.trim().equals("")) {
			url = UPLOAD_URL;
			files.add(new QParameter("pic", pic));
		} else {
			url = PUBLIC_URL;
		}

        OauthKey oauthKey = new OauthKey();
        oauthKey.customKey = "YOUR_TENCENT_APP_KEY";
        oauthKey.customSecrect = "YOUR_TENCENT_APP_SECRET";
        oauthKey.tokenKey = auth_token;
        oauthKey.tokenSecrect =auth_token_secret;

        // 请求参数
        List<QParameter> parameters = new ArrayList<QParameter>();
        
        String mFormat = null;
        // Unlike getUserInfo, a null format aborts with an empty string before any request is
        // built.
        if (format == ResultType.ResultType_Xml) {
            mFormat = "xml";
        }
        else if (format == ResultType.ResultType_Json) {
            mFormat = "json";
        }
        else {
            return "";
        }

        // 格式
        parameters.add(new QParameter("format", mFormat));
        try {
            parameters.add(new QParameter("content", new String(content.getBytes("UTF-8"))));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return "";
        }
        // 客户端ip
        parameters.add(new QParameter("clientip", getLocalIpAddress()));

        // 发布微博的经度坐标
        if (!TextUtils.isEmpty(jing)) {
            parameters.add(new QParameter("jing", jing));
        }

        // 发布微博的纬度坐标
        if (!TextUtils.isEmpty(wei)) {
            parameters.add(new QParameter("wei", wei));
        }

        QWeiboRequest weiboRequest = new QWeiboRequest();
        String result = null;
        try {
            // Callers thus get an empty string for a null format or encoding failure, and null
            // when the request throws.
            result = weiboRequest.syncRequest(url, httpMethod, oauthKey, parameters, files);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Upper-cases the two characters after every '%', so "x%3a" becomes "x%3A"; the loop stops
     * before the last two positions, so a '%' there is left as is, and the following characters
     * are not checked to be hex digits.
     */
    public String upperCaseUrlEncode(String aContent){
 	    char[] _strs = aContent.toCharArray();
 	    for (int i = 0; i < _strs.length - 2; i++) {
 	        if(_strs[i] == '%'){
 	            _strs[i+1] = Character.toUpperCase(_strs[i+1]);
 	            _strs[i+2] = Character.toUpperCase(_strs[i+2]);
 	        }
 	    }
 	    return new String(_strs);
 	} 


	/**
	 * Returns the first non-loopback address in the order the interfaces and their addresses are
	 * listed, which can be an IPv6 or link-local address; null when none exists or the interfaces
	 * cannot be read.
	 */
	public String getLocalIpAddress()
	{
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			;
		}
		return null;
	}
    
	
	private UserThirdLoginInfo userJsonParser(String userJson,String auth_token,String auth_token_secret,String uniqu){
        
        UserThirdLoginInfo mUser = new UserThirdLoginInfo();
        mUser.oauth_token = auth_token;
        mUser.oauth_token_secret =  auth_token_secret;
        mUser.unique_identification = uniqu;
        
        // Source "1" tags records built from this API; the Sina parser uses "2".
        mUser.source = "1";
        
        JSONObject mObject = null;
        
        try {
            // getJSONObject throws when data is missing, so parse failures land in the catch and
            // the record keeps only the fields set so far.
            mObject = new JSONObject(userJson).getJSONObject("data");
            if(mObject!= null)
            {
                mUser.screen_name = mObject.getString("name");
                // The suffix "/50" is appended to the head value as received.
                mUser.profile_image_url = mObject.getString("head") + "/50";
                mUser.province = mObject.getString("province_code");
                mUser.city = mObject.getString("city_code");
                mUser.description = mObject.getString("introduction");
                String  mSex = mObject.getString("sex");
                String mGender;
                // Sex "1" maps to "m", "2" to "f", and any other value, such as "0", to "n".
                if("1".equals(mSex))
                {
                    mGender = "m";
                }else if("2".equals(mSex))
                {
                    mGender = "f";
                }else
                {
                    mGender = "n";
                }
                mUser.gender = mGender;
                
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return mUser;
    }
}

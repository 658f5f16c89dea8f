package com.priveria.ui.userAccount.thirdLogin.sina;

import com.priveria.app.App;
import com.priveria.entity.info.UserThirdLoginInfo;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboParameters;

/**
 * Sina weibo user profile for a token obtained by AuthActivity.
 */
public class SinaApi {

	/** @return the profile, null when it cannot be fetched */
	public UserThirdLoginInfo getUserInfo(String token, String secret, String uid) {
		Weibo weibo = Weibo.getInstance();
		WeiboParameters params = new WeiboParameters();
		// source carries the Sina app key alongside the uid being looked up.
		params.add("source", Weibo.getAppKey());
		params.add("uid", uid);
		try {
			String json = weibo.request(App.getContext(), Weibo.SERVER + "users/show.json", params, "GET",
					new AccessToken(token, secret));
			// SinaV2API parses the reply. Any failure in the request or the parsing is logged and
			// gives null.
			return SinaV2API.getInstance(App.getContext()).UserInfo(json, token, secret, uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

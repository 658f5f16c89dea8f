package com.priveria.ui.userAccount.thirdLogin.qq;

/**
 * Holds one request's OAuth 1.0 credentials; every field starts null and callers set only what
 * they need.
 */
public class OauthKey {
	/**
	 * 在微博开放平台为应用申请的App Key
	 */
	public String customKey = null;
	
	/**
     * 在微博开放平台为应用申请的App secrect
     */
    public String customSecrect = null;
    
    /**
     * 自定义的OAuth1.0 认证 token
     */
	public String tokenKey = null;
	
	/**
     * 自定义的OAuth1.0 认证  token secrect
     */
	public String tokenSecrect = null;
	
	/**
     * 自定义的OAuth1.0 认证  授权码verify
     */
	public String verify = null;
	
	/**
     * 在微博开放平台为应用申请的callbackUrl
     */
	public String callbackUrl = null;
	
	public String userId = null;
}

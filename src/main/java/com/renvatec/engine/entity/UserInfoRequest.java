/*
 * Plain holder of user account fields that request classes read directly; the login and
 * password-change requests read username, password and newpassword from it.
 */
package com.renvatec.engine.entity;

public class UserInfoRequest {

	/** * uuid 用户的标识 */
	public String uuid;
	/** * userface 用户头像base64字符串 */
	public String userface = "";
	/** * nickname 用户的昵称 */
	public String nickname = "";
	/** username 用户名 */
	public String username;
	public String oauth_token = "YOUR_OAUTH_TOKEN";
	public String oauth_token_secret = "YOUR_OAUTH_TOKEN_SECRET";
	public String unique_identification = "";
	/** * source 来源 */
	public String source = "";
	public String screen_name = "";
	public String profile_image_url = "";
	public String province = "";
	public String city = "";
	/**
	 * Unlike the empty-string fields, uuid, username, password and newpassword start null, so
	 * callers must set them before a request reads them.
	 */
	public String password;
	public String newpassword;
	public String description = "";
	public String gender = "";
	public String birthdate = "";
}

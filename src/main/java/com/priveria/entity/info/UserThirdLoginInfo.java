package com.priveria.entity.info;

/**
 * Profile fields as returned by a third-party login; every field may be null because none is
 * initialised.
 */
public class UserThirdLoginInfo {
	
	public String unique_identification; //	全局唯一且不可变的用户识别id
	public String screen_name; //	用户呢称
	public String city; //	用户所在城市
	public String province; //	用户所在省份
	public String profile_image_url; //	大头像
	public String gender; //	用户性别，m男，f女和n未知
	public String oauth_token; //	授权令牌
	public String oauth_token_secret; //	授权秘钥
	public String description; //	用户个人描述：非必须
	public String source; //	用户来源
}

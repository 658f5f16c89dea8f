/*
 * Parses a member profile reply into one UserInfo. fetchData first copies the fields of the
 * "member" object, then the top-level "continuesdays", onto the same instance made in the
 * constructor. Keys absent from the reply leave the UserInfo defaults in place.
 */
package com.renvatec.engine.protocol.memberShow;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberShowResponse extends WjbdResponseBase {
	/** 用户信息 */
	public UserInfo mUserInfo = null;

	public MemberShowResponse(DataCollection iDataSource) {
		super(iDataSource);
		// Created up front so mUserInfo is never null, even when the reply has no "member" object.
		mUserInfo = new UserInfo();
	}

	@Override
	protected void fetchData() {
		try {
			// fetchUserInfo writes into and returns this same mUserInfo, so the assignment keeps
			// the instance; a JSONException there skips the "continuesdays" read below, since both
			// share this try.
			if (iRootJsonNode.has("member")) {
				mUserInfo = fetchUserInfo(iRootJsonNode);
			}
			if (iRootJsonNode.has("continuesdays")) {
				// Read from the reply root, not from "member", and applied whether or not "member"
				// was present.
				mUserInfo.continuesdays = iRootJsonNode.getString("continuesdays");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each present key of the "member" object onto mUserInfo; the JSON key "version" lands
	 * in systemVersion, and the privilege value is assigned from the inherited helper without a
	 * has() check.
	 */
	private UserInfo fetchUserInfo(JSONObject iRootJsonNode) throws JSONException {
		JSONObject _menber = iRootJsonNode.getJSONObject("member");
		if (_menber.has("uuid")) {
			mUserInfo.uuid = _menber.getString("uuid");
		}
		if (_menber.has("nickname")) {
			mUserInfo.nickname = _menber.getString("nickname");
		}
		if (_menber.has("userface")) {
			mUserInfo.userface = _menber.getString("userface");
		}
		if (_menber.has("gender")) {
			mUserInfo.gender = _menber.getString("gender");
		}
		if (_menber.has("threadCounter")) {
			mUserInfo.threadCounter = _menber.getString("threadCounter");
		}
		if (_menber.has("followingCounter")) {
			mUserInfo.followingCounter = _menber.getString("followingCounter");
		}
		if (_menber.has("postThreadCounter")) {
			mUserInfo.postThreadCounter = _menber.getString("postThreadCounter");
		}
		if (_menber.has("expertCounter")) {
			mUserInfo.expertCounter = _menber.getString("expertCounter");
		}
		if (_menber.has("point")) {
			mUserInfo.point = _menber.getString("point");
		}
		if (_menber.has("rank")) {
			mUserInfo.rank = _menber.getString("rank");
		}
		if (_menber.has("grade")) {
			mUserInfo.grade = _menber.getString("grade");
		}
		if (_menber.has("promptInfo")) {
			mUserInfo.promptInfo = _menber.getString("promptInfo");
		}
		if (_menber.has("version")) {
			mUserInfo.systemVersion = _menber.getString("version");
		}
		if (_menber.has("phoneMode")) {
			mUserInfo.phoneMode = _menber.getString("phoneMode");
		}

		// 用户特权信息
		mUserInfo.mUserPrivilege = fetchUserPrivilege(_menber);

		if (_menber.has("crown")) {
			mUserInfo.crown = _menber.getString("crown");
		}

		// 用户认证信息
		fetchUserCertifications(_menber, mUserInfo);

		// fetchAadmin, like the certification helper before it, writes straight into mUserInfo
		// instead of returning a value.
		fetchAadmin(_menber, mUserInfo);
		if(_menber.has("isSignin")){
			mUserInfo.isSignin = _menber.getString("isSignin");
		}
		return mUserInfo;
	}
}

/*
 * Turns one UTF-8 JSON push frame into a notification tip, a raw custom message, and optional
 * operation and operation-type fields. PushExecutor builds a fresh instance for each received
 * frame, calls parse with the decompressed bytes, and passes the result on. Readers then use the
 * getters, each of which stays null when its key was absent.
 */
package com.fl.sdk.push;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushData {
	
	protected JSONObject iRootJsonNode = null;
	protected JSONObject mPushmsgNode = null;
	/**
	 * 提示文本
	 */
	private 	String	mTip	= null;
	private 	String 	mCustomMsg = null;
	/**
	 * 根据 mCustomMsg解析出的具体 推送操作的详细信息
	 */
	private 	String	mOperateType	= null;
	private 	String	mOperation 		= null;
	private 	String	mPid 	= null; 
	//============================================
	
	public void parse(byte[] aData)
	{
		// A JSONException stops parsing where it occurs; fields already filled stay set and the
		// rest remain null.
		try {
			iRootJsonNode = initJsonObject(aData);
			if(iRootJsonNode != null)
			{
				if(iRootJsonNode.has("text"))
				{
					mTip = iRootJsonNode.getString("text");
				}
				if(iRootJsonNode.has("pushmsg"))
				{
					if( iRootJsonNode.get("pushmsg") instanceof JSONObject)
					{
						// Only an object-valued pushmsg is searched for the nested gamesdk block,
						// and mCustomMsg then holds that object re-serialized as text.
						mPushmsgNode = (JSONObject)iRootJsonNode.get("pushmsg");
						mCustomMsg	 = mPushmsgNode.toString();
						if(mPushmsgNode.has("gamesdk")){
							JSONObject _gameSdk = mPushmsgNode.getJSONObject("gamesdk");
							if(_gameSdk.has("o"))
								mOperation = _gameSdk.getString("o");
							if(_gameSdk.has("t"))
								mOperateType = _gameSdk.getString("t");
						}
						System.out.println("mCustomMsg jsonobject::" + mCustomMsg);
					}
					else if( iRootJsonNode.get("pushmsg") instanceof String)
					{
						// A string-valued pushmsg is kept verbatim, and the operation fields stay
						// null.
						mCustomMsg = iRootJsonNode.getString("pushmsg");
						
						System.out.println("mCustomMsg string::" + mCustomMsg);
					}
				}
						
			}
			
		} catch (JSONException e) {}
	}

	public String getmTip() {
		return mTip;
	}

	public String getmCustomMsg() {
		return mCustomMsg;
	}


	public String getmOperateType() {
		return mOperateType;
	}

	public String getmOperation() {
		return mOperation;
	}

	
	protected JSONObject initJsonObject(byte[] datas)
	{
		String _msg;
		try {
			// Returns null when the trimmed text is not valid JSON, which parse treats as a
			// message with nothing set.
			_msg = new String(datas,"UTF-8");
			_msg = _msg.trim();
			System.out.println("protocol original ::" + _msg);
			return new JSONObject(_msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
}

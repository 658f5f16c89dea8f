/*
 * Copies four optional top-level strings, noticeInfo, type, chameleon and isShow, from the
 * response body into the BaodianAction created in the constructor. A key that is absent leaves its
 * field as BaodianAction initialised it.
 */
package com.renvatec.engine.protocol.noticeMessage;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.BaodianAction;

import org.json.JSONException;

/**
 *<p>类名称：NoticeMessageResponse</p> 
 */
public class NoticeMessageResponse extends WjbdResponseBase {

	/**
	 * 通知信息
	 */
	public BaodianAction mAction = null;

	/**
	 * 构造函数
	 */
	public NoticeMessageResponse(DataCollection dataSource) {
		super(dataSource);
		mAction = new BaodianAction();
	}

	@Override
	protected void fetchData() {
		// A JSONException on one key skips the keys after it, while fields already copied keep
		// their values.
		try {
			if (iRootJsonNode.has("noticeInfo")) {
				mAction.noticeInfo = iRootJsonNode.getString("noticeInfo");
			}
			
			if (iRootJsonNode.has("type")) {
				mAction.type = iRootJsonNode.getString("type");
			}
			
			if (iRootJsonNode.has("chameleon")) {
				mAction.chameleon = iRootJsonNode.getString("chameleon");
			}
			
			if (iRootJsonNode.has("isShow")) {
				mAction.isShow = iRootJsonNode.getString("isShow");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

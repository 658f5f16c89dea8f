package com.renvatec.engine.protocol.NewsGurideCommandList;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻指导评论列表
 * 
 * @param id
 *            新闻先知的评论id
 * @param type
 *            0指导  1 新闻
 * @param currentPage
 *            第几页
 * @param count
 *            显示条数
 */
public class NewsGurideCommandListRequest extends WjbdRequestBase {
	/** 类型 新闻 */
	public static final String TYPE_NEWS = "1";
	/** 类型 指导 */
	public static final String TYPE_GURIDE = "0";
	/** "id": "新闻先知评论id",根据type来决定类型 */
	public String id = "";
	/**
	 * "type": "0指导  1 新闻", 新闻  1
	 */
	public String type = "";
	/**
	 * "currentPage": "1",
	 */
	public String currentPage = "";
	/**
	 * "count": "10" 显示的条数
	 */
	public String count = "";

	/**
	 * Fixes the action path for this request; the base class is given the shared DataCollection.
	 */
	public NewsGurideCommandListRequest(DataCollection iDataCollection) {
		super(iDataCollection);
		mAction = "news/guride";
	}

	/**
	 * The count field is ignored: the page size sent is always "20". On a JSONException the body
	 * becomes null instead of a partial object.
	 */
	@Override
	protected JSONObject getCommandInfo() {

		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("id", id);
			json.put("type", type);
			json.put("currentPage", currentPage);
			json.put("count", "20");
		} catch (JSONException e1) {
			e1.printStackTrace();
			json = null;
		}

		return json;
	}

}

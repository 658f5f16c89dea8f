/*
 * Holds one type's id, title and unread count, with the count stored as a string and parsed on
 * demand.
 */
package com.renvatec.engine.protocol.questionprotocol.questionMain;

/**
 *<p>类名称：QuestionMainType</p> 
 *<p>类描述：问问首页类型</p> 
 */
public class QuestionMainType {

	/**
	 * 类型id
	 */
	public String id = "";
	
	/**
	 * 标题
	 */
	public String title = "";
	
	/**
	 * 未读数
	 */
	public String unread = "";
	
	/**
	 * 获取未读数
	 * @return
	 */
	public int getUnread(){
		return Integer.parseInt(unread);
	}
	
	/**
	 * 是否有未读数
	 * @return
	 */
	public boolean isHaveUnread(){
		boolean havePer = false;

		try {
			// A count that does not parse gives false, so "abc" reports no unread while "3"
			// reports true.
			havePer = Integer.parseInt(unread) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return havePer;
	}
	
}

package com.renvatec.engine.entity;

/**
 * 问题操作
 * 
 * @param entrance
 *            入口 0首页 1小秘书的问题库 2我的问题的记录
 * @param type
 *            0.专家回复了我, 1.问题被关注通知,2.问题已关闭,3 问题已解决,4 问题马上关闭,5 问题关闭后,再次追问通知
 * @param prompt
 *            0 表示新消息, 1表示旧消息
 * @param questionId
 *            问题的id
 * @param question
 *            问题
 * @param expertid
 *            专家的id
 * @param nickname
 *            专家的昵称
 * @param itemId
 *            项目id,取不到传空
 */
public class QuestionRequest {
	/** * entrance 入口 */
	public String entrance = "1";
	/**
	 * Unlike the other fields, uuid has no default and stays null until set.
	 */
	public String uuid;
	/** * "currentPage": "1", */
	public String currentPage = "1";
	/** * "count": "20", */
	public String count = "20";
	/** * 操作类型 */
	public String type = "0";
	/** * 消息提示类型 */
	public String prompt = "1";
	/** * 问题id */
	public String questionId = "1";
	/** * 关键字 */
	public String keyword = "";
	/** * 标签id */
	public String tagId = "1";
	/** * 是否解决 */
	public String resolved = "-1";
	/** * data 上传的问题 */
	public String question = "";
	/** * 专家的id */
	public String expertid = "";
	/** * 专家名称 */
	public String nickname = "";
	/** * remark 更备注的id */
	public String remark = "";
	/** * "itemId": "项目id,取不到不传", */
	public String itemId = "";
	/** * "answer": "问题的回答", */
	public String answer = "";
	/** * answerId 回答的 */
	public String answerId = "";
	/** * repliedPostId,不涉及二次回复,就去问题id,如果涉及,取最新得那个id, */
	public String repliedPostId = "";
	/**
	 * "picids": "问题传回图片,在上一次成功后返回的ID集合, 以逗号隔开"
	 */
	public String[] picids;

}

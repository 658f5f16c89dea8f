package com.renvatec.engine.entity;

/**
 * 搜索内容
 * 
 * @param keyWord
 *            搜索关键字
 */
public class SearchRequest {
	/** * keyWord 搜索的关键字 */
	public String keyWord;
	/** * pageNum 第几页 */
	public String pageNum;
	/** * resourceType 资源类型 */
	public String resourceType = "100";
	/** * searchType */
	public String searchType = "0";
}

/*
 * Holds one attachment record as three public string fields, each set to an empty string by the
 * constructor so none starts null.
 */
package com.renvatec.engine.entity;

import java.io.Serializable;

/**
 * 应用实体类
 */
public class AttachInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public AttachInfo(){
		attachlocal = "";
		attachid = "";
		attach = "";
	}
	/**
	 * "attachlocal": "图片url",
	 */
	public String attachlocal;

	/**
	 * "attachid": "附件id",
	 */
	public String attachid;

	/**
	 * "attach": "附件内容",
	 */
	public String attach;
}

/*
 * One child item made of content text and an image address.
 */
package com.priveria.entity;

public class PhoneKnowledgeSub {

	public String content;
	public String imgUrl;
}

/*
 * Pairs a news item with its full content text; newsInfo stays null until set.
 */
package com.renvatec.engine.protocol.message;

public class InfoDetail {

	public Info newsInfo = null;
	public String newsContent = "";
}

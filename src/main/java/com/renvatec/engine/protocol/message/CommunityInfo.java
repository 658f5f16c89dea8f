/*
 * Plain holder of a community message's action, brief and messageId, each defaulting to an empty
 * string.
 */
package com.renvatec.engine.protocol.message;

/**
 *  社区消息
 *
 */
public class CommunityInfo {
	public String action = "";
	public String brief = "";
	public String messageId = "";
}

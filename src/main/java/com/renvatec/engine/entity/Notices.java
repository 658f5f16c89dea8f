/*
 * Carries four counters and a time value as public strings, all set to empty strings by the
 * constructor; the sample values in the field comments are numeric text.
 */
package com.renvatec.engine.entity;

import java.io.Serializable;

/**
 * 应用实体类
 */
public class Notices implements Serializable {

	private static final long serialVersionUID = 1L;

	public Notices() {
		answerCount = "";
		followingCount = "";
		expertCount = "";
		timespace = "";
	}

	/**
	 * "answerCount": "4",
	 */
	public String answerCount;

	/**
	 * "followingCount": "25",
	 */
	public String followingCount;

	/**
	 * "expertCount": "4"
	 */
	public String expertCount;
	/**
	 * * "timespace": "1360921600"
	 */
	public String timespace;
}

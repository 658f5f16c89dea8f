/*
 * Account record of four public strings, all null until assigned.
 */
package com.priveria.entity;

public class AccountRecord {
	public String uuid;

	public String sourceid;

	public String username;

	public String showname;

}

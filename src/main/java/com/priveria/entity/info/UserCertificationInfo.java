/*
 * Pairs a big and a small certification string, both empty by default.
 */
package com.priveria.entity.info;

public class UserCertificationInfo {
	public String mCertificationBig = "";
	public String mCertificationSmall = "";
}

/*
 * Reads the sign-in result's bonus and continuedays strings, both empty until a matching key is
 * found, and offers parsed views of them.
 */
package com.renvatec.engine.protocol.signIn;

import android.util.Log;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class SignInResponse extends WjbdResponseBase {
	public String bonus = "";
	public String continuedays = "";

	public SignInResponse(DataCollection dataSource) {
		super(dataSource);
	}

	/**
	 * Returns 0 when continuedays is empty or not a number, for example "" or "abc".
	 */
	public int getContinueDays() {
		int days = 0;
		try {
			days = Integer.parseInt(continuedays);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return days;
	}

	public boolean isCanLuck() {
		// True only for the exact string "1", not for other truthy-looking values.
		return bonus.equals("1");
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("bonus")) {
				bonus = iRootJsonNode.getString("bonus");
				Log.e("bonus = ", bonus + "/");
			}

			if (iRootJsonNode.has("continuedays")) {
				continuedays = iRootJsonNode.getString("continuedays");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

package com.priveria.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reads and writes one named SharedPreferences file; each put is saved at once.
 */
public class PreferencesUtil {
	private SharedPreferences mPreferences;

	public PreferencesUtil(Context context, String name) {
		// MODE_PRIVATE: only this app can read the file.
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public boolean getBooleanDefaultTrue(String key) {
		return mPreferences.getBoolean(key, true);
	}

	public int getInt(String key) {
		return mPreferences.getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public long getLong(String key) {
		return mPreferences.getLong(key, 0);
	}

	public String getString(String key) {
		// A missing key gives "".
		return mPreferences.getString(key, "");
	}

	/** The list is kept as a JSON array string under the key. */
	public ArrayList<String> getStringList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			// A missing key reads as "[]", giving an empty list. A value that is not a JSON array
			// is logged and also gives an empty list.
			JSONArray array = new JSONArray(mPreferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void putBoolean(String key, boolean value) {
		// commit() blocks the calling thread until the file is written.
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public void putStringList(String key, ArrayList<String> list) {
		// e.g. the list a, b is stored as the string ["a","b"] and read back by getStringList.
		putString(key, new JSONArray(list).toString());
	}
}

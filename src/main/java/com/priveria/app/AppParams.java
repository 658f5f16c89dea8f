/*
 * Constants shared across the app: SharedPreferences file names, setting keys, question filter
 * values and resource ids, all as strings. It also holds a static list of question tags, null at
 * start, which AppUtil.getQuestionType searches by id.
 */
package com.priveria.app;

import com.priveria.entity.QsTag;

import java.util.ArrayList;

public class AppParams {

	/**
	 * Passed as file names to PreferencesUtil; App and AppUtil open the account file, and App
	 * opens the setting file to read the install-update switch.
	 */
	public static final String SHAREDPREFERENCES_ACCOUNT = "priveria_sharedpreferences_account";
	public static final String SHAREDPREFERENCES_SETTING = "priveria_sharedpreferences_setting";
	public static final String SHAREDPREFERENCES_ROOT = "priveria_sharedpreferences_root";
	public static final String SHAREDPREFERENCES_SETTING_TIME = "priveria_sharepreference_setting_time";
	public static final String SHAREDPREFERENCES_SETTING_START_TIME_LONG = "priveria_sharedpreferences_setting_START_TIME_LONG";
	public static final String SHAREDPREFERENCES_KNOELEDGEBASE = "priveria_sharedpreferences_knowledge_base";
	public static final String SHAREDPREFERENCES_SECRET_FOLDER = "priveria_sharedpreferences_secret_folder";
	public static final String SHAREDPREFERENCES_WHITE_LIST = "priveria_sharedpreferences_white_list";
	
	public static final String KEY_AUTO_UPDATE="key_auto_update";
	public static final String KEY_DOWNLOAD_NOTICE="key_download_notice";

	//查看问答条件：1广场最新、2广场热点、3我发表的
	public static final String QUESTION_NEWEST = "question_newest";
	public static final String QUESTION_HOTEST = "question_hotest";
	public static final String QUESTION_MINE = "question_mine";
	public static final String QUESTION_ALL="question_all";
	public static final String QUESTION_OTHER="question_other";
	
	public static final String RESSOURCEID_ROOT="13842";
	public static final String RESSOURCEID_LOCK="13846";
	public static final String RESSOURCEID_POWER="13843";
	public static final String RESSOURCEID_RATE="13848";
	
	/**
	 * While this is null, getQuestionType returns the common-question text for every code.
	 */
	public static ArrayList<QsTag> mQuestionTags=null;
	
}

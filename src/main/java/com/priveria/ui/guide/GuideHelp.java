/*
 * Keeps flags for one-time guides in one preferences store named by FL_GUIDE_NAME. The store is
 * reached through a lazily created shared instance, whose constructor needs App.getContext().
 * Callers pass one of the key constants to getGuideBoolean and putGuideBoolean.
 */
package com.priveria.ui.guide;

import com.priveria.app.App;
import com.priveria.util.PreferencesUtil;

/**
 * 全局引导信息帮助类
 */
public class GuideHelp {

	public static final String FL_GUIDE_NAME 				 	= "fl_guide_name";

	public static final String FL_GUIDE_ACCELERATE 				= "fl_guide_accelerate";

	public static final String FL_GUIDE_FILE 					= "fl_guide_file";

	public static final String FL_GUIDE_WHITE_LIST				= "fl_guide_white_list";

	public static final String FL_GUIDE_APP					 	= "fl_guide_app";

	public static final String FL_GUIDE_UPGRADE					= "fl_guide_upgrade";

	public static final String BAODIAN_GUIDE_APP_UPDATE 		= "baodian_guide_app_update";

	public static final String FL_GUIDE_SHOW_SECRET_DIA 		= "fl_guide_show_secret_dialog";

	public static final String FL_GUIDE_SHOW_NOTICE_DIA			= "fl_guide_show_notice_dialog";

	public static final String BAODIAN_GUIDE_QS_MENU			= "baodian_guide_qs_menu";

	public static final String FL_GUIDE_FILE_DIR					= "fl_guide_file_dir";


	/**
	 * Created on the first getInstance call and reused after that, so every caller shares one
	 * PreferencesUtil.
	 */
	private static GuideHelp instance								= null;

	private PreferencesUtil mPreferencesUtil						= null;

	private GuideHelp(){
		mPreferencesUtil = new PreferencesUtil(App.getContext(), FL_GUIDE_NAME);
	}

	public static GuideHelp getInstance(){
		if(null == instance){
			instance = new GuideHelp();
		}
		return instance;
	}

	public boolean getGuideBoolean(String key){
		// Reads through getBooleanDefaultTrue; putGuideBoolean writes the same key in the same
		// store.
		return mPreferencesUtil.getBooleanDefaultTrue(key);
	}

	public void putGuideBoolean(String key, boolean value){
		mPreferencesUtil.putBoolean(key, value);
	}

}

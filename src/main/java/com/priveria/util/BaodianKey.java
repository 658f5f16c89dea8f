/*
 * Holds a flat set of string constants used as key and action names, with no methods or state.
 * Most values start with com.priveria, while the FL_ entries use com.rallara and a few others use
 * com.wjbd, so a constant's group name does not tell which prefix its value carries. Each field is
 * a static final String set from a literal, so Java treats it as a compile-time constant and
 * copies the text into every class that reads it. A changed value therefore takes effect only
 * where those classes are recompiled.
 */
package com.priveria.util;

public class BaodianKey {

	/**
	 * The com.rallara values are a second namespace kept beside the com.priveria ones; their
	 * text, not the constant name, is what has to match elsewhere.
	 */
	public static final String FL_RESOURSE_UPGRADE = "com.rallara.ui.activitys.resourse.upgrade";

	/**
	 * Ends in msg.new, while BAODIAN_KEY_HAVE_NEW_MSG further down ends in msg.have.new; the two
	 * are distinct strings, so one cannot stand in for the other.
	 */
	public static final String BAODIAN_ACTION_MSG_NEW = "com.priveria.msg.new";
	public static final String BAODIAN_KEY_HP_REGISTER_FLAG = "com.priveria.hp.push.register";
	public static final String BAODIAN_KEY_WHITE_LIST = "com.priveria.white.list";
	public static final String BAODIAN_KEY_QUESTION_ID = "com.priveria.extra.question.id";
	public static final String BAODIAN_KEY_ANSWER_ID = "com.priveria.extra.answer.id";
	public static final String BAODIAN_KEY_APP_TYPE = "com.priveria.app.type";
	public static final String BAODIAN_KEY_APP_ITEMID = "com.priveria.app.itemId";
	/**
	 * Uses the com.wjbd prefix although its neighbours use com.priveria; matching is on the full
	 * string, so the prefix must be kept exactly as written.
	 */
	public static final String BAODIAN_KEY_QUESTION_LIST_TYPE_NAME = "com.wjbd.question.list.type_name";
	public static final String BAODIAN_KEY_QUESTION_TYPE = "com.priveria.extra.question.type";
	public static final String BAODIAN_KEY_WEBVIEW_URL = "com.priveria.webview.webview.url";
	public static final String BAODIAN_KEY_WEBTYPE = "com.priveria.webview.web.type";
	public static final String BAODIAN_KEY_APP_ICON_URL = "com.priveria.app.icon_url";
	/**
	 * The PUSH segment is upper case; string equality is case-sensitive, so lower-casing it would
	 * yield a different key.
	 */
	public static final String BAODIAN_KEY_PUSH_ACTION_ID = "com.priveria.extra.PUSH.id";

	/**
	 * The user keys mix two layouts: some put an extra segment before user and others go straight
	 * to user, so each value must be copied exactly rather than rebuilt from a pattern.
	 */
	public static final String BAODIAN_KEY_USER_UUID = "com.priveria.extra.user.uuid";
	public static final String BAODIAN_KEY_USER_ACCOUNT_SOURCEID = "com.priveria.user.account.sourceid";
	public static final String BAODIAN_KEY_USER_UID = "com.priveria.extra.user.uid";
	public static final String BAODIAN_KEY_USER_NICKNAME = "com.priveria.extra.user.nickname";
	public static final String BAODIAN_KEY_USER_STAUTS = "com.priveria.user.stauts";

	public static final String BAODIAN_KEY_USER_ACTIVESOFT = "com.priveria.user.activeSoft";
	public static final String BAODIAN_KEY_SECRET_PASS = "com.priveria.secret.pass";
	public static final String BAODIAN_KEY_ACCOUNT_NAME = "com.priveria.account.name";
	public static final String BAODIAN_KEY_ACCOUNT_PASS = "com.priveria.account.pass";
	public static final String BAODIAN_KEY_REGISTER_TYPE = "com.priveria.register.type";
	public static final String BAODIAN_KEY_USER_ACTIVE_TIME = "com.priveria.user.activeTime";
	public static final String BAODIAN_KEY_PASS_MANAGE_TYPE = "com.priveria.pass.manage.type";
	public static final String BAODIAN_KEY_USER_RESOURCEUPDATETIME = "com.priveria.user.resourceUpdateTime";
	public static final String BAODIAN_KEY_USER_QUESTION_CLASSIFY_TYPE = "com.priveria.user.request.classify.type";
	public static final String BAODIAN_KEY_USER_REQUEST_SAME_PHONE = "com.priveria.user.request.same.phone";
	public static final String BAODIAN_KEY_USER_REQUEST_IS_TAG = "com.priveria.user.request.is.tag";
	public static final String BAODIAN_KEY_USER_REQUEST_QUESTION_TYPE = "com.priveria.user.request.question.type";

	public static final String BAODIAN_KEY_STARTTIMES = "com.priveria.show.start.times";
	public static final String BAODIAN_KEY_SHOWSTARTNOTICE = "com.priveria.show.start.notice";
	public static final String BAODIAN_KEY_SIGN_DAYS = "com.priveria.sign.days";
	/**
	 * Ends in upper-case TIME, unlike the lower-case segments of BAODIAN_KEY_SIGN_DAYS above it,
	 * and only the exact case matches.
	 */
	public static final String BAODIAN_KEY_SIGN_TIMES = "com.priveria.sign.TIME";

	public static final String SINA_TOKEN = "com.priveria.user.sina.token";
	public static final String SINA_TOKEN_EXPRIRESIN = "com.priveria.user.sina.token.get.time";
	public static final String BAODIAN_KEY_COMMON_KNOWLWDGWBASE_VERSION = "com.priveria.common.knowledgebase.version";
	public static final String BAODIAN_KEY_ROOT_KNOWLWDGWBASE_VERSION = "com.priveria.root.knowledgebase.version";

	public static final String FL_DOWNLOAD_OK = "com.rallara.ui.activitys.downloaded";
	public static final String FL_MANAGER_DOWNLOAD_OK = "com.rallara.ui.activitys.manager.downloaded";
	/**
	 * Differs from FL_RESOURSE_UPGRADE only by the extra manager segment, the same relation
	 * FL_MANAGER_DOWNLOAD_OK has to FL_DOWNLOAD_OK.
	 */
	public static final String FL_MANAGER_RESOURSE_UPGRADE = "com.rallara.ui.activitys.manager.resourse.upgrade";

	public static final String BAODIAN_KEY_SERVER_TYPE = "com.priveria.server.type";
	public static final String BAODIAN_KEY_DEFAULT_PAGE = "com.priveria.tab.default.page";

	public static final String BAODIAN_KEY_FILE_MANAGER_PREFS_HIDDEN = "com.priveria.set.file.manager.hidden";
	public static final String BAODIAN_KEY_FILE_MANAGER_PREFS_SORT = "com.priveria.set.file.manager.sort";
	public static final String BAODIAN_KEY_FILE_MANAGER_PREFS_THUMBNAIL = "com.priveria.set.file.manager.thumbail";

	public static final String BAODIAN_KEY_DEEP_ACC_DEEP = "com.priveria.deep.acclerate.optimize";
	public static final String BAODIAN_KEY_ALLOW_ROOT = "com.priveria.key.allow.root";
	public static final String BAODIAN_KEY_AD_RESOURCE_REQUEST_TYPE = "com.priveria.ad.resource.type";
	public static final String BAODIAN_KEY_AD_RESOURCE_REQUEST_TYPE_ISCLASSIFY = "com.priveria.ad.resource.type.isclassify";
	public static final String BAODIAN_KEY_HAVE_NEW_MSG = "com.priveria.msg.have.new";

	/**
	 * The settings keys mostly share the com.priveria.set prefix, but the three acceleration keys
	 * below use com.wjbd.set instead, so a prefix test on com.priveria.set would not catch them.
	 */
	public static final String BAODIAN_KEY_SET_MSG_PUSH = "com.priveria.set.msg.push";
	public static final String BAODIAN_KEY_SET_MAIN_COMMUNITY = "com.priveria.set.main.community";
	public static final String BAODIAN_KEY_SET_MSG_MAIN_DIALOG = "com.priveria.set.msg.main.dialog";
	public static final String BAODIAN_KEY_SET_NOTICE = "com.priveria.set.notice";
	public static final String BAODIAN_KEY_SET_SKIN_NIGHT_CHECK = "com.priveria.set.skin.night.check";
	public static final String BAODIAN_KEY_SET_MESSAGE_CENTER = "com.priveria.set.message.center.notice";
	public static final String BAODIAN_KEY_SET_YAO_YI_YAO = "com.priveria.set.yaoyiyao";
	public static final String BAODIAN_KEY_SET_TIME_CLEAR = "com.priveria.set.tim.clear";
	public static final String BAODIAN_KEY_SET_SCREEN_ACCE = "com.wjbd.set.screen.acce";
	public static final String BAODIAN_KEY_SET_BOOT_ACCE = "com.wjbd.set.boot.acce";
	public static final String BAODIAN_KEY_SET_MEM_FLAG_ACCE = "com.wjbd.set.mem.flag.acce";
	/**
	 * The value has no time segment, unlike BAODIAN_KEY_SET_TIME_HOUR next to it, so the two do
	 * not share a string prefix despite their paired names.
	 */
	public static final String BAODIAN_KEY_SET_TIME_MIN = "com.priveria.set.min";
	public static final String BAODIAN_KEY_SET_TIME_HOUR = "com.priveria.set.time.hour";
	public static final String BAODIAN_KEY_SET_INSTALL_UPDATE = "com.priveria.set.install.update";
}

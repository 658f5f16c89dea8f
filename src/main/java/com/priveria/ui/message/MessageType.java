/*
 * Turns a push message's operation string into a type and a navigation Intent by reading the
 * scheme of the string parsed as a URI. getMsgType supplies that scheme to the other two methods.
 * isNeedNotify filters out count messages and strings without a scheme, and getForwardIntent picks
 * a target screen and extras from the same scheme and the "id" query parameter.
 */
package com.priveria.ui.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.priveria.WelcomeActivity;
import com.priveria.ui.activity.ResourceDetailActivity;
import com.priveria.ui.community.QuestionTabActivity;
import com.priveria.ui.community.chat.CommunityChatTabActivity;
import com.priveria.ui.community.course.CourseDetailActivity;
import com.priveria.ui.community.game.CommunityGameTabActivity;
import com.priveria.ui.community.prettify.CommunityProffityTabActivity;
import com.priveria.ui.community.questionDetail.QuestionCommunityQsDetailActivity;
import com.priveria.ui.community.root.CommunityRootTabActivity;
import com.priveria.ui.information.InformationDetailActivity;
import com.priveria.ui.softSuggest.AppSuggestTabActivity;

/**
 * 媒体端消息协议处理
 */
public class MessageType {

	/**社区板块*/
	public static final String MSG_TYPE_COMMUNITY_TYPE = "community";
	/**消息数量提醒*/
	public static final String MSG_TYPE_COUNT = "count";
	/**网页跳转*/
	public static final String MSG_TYPE_URL = "http";
	/**论坛回复的详情*/
	public static final String MSG_TYPE_FORUM = "fl";
	/**资讯详情*/
	public static final String MSG_TYPE_INFOR = "infor";
	/**软件推荐*/
	public static final String MSG_TYPE_INSTALL = "install";
	/**打开程序*/
	public static final String MSG_TYPE_OPEN = "start";
	/**课程的详情*/
	public static final String MSG_TYPE_COURSE = "course";
	/**资源的详情*/
	public static final String MSG_TYPE_RESOURCE_DETAIL = "resource";
	
	/**
	 * 获得action类似的消息类型
	 * 
	 * @param msgOperation
	 * @return
	 */
	public static String getMsgType(String msgOperation) {
		// The empty default covers both a parse exception and a missing scheme, so callers can
		// compare the result without null checks.
		String aType = "";
		try {
			Uri aUri = Uri.parse(msgOperation);
			aType = aUri.getScheme();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (aType == null) {
			aType = "";
		}
		return aType;
	}

	/**
	 * 检测这个消息是否需要被用于通知栏显示或是显示给用户
	 * @param msgOperation
	 * @return
	 */
	public static boolean isNeedNotify(String msgOperation) {
		String aType = getMsgType(msgOperation);
		return !aType.equalsIgnoreCase(MSG_TYPE_COUNT) && !aType.equals("");
	}
	
	/**
	 * 获取跳转意图
	 * 
	 * @param aContext
	 * @param msgOperation
	 * @return
	 */
	public static Intent getForwardIntent(Context aContext, String msgOperation) {
		String aType = getMsgType(msgOperation);
		Intent aIntent = new Intent();
		// Only the exact scheme "http" matches here, in any letter case; the whole string becomes
		// the data of an ACTION_VIEW Intent with no explicit class.
		if (MSG_TYPE_URL.equalsIgnoreCase(aType)) {
			aIntent.setData(Uri.parse(msgOperation));
			aIntent.setAction(Intent.ACTION_VIEW);
		} else if (MSG_TYPE_FORUM.equalsIgnoreCase(aType)) {
			aIntent.setClass(aContext, QuestionCommunityQsDetailActivity.class);
			// getQueryParameter returns null when the URI has no "id", so the extra is then null.
			aIntent.putExtra("com.priveria.extra.question.id", 
					Uri.parse(msgOperation).getQueryParameter("id"));
		} else if (MSG_TYPE_INFOR.equalsIgnoreCase(aType)) {
			aIntent.setClass(aContext, InformationDetailActivity.class);
			aIntent.putExtra("com.priveria.extra.PUSH.id",
					Uri.parse(msgOperation).getQueryParameter("id"));
		} else if (MSG_TYPE_COMMUNITY_TYPE.equalsIgnoreCase(aType)) {
			String typeid=Uri.parse(msgOperation).getQueryParameter("id");
			/*
			 * 按板块ID跳转到对应的板块页
			212:问答
			213:Root
			214:精华
			215:游戏攻略
			216:闲聊
			 */
			if(typeid.equals("216")){
				aIntent.setClass(aContext, CommunityChatTabActivity.class);
				aIntent.putExtra("type", typeid);
			}else if(typeid.equals("212")){
				aIntent.setClass(aContext, QuestionTabActivity.class);
				aIntent.putExtra("type", typeid);
			}else if(typeid.equals("213")){
				aIntent.setClass(aContext, CommunityRootTabActivity.class);
				aIntent.putExtra("type", typeid);
			}else if(typeid.equals("214")){
				aIntent.setClass(aContext, CommunityProffityTabActivity.class);
				aIntent.putExtra("type", typeid);
			}else if(typeid.equals("215")){
				aIntent.setClass(aContext, CommunityGameTabActivity.class);
				aIntent.putExtra("type", typeid);
			}
		} else if (MSG_TYPE_INSTALL.equalsIgnoreCase(aType)) {
			// The install and start types carry no extras; only the target screen is set.
			aIntent.setClass(aContext, AppSuggestTabActivity.class);
		} else if (MSG_TYPE_OPEN.equalsIgnoreCase(aType)) {
			aIntent.setClass(aContext, WelcomeActivity.class);
		}else if(MSG_TYPE_COURSE.equalsIgnoreCase(aType)){
			aIntent.setClass(aContext, CourseDetailActivity.class);
			aIntent.putExtra("com.priveria.extra.PUSH.id",
					Uri.parse(msgOperation).getQueryParameter("id"));
		} else if (MSG_TYPE_RESOURCE_DETAIL.equalsIgnoreCase(aType)) {
			aIntent.setClass(aContext, ResourceDetailActivity.class);
			aIntent.putExtra("com.priveria.app.itemId",
					Uri.parse(msgOperation).getQueryParameter("id"));
		}
		// When no type matches, the returned Intent has neither class, action nor data.
		return aIntent;
	}
}

/*
 * Process-wide registry that lets screens register listeners and lets other code notify them
 * without holding references to each other. Home and tab listeners sit in maps keyed by a tag, so
 * registering under an existing tag replaces the old listener, and dispatching to an unknown tag
 * does nothing. Title, tips, resource and question-detail listeners sit in lists, and each
 * dispatch calls every entry in registration order; a listener added twice is called twice. The
 * refresh and download-end listeners are single fields that this class only stores.
 */
package com.priveria.util;

import com.priveria.entity.info.IntentInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewCallBack {
    
    public HashMap<String, HomeCallBack> callBacks = new HashMap<String, HomeCallBack>();
    public ArrayList<TitileContolCallBack> titleCallBacks = new ArrayList<TitileContolCallBack>();
    public HashMap<String, TabCtrlCallBack> tabCallBacks = new HashMap<String, TabCtrlCallBack>();
    public TopTitleRefreshCallBack mRefreshCallBack = null;
    public DownLoadEnd mDownLoadEnd = null;
    /**
     * Lazily created shared instance; listeners added to it stay registered until clearAllListener
     * or, for maps, replacement under the same tag.
     */
    private static ViewCallBack instatnce = null;
    private ArrayList<TipsUpdateCallBack> tipsCallBacks = new ArrayList<TipsUpdateCallBack>();
    public ArrayList<ResourceCallBack> resourceCallBacks = new ArrayList<ResourceCallBack>();
    public ArrayList<QuestionDetailCallBack> questionDetailCallBacks = new ArrayList<QuestionDetailCallBack>();

    public interface TopTitleRefreshCallBack{
        public void topTitleRefresh();
    }

    public interface DownLoadEnd {
        void downLoadEnd();
    }
    
    public interface TabCtrlCallBack {
        void setTab(int index);
    }

    public interface TitileContolCallBack {
        void setTitleVisibility(String Tag, boolean isVisibility);
    }

    public interface HomeCallBack {
        void homeCallBack();

        void homePause();

        void homeRefreshData();

        void homeDestory();
    }
    
    
    
    private ViewCallBack() {
    }

    public static ViewCallBack getInstatnce() {
        if (instatnce == null) {
            instatnce = new ViewCallBack();
        }
        return instatnce;
    }
    
    /**
     * Registering under a tag already present replaces the earlier listener.
     */
    public void setHomeCallBack(HomeCallBack callBack, String Tag) {
        callBacks.put(Tag, callBack);
    }

    public void setTitleCtrlCallBack(TitileContolCallBack callBack) {
        titleCallBacks.add(callBack);
    }

    /**
     * Calls homeCallBack on the listener for Tag; an unregistered Tag is ignored, as in the three
     * methods below.
     */
    public void homeCallBack(String Tag) {
        HomeCallBack homeCallBack = callBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.homeCallBack();
        }
    }
    
    public void homeDestory(String Tag) {
        HomeCallBack homeCallBack = callBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.homeDestory();
        }
    }
    
    public void homeRefresh(String Tag) {
        HomeCallBack homeCallBack = callBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.homeRefreshData();
        }
    }
    
    public void homePause(String Tag) {
        HomeCallBack homeCallBack = callBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.homePause();
        }
    }
    
    /**
     * Every title listener receives the Tag and decides itself whether the change applies to it.
     */
    public void setTitleVisibility(String Tag, boolean isVisibility) {
        for (TitileContolCallBack titleCallBack : titleCallBacks) {
            titleCallBack.setTitleVisibility(Tag, isVisibility);
        }
    }
    
    public void setTabCtrlCallBack(TabCtrlCallBack callBack,String Tag) {
        tabCallBacks.put(Tag, callBack);
    }
    
    /**
     * Does nothing when no tab listener is registered under Tag.
     */
    public void tabSetCallBack(String Tag,int index) {
        TabCtrlCallBack tabCtrlCallBack = tabCallBacks.get(Tag);
        if (tabCtrlCallBack != null) {
            tabCtrlCallBack.setTab(index);
        }
    }
    
    /**
     * Replaces any previous refresh listener; other code reads it through the public field.
     */
    public void setOnTopTitleRefreshCallBack(TopTitleRefreshCallBack callBack) {
        mRefreshCallBack = callBack;
    }
    public void setTipsUpdateCallBack(TipsUpdateCallBack tipsUpdateCallBack) {
        tipsCallBacks.add(tipsUpdateCallBack);
    }
    public void updateSoftTips() {
        for (TipsUpdateCallBack tipsCallBack : tipsCallBacks) {
            tipsCallBack.softTipsUpdate();
        }
    }

    public void updateWeiboTips() {
        for (TipsUpdateCallBack tipsCallBack : tipsCallBacks) {
            tipsCallBack.weiboTipsUpdate();
        }
    }
    
    public void setDownLoadEnd(DownLoadEnd downLoadEnd){
        mDownLoadEnd = downLoadEnd;
    }
    public interface TipsUpdateCallBack {
        public void softTipsUpdate();

        public void weiboTipsUpdate();
    }

    public interface ResourceCallBack {
        void resourceDataBack(IntentInfo mInfo, int index);

        void refreshData(int index);
    }

    /**
     * Adds to resourceCallBacks; it shares its name with TabViewCallBack's method but uses a
     * separate list.
     */
    public void setOnTabChangeCallBack(ResourceCallBack callBack) {
        resourceCallBacks.add(callBack);
    }

    public void resourceDataBack(IntentInfo mInfo, int index) {
        for (ResourceCallBack resourceCallBack : resourceCallBacks) {
            resourceCallBack.resourceDataBack(mInfo, index);
        }
    }

    public void refreshData(int index) {
        for (ResourceCallBack resourceCallBack : resourceCallBacks) {
            resourceCallBack.refreshData(index);
        }
    }
    

    public interface QuestionDetailCallBack {
        void questionDetailDataBack(IntentInfo mInfo, int index);

        void questionDetailrefreshData(int index);
    }

    public void setQuestionDetailCallBacks(QuestionDetailCallBack callBack) {
        questionDetailCallBacks.add(callBack);
    }

    public void questionDetailDataBack(IntentInfo mInfo, int index) {
        for (QuestionDetailCallBack questionDetailCallBack : questionDetailCallBacks) {
            questionDetailCallBack.questionDetailDataBack(mInfo, index);
        }
    }

    public void refreshQuestionDetailData(int index) {
        for (QuestionDetailCallBack questionDetailCallBack : questionDetailCallBacks) {
            questionDetailCallBack.questionDetailrefreshData(index);
        }
    }

    /**
     * Empties the home map and the four lists; tabCallBacks, mRefreshCallBack and mDownLoadEnd
     * keep their contents.
     */
    public void clearAllListener() {
        if (callBacks != null) {
            callBacks.clear();
        }
        if (titleCallBacks != null) {
            titleCallBacks.clear();
        }
        if (tipsCallBacks != null) {
            tipsCallBacks.clear();
        }
        if (resourceCallBacks != null) {
            resourceCallBacks.clear();
        }
        if (questionDetailCallBacks != null) {
            questionDetailCallBacks.clear();
        }
    }

}

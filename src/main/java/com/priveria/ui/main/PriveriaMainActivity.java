/*
 * Main tabbed screen that hosts four sub-activities as ViewPager pages driven by a TabBar, with a
 * cursor image animated toward the selected tab. onCreate reads the default page from the intent,
 * registers with ViewCallBack, stamps the start time, registers a receiver for new-message
 * broadcasts, builds the views and starts the background services. Page changes are reported to
 * ViewCallBack by string tags held in mContainListTags, which matches mListViews index for index.
 * Pressing back twice within two seconds finishes the activity, and onDestroy deletes the cache
 * files and kills the process.
 */
package com.priveria.ui.main;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.NotifyTitleLayout;
import com.priveria.baseView.TabBar;
import com.priveria.baseView.TopTitleView;
import com.priveria.service.MemberNoticeService;
import com.priveria.ui.baseActivity.BaseActivityGroup;
import com.priveria.ui.community.CommunityPagerAdapter;
import com.priveria.ui.community.QuestionCommunityMainActivity;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.ui.help.ClearYaoYaoService;
import com.priveria.ui.message.MessageCenterActivity;
import com.priveria.ui.message.MessageDataLoder;
import com.priveria.ui.message.MessageListActivity;
import com.priveria.ui.tools.ToolsActivity;
import com.priveria.ui.userInfo.QuestionCommunityMyInfoActivity;
import com.priveria.util.LocalFileUtil;
import com.priveria.util.MultiChoiceAlertBuilder;
import com.priveria.util.NotificationUtils;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class PriveriaMainActivity extends BaseActivityGroup implements
        MessageDataLoder.OnMessageLoad, NetDataCallBack, PopupWindow.OnDismissListener, DialogInterface.OnDismissListener,
        ViewCallBack.HomeCallBack, NotifyTitleLayout.OnNotifyClickListener {
    /**
     * Key under which this activity registers its home callback with ViewCallBack.
     */
    public static final String TAG_ID = "com.priveria.ui.main.PriveriaMainActivity";

    private MultiChoiceAlertBuilder mAlertBuilder;
    /**
     * Set from the dialog's second choice and saved as a guide flag.
     */
    private boolean showDialogAgian = true;
    private boolean quitable = true;
    private String[] mTabTexts;
    private int mImgNormal = R.drawable.priveria_main_tab_normal;
    private int mImgSelect = R.drawable.priveria_main_tab_selected;
    private PreferencesUtil mSetPreferUtil;
    private PreferencesUtil mAccountPreferUtil;
    protected App mApp;
    /**
     * Index i names page i, as in mListViews; these strings address pages through ViewCallBack.
     */
    private ArrayList<String> mContainListTags;
    protected ImageView mTabCursor;

    protected Animation animation = null;
    /**
     * Cursor position in pixels is tab index times mSwidth plus offset.
     */
    private int offset = 0;
    private int mStartOffset = 0;
    private int mEndOffset;
    /**
     * Tab the cursor last moved to; the next animation starts from it.
     */
    private int mPreTab = 0;
    private int mToTab;
    private int mSwidth;
    int mCurrentPostiion;
    /**
     * Overwritten with the actual page count once the pages are built.
     */
    protected int mSize = 4;

    public AdapterView.OnItemClickListener mCommunityDropListListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position in the community drop-down list is forwarded under the
            // community page's tag.
            ViewCallBack.getInstatnce().tabSetCallBack("priveria.main.tab.community", position);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.priveria_main_lay);
        if (mIntent != null) {
            // Falls back to page 0 when the extra is missing.
            mDefaultPage = mIntent.getIntExtra(
                    "com.priveria.tab.default.page", 0);
        }
        // Must come before setUpView, which calls homeCallBack on ViewCallBack right away.
        ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
        initShareData();
        registerNewMsg();
        setUpTopView();
        setUpView();
        startService();
        mApp = (App) getApplication();
        mApp.mMessageDataLoder.setListener(this);
    }

    private void initShareData() {
        mSetPreferUtil = new PreferencesUtil(this,
                "priveria_sharedpreferences_setting");
        mAccountPreferUtil = new PreferencesUtil(this,
                "priveria_sharedpreferences_account");
        // Records the launch time in milliseconds in the account preferences on every create.
        mAccountPreferUtil.putLong("priveria_sharedpreferences_setting_START_TIME_LONG",
                System.currentTimeMillis());
    }

    private void startService() {
        startErrorMonitor();
        startNoticeService();
        if (mSetPreferUtil.getBoolean("com.priveria.set.yaoyiyao")) {
            Intent aIntent = new Intent(this, ClearYaoYaoService.class);
            aIntent.setAction("com.priveria.ui.help.ShakeService");
            startService(aIntent);
        }

        if (mSetPreferUtil.getBoolean("com.priveria.set.tim.clear")) {
            Intent aIntent = new Intent("priveria.speed.time.action");
            PendingIntent aPendingIntent = PendingIntent.getBroadcast(this, 0,
                    aIntent, 0);
            AlarmManager aAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            // RTC_WAKEUP measures from the epoch, so a trigger time of 1000 ms is already past and
            // the first broadcast fires at once, then repeats every 60000 ms (one minute).
            aAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 1000L,
                    60000L, aPendingIntent);
        }
    }

    protected void setUpView() {
        mTabBar = (TabBar) findViewById(R.id.priveria_main_tab);
        mTabTexts = mActivity.getResources().getStringArray(R.array.main_tab_names);
        mTabBar.setNormalColor(getResources().getColor(
                R.color.gray));
        mTabBar.setSelectedColor(getResources().getColor(
                R.color.color_307c00));
        setTab(mTabTexts, mImgNormal, mImgSelect);
        mPager = (ViewPager) findViewById(R.id.priveria_main_pager);
        mListViews = new ArrayList<View>();

        mContainListTags = new ArrayList<String>();

        // Add order fixes tab indexes: 0 tools, 1 community, 2 message center, 3 my info; each tag
        // is added right after its view so the two lists stay aligned.
        mListViews.add(activityToView("0", "0", "", ToolsActivity.class));
        mContainListTags.add("priveria.sub.page.tools");

        mListViews.add(activityToView("0", "1", "",
                QuestionCommunityMainActivity.class));
        mContainListTags.add("priveria.main.tab.community");

        mListViews.add(activityToView("0", "3", "", MessageCenterActivity.class));
        mContainListTags.add("com.priveria.ui.message.MessageCenterActivity");

        mListViews.add(activityToView("0", "4", "",
                QuestionCommunityMyInfoActivity.class));
        mContainListTags.add("priveria.main.page.myinfo");
        mPager.setOnPageChangeListener(this);
        mPager.setAdapter(new CommunityPagerAdapter(mListViews));
        // mDefaultPage must lie in 0..3, or get throws IndexOutOfBoundsException.
        ViewCallBack.getInstatnce().homeCallBack(
                mContainListTags.get(mDefaultPage));
        mSize = mListViews.size();

        mTabCursor = (ImageView) findViewById(R.id.cursor);
        // Positions the cursor on tab 0 first, then moves to the default page.
        doCursorAnimation(0);
        setCurrentPage(mDefaultPage);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, dropping every ViewCallBack listener and logging the quit.
        ViewCallBack.getInstatnce().clearAllListener();
        DataEngine.getInstance(this).doQuitUserAction();
    }

    private void setNewMsgFlag() {
        // Cell 3 is the fourth tab, which in the page order holds my info.
        mTabBar.setCellRightImg(3, mActivity.getResources().getDrawable(R.drawable.wjbd_notify_icon));
    }

    private void cancelNewMsgFlag() {
        mTabBar.cancelCellRightImage(3);
    }

    private void registerNewMsg() {
        NewMsgReceiver aNewMsgReceiver = new NewMsgReceiver();
        IntentFilter aIntentFilter = new IntentFilter();
        aIntentFilter.addAction(NewMsgReceiver.ACTION_ID);
        registerReceiver(aNewMsgReceiver, aIntentFilter);
    }

    private class NewMsgReceiver extends BroadcastReceiver {
        public static final String ACTION_ID = "com.priveria.msg.new";
        public static final String KEY_NEW_MSG_ID = "com.priveria.msg.have.new";

        @Override
        public void onReceive(Context context, Intent aIntent) {
            if (aIntent.getAction().equals(ACTION_ID)) {
                // A missing extra counts as false and clears the badge.
                if (aIntent.getBooleanExtra(KEY_NEW_MSG_ID, false)) {
                    setNewMsgFlag();
                } else {
                    cancelNewMsgFlag();
                }

            }
        }
    }

    public void startNoticeService() {
        Intent _intent = new Intent(mActivity, MemberNoticeService.class);
        mActivity.startService(_intent);
    }

    public void stopNoticeService() {
        Intent _intent = new Intent(mActivity, MemberNoticeService.class);
        mActivity.stopService(_intent);
    }

    public void startErrorMonitor() {

    }

    public void stopErrorMonitor() {

    }

    public void showConnectionError() {
    }

    @Override
    public void onResult(ResponseData aData) {
    }

    @Override
    public void onDestroy() {
        stopErrorMonitor();
        // Cache files are removed before the process is killed.
        FileUtil.delFiles(LocalFileUtil.CACHE_FILE_PATH);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }


    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
    }

    @Override
    protected void setUpTopView() {
        super.setUpTopView();
        mTopTitleView.setVisibility(View.VISIBLE);
        // Looks the title view up again in this layout before setting its text and notify
        // listener.
        mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
        mTopTitleView.setCenterText(R.string.app_name);
        mTopTitleView.mNotifyLayout.setOnNotifyClickListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        mTabBar.setSelectedTab(position);
        // A swipe updates the tab bar, ViewCallBack and the cursor together.
        ViewCallBack.getInstatnce().homeCallBack(mContainListTags.get(position));

        mCurrentPostiion = position;
        doCursorAnimation(position);
        // Leaving page 0 for any other page pauses the tools page.
        if (mCurrentPostiion != 0) {
            ViewCallBack.getInstatnce().homePause(mContainListTags.get(0));
        }
    }

    @Override
    public void onTabClick(View view, int lastPosition, int currentCosition) {
        // The pager then calls onPageSelected, which updates the tab bar and cursor.
        mPager.setCurrentItem(currentCosition);
    }

    @Override
    public void onClick(View v) {

    }

    public void showCommunityMenu() {
    }

    public void hideCommunityMenu() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is never passed to the superclass; quit's result decides whether it is
            // consumed.
            return quit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 0 means no earlier back press has been recorded.
     */
    private long clickBackTime = 0;

    private boolean quit() {
        NotificationUtils.getNotificationUtils(this).clearNotify();
        
        // First press at 10000 ms is stored and shows a toast; a second press at 11500 ms is
        // within 2000 ms and quits, while one at 13000 ms only starts a new window.
        if (clickBackTime != 0
                && System.currentTimeMillis() - clickBackTime <= 2 * 1000) {
            // The notice service keeps running only when the notice setting is on.
            if (!mSetPreferUtil.getBoolean("com.priveria.set.notice")) {
                stopNoticeService();
            }
            ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // API levels below 8 use restartPackage; later levels use killBackgroundProcesses.
            if (Build.VERSION.SDK_INT < 8) {
                this.finish();
                actManager.restartPackage(getPackageName());
            } else {
                this.finish();
                actManager.killBackgroundProcesses(getPackageName());
            }
        } else {
            clickBackTime = System.currentTimeMillis();
            AppToast.getToast().show(R.string.fl_quit);
            return true;
        }
        // Returning false after finishing leaves the back key unconsumed.
        return false;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        java.util.List<Boolean> _boolean = mAlertBuilder.getChoiceRes();
        // A checked second choice turns the guide flag off, so the dialog is not shown again.
        showDialogAgian = !_boolean.get(1);
        GuideHelp.getInstance().putGuideBoolean(
                "fl_guide_show_notice_dialog", showDialogAgian);
        // The notice setting is saved and the activity finished only when the dialog was affirmed.
        if (mAlertBuilder.mAffirm) {
            mSetPreferUtil.putBoolean("com.priveria.set.notice",
                    _boolean.get(0));
            mActivity.finish();
        }


    }

    @Override
    public void onResume() {
        super.onResume();


        // Page 1, the community page, is not refreshed on resume.
        if (mCurrentPostiion != 1) {
            ViewCallBack.getInstatnce().homeRefresh(
                    mContainListTags.get(mCurrentPostiion));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses whichever page is current, found by its tag.
        ViewCallBack.getInstatnce().homePause(
                mContainListTags.get(mCurrentPostiion));
    }

    /**
     * 标签游标的移动动画
     *
     * @param aPos
     */
    private void doCursorAnimation(int aPos) {
        mToTab = aPos;
        // With mSwidth 120 and offset 10, moving from tab 1 to tab 3 gives start 130 and end 370.
        mStartOffset = (mPreTab * mSwidth) + offset;
        mEndOffset = (mToTab * mSwidth) + offset;
        // Both are 0 only for a move from tab 0 to tab 0 with offset 0; then the end is reset to
        // offset.
        if (mStartOffset == 0 && mEndOffset == 0) {
            initCursor();
            mEndOffset = offset;
        }
        animation = new TranslateAnimation(mStartOffset, mEndOffset, 0, 0);
        // Fill-after holds the cursor at the end position once the 300 ms animation stops.
        animation.setFillAfter(true);
        animation.setDuration(300);
        mTabCursor.startAnimation(animation);
        // Saving the target makes it the start of the next move.
        mPreTab = mToTab;
    }

    private void initCursor() {
    }

    @Override
    public void homePause() {

    }

    @Override
    public void homeCallBack() {

    }

    @Override
    public void homeDestory() {

    }

    @Override
    public void homeRefreshData() {

    }

    @Override
    public void onNotifyClick() {
        // The count is reset before opening the message list.
        mTopTitleView.setNotifyCount(0);
        startActivity(new Intent(this, MessageListActivity.class));
    }

    @Override
    public void onMessageLoaderOver() {

    }

    @Override
    public void onProtocolError(ResponseData aData) {

    }

    @Override
    public void onMessageLoaderError(Object obj) {

    }
}

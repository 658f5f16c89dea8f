/*
 * Shows the software-manager hub: a storage summary for internal memory and the SD card, and seven
 * fixed rows that each open another tool screen. onCreate binds the views, sets up the title bar
 * and starts the App's scan engine. Every onResume recomputes both storage percentages, redraws
 * the rows and counts boot entries on the thread pool. Bar animation and the boot-count text reach
 * the UI as messages to mHandler, which parserMessage dispatches by what: 1 and 2 for the phone
 * bars, 3 and 4 for the SD bars, 5 for the boot row. Row text, icons and clicks are all keyed by
 * row index 0 to 6.
 */
package com.priveria.ui.tools.sofetwaremanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.accelerate.bootManager.BootManager;
import com.core.channel.ChannelProtected;
import com.core.os.RomInfo;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.ui.softSuggest.AppSuggestTabActivity;
import com.priveria.ui.tools.sofetwaremanager.apkManager.ApkManagerActivity;
import com.priveria.ui.tools.sofetwaremanager.apply.SoftInstallActivity;
import com.priveria.ui.tools.sofetwaremanager.bootManager.BootManagerActivity;
import com.priveria.ui.tools.sofetwaremanager.delRomApp.DelRomAppListActivity;
import com.priveria.ui.tools.sofetwaremanager.move.SoftMoveTabActivity;
import com.priveria.ui.tools.sofetwaremanager.upgrade.SoftUpgradeActivity;
import com.priveria.ui.tools.sofetwaremanager.util.SDCardUtil;
import com.priveria.util.FileEncryptUtil;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.ResourceUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;
import java.util.List;

public class SoftManagerActivity extends BaseActivity implements ViewCallBack.TipsUpdateCallBack {
    /**
     * Holders for the seven included rows item1 to item7, in display order; the index in this list
     * is the position used by setData, doOnItemClick and the title, describe and icon arrays.
     */
    private ArrayList<ViewHolder> mViews = new ArrayList<ViewHolder>();

    /**
     * Row titles and descriptions loaded in initListData; describe[3] is later overwritten with
     * the boot-count text, so each array must hold at least seven entries.
     */
    private String[] title = null;
    private String[] describe = null;
    private List<Integer> mIcons;
    private App mApp;
    /**
     * Each storage area has a normal bar and a red bar; the red one is shown above 80 percent
     * used, and only one of the pair is visible at a time.
     */
    private ProgressBar sdcard_bar;
    private ProgressBar sdcard_bar_red;
    private TextView sdcard_size;

    private TextView mPhoneSize;
    private ProgressBar mPhoneBar;
    private ProgressBar mPhoneRed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_manager_main);
        // init must follow setContentView because every findViewById in initUI depends on that
        // layout.
        init();
        DataEngine.getInstance(this).saveUserAction(3033);
    }

    @Override
    protected void init() {
        initUI();
        setUpTopView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so storage figures, update tips and row text are
        // recomputed after a sub-screen has changed them.
        initSDCard();
        initPhoneSize();
        refreshListData();
        // Boot counting runs off the main thread; its result comes back as message 5, which
        // rewrites describe[3] and redraws the rows.
        ThreadPoolUtil.getInstance().execute(mUpdateBootTask);
    }

    private void initSDCard() {
        // With no usable card the normal bar is reset to 0 directly and the text says there is no
        // SD card; otherwise getHasUsed supplies the used percentage.
        if (SDCardUtil.getSDCardState()) {
            SDCardUtil mCardUtil = SDCardUtil.getInstance();

            int aPercent = mCardUtil.getHasUsed();
            // Above 80 percent the red bar is shown and animated with flag 4, otherwise the normal
            // bar with flag 3; e.g. 85 makes the red bar climb to 85, while 80 stays on the normal
            // bar.
            if (aPercent > 80) {
                sdcard_bar.setVisibility(View.GONE);
                sdcard_bar_red.setVisibility(View.VISIBLE);
                startSetProgress(aPercent, 4);
            } else {
                sdcard_bar.setVisibility(View.VISIBLE);
                sdcard_bar_red.setVisibility(View.GONE);
                startSetProgress(aPercent, 3);
            }
            sdcard_size.setText(getString(R.string.fl_download_sd_size, mCardUtil.getHasUsedCardSize(),
                    mCardUtil.getAvailableCardSize()));
        } else {
            sdcard_bar.setVisibility(View.VISIBLE);
            sdcard_bar_red.setVisibility(View.GONE);
            sdcard_bar.setProgress(0);
            sdcard_size.setText(R.string.fl_no_sdcard);
        }
    }

    private void initPhoneSize() {
        // [0] is used as the total and [1] as the free size: used percent = (total − free) × 100 /
        // total, computed in long before the int cast. E.g. total 8000 and free 1000 give 700000 /
        // 8000 = 87, which picks the red bar (flag 2).
        long[] aRomSizes = RomInfo.getRomMemroy();

        int aPercent = (int) (((aRomSizes[0] - aRomSizes[1]) * 100) / (aRomSizes[0]));
        if (aPercent > 80) {
            mPhoneBar.setVisibility(View.GONE);
            mPhoneRed.setVisibility(View.VISIBLE);
            startSetProgress(aPercent, 2);
        } else {
            mPhoneBar.setVisibility(View.VISIBLE);
            mPhoneRed.setVisibility(View.GONE);
            startSetProgress(aPercent, 1);
        }
        // The text shows the used size first and the free size second, each formatted by
        // Formatter.formatFileSize.
        mPhoneSize.setText(getString(R.string.fl_download_sd_size, Formatter.formatFileSize(this, aRomSizes[0]
                - aRomSizes[1]), Formatter.formatFileSize(this, aRomSizes[1])));
    }

    /**
     * Animates a bar from a new worker thread: i rises by 10 per step and the last step is clamped
     * to percent, one message every 100 ms with arg1 = i and what = flag. For 87 this sends 10,
     * 20, …, 80, 87, nine messages over about a second; for 0 nothing is sent and the bar keeps
     * its current value. Each resume can start up to two such threads, one per storage area.
     */
    private void startSetProgress(final int percent, final int flag) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < percent;) {
                    if ((i + 10) <= percent) {
                        i = i + 10;
                    } else {
                        i = percent;
                    }
                    // A fresh Message is needed for each step because a message already handed to
                    // the handler's queue must not be reused.
                    Message msg = new Message();
                    msg.arg1 = i;
                    msg.what = flag;
                    mHandler.sendMessage(msg);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {

        case 1:
            mPhoneBar.setProgress(msg.arg1);
            break;
        case 2:
            mPhoneRed.setProgress(msg.arg1);
            break;
        case 3:
            sdcard_bar.setProgress(msg.arg1);
            break;
        case 4:
            sdcard_bar_red.setProgress(msg.arg1);
            break;
        case 5:
            updateBootStr();
            break;
        }
    }

    /**
     * Number of boot entries reported by BootManager; -1 until the first count. It is written on a
     * thread-pool thread and read here only after message 5 arrives.
     */
    private int mBootCount = -1;

    private void updateBootStr() {
        // Any count above zero puts the number into row 3's description, and zero or the initial
        // -1 shows the no-entry text; row 3 is the one that opens BootManagerActivity.
        if (mBootCount != -1 && mBootCount > 0) {
            describe[3] = "有" + mBootCount + "款可禁用的自启动应用";
        } else {
            describe[3] = "没有可禁用的自启动应用";
        }
        refreshListData();
    }

    /**
     * An exception from BootManager is printed and swallowed; then no message 5 is sent and
     * describe[3] keeps its earlier text.
     */
    private Runnable mUpdateBootTask = new Runnable() {

        @Override
        public void run() {
            try {
                mBootCount = BootManager.create(mActivity).getBootNum();
                mHandler.sendEmptyMessage(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 初始化数据
    private void initData() {
        // The App's scan engine is started on each creation of this screen; any exception here is
        // only printed.
        try {
            // 获取到App
            mApp = (App) getApplication();
            // 开始扫描软件
            mApp.mScanTypeEngine.startScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        sdcard_size = (TextView) findViewById(R.id.fl_sdcard_size);
        sdcard_bar = (ProgressBar) findViewById(R.id.fl_user_level_progress);
        sdcard_bar_red = (ProgressBar) findViewById(R.id.fl_user_level_progress_red);

        mPhoneSize = (TextView) findViewById(R.id.phone_size);
        mPhoneBar = (ProgressBar) findViewById(R.id.phone_progress);
        mPhoneRed = (ProgressBar) findViewById(R.id.phone_progress_red);
        // initListView also loads the title, describe and icon arrays that setData reads, so it
        // must run before the first refreshListData.
        initListView();

    }

    private void initListView() {
        initListData();
        mViews.add(getViewHolder(findViewById(R.id.item1)));
        mViews.add(getViewHolder(findViewById(R.id.item2)));
        mViews.add(getViewHolder(findViewById(R.id.item3)));
        mViews.add(getViewHolder(findViewById(R.id.item4)));
        mViews.add(getViewHolder(findViewById(R.id.item5)));
        mViews.add(getViewHolder(findViewById(R.id.item6)));
        mViews.add(getViewHolder(findViewById(R.id.item7)));
        // On a protected channel rows 0 and 1 (suggested apps and upgrades) are hidden, yet
        // refreshListData still binds them and sets their click listeners.
        if (ChannelProtected.isProtected(this)) {
            mViews.get(0).mMainLayout.setVisibility(View.GONE);
            mViews.get(1).mMainLayout.setVisibility(View.GONE);
        } else {
            mViews.get(0).mMainLayout.setVisibility(View.VISIBLE);
            mViews.get(1).mMainLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshListData() {
        // Rebinds all seven rows, hidden ones included, each time it is called.
        for (int i = 0; i < mViews.size(); i++) {
            setData(mViews.get(i), i);
        }
    }

    /**
     * Binds row position to title[position], describe[position] and mIcons.get(position); only row
     * 1 shows the update-tip badge. Row 0 gets the top backgrounds, the last row (6) the bottom
     * ones, and rows 1 to 5 the normal ones. The click listener is replaced on each call and
     * captures position for doOnItemClick.
     */
    public void setData(ViewHolder mHolder, final int position) {
        mHolder.title.setText(title[position]);
        mHolder.describe.setText(describe[position]);
        if (position == 1)
            setTips(mHolder, App.mAppUpdateTips);
        else
            mHolder.mTipView.setVisibility(View.GONE);
        mHolder.mIcon.setImageResource(mIcons.get(position));

        if (position == 0) {
            mHolder.mIconLayout.setBackgroundResource(R.drawable.wjbd_soft_icon_top_bg);
            mHolder.mMainLayout.setBackgroundResource(R.drawable.wjbd_soft_item_top_bg);
        } else if (position == mViews.size() - 1) {
            mHolder.mIconLayout.setBackgroundResource(R.drawable.wjbd_soft_icon_bottom_bg);
            mHolder.mMainLayout.setBackgroundResource(R.drawable.wjbd_soft_item_bottom_bg);
        } else {
            mHolder.mIconLayout.setBackgroundResource(R.drawable.wjbd_soft_icon_normal_bg);
            mHolder.mMainLayout.setBackgroundResource(R.drawable.wjbd_soft_item_normal_bg);
        }

        mHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doOnItemClick(position);

            }
        });
    }

    /**
     * 设置 app更新的Tips
     */
    private void setTips(ViewHolder mHolder, int tips) {
        // Counts over 99 show "99+", 1 to 99 show the number, and zero or less hide the badge.
        // Each branch also saves the guide flag baodian_guide_app_update, true only when a badge
        // is shown; e.g. 150 gives "99+" and true, 0 gives hidden and false.
        if (tips > 99) {
            mHolder.mTipView.setVisibility(View.VISIBLE);
            mHolder.mTipView.setText("99+");
            GuideHelp.getInstance().putGuideBoolean("baodian_guide_app_update", true);
        } else if (tips > 0) {
            mHolder.mTipView.setVisibility(View.VISIBLE);
            mHolder.mTipView.setText(String.valueOf(tips));
            GuideHelp.getInstance().putGuideBoolean("baodian_guide_app_update", true);
        } else {
            mHolder.mTipView.setVisibility(View.GONE);
            GuideHelp.getInstance().putGuideBoolean("baodian_guide_app_update", false);
        }
    }

    private void initListData() {
        title = getResources().getStringArray(R.array.wjbd_soft_title);
        describe = getResources().getStringArray(R.array.wjbd_soft_describe);
        // Icon resource ids come from R.array.wjbd_soft_icons and are indexed by row just like the
        // two string arrays.
        mIcons = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(SoftManagerActivity.this, R.array.wjbd_soft_icons));
    }

    protected void setUpTopView() {
        mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
        // The activity itself receives title-bar clicks.
        mTopTitleView.setOnTitleClickListener(this);
        mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
        mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
        mTopTitleView.setCenterText(R.string.t_7_1);
    }

    /**
     * Positions match the row order in initListView: 0 suggestions, 1 upgrades, 2 install, 3 boot
     * manager, 4 ROM app removal, 5 move, 6 APK manager; any other value does nothing.
     */
    private void doOnItemClick(int position) {
        switch (position) {
        case 0:
            startActivity(new Intent(this, AppSuggestTabActivity.class));
            break;
        case 1:
            startActivity(new Intent(this, SoftUpgradeActivity.class));
            break;
        case 2:
            startActivity(new Intent(this, SoftInstallActivity.class));
            break;
        case 3:
            startActivity(new Intent(this, BootManagerActivity.class));
            break;
        case 4:
            startActivity(new Intent(this, DelRomAppListActivity.class));
            break;
        case 5:
            // Moving apps needs a card; when FileEncryptUtil.isExistSdCard returns false a toast
            // is shown instead of opening the screen.
            if (FileEncryptUtil.isExistSdCard()) {
                startActivity(new Intent(this, SoftMoveTabActivity.class));
            } else {
                AppToast.getToast().show("存储卡挂载或者不存在,不能操作软件搬家!");
            }
            break;
        case 6:
            startActivity(new Intent(this, ApkManagerActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public void weiboTipsUpdate() {

    }

    @Override
    public void softTipsUpdate() {

    }

    /**
     * Child views of one included row; getViewHolder looks them up inside that row's view, so
     * identical ids in the seven rows resolve to separate views.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView describe;
        public ImageView mIcon;
        public TextView mTipView;
        public RelativeLayout mMainLayout;
        // icon的父布局
        public RelativeLayout mIconLayout;
    }

    private ViewHolder getViewHolder(View v) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.title = (TextView) v.findViewById(R.id.wjbd_soft_title);
        mHolder.describe = (TextView) v.findViewById(R.id.wjbd_soft_describe);
        mHolder.mTipView = (TextView) v.findViewById(R.id.wjbd_soft_tips);
        mHolder.mIcon = (ImageView) v.findViewById(R.id.icon);
        mHolder.mMainLayout = (RelativeLayout) v.findViewById(R.id.main_layout);
        mHolder.mIconLayout = (RelativeLayout) v.findViewById(R.id.icon_layout);
        return mHolder;
    }

}

/*
 * Shows the installed apps that can be moved for one storage side, built from the application's
 * moveable-app list. onCreate reads the tab's type extra. init then wires the views, starts the
 * loading view and calls initData. initData either posts -1 at once when the ROM lacks move-to-SD
 * support, or builds mAppsList on a pool thread and posts 1. The handler runs on the thread that
 * created the activity and either binds a sorted adapter over mAppsList or shows an empty state;
 * mAppsList is shared, filled by the pool thread and then read, sorted and handed to the adapter
 * by the handler.
 */
package com.priveria.ui.tools.sofetwaremanager.move;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.os.RomInfo;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.cache.HandlerUpdateUI;
import com.priveria.ui.tools.sofetwaremanager.sort.ResourcesNameUtil;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.util.ComparatorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps that can be moved for one storage side, chosen by the
 * "com.priveria.app.type" extra: "phone" or anything else, which is treated as the SD card
 * side.
 */
public class SoftMoveActivity extends BaseActivity {
    
    protected ListView mListView;
    protected TextView mTopText;
    /**
     * Filled by the background task in initData and handed as-is to SoftMoveAdapter, so the
     * adapter shows this very list object.
     */
    protected ArrayList<AppInfo> mAppsList = new ArrayList<AppInfo>();
    protected App myAppData;
    protected TextView mNoItemTx;
    protected SoftMoveAdapter mAdapter;
    
    protected String mApptype;
    
    /**
     * Created with no Looper argument, so it is bound to the thread constructing the activity,
     * normally the UI thread; messages posted from the pool thread are handled there, where the
     * views may be changed.
     */
    protected final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 1 comes from initData after the list is built; an empty list, for example no
            // app on this side, takes the else branch and shows the empty state instead of a list.
            case 1:
                if(mAppsList.size() != 0){
                    mListView.setVisibility(View.VISIBLE);
                    mNoItemTx.setVisibility(View.GONE);
                    mTopText.setText(Html.fromHtml("共有<font color='green'>"+ mAppsList.size()+ "</font>款可移动应用"));
                    
                    // Sorted here on the handler thread after the pool thread has finished adding,
                    // so the adapter receives the final order.
                    Collections.sort(mAppsList, new ComparatorUtil(1));
                    mAdapter = new SoftMoveAdapter(mActivity, mAppsList);
                    mListView.setAdapter(mAdapter);
                    HandlerUpdateUI.setAdapter(mAdapter);
                    
                    mLoadingView.loadOver();
                }else{
                    mListView.setVisibility(View.GONE);
                    mTopText.setText(null);
                    mLoadingView.changeEmpty();
                }
                break;
            // Message -1 is sent only when RomInfo reports no move-to-SD support, so no list is
            // loaded at all.
            case -1:
                mLoadingView.loadOver();
                mLoadingView.showEmpty(R.drawable.wjbd_tips_no_move, true);
                break;

            default:
                break;
            }
        };
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priveria_tools_local_app_list_lay);
        myAppData = (App) getApplication();
        // Either "phone" or "sdcard" when opened from SoftMoveTabActivity; init and initData
        // compare it with "phone", so it must be read before init runs.
        mApptype = mIntent.getStringExtra("com.priveria.app.type");
        init();
    }

    @Override
    protected void init() {
        initUI();
        initLoading();
        initData();
        
        // Logs a different user-action code for each tab type.
        if(mApptype.equals("phone")){
            DataEngine.getInstance(this).saveUserAction(3052);
        }else{
            DataEngine.getInstance(this).saveUserAction(3053);
        }
    }
    
    @Override
    public void initUI() {
        mListView = (ListView)findViewById(R.id.app_list);
        mTopText = (TextView)findViewById(R.id.app_list_top_text);
        mNoItemTx = (TextView)findViewById(R.id.qs_community_result_null);
    }
    
    private void initData(){
        if(!RomInfo.isSupport2Sd()){
            mHandler.sendEmptyMessage(-1);
        }else{
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                
                @Override
                public void run() {
                    List<AppListLoader.AppEntry> _inList = myAppData.getMoveableList();
                    // Cleared first so that a repeated load does not add duplicate entries.
                    mAppsList.clear();
                    for(AppListLoader.AppEntry _app : _inList){
                        // keep only the apps at the other location than the one this tab moves to
                        if(mApptype.equals("phone")){
                            if(_app.isInSDcard()){
                                continue;
                            }
                        }else{
                            if(!_app.isInSDcard()){
                                continue;
                            }
                        }
                        AppInfo _appInfo = new AppInfo();
                        _appInfo.appName = _app.getLabel();
                        _appInfo.inSDCard = _app.isInSDcard();
                        _appInfo.appSize = _app.getPkgSize();
                        _appInfo.packageName = _app.getmPkgName();
                        // Joins code and name, for example code 12 and name "1.2" give "12/1.2".
                        _appInfo.version = _app.getmVersionCode() + "/" + _app.getmVersionName();
                        // Numeric size, install time and a label sort key are kept alongside the
                        // display values for sorting.
                        _appInfo.sort_size = _app.getlongPkgSize();
                        _appInfo.sort_time = _app.getInstallTime();
                        _appInfo.target = ResourcesNameUtil.getSortKey(_app.getLabel());
                        mAppsList.add(_appInfo);
                    }
                    // Posted after the loop ends, so message 1 marks a completed list.
                    mHandler.sendEmptyMessage(1);
                }
            }); 
        }
    }
}

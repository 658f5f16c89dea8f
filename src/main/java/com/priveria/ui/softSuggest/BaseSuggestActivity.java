/*
 * Loads recommended advertisements for one tab, keeps only those of the tab's type, and shows them
 * through AppSuggestAdapter while keeping their download progress current. homeCallBack attaches
 * the DownloadService observer and, only while no response has yet arrived, checks the network and
 * runs requestData on a thread pool. requestAppUpdate lists the installed apps, and doRequestData
 * either serves a cached response or opens a connection. onResult stores the list in temp and
 * posts message 1, whose loadData step filters the items into mDatas and builds the adapter.
 * process takes download status updates, attaches fresh task info to matching items, starts the
 * install when a task finishes and posts message 2 to refresh.
 */
package com.priveria.ui.softSuggest;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.advCommond.AdvCommonRequest;
import com.renvatec.engine.protocol.advCommond.AdvCommonResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.entity.Advertisement;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.util.ApnUtil;
import com.priveria.util.DownControl;
import com.priveria.util.InstalledResource;
import com.priveria.util.LocalFileUtil;
import com.priveria.util.NotificationUtils;
import com.priveria.util.SoftHandler;
import com.priveria.util.ViewCallBack;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class BaseSuggestActivity extends BaseActivity implements DownloadNotify,ViewCallBack.HomeCallBack {

    
    protected ListView mListView;

    /**
     * The latest unfiltered list from the cache or the server; loadData copies the matching
     * entries into mDatas.
     */
    protected ArrayList<Advertisement> temp;

    /**
     * Cleared when the first AdvCommonResponse arrives, so later homeCallBack calls do not load
     * again.
     */
    public boolean isFirstRequest = true;

    /**
     * Shared by reference with the adapter, so task info that process sets on items shows after
     * notifyDataSetChanged.
     */
    protected ArrayList<Advertisement> mDatas = new ArrayList<Advertisement>();

    protected AppSuggestAdapter mAdapter;

    protected DownloadService mDownloadService = null;
    
    /**
     * The tab type from the intent; it picks both the loadData filter and the cache file name.
     */
    protected String mSuggestType;
    
    private ArrayList<InstalledResource> installedResourceList = null;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priveria_fl_topics_deatil);
        init();
    }
    /**
     * init 初始化数据
     */
    @Override
    public void init() {
        mListView = (ListView) mActivity.findViewById(R.id.listView1);
        mSuggestType = mIntent.getStringExtra("com.priveria.ad.resource.type");        
        mListView.setOnItemClickListener(this);
        initLoading();
    }

    private void initData() {
        // Without a network only a toast is shown, and isFirstRequest stays true so the next
        // homeCallBack tries again.
        if (ApnUtil.isNetAvailable(mActivity)){
            resourceAD();
        }else {
            AppToast.getToast().show(R.string.network_error);
        }
    }
    

    public void resourceAD() {
        // Runs requestData on a pool thread instead of the calling thread.
        ThreadPoolUtil.getInstance().execute(LoadDataTask);
    }
   
    /**
    *加载数据服务后台
    */
    private Runnable LoadDataTask = new Runnable() {
 	    @Override
 	    public void run() {
 	    	requestData();
 	    }
    };
    
    @Override
    protected void requestData() {
    	//后台执行
    	requestAppUpdate(App.getContext().getUserInstallList());
    	
    }
    
    /**
     * 请求服务
     * 
     * @param aInstallList
     */
    private void requestAppUpdate(List<AppListLoader.AppEntry> aInstallList) {
        // Rebuilt from scratch on each request from the installed-app list.
        installedResourceList = new ArrayList<InstalledResource>();
        for (AppListLoader.AppEntry appInfo : aInstallList) {
            InstalledResource installedResource = new InstalledResource();
            installedResource.name = appInfo.getLabel();                                                //名称
            // For example, version code 12 and version name "1.2" give "12/1.2".
            installedResource.version = appInfo.getmVersionCode() + "/" + appInfo.getmVersionName();    //版本号
            installedResource.packageName = appInfo.getmPkgName();                                      //资源包名
            installedResource.suffix = ".apk";
            installedResourceList.add(installedResource);
        }
        doRequestData();
    }
    

    public void doRequestData() {
        NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
        DataCollection mDataCollection = new DataCollection(mActivity);
        
        // 创建请求对象
        AdvCommonRequest request = new AdvCommonRequest(mDataCollection);
        request.installedResourceList = installedResourceList;
        request.setmUrl("http://app.sample-host.example:8297/app4/service/android");
        mDataEngine.setmRequest(request);
        
        //创建响应对象
        AdvCommonResponse response = new AdvCommonResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            // The cache file is "BaoDianAd" plus the type, for example "BaoDianAdsoft", so each
            // tab caches on its own. A cache hit calls onResult directly on this worker thread and
            // skips the connection.
            if (response.loadCache(LocalFileUtil.CACHE_FILE_PATH, "BaoDianAd"+mSuggestType)) {
                onResult(response);
                
            } else {
               mDataEngine.connection();
            }
        } catch (Exception e) {
            // A failure is only printed, and no message is posted, so the list stays empty.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResult(ResponseData aData) {    
        super.onResult(aData);        
        if (aData instanceof AdvCommonResponse) {
            isFirstRequest = false;
            // Views are not touched here; the list goes to loadData through message 1.
            temp = ((AdvCommonResponse) aData).mAdvertisements;
            mHandler.sendEmptyMessage(1);
        } 
    }
    
    
    @Override
    protected void parserMessage(Message msg) {    
        switch (msg.what) {
            // -1 is posted by loadData when the response holds no items.
            case -1: {
            		AppToast.getToast().show(mTips);
                break;
            }
            case 1: {
            	loadData();
                break;
            }
            // 2 is posted by process after each download status update.
            case 2: {
            	if(mAdapter != null){
                	mAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }
    
    
    
    
    /**
     * 加载数据逻辑
     */
    public void loadData() {
        // A null or empty response shows the tip instead of building a list.
        if (temp == null || temp.size() == 0) {
            mHandler.sendEmptyMessage(-1);
        } else {
            for (Advertisement adver : temp) {
                // The type is trimmed, so " 1" counts as "1". Soft keeps type "1", game keeps "3",
                // and other types are dropped. Each item first gets its current task from
                // mDownloadService, so homeCallBack must have set the service.
                String type = adver.mResource.elementType.trim();
                adver.mDownTaskInfo = mDownloadService.getTaskInfo(adver.mResource.itemId);
                if(mSuggestType.equals("soft")){
                	if(type.equals("1")){
                		mDatas.add(adver);
                	}           	
                }else if(mSuggestType.equals("game")){
                	if(type.equals("3")){
                		mDatas.add(adver);
                	}           	
                }   
            }
            // Uses the constructor that takes the service, so download support and detail text
            // keep their default true.
            mAdapter = new AppSuggestAdapter(mActivity, 0, mDatas,
                    mDownloadService);
            mListView.setAdapter(mAdapter);
        }
    }
    
    @Override
    public void process(TaskStatus aStatus) {
        // Updates that arrive before homeCallBack has set the service are ignored.
        if (aStatus  == null || mDownloadService == null)
            return;
        int _cnt = mDatas.size();
        TaskInfo aTaskInfo = mDownloadService
                .getTaskInfo(aStatus.getItemId());
        // Every item whose resource itemId matches the task according to
        // DownControl.isItemIdIsSame gets the new task info.
        for (int i = 0; i < _cnt; i++) {
            Advertisement _Advertisement = mDatas.get(i);
            if (aTaskInfo != null && DownControl.isItemIdIsSame(aTaskInfo.getItemId(),_Advertisement.mResource.itemId)) {
                _Advertisement.mDownTaskInfo = aTaskInfo; 
            }
        }
        // 4: 下载完成，提示并启动安装
        if (!(aTaskInfo == null || aTaskInfo.getUiStatus() != 4)) {
            NotificationUtils.getNotificationUtils(this).installNotify(aTaskInfo.getPkgName(),aTaskInfo.getName(),aTaskInfo.getFullPath());
            SoftHandler.install(mActivity, aTaskInfo.getPkgName(),aTaskInfo.getFullPath());
        }
        // The refresh goes through message 2, so the adapter is updated in parserMessage rather
        // than in this callback.
        mHandler.sendEmptyMessage(2);
    }
    
    /**
     * Orders items by floderType with an English collator; if the comparison throws, it returns 0
     * and treats both as equal.
     */
    public class AdvComparator implements Comparator<Advertisement> {
        public int compare(Advertisement user1, Advertisement user2) {
            int flag = 0;
            try {
                Collator myCollator = Collator
                        .getInstance(java.util.Locale.ENGLISH);
                if ( myCollator.compare(user1.floderType, user2.floderType) < 0)
                    flag = -1;
                else if ( myCollator.compare(user1.floderType,user2.floderType) > 0) {
                    flag = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flag;
        }
    }

    
    @Override
    public void homeCallBack() {
    	// The service is fetched from App only the first time and kept for later calls.
    	if(mDownloadService == null){
    		mDownloadService = App.getContext().getDownloadService();
    	}          
        // Registering as observer is what routes status updates to process.
        mDownloadService.setObserver(this);
    	if(isFirstRequest){
    	    initData();
    	}        	
    }
    
    @Override
    public void homeRefreshData() {
    	
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    }
    
    @Override
    public void destroyVm() {
        if(mAdapter != null){
            // Releases the adapter's bitmap loader; nothing is released if the list was never
            // built.
            mAdapter.mFinalBitmap.onDestroy();
        }
    }
}

/*
 * Lists the user's installed apps in three ListViews, one per sort tab, and shows only the
 * selected list. On each onResume the inherited mDialog is shown and the apps are loaded on a pool
 * thread. mHandler receives the new list on the UI thread, refills m_apps_list and calls loadData,
 * which sorts that list in place for the current sort_state and builds a fresh adapter around it.
 * Every adapter wraps the same m_apps_list object, so sorting and the install or uninstall
 * callbacks change what the visible list shows. A row click flips the AppInfo isShow flag that the
 * adapters read to open that row's inline menu, and mPosition records which row that is.
 */
package com.priveria.ui.tools.sofetwaremanager.apply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.ui.tools.cache.HandlerUpdateUI;
import com.priveria.ui.tools.sofetwaremanager.apply.adapter.SoftInstalledAdapter;
import com.priveria.ui.tools.sofetwaremanager.apply.adapter.SoftSortByNameAdapter;
import com.priveria.ui.tools.sofetwaremanager.sort.ResourcesNameUtil;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.ui.tools.sofetwaremanager.util.AppToSD;
import com.priveria.util.AppHandler;
import com.priveria.util.ComparatorUtil;
import com.priveria.util.DropDownListBuilder;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoftInstallActivity extends BaseActivity{
	private static final int SORT_STATE_NAME = 0;
	private static final int SORT_STATE_TIME = 1;
	private static final int SORT_STATE_SIZE = 2;

	/** 0：按名字排序，1：按时间排序，2：按大小排序 */
	private static int sort_state = 0;

	/** 软件排序tabs */
	private TextView sort_name, sort_size, sort_time;
	/**已安装列表，分别按名称，安装时间，大小排序*/
	private ListView list_sort_name, list_sort_time, list_sort_size;
	/** 适配器，分别按名称，安装时间，大小排序 */
	protected SoftSortByNameAdapter m_sort_name_adapter;
	/**
	 * Each sort method rebuilds one of these, and each new adapter wraps m_apps_list itself.
	 */
	private SoftInstalledAdapter m_sort_time_adapter,m_sort_size_adapter;

	/** 应用列表数据 */
	private ArrayList<AppInfo> m_apps_list = new ArrayList<AppInfo>();
	/** 弹出框建造器 */
    protected DropDownListBuilder mMenuBuilder;
    /**列表标头 */
	private TextView mHeaderText;
	/** 引导提示图片 */
	private ImageView mTipsView;
	/**代表点击的位置*/
	private int mPosition=-1;
	/** 应用实体 */
	private App myAppData;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since initUI and setUpTopView look up views from it.
        setContentView(R.layout.fl_manager_installed);
        sort_state = SORT_STATE_SIZE;
        init();
        DataEngine.getInstance(this).saveUserAction(3039);
    }
    
    @Override
    protected void init() {
    	// myAppData is assigned after the views. It is first read by the loader thread started
    	// from onResume, which runs after onCreate.
    	initUI();
    	setUpTopView();
    	//设置数据
    	myAppData=(App) this.getApplication();
    }
    
    protected void setUpTopView() {
    	mTopTitleView=(TopTitleView) findViewById(R.id.priveria_top_title);
    	mTopTitleView.setOnTitleClickListener(this);
    	//设置返回
	    mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
    	//设置背景
	    mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
    	mTopTitleView.setCenterText(R.string.priveria_tools_soft_manager_title);
    }

   
    
    @Override
    public void onResume(){
    	super.onResume();
    	// The list reloads on every resume, so apps added or removed while the activity was in the
    	// background appear. mHandler dismisses the dialog when the result arrives.
    	mDialog.show();
    	initData();
    }
    
    @Override
    public void initUI(){
    	// 软件排序tabs
		sort_size = (TextView) findViewById(R.id.fl_bar_left);
		sort_size.setOnClickListener(this);
		sort_time = (TextView) findViewById(R.id.fl_bar_middle);
		sort_time.setOnClickListener(this);
		sort_name = (TextView) findViewById(R.id.fl_bar_right);
		sort_name.setOnClickListener(this);
		sort_name.setText(R.string.fl_soft_sort_name);
		sort_time.setText(R.string.fl_soft_sort_time);
		sort_size.setText(R.string.fl_soft_sort_size);
		
		// All three lists use this activity as their item listener, and onItemClick tells them
		// apart by view id.
		list_sort_name = (ListView) findViewById(R.id.list_sort_name);
		list_sort_time = (ListView) findViewById(R.id.list_sort_time);
		list_sort_size = (ListView) findViewById(R.id.list_sort_size);
		list_sort_name.setOnItemClickListener(this);
		list_sort_time.setOnItemClickListener(this);
		list_sort_size.setOnItemClickListener(this);
		//默认按照大小进行排序
		setSortState(sort_size, list_sort_size);
	    //设置列表标头，动画提示
		mTipsView=(ImageView) findViewById(R.id.manage_tip);
		// loadData fills in the header with the app count.
		mHeaderText=(TextView) findViewById(R.id.fl_alpha);
    }
    
    /**
     * 开始设置动画
     */
    private void startAnimation(){
    	if(GuideHelp.getInstance().getGuideBoolean("fl_guide_upgrade")){
	    	mTipsView.setVisibility(View.VISIBLE);
	    	Animation mAnimation=AnimationUtils.loadAnimation(this, R.anim.guide_tips_animation);
	    	mTipsView.startAnimation(mAnimation);
    	}else{
    		mTipsView.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The flags are updated first. Then only the clicked list's adapter is notified, so its
    	// rows rebind and show or hide menu_view according to isShow. For example, with row 3
    	// open, a click on row 5 closes row 3, opens row 5 and sets mPosition to 5.
    	isShowTip(position);
    	switch (parent.getId()) {
		case R.id.list_sort_name:
			m_sort_name_adapter.notifyDataSetChanged();
			break;
		case R.id.list_sort_time:
			m_sort_time_adapter.notifyDataSetChanged();
			break;
		case R.id.list_sort_size:
			m_sort_size_adapter.notifyDataSetChanged();
			break;	
		default:
			break;
		}
    }
    
    /**
     * 是否显示提示框
     * @param position
     */
    private void isShowTip(int position){
    	// position indexes m_apps_list directly. This matches the clicked list because each
    	// adapter wraps this same list in its current order.
    	AppInfo mAppInfo=m_apps_list.get(position);
    	//点击的不是同一个
    	if(mPosition!=position){
    		//先关闭上边的
    		if(mPosition!=-1)
    			m_apps_list.get(mPosition).isShow=false;
    		//设置当前点击的
    		mAppInfo.isShow=true;
    		// mPosition is -1 until a row is clicked, and again after each re-sort or reload. The
    		// launch and move-to-SD buttons in onClick read m_apps_list.get(mPosition).
    		mPosition=position;
    	}else{//点击的是同一个
    		// A repeat click on the same row toggles its menu. mPosition keeps the index, so a
    		// third click opens the menu again.
    		mAppInfo.isShow=!mAppInfo.isShow;
    	}
    }
    
    /**
     * Closes the open row menu, if any, and resets mPosition.
     */
    private void closeTip(){
    	if(mPosition!=-1)
    		m_apps_list.get(mPosition).isShow=false;
    	mPosition=-1;
    }
    
    private void initData(){
    	//后台线程加载已安装应用列表
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread and builds a new list; the handler copies it into
				// m_apps_list, the list object the adapters hold, on the UI thread.
				List<AppListLoader.AppEntry> _inList=myAppData.getUserInstallList();
				// A fresh list is built here, so the pool thread never touches m_apps_list, which
				// the UI thread reads.
				final ArrayList<AppInfo> _list=new ArrayList<AppInfo>();
				for(AppListLoader.AppEntry _app:_inList){
					AppInfo _appInfo=new AppInfo();
					_appInfo.appName=_app.getLabel();
					_appInfo.inSDCard=_app.isInSDcard();
					_appInfo.appSize=_app.getPkgSize();
					_appInfo.packageName=_app.getmPkgName();
					// The version text joins the code and the name with a slash; for example, 12
					// and "1.2.0" give "12/1.2.0".
					_appInfo.version=_app.getmVersionCode()+"/"+_app.getmVersionName();
					// sort_size and sort_time hold the raw values used for ordering, while appSize
					// is the value the adapters print.
					_appInfo.sort_size=_app.getlongPkgSize();
					_appInfo.sort_time=_app.getInstallTime();
					// target is the key from which SoftSortByNameAdapter takes each row's section
					// letter.
					_appInfo.target=ResourcesNameUtil.getSortKey(_app.getLabel());
					_list.add(_appInfo);
				}
				// mHandler acts only on what 1, and the list travels in obj.
				mHandler.obtainMessage(1, _list).sendToTarget();
			}
		});
    	
    }
    
    /**
     * The Handler is created with no Looper argument while the activity object is built, so it
     * binds to the UI thread's Looper and handleMessage runs there.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	mDialog.dismiss();
            	// closeTip must run before clear, because it indexes m_apps_list with mPosition,
            	// which would be out of range on the emptied list.
            	closeTip();
            	m_apps_list.clear();
            	m_apps_list.addAll((List<AppInfo>) msg.obj);
				loadData();
                break;
            
            default:
                break;
            }
        }
    };


	@Override
	public void loadData() {
		// Each sort method also closes the open menu and installs a new adapter, so every data
		// change reaches the screen through loadData. An unknown sort_state leaves the lists as
		// they are but still updates the count.
		switch (sort_state) {
		case SORT_STATE_NAME:
			appsSortByName();
			break;
		case SORT_STATE_TIME:
			appsSortByTime();
			break;
		case SORT_STATE_SIZE:
			appsSortBySpace();
			break;
		default:
			break;
		}
		// The count comes from m_apps_list.size(), so it includes apps added by the install
		// callback as well as loaded ones.
		mHeaderText.setText(getString(R.string.priveria_tools_total_apk, m_apps_list.size()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both row menu buttons act on the app at mPosition, the row whose menu was opened last.
		case R.id.fl_tip_left:
			//启动应用
			SoftHandler.startUp(this,m_apps_list.get(mPosition).packageName);
			break;
		case R.id.fl_tip_right:
			//移动到SD卡
			AppToSD.showInstalledAppDetails(this, m_apps_list.get(mPosition).packageName);
			break;
		// A tab click first moves the highlight and the visible list, then records the state, then
		// sorts and attaches a new adapter.
		case R.id.fl_bar_left:
			setSortState(sort_size, list_sort_size);
			sort_state = SORT_STATE_SIZE;
			appsSortBySpace();
			break;
		case R.id.fl_bar_middle:
			setSortState(sort_time, list_sort_time);
			sort_state = SORT_STATE_TIME;
			appsSortByTime();
			break;
		case R.id.fl_bar_right:
			setSortState(sort_name, list_sort_name);
			sort_state = SORT_STATE_NAME;
			appsSortByName();
			break;
		default:
			break;
		}
	}

	// 按软件名称排序
	private void appsSortByName() {
		DataEngine.getInstance(this).saveUserAction(3048);
		// The menu flag is cleared before sorting because the sort moves items, and mPosition
		// would then point at a different app.
		closeTip();
		Collections.sort(m_apps_list, new ComparatorUtil(0));
		// A new adapter replaces the old one, so the ListView rebinds every row in the new order.
		m_sort_name_adapter = new SoftSortByNameAdapter(this,m_apps_list);
		list_sort_name.setAdapter(m_sort_name_adapter);
		HandlerUpdateUI.setAdapter(m_sort_name_adapter);
	}

	// 按安装时间排序
	private void appsSortByTime() {
		DataEngine.getInstance(this).saveUserAction(3047);
		closeTip();
		Collections.sort(m_apps_list, new ComparatorUtil(2));
		m_sort_time_adapter = new SoftInstalledAdapter(this,m_apps_list);
		list_sort_time.setAdapter(m_sort_time_adapter);
		HandlerUpdateUI.setAdapter(m_sort_time_adapter);
	}

	// 按软件大小排序
	private void appsSortBySpace() {
		DataEngine.getInstance(this).saveUserAction(3046);
		closeTip();
		Collections.sort(m_apps_list, new ComparatorUtil(1));
		m_sort_size_adapter = new SoftInstalledAdapter(this, m_apps_list);
		list_sort_size.setAdapter(m_sort_size_adapter);
		HandlerUpdateUI.setAdapter(m_sort_size_adapter);
	}
	
	/**
	 * A null lookup result leaves the list unchanged. Otherwise the app is appended, and loadData
	 * sorts it into place and refreshes the count.
	 */
	public void appInstalledCallBack(String packageName){
		AppInfo appInfo = AppHandler.getInstance().getPackageInfo(packageName);
		if(appInfo != null){
			m_apps_list.add(appInfo);
			loadData();
		}
	}
	
	/**
	 * Removes only the first match and stops there. The loop bound stays valid because of the
	 * break right after remove. Any open row menu is closed first and mPosition reset.
	 */
	public void appUninstalledCallBack(String packageName) {
		closeTip();
		int size = m_apps_list.size();
		for (int i = 0; i < size; i++) {
			if(m_apps_list.get(i).packageName.equals(packageName)) {
				m_apps_list.remove(i);
				loadData();
				break;
			}
		}
	}
	
	/**
	 * All three tabs are reset to gray and all three lists hidden, then T is highlighted and lv
	 * shown, so exactly one tab and one list are active. Callers pass a matching tab and list.
	 */
	private void setSortState(TextView T, ListView lv) {
		sort_name.setTextColor(getResources().getColor(R.color.gray));
		sort_time.setTextColor(getResources().getColor(R.color.gray));
		sort_size.setTextColor(getResources().getColor(R.color.gray));
		T.setTextColor(getResources().getColor(R.color.priveria_color_307c00));
		list_sort_name.setVisibility(View.GONE);
		list_sort_size.setVisibility(View.GONE);
		list_sort_time.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onRightTitleClick(View v) {
		super.onRightTitleClick(v);
	    // Storing false for fl_guide_upgrade records that the guide tip has been seen, and the tip
	    // image is hidden at once.
	    GuideHelp.getInstance().putGuideBoolean("fl_guide_upgrade", false);
	    mTipsView.setVisibility(View.GONE);
		if (mMenuBuilder != null)
			mMenuBuilder.showAsDropView(v);
	}
}

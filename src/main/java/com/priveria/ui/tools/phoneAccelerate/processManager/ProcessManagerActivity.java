/*
 * Lists running apps, leaving out white-listed ones and any whose package ends with this app's
 * package name, sorted by memory with the largest first, and lets the user tick and stop them. A
 * background thread started in setUpView builds the list and posts it to handler, which dismisses
 * the loading dialog and fills or refreshes the adapter. The kill button opens an su shell and
 * writes one service call command per ticked package. It falls back to
 * ActivityManager.restartPackage when the shell cannot start or a write fails, then drops those
 * rows and adds their memory to a running total. isScaning lets a cancelled scan's result be
 * dropped.
 */
package com.priveria.ui.tools.phoneAccelerate.processManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.cymevel.entity.RunningAppInfo;
import com.cymevel.kit.apk.PackageUtil;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.listener.OnTitleClickListener;
import com.priveria.ui.tools.MemoryUtils;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.ui.tools.phoneAccelerate.whiteList.AppWhiteList;
import com.priveria.ui.tools.phoneAccelerate.whiteList.WhiteListActivity;
import com.priveria.util.GLogUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessManagerActivity extends Activity implements OnTitleClickListener, View.OnClickListener, AdapterView.OnItemClickListener{
    private Activity  mActivity;
    private ListView mProLstView;
    private Button mKillBtn;
    private ActivityManager mActivityManager;
    private ProcessManagerAdapter mProLstAdapter = null;
    
    private Application mAp;
    
    private String mPackageName;
    private Dialog progressDialog = null;
    private ArrayList<RunningProcessInfo> mRunAppLst = null;
    
    private TextView mTaskInfo;
    protected TopTitleView mTopTitleView;
    private boolean isScaning = false;
    
    
    /**
     * Sets isScaning at the start and checks it both before filtering and before posting. A scan
     * cancelled from the right title therefore never delivers its list.
     */
    private final Thread thread = new Thread(){
        public void run(){
        	isScaning = true;
            List<RunningAppInfo> _RunAppLst = PackageUtil.getAllRunningAppInfo(mActivity,false);
            //从系统返回运行中进程集合，并筛选出其中满足条件的进程。
            if(_RunAppLst != null  && isScaning){
                ArrayList<RunningProcessInfo> _newLst = new ArrayList<RunningProcessInfo>();
                AppWhiteList _list = new AppWhiteList(mActivity);
                for(RunningAppInfo _runInfo : _RunAppLst){
                    //判读条件:
                    //1. 包名以自身包名结尾的不杀
                    //2. 非白名单。
                    if(!_runInfo.getPkgName().endsWith(mPackageName)
                            && !_list.isInWhiteList(_runInfo.getPkgName())
                            ){ 
                        
                        _newLst.add(new RunningProcessInfo(_runInfo, mActivity)); 
                    }
                }
                // Sorts in descending order. With obj1 at 100 and obj2 at 300, (100-300)*-1 = 200
                // is positive, so obj2 comes first.
                Collections.sort(_newLst, new Comparator<RunningProcessInfo>() {
                    @Override
                    public int compare(RunningProcessInfo obj1, RunningProcessInfo obj2) {
                        return (obj1.mMemory - obj2.mMemory) * -1 ;
                    }
                });
                if(isScaning){
                	handler.obtainMessage(1, _newLst).sendToTarget();
                }
            }else{
                // Also reached when the scan was already cancelled, so the handler still dismisses
                // the dialog.
                handler.sendEmptyMessage(0); 
            }
        };
    };
    /**
     * Every message dismisses the progress dialog and clears isScaning. Code 0 shows nothing; code
     * 1 carries the filtered list.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            isScaning = false;
            switch (msg.what) {
            case 0:// 无运行程序
                    
                break;
            case 1://ok 
                ArrayList<RunningProcessInfo> _newLst = (ArrayList<RunningProcessInfo>) msg.obj;
                // The first result becomes mRunAppLst; later results are copied into that same
                // object, which is the one passed to the adapter, instead of replacing it.
                if(mRunAppLst == null){
                    mRunAppLst = _newLst;
                }else{
                    mRunAppLst.clear();
                    mRunAppLst.addAll(_newLst);
                }
                if(mProLstAdapter == null){
                    mProLstAdapter = new ProcessManagerAdapter(mActivity, mRunAppLst);
                    mProLstView.setAdapter(mProLstAdapter);
                }else{
                    mProLstAdapter.notifyDataSetChanged();
                }
                setKillBtnSta();
                break;
            }
        }
    };
    
    /**
     * A running total of freed memory across all kill clicks in this activity instance. It is
     * never reset, so each toast shows the total so far.
     */
    private int mDelMemory = 0 ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priveria_practicaltools_process_manager);
        mActivity = this;
        mAp = mActivity.getApplication();
        // Used by the scan to exclude this app's own packages.
        mPackageName = mAp.getPackageName();
        
        init();
    }
    
    public void init(){
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        mProLstView = (ListView)mActivity.findViewById(R.id.process_manager_prolist);
        mProLstView.setOnItemClickListener(this);
        mKillBtn = (Button)mActivity.findViewById(R.id.process_manager_kill);
        mTaskInfo = (TextView)  findViewById(R.id.task_info);
        setUpTopView();
        setUpView();
    }

    protected void setUpTopView() {
    	mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setCenterText(R.string.process_manager_title);
		}
	}
   
    public void setUpView(){
        thread.start();
        mKillBtn.setOnClickListener(this);
        progressDialog = initDialog(progressDialog);
        progressDialog.show();
    }

	@Override
	public void onSedRightTitleClick(View v) {
	}

	@Override
	public void onThirdRightTitleClick(View v) {
	}

	@Override
	public void onCenterTitleClick(View v) {
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void onRightTitleClick(View v) {
		// Cancels an in-flight scan only by clearing the flag. The thread keeps running, but its
		// result is not posted.
		if(isScaning ){
			isScaning = false;
			progressDialog.dismiss();
		}
		setKillBtnSta();
		// Request code 100 is matched in onActivityResult so the list is rescanned after the white
		// list changes.
		mActivity.startActivityForResult(new Intent(mActivity,WhiteListActivity.class), 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rescans on return unless a scan is still marked as running, in which case only a toast
		// is shown.
		if(requestCode == 100 ){
			if(isScaning ){
				AppToast.getToast().show(R.string.priveria_scaning1);
			}else{
				progressDialog.show();
				new Thread(thread).start();
			}
			setKillBtnSta();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.process_manager_kill:
        	// The code written to the shell depends on the SDK level: 42 from
        	// ICE_CREAM_SANDWICH_MR1 up, 79 below that.
        	String ProcID = "79"; 
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				ProcID = "42";
			}
			BufferedOutputStream bos = null;
			// If su cannot start, bos stays null and each ticked package goes through
			// restartPackage instead.
			try {
				Process localProcess = Runtime.getRuntime().exec("su");
				DataOutputStream dataOs = new DataOutputStream(localProcess.getOutputStream());
				bos =  new BufferedOutputStream(dataOs);
			} catch (IOException e) {
				e.printStackTrace();
			}
        	if(mActivityManager == null )mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if(mRunAppLst != null){
                ArrayList<RunningProcessInfo> _delRunLst = new ArrayList<RunningProcessInfo>();
                for(RunningProcessInfo _runInfo : mRunAppLst){
                    if(_runInfo.isSelected()){
                        _delRunLst.add(_runInfo);
                        if(bos != null ){
							try {
								bos.write(("service call activity " + ProcID+ " s16 " + _runInfo.getPkgName() + "\n").getBytes());
								bos.flush();
								GLogUtils.d("shell", "kill +" + _runInfo.getPid() );
							} catch (IOException e) {
								mActivityManager.restartPackage(((RunningProcessInfo)_runInfo).getPkgName());
								e.printStackTrace();
							}
                        }else{
                        	mActivityManager.restartPackage(((RunningProcessInfo)_runInfo).getPkgName());
                        }
                    }
                }
                if (bos != null )
					try {
						// Ends the shell session after all commands are written, then closes the
						// stream.
						bos.write("exit\n".getBytes());
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
                
                // Removal runs after the loop because removing from mRunAppLst while iterating it
                // would throw ConcurrentModificationException. Example: ticked rows of 50 and 30
                // add 80 to mDelMemory.
                for(RunningProcessInfo _runInfo : _delRunLst){
                    mRunAppLst.remove(_runInfo);
                    mDelMemory += _runInfo.mMemory;
                }
                _delRunLst.clear();
            }
            if(mProLstAdapter != null ){
                mProLstAdapter.notifyDataSetChanged();
            }
			// The toast shows the cumulative mDelMemory, not only this click's amount.
			AppToast.getToast().show("已经为您的手机释放了" +RunningProcessInfo.getMemoryInfo(mDelMemory)  + "内存");
			getSelectedCount();
            setKillBtnSta();   
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mRunAppLst != null){
            mRunAppLst.get(position).setSelected(!mRunAppLst.get(position).isSelected());
        }
        if(mProLstAdapter != null){
            mProLstAdapter.notifyDataSetChanged();
        }
        setKillBtnSta();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, interrupts the scan thread if it is alive; how much that stops depends on
        // PackageUtil responding to the interrupt. Default back handling still runs.
        if(  keyCode == KeyEvent.KEYCODE_BACK && thread.isAlive()){
            thread.interrupt();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * The button is clickable only when at least one row is ticked. The info line shows the ticked
     * count and the available memory in green. Background, text and colour switch between the
     * enabled and disabled styles.
     */
    public void setKillBtnSta(){
        if(mKillBtn == null) {
            mKillBtn = (Button) findViewById(R.id.process_manager_kill);
        }
        int _cnt = getSelectedCount();
        boolean b = false;
        if(_cnt ==0){
            b=false;
        }else{
            b= true;
        }
        mKillBtn.setClickable(b);
       
        String mInfo = "运行进程<font color='green'>" +_cnt +"</font>个,剩余内存<font color='green'>"
        		+ScanHandler.formateFileSize(MemoryUtils.getAvailMemory(mActivity),mActivity)+"</font>";
        mTaskInfo.setText(Html.fromHtml(mInfo));
        if(b ){
            mKillBtn.setBackgroundResource(R.drawable.priveria_btn_bg);
            mKillBtn.setText(String.format(getString(R.string.lockscreen_kill2), _cnt));
            mKillBtn.setTextColor(getResources().getColor(R.color.color_priveria_gray_white));
        }else{
            mKillBtn.setBackgroundResource(R.drawable.priveria_btn_bg_diable);
            mKillBtn.setText(getString(R.string.lockscreen_kill));
            mKillBtn.setTextColor(getResources().getColor(  R.color.color_priveria_dark_green));
        }
    
    }
    
    /**
     * Returns 0 when there is no list. An exception during iteration is caught, and the count
     * reached so far is returned.
     */
    public int getSelectedCount(){
        int count = 0;
        if(mRunAppLst != null){
            try {
                for(RunningProcessInfo info : mRunAppLst){
                    if(info.isSelected()){
                        count ++;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }
    /**
     * Returns a new cancelable loading dialog on each call rather than reusing the argument.
     */
    public Dialog initDialog(Dialog d ){
        Dialog d1 = new Dialog(this, R.style.priveria_loading_dialog);
        d1.setContentView(R.layout.priveria_loading_dialog);
        d1.setCancelable(true);
        return d1;
    }

}

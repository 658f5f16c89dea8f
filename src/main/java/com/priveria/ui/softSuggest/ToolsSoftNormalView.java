/*
 * Drives the use button, name, picture and download panel already present in an activity's layout
 * for one advertised resource. The constructor wires the widgets and hides the button. setResource
 * must come before any click or notifyDataChanged, since those read the advertisement and download
 * service it stores. A click recomputes the resource state and starts the matching action,
 * notifyDataChanged turns the task info into button text, and the cancel listener deletes the
 * download after a confirmation.
 */
package com.priveria.ui.softSuggest;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.cymevel.downplug.DownloadService;
import com.priveria.app.AppUtil;
import com.priveria.baseView.DownLoadView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;
import com.priveria.image.AsyncImageLoader;
import com.priveria.util.DownControl;
import com.priveria.util.NotificationUtils;
import com.priveria.util.SoftHandler;

public class ToolsSoftNormalView implements View.OnClickListener{

	private Activity mContext;
	private Button mUseBtn;
	private ImageView mResourceImage;
	private TextView mResourceName;
	private DownLoadView mDownLoadView;
	private DownloadService mDownloadService;
	private Advertisement mAdvertisement;
	private AsyncImageLoader mAsyncImageLoader;
	
	/**
	 * Widgets are looked up through the activity, so its content view must already be set.
	 */
	public ToolsSoftNormalView(Activity aContext){
		this.mContext = aContext;
		this.mAsyncImageLoader = new AsyncImageLoader();
		init();
	}
	
	private void init(){
		mResourceName = (TextView) mContext.findViewById(R.id.recommend_name);
		mResourceImage = (ImageView) mContext.findViewById(R.id.recommend_image);
		mUseBtn = (Button) mContext.findViewById(R.id.use);
		mUseBtn.setOnClickListener(this);
		mUseBtn.setVisibility(View.GONE);
		mDownLoadView = (DownLoadView) mContext.findViewById(R.id.fl_download_view);
		mDownLoadView.fl_download_cancel.setOnClickListener(mCancelDownListener);
	}

	/**
	 * Shows the button and the name, then caches the current task for the resource, or null when
	 * no service is given, so later clicks and repaints can use it.
	 */
	public void setResource(Advertisement aAdvertisement,DownloadService aDownloadService){
		this.mDownloadService = aDownloadService;
		mAdvertisement = aAdvertisement;
		mUseBtn.setVisibility(View.VISIBLE);
		mResourceName.setText(((Resource) mAdvertisement.mResource).name);
		mAdvertisement.mDownTaskInfo  = mDownloadService == null ? null : mDownloadService.getTaskInfo(mAdvertisement.mResource.itemId);
		mAsyncImageLoader.setViewImage(mResourceImage, mAdvertisement.mResource.recommendpicurl);
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.use:
			doUseClickAction();
			break;
		}
	}
	
	void doUseClickAction() {

		// The state is recomputed from the cached task on each click rather than taken from an
		// earlier repaint.
		mAdvertisement.mResourceState = DownControl.getResourceStatus(mContext, mAdvertisement.mDownTaskInfo,
				mAdvertisement.mResource);
		// Only four states act: 0 queues a download, 3 calls SoftHandler.startUp with the package
		// name, 5 clears notification 0 and calls SoftHandler.install with the task's package and
		// path, and 6 calls SoftHandler.openFile on that path; any other state does nothing.
		switch (mAdvertisement.mResourceState) {
		case 0:
			DownControl.addToDownTask(mContext, mDownloadService, mAdvertisement.mResource);
			break;
		case 3:
			SoftHandler.startUp(mContext, ((Resource) mAdvertisement.mResource).packageName);
			break;
		case 5:
			NotificationUtils.getNotificationUtils(mContext).clearNotify(0);
			SoftHandler.install(mContext, mAdvertisement.mDownTaskInfo.getPkgName(), mAdvertisement.mDownTaskInfo.getFullPath());
			break;
		case 6:
			SoftHandler.openFile(mContext, mAdvertisement.mDownTaskInfo.getFullPath());
			break;
		}
	}
	
	public void notifyDataChanged(){
		if(mAdvertisement.mDownTaskInfo != null){
			// UI status 4 enables the button; any other status disables it and shows the
			// percentage that AppUtil.getProgress derives from the downloaded size and the file
			// size.
			if(mAdvertisement.mDownTaskInfo.getUiStatus()==4){
				mUseBtn.setEnabled(true);
				mUseBtn.setText("立即启用");
			}else{
				mUseBtn.setEnabled(false);
				mUseBtn.setText("正在启用中:"+AppUtil.getProgress(mAdvertisement.mDownTaskInfo.getDownloadSize(), mAdvertisement.mDownTaskInfo.getFileSize())+"%");
			}
		}else{
			// With no task the download panel is hidden and the button is usable again, which is
			// the state a cancel leaves behind.
			mDownLoadView.setVisibility(View.GONE);
			mUseBtn.setVisibility(View.VISIBLE);
			mUseBtn.setEnabled(true);
		}
	}
	
	/**
	 * Asks for confirmation before removing the download; the cancel button only closes the
	 * dialog.
	 */
	private View.OnClickListener mCancelDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            final AlertBuilder _AlertBuilder = new AlertBuilder(mContext);
            _AlertBuilder.setTitle(R.string.fl_downloaded_cancel_title);
            _AlertBuilder.setMessage(R.string.fl_downloaded_cancel);
            _AlertBuilder.setOkButtonText(R.string.priveria_positive);
            _AlertBuilder.setOkButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The task is deleted, its info cleared, the state recomputed without it and
                    // the button repainted; any exception is printed and the dialog still closes.
                    try {
                        mDownloadService.delTask(mAdvertisement.mDownTaskInfo.getItemId());
                        mAdvertisement.mDownTaskInfo = null;
                        mAdvertisement.mResourceState = DownControl.getResourceStatus(mContext,mAdvertisement.mDownTaskInfo, mAdvertisement.mResource);
                        notifyDataChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    _AlertBuilder.dismiss();
                }
            });
            _AlertBuilder.setCancelButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    _AlertBuilder.dismiss();
                }
            });
            _AlertBuilder.setCancelButtonText(R.string.priveria_negative);
            _AlertBuilder.show();
        }
    };
	
}

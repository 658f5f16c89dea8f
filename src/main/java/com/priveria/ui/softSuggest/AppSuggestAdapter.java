/*
 * Shows a list of Advertisement entries as rows with an icon, name, size, brief and a download
 * control, and turns taps on that control into queue, pause or resume, install, launch or
 * open-file actions. getView inflates a row or reuses one, keeping a ViewHolder as the view's tag,
 * and bindView then fills it. bindView recomputes each item's mResourceState and stores it on the
 * Advertisement, and doOnClickListener later switches on that stored value. The list is kept by
 * reference in mADs, so the caller's later changes show after notifyDataSetChanged. Clicks that
 * change a download call mDownloadService, which only the constructors with a DownloadService
 * parameter set.
 */
package com.priveria.ui.softSuggest;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.cymevel.downplug.DownloadService;
import com.priveria.baseView.down.DownView;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;
import com.priveria.util.DownControl;
import com.priveria.util.NotificationUtils;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;

/**
 * 此adapter 分为有下载和无下载
 */
public class AppSuggestAdapter extends ArrayAdapter<Advertisement>{
    
    protected final static String TAG = "SuggestActivityAdapter";
    
    protected ArrayList<Advertisement> mADs ;
    
    protected TextView mTitle;
    
    protected TextView mContent;
    
    protected Button mCancleBtn;
    
    protected Button mPositiveBtn;
    
    protected LayoutInflater mInflater;
    
    protected Activity mActivity;
    
    protected boolean isShowDetailMsg = true;
    /**
     * Decides whether the row's DownView is shown; only the six-argument constructor changes it
     * from true.
     */
    protected boolean isSupportDownLoad = true;
    
    /**
     * Stays null when the three-argument constructor is used; doOnClickListener calls it for
     * queue, start and pause.
     */
    protected DownloadService mDownloadService;
    
    /**
     * Public so that BaseSuggestActivity.destroyVm can release the bitmap loader.
     */
    public FinalBitmap mFinalBitmap;
    
    @Override
    public int getCount() {
        // The count follows mADs, not the ArrayAdapter's own storage, and a null list counts as 0
        // rows.
        return getObjects() == null ? 0 : getObjects().size();
    }


    public Advertisement getItem(int position) {
        // Reads mADs directly, so a position outside the list throws IndexOutOfBoundsException.
        return mADs.get(position);
    }


    public long getItemId(int position) {
        // The position is the id, so ids change whenever the list order changes.
        return position;
    }
    /**
     * 构造方法，完成相关初始化工作
     * 
     * @param cx
     * @param pTextViewResourceId
     */
    public AppSuggestAdapter(Activity cx, int pTextViewResourceId,
            ArrayList<Advertisement> objects) {
        // This constructor leaves mDownloadService null.
        super(cx, pTextViewResourceId, objects);
        mActivity = cx;
        setObjects(objects);
        mInflater = LayoutInflater.from(mActivity);
        mFinalBitmap = FinalBitmap.create(mActivity);
    }
    public AppSuggestAdapter(Activity cx, int pTextViewResourceId,
            ArrayList<Advertisement> objects,DownloadService service) {
        super(cx, pTextViewResourceId, 0, objects);
        mActivity = cx;
        mFinalBitmap = FinalBitmap.create(mActivity);
        mInflater = (LayoutInflater) cx.getSystemService(cx.LAYOUT_INFLATER_SERVICE);
        setObjects(objects);
        mDownloadService = service;
    }
    public AppSuggestAdapter(Activity cx, int pTextViewResourceId,
            ArrayList<Advertisement> objects,DownloadService service,boolean detailadvertisement) {
        super(cx, pTextViewResourceId, 0, objects);
        mActivity = cx;
        mFinalBitmap = FinalBitmap.create(mActivity);
        mInflater = (LayoutInflater) cx.getSystemService(cx.LAYOUT_INFLATER_SERVICE);
        setObjects(objects);
        mDownloadService = service;
        isShowDetailMsg = detailadvertisement;
    }
    public AppSuggestAdapter(Activity cx, int pTextViewResourceId,
            ArrayList<Advertisement> objects,DownloadService service,boolean detailadvertisement,boolean isSupportDownLoad) {
        super(cx, pTextViewResourceId, 0, objects);
        mActivity = cx;
        mFinalBitmap = FinalBitmap.create(mActivity);
        mInflater = (LayoutInflater) cx.getSystemService(cx.LAYOUT_INFLATER_SERVICE);
        setObjects(objects);
        mDownloadService = service;
        isShowDetailMsg = detailadvertisement;
        this.isSupportDownLoad = isSupportDownLoad;
      }
    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        View _view = null;
        ViewHolder mHolder;

        // A null convert view means a new row must be inflated; otherwise the recycled row's
        // holder is taken back from its tag.
        if (pConvertView == null) {
            mHolder = new ViewHolder();
            // Inflated without a parent, so the row layout's own parent layout parameters are not
            // applied.
            _view = mInflater.inflate(R.layout.priveria_fl_topics_detail_item, null);
            mHolder = getViewHolder(_view);
            _view.setTag(mHolder);
        } else {
            _view = pConvertView;
            mHolder = (ViewHolder) _view.getTag();
        }
        // Binding runs for new and recycled rows alike, because a recycled row still shows the
        // content of its previous item.
        bindView(pPosition, mHolder);
        return _view;
    }
    
    public void bindView(int pos, ViewHolder mHolder) {
        Advertisement _AD = getItem(pos);
       
        
        mFinalBitmap.display(mHolder.detail_icon, _AD.mResource.logourl);
        mHolder.detail_name.setText(((Resource)_AD.mResource).name);
        
        mHolder.detail_size.setText(_AD.mResource.size);
        
        mHolder.detail_msg.setText(_AD.mResource.brief);
        
        if(isSupportDownLoad){
        	mHolder.mDownView.setVisibility(true);
        }else{
        	mHolder.mDownView.setVisibility(false);
        }
        	
        
        // The state is recomputed on every bind and saved on the item, so a later click acts on
        // the state this row last showed.
        _AD.mResourceState = DownControl.getResourceStatus(mActivity,_AD.mDownTaskInfo, _AD.mResource);
        mHolder.mDownView.setDownState(DownControl.getItemStateRes(_AD.mResourceState));
        // A new listener is set on each bind so that a recycled row acts on its current position,
        // not the old one.
        mHolder.mDownView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				doOnClickListener(pos);
			}
		});
        if(_AD.mDownTaskInfo != null){
        	// 4: 已下载完成，等待安装
        	if(_AD.mDownTaskInfo.getUiStatus() != 4){
        		// While a task exists and is not finished, progress comes from downloaded and
        		// total size. The icon then becomes resume when paused or pause when running,
        		// replacing the state icon set above.
        		mHolder.mDownView.setDownSize(_AD.mDownTaskInfo.getDownloadSize(), _AD.mDownTaskInfo.getFileSize());
        		
        		if(_AD.mDownTaskInfo.isPause()){
        			mHolder.mDownView.setDownState(R.drawable.wjbd_btn_list_download);
        		}else{
        			mHolder.mDownView.setDownState(R.drawable.wjbd_btn_list_pause);
        		}
        	}else{
        		// A finished download clears the progress bar, shows the state text and switches
        		// to the install icon.
        		mHolder.mDownView.setProgress(0);
        		mHolder.mDownView.setDownPercent(DownControl.getItemStateText(_AD.mResourceState));
        		mHolder.mDownView.setDownState(R.drawable.wjbd_btn_list_install);
        	}
        	
        }else{
        	// With no download task, the row shows zero progress and the text and icon for the
        	// computed state.
        	mHolder.mDownView.setProgress(0);
        	mHolder.mDownView.setDownPercent(DownControl.getItemStateText(_AD.mResourceState));
        	mHolder.mDownView.setDownState(DownControl.getItemStateRes(_AD.mResourceState));
        }
    }

    protected void doOnClickListener(int pos) {
		// Uses the state that bindView stored, not a fresh lookup.
		Advertisement _Advertisement = (Advertisement) getObjects().get(pos);
		switch (_Advertisement.mResourceState) {
			// States 0, 4 and 7 add the resource as a new download task, and the refresh makes
			// bindView recompute the row's state.
			case 0:
			case 4:
			case 7: {
				DownControl.addToDownTask(mActivity, mDownloadService,_Advertisement.mResource);
				notifyDataSetChanged();
				break;
			}
			case 1:{				
				// State 1 toggles the task by its item id: a paused task is started and a running
				// one is paused. mDownTaskInfo must be non-null here.
				if (_Advertisement.mDownTaskInfo.isPause()) {
					mDownloadService.startTask(_Advertisement.mDownTaskInfo.getItemId());
				} else {
					mDownloadService.pauseTask(_Advertisement.mDownTaskInfo.getItemId());
				}
				notifyDataSetChanged();
				break;
			}

			case 5: {
				// State 5 clears notification 0, then installs the package from the task's full
				// file path.
				NotificationUtils.getNotificationUtils(mActivity).clearNotify(
						0);
				SoftHandler.install(mActivity,
						_Advertisement.mDownTaskInfo.getPkgName(),
						_Advertisement.mDownTaskInfo.getFullPath());
				break;
			}

			case 3: {
				// State 3 launches the app by the resource's package name.
				SoftHandler.startUp(mActivity, ((Resource)_Advertisement.mResource).packageName);
				break;
			}

			case 6:{
				// State 6 opens the downloaded file at the task's full path.
				SoftHandler.openFile(mActivity, _Advertisement.mDownTaskInfo.getFullPath());
				break;
			}
			// Any other state does nothing on click.
			default:
				break;
		}
	}
    protected ViewHolder getViewHolder(View _view) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.detail_icon = (ImageView) _view.findViewById(R.id.detail_icon);
        mHolder.detail_name = (TextView) _view.findViewById(R.id.detail_name);
        mHolder.detail_size = (TextView) _view.findViewById(R.id.detail_size);
        mHolder.detail_msg = (TextView) _view.findViewById(R.id.detail_msg);
        // The DownView is built over the whole row view, not over a single child.
        mHolder.mDownView = new DownView(_view);
        return mHolder;
    }
    /**
     * getViewHolder fills only detail_icon, detail_name, detail_size, detail_msg and mDownView, so
     * detail_title and detail_img stay null.
     */
    public static class ViewHolder {
        public ImageView detail_icon;
        public TextView detail_title;
        public ImageView detail_img;
        public TextView detail_size;
        public TextView detail_name;
        public TextView detail_msg;
        public DownView mDownView;
    }
    
    public ArrayList<Advertisement> getObjects() {
        return mADs;
    }

    public void setObjects(ArrayList<Advertisement> objects) {
        this.mADs = objects;
    }
}

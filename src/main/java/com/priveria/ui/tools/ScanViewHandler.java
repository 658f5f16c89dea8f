/*
 * Shows a scan checklist of seven fixed item rows on an activity and fills them from a list of
 * ScanItem objects. showScan stores the list and posts a message, so doRefreshData runs on the
 * handler's thread. There each item is written into a row holder in reverse order, showing a
 * spinner until the item is over and then its result text. Rows start hidden, and cancelScanView
 * hides the panel along with every row.
 */
package com.priveria.ui.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.accelerate.ScanItem;
import com.rallara.super360.R;

import java.util.ArrayList;

public class ScanViewHandler {

	private Activity mActivity;	
	private ArrayList<ScanItem> mScanItems; 
	private View mMainView;
	
	
	/** 扫描项的视图 **/
	private ArrayList<ViewHolder> mScanItemViews = new ArrayList<ViewHolder>();
	private int mViewSize = 0;
	
	public ScanViewHandler(Activity aActivity){
		this.mActivity = aActivity;
		this.setupView();
	}
	
	private void setupView(){
		
		this.mMainView = mActivity.findViewById(R.id.scan_layout);
		
		initViewHolder();
		// mViewSize is fixed at the holder count, 7, and is used to reverse item positions.
		this.mViewSize = this.mScanItemViews.size();
		
		
	}
	public void showScanView(){
		this.mMainView.setVisibility(View.VISIBLE);
	}
	
	public void cancelScanView(){
		this.mMainView.setVisibility(View.GONE);
		for(ViewHolder itemView : mScanItemViews){
			itemView.cancel();
		}
	}
	
	class ViewHolder{
		public ProgressBar mLoading;
		public TextView mScanItemName,mTextOver,mOverText;
		public View mMainView;
		public ViewHolder(View aView){
			this.mMainView = aView;
			// Rows start hidden, and getHolderByView sets the child view fields only after this
			// constructor returns.
			this.cancel();
		}
		public void showProgress(boolean isFlag){
			// true shows the loading bar and hides the result text, and false does the reverse.
			int msg = isFlag == true ? View.VISIBLE : View.GONE;
			int msg2 = isFlag == true ? View.GONE : View.VISIBLE;
			this.mTextOver.setVisibility(msg2);
			this.mLoading.setVisibility(msg);
		}
		
		public void show(){
			this.mMainView.setVisibility(View.VISIBLE);
		}
		
		public void cancel(){
			this.mMainView.setVisibility(View.GONE);
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				doRefreshData();
				break;

			default:
				break;
			}
			
		}
	};
	
	private ViewHolder getHolderByView(View aView){
		ViewHolder aViewHolder         = new ViewHolder(aView);
		aViewHolder.mLoading           = (ProgressBar)aView.findViewById(R.id.scan_loading_bar);
		aViewHolder.mScanItemName      = (TextView)aView.findViewById(R.id.item_name);
		aViewHolder.mTextOver          = (TextView)aView.findViewById(R.id.item_name_result);
		return aViewHolder;
	}
	
	private void doRefreshData(){
		if(this.mScanItems != null){
			for(ScanItem scanItem :mScanItems){
				// The item at index i goes to holder mViewSize - 1 - i, so with 7 holders item 0
				// fills scan_item_7 and item 2 fills scan_item_5. indexOf returns the first equal
				// element, so equal items share a row, and more than 7 items give a negative index
				// that makes get throw.
				setItemData(mScanItemViews.get(mViewSize - 1 - mScanItems.indexOf(scanItem)), scanItem);
			}
		}
	}
	
	private void setItemData(ViewHolder aViewHolder,ScanItem aScanItem){
		
		if(aScanItem.isShow()){
			aViewHolder.show();
			
			aViewHolder.mScanItemName.setText(Html.fromHtml(aScanItem.name));
			aViewHolder.showProgress(!aScanItem.isOver());
		}else{
			aViewHolder.cancel();
		}
	}
	
	public void showScan(ArrayList<ScanItem> aScanItems){
		// Only the reference is kept, so the handler reads the list as it stands when the message
		// is handled.
		this.mScanItems = aScanItems;
		this.mHandler.sendEmptyMessage(1);
	}
	
	private void initViewHolder(){
		mScanItemViews.add(getHolderByView(mActivity.findViewById(R.id.scan_item_1)));
		mScanItemViews.add(getHolderByView(mActivity.findViewById(R.id.scan_item_2)));
		mScanItemViews.add(getHolderByView(mActivity.findViewById(R.id.scan_item_3)));
		mScanItemViews.add(getHolderByView(mActivity.findViewById(R.id.scan_item_4)));
		mScanItemViews.add(getHolderByView(mActivity.findViewById(R.id.scan_item_5)));
		mScanItemViews.add(getHolderByView(mActivity.findViewById(R.id.scan_item_6)));
		mScanItemViews.add(getHolderByView(mActivity.findViewById(R.id.scan_item_7)));
	}
	
}

/*
 * Feeds the screenshot Gallery on the detail page from a list of image URLs. Each item view is
 * inflated once, with its image and arrow views cached in a ViewHolder stored as its tag, and is
 * rebound when reused. Images load through AsyncImageLoader, while the FinalBitmap passed in is
 * only stored. The arrows hide at the ends of the list, so the first item has no left arrow and
 * the last has no right arrow.
 */
package com.priveria.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.priveria.image.AsyncImageLoader;

import java.util.ArrayList;

public class ResourceImgAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<String> mImgs;
	private FinalBitmap mFinalBitmap;
	private LayoutInflater mInflater;
	private AsyncImageLoader mImgLoader;
	public ResourceImgAdapter(Context context,FinalBitmap finalBitmap,ArrayList<String> imgs) {
		mFinalBitmap = finalBitmap;
		mContext = context;
		mImgs = imgs;
		mImgLoader = new AsyncImageLoader();
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero items, so a detail without previews shows an empty gallery.
		return mImgs == null ? 0:mImgs.size();
	}

	@Override
	public Object getItem(int position) {
		return mImgs == null ? null:mImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wjbd_img_gallery_item_lay,
					null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
			// Each item is stretched to the gallery's full width and height.
			Gallery.LayoutParams lp = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT);
			convertView.setLayoutParams(lp);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindHoler(holder, position);
		return convertView;
	}
	
	private void bindHoler(ViewHolder holder,int position){
		mImgLoader.setViewImage(holder.mImg, mImgs.get(position));
		if (position == 0) {
			holder.mLeft.setVisibility(View.GONE);
		}else {
			holder.mLeft.setVisibility(View.VISIBLE);
		}
		// With one image both arrows hide; with three images, position 1 shows both.
		if (position == getCount() -1) {
			holder.mRight.setVisibility(View.GONE);
		} else {
			holder.mRight.setVisibility(View.VISIBLE);
		}
	}
	
	public ViewHolder getViewHolder(View convertView){
		ViewHolder mHolder = new ViewHolder();
		mHolder.mImg = (ImageView) convertView.findViewById(R.id.img);
		mHolder.mLeft = (ImageView) convertView.findViewById(R.id.arrow_left);
		mHolder.mRight = (ImageView) convertView.findViewById(R.id.arrow_right);
		return mHolder;
	}
	
	static class ViewHolder {
		ImageView mImg;
		ImageView mLeft;
		ImageView mRight;
	}

}

/*
 * Backs the suggested-site grid: each cell shows an icon and the site name from one Advertisement.
 * Tapping the icon opens that advertisement's downloadUrl through an ACTION_VIEW intent. getView
 * first sets a text placeholder drawn by getPreBitmap, then hands the same ImageView and logourl
 * to mFinalBitmap. Views are cached per position in mViewMap instead of reusing convertView.
 */
package com.priveria.ui.webSuggest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;
import com.priveria.util.GLogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WebsuggestGridAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<Advertisement> mData;

	/** 图片下载器 */
	private FinalBitmap mFinalBitmap;

	/** Map */
	protected HashMap<Integer, View> mViewMap = new HashMap<Integer, View>();

	private LayoutInflater mInflater;

	public WebsuggestGridAdapter(Activity activity,
			ArrayList<Advertisement> list) {
		this.mActivity = activity;
		this.mData = list;

		mFinalBitmap = FinalBitmap.create(activity);
		mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each position keeps the view inflated for it the first time, for the life of the
		// adapter, so a grid of N items holds N views.
		View view = mViewMap.get(Integer.valueOf(position));
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.websuggest_item, null);
			holder.mImageView = (ImageView) view.findViewById(R.id.web_image);

			holder.mTextView = (TextView) view.findViewById(R.id.web_text);
			view.setTag(holder);
			mViewMap.put(Integer.valueOf(position), view);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Advertisement ad = mData.get(position);

		final ImageView imageView = holder.mImageView;

		// The placeholder is set first, so the cell shows the name's letters until mFinalBitmap
		// displays the logo from logourl.
		imageView.setImageBitmap(getPreBitmap(((Resource) ad.mResource).name));

		mFinalBitmap.display(imageView, ad.mResource.logourl);

		holder.mTextView.setText(((Resource) ad.mResource).name);

		// 监听点击
		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLogUtils.d("JumpUrl", "" + ad.downloadUrl);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(ad.downloadUrl);// 要访问的网址
				intent.setData(content_url);
				mActivity.startActivity(intent);
			}
		});
		return view;
	}

	// 显示默认图
	@SuppressWarnings("deprecation")
	public Bitmap getPreBitmap(String name) {

		int width = 100;
		int height = 100;

		// 前两个字
		String site1 = null;
		// 2后面两个字
		String site2 = null;
		int site1X = 15;
		int site2X = 25;
		int site1y = 50;
		int site2y = 80;
		Bitmap.Config config = Bitmap.Config.ARGB_8888;

		// 定义一个bitmap
		Bitmap bmp = Bitmap.createBitmap(width, height, config);
		// 创建一个画布,
		Canvas canvas = new Canvas(bmp);

		// 采用颜色填充画布 颜色为灰色
		canvas.drawColor(android.graphics.Color.GRAY);

		// The name is split into at most two lines of two characters. For example, "abcdef" gives
		// "ab" and "cd", dropping everything past four characters, and "abc" gives "ab" and "c". A
		// name of two or fewer characters stays whole, with an empty second part.
		if (name.length() > 2) {
			site1 = name.substring(0, 2);
			if (name.length() <= 4) {
				site2 = name.substring(2);
			} else {
				site2 = name.substring(2, 4);
			}
		} else {
			site1 = name;
			site2 = "";
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(android.graphics.Color.GREEN);
		paint.setTextSize(30.0f);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// Two lines both start at x 15, with baselines at 50 and 98 (50 + 48), while a single line
		// is drawn at (25, 80); all text is 30-pixel bold green on the 100 by 100 grey bitmap.
		if (site2.length() > 0) {
			// 绘制前两个字
			canvas.drawText(site1, site1X, site1y, paint);
			// 绘制后两个字
			canvas.drawText(site2, site1X, site1y + 48, paint);
		} else {
			// 绘制全部文字
			canvas.drawText(site1, site2X, site2y, paint);
		}
		return bmp;
	}

	static class ViewHolder {
		/**
		 * 显示图片
		 */
		ImageView mImageView;
		/**
		 * 显示内容
		 */
		TextView mTextView;
	}

}

/*
 * Binds a list of AppInfo into rows of an ignore-upgrade item layout. Each row shows the icon,
 * name, local and new version, size and a rating bar, and a ViewHolder kept in the row's tag is
 * reused when the list recycles a row. The row's update button reports its position to the
 * UpgradeUpdate callback, so setUpdate must be called before any button is clicked. getAlpha turns
 * a string into a one-letter index heading, or into a count of rows when it has no leading letter.
 */
package com.priveria.ui.tools.sofetwaremanager.upgrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppUtil;
import com.priveria.entity.info.AppInfo;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SoftIgnoreAdapter extends ArrayAdapter<AppInfo>
{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Holds the same list reference given to the constructor; getCount and initData read it
	 * directly.
	 */
	private ArrayList<AppInfo> mLists;
	
	public UpgradeUpdate update;

	public SoftIgnoreAdapter(Context context, ArrayList<AppInfo> objects)
	{
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mLists = objects;
		mContext = context;
	}

	@Override
	public int getCount()
	{
		// A null list gives an empty adapter rather than an exception.
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder mHolder = null;
		// The first bind inflates a row and caches its child views in the tag, so findViewById
		// runs once per inflated row, not once per bind.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.wjbd_ignore_upgrade_list_item, null);
			mHolder = getViewHolder(convertView);
			convertView.setTag(mHolder);
		}
		else
			mHolder = (ViewHolder) convertView.getTag();

		initData(mHolder, position);
		return convertView;
	}

	private void initData(ViewHolder mHolder, final int position)
	{
		// position must be below mLists.size(); getCount keeps the list within that range.
		AppInfo mAppInfo = mLists.get(position);
		mHolder.appIcon.setImageDrawable(SoftHandler.getInstallIcon(mContext, mAppInfo.packageName));

		mHolder.appName.setText(mAppInfo.appName);
		mHolder.localVersion.setText(new StringBuilder(mContext.getResources().getString(R.string.fl_local_verson)).append(mAppInfo.version).toString());
		// The alphabet heading in the shared item layout is never shown in these rows.
		mHolder.appAlpha.setVisibility(View.GONE);

		float star = 0.0f;
		star = AppUtil.getRating(mAppInfo.appStars);
		// A zero rating hides the bar instead of showing empty stars, and the else branch makes it
		// visible again on a recycled row.
		if (star == 0.0f)
			mHolder.score.setVisibility(View.GONE);
		else
		{
			mHolder.score.setVisibility(View.VISIBLE);
			mHolder.score.setRating(star);
		}

		mHolder.appSize.setText(new StringBuilder(mContext.getResources().getString(R.string.fl_resource_size)).append(mAppInfo.appSize).toString());
		mHolder.newVersion.setText(new StringBuilder(mContext.getResources().getString(R.string.fl_update_verson)).append(mAppInfo.newVersion).toString());

		mHolder.update.setVisibility(View.VISIBLE);
		// A new listener is attached on every bind so that a recycled row reports its current
		// position, not the one it was created for.
		mHolder.update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				update.updateView(position);
			}
		});
	}

	private ViewHolder getViewHolder(View convertView)
	{
		ViewHolder mHolder = new ViewHolder();
		mHolder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
		mHolder.appName = (TextView) convertView.findViewById(R.id.appName);
		mHolder.localVersion = (TextView) convertView.findViewById(R.id.localVersion);
		mHolder.newVersion = (TextView) convertView.findViewById(R.id.newVersion);
		mHolder.appSize = (TextView) convertView.findViewById(R.id.appSize);
		mHolder.appAlpha = (TextView) convertView.findViewById(R.id.fl_alpha);

		mHolder.update = (ImageButton) convertView.findViewById(R.id.update);

		mHolder.score = (RatingBar) convertView.findViewById(R.id.score);
		return mHolder;
	}

	static class ViewHolder
	{
		ImageView appIcon;
		TextView appName;
		TextView appSize;

		TextView newVersion;
		TextView localVersion;
		TextView appAlpha;
		RatingBar score;

		ImageButton update;
	}

	public interface UpgradeUpdate
	{
		public void updateView(int position);
	}

	public void setUpdate(UpgradeUpdate update)
	{
		this.update = update;
	}

	/**
	 * For example, " zoo" trims to "zoo" and gives "Z", while null, "   " or "3d" all give the
	 * quantity string formatted with getCount().
	 */
	public String getAlpha(String alpha)
	{
		if (alpha == null)
			return mContext.getString(R.string.fl_soft_quantity, getCount());
		if (alpha.trim().length() == 0)
			return mContext.getString(R.string.fl_soft_quantity, getCount());

		char c = alpha.trim().substring(0, 1).charAt(0);
		// The pattern is checked against a single character, so it only accepts ASCII letters, not
		// other alphabets.
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches())
		{
			return (c + "").toUpperCase();
		}
		else
		{
			return mContext.getString(R.string.fl_soft_quantity, getCount());
		}

	}
}

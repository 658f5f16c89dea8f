/*
 * Binds a fixed list of file categories to rows, pairing each label in mDatas with the icon at the
 * same index in mIcons. The first five rows also read the FileType at that index for a formatted
 * total size and an item count, while later rows show only the label. Rows are inflated once and
 * reused through a tagged ViewHolder, and row 5 can show a tip marker driven by a guide flag.
 */
package com.priveria.ui.tools.fileManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.ui.tools.fileManager.fileCore.FileType;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;

import java.util.ArrayList;
import java.util.List;

public class FileClassifyListAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<String> mDatas = null;
	protected List<Integer> mIcons = null;
	/**
	 * Only indexes 0 to 4 are read, so it needs an entry for each of the first five shown rows.
	 */
	protected ArrayList<FileType> mTypes = null;

	public FileClassifyListAdapter(Context context, List<String> Classify, List<Integer> Icons,
			ArrayList<FileType> aTypes) {
		mContext = context;
		mDatas = Classify;
		mIcons = Icons;
		mTypes = aTypes;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View row = convertView;
		if (row == null) {
			holder = new ViewHolder();
			row = mInflater.inflate(R.layout.priveria_file_classify_folder_item_lay, null);

			holder.row_icon = (ImageView) row.findViewById(R.id.row_image);
			holder.row_tip = (ImageView) row.findViewById(R.id.row_tip);
			holder.row_top_title = (TextView) row.findViewById(R.id.top_text_view);
			holder.row_bottom_title = (TextView) row.findViewById(R.id.bottom_text_view);
			holder.mRightView = (TextView) row.findViewById(R.id.right_text_view);

			// The holder is stored as the tag so a recycled row skips the findViewById lookups on
			// later calls.
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.row_icon.setImageResource(mIcons.get(position));
		// Rows 0 to 4 get the size on the right and the count in the title, e.g. label Music with
		// count 12 reads Music(12); other rows hide the size view so a reused row keeps no old
		// value.
		if (position < 5) {
			holder.mRightView.setVisibility(View.VISIBLE);
			holder.mRightView.setText(ScanHandler.formateFileSize(mTypes.get(position).mSize, mContext));
			holder.row_top_title.setText(mDatas.get(position) + "(" + mTypes.get(position).getTypeCount() + ")");
		} else {
			holder.mRightView.setVisibility(View.GONE);
			holder.row_top_title.setText(mDatas.get(position));
		}
		holder.row_bottom_title.setVisibility(View.GONE);

		// Both branches set visibility because a recycled row may still carry the tip from row 5.
		if (position == 5 && GuideHelp.getInstance().getGuideBoolean("fl_guide_file_dir")) {
			holder.row_tip.setVisibility(View.VISIBLE);
		} else {
			holder.row_tip.setVisibility(View.GONE);
		}

		return row;
	}

	static class ViewHolder {
		ImageView row_icon, row_tip;
		TextView row_top_title, row_bottom_title, mRightView;
	}

}

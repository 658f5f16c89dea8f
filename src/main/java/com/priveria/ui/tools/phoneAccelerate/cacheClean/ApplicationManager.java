package com.priveria.ui.tools.phoneAccelerate.cacheClean;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppToast;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache clean: lists the apps that have a cache, with its size, and clears all caches at once.
 */
public class ApplicationManager extends BaseActivity {
	private TextView mInfo;
	private ListView mListView;
	private Button mCleanBtn;
	private ArrayList<String[]> mDatas = new ArrayList<String[]>();
	private ArrayList<String[]> mScanning;
	private long mTotal;
	private long mScanTotal;
	private int mPending;
	private CacheAdapter mAdapter = new CacheAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_practicaltools_cacheclean_app_lst_view);
		init();
	}

	@Override
	protected void setUpView() {
		mInfo = (TextView) findViewById(R.id.cache_info);
		mListView = (ListView) findViewById(R.id.app_cache_list);
		mCleanBtn = (Button) findViewById(R.id.cleanall);
		mListView.setAdapter(mAdapter);
		mCleanBtn.setOnClickListener(this);
		mCleanBtn.setEnabled(false);
	}

	/** Asks the package service for the size of every app; the answers come to the observer. */
	@Override
	protected void requestData() {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		// The new list, total and counter are set under the lock before any request, so no answer
		// can arrive before them.
		synchronized (this) {
			mScanning = new ArrayList<String[]>();
			mScanTotal = 0;
			// One answer is expected per app, and the last one posts message 1.
			mPending = apps.size();
		}
		if (apps.isEmpty()) {
			// With no apps no answer would ever come, so the message is posted here.
			mHandler.sendEmptyMessage(1);
		}
		for (final ApplicationInfo app : apps) {
			final String label = app.loadLabel(pm).toString();
			try {
				// 使用反射来调用隐藏的方法
				Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo",
						String.class, IPackageStatsObserver.class);
				getPackageSizeInfo.invoke(pm, app.packageName, new IPackageStatsObserver.Stub() {
					@Override
					public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
						// A failed or missing reply counts as no cache.
						onStats(label, succeeded && pStats != null ? pStats.cacheSize : 0);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				onStats(label, 0);
			}
		}
	}

	/**
	 * Synchronized because answers may arrive on other threads. Only apps with a cache above zero
	 * are listed.
	 */
	private synchronized void onStats(String label, long cacheSize) {
		if (cacheSize > 0) {
			mScanning.add(new String[] { label, ScanHandler.formateFileSize(cacheSize, this) });
			mScanTotal += cacheSize;
		}
		if (--mPending == 0) {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected synchronized void parserMessage(Message msg) {
		// The finished list replaces the shown one. The next scan builds a new list, so the shown
		// one is not changed under the adapter.
		mDatas = mScanning;
		mTotal = mScanTotal;
		mAdapter.notifyDataSetChanged();
		mInfo.setText(String.format(getString(R.string.cachesizeTips),
				ScanHandler.formateFileSize(mTotal, this)));
		// Cleaning is offered only when some cache was found.
		mCleanBtn.setEnabled(mTotal > 0);
	}

	@Override
	public void onClick(View v) {
		// The button stays off until the rescan reply enables it again.
		mCleanBtn.setEnabled(false);
		// The toast reports the total from the last scan, before the clean runs.
		AppToast.getToast().showLong("已经为您的手机清理了" + ScanHandler.formateFileSize(mTotal, this) + "的缓存");
		new Thread() {
			public void run() {
				// Cleaning and rescanning run off the UI thread. The rescan refreshes the list and
				// the total.
				new CacheCleanUtil(ApplicationManager.this).clearnCrash();
				requestData();
			}
		}.start();
	}

	private class CacheAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.priveria_speed_cache_list_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.cache_name)).setText(mDatas.get(position)[0]);
			((TextView) convertView.findViewById(R.id.cache_size)).setText(mDatas.get(position)[1]);
			return convertView;
		}
	}
}

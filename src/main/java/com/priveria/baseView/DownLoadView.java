package com.priveria.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.priveria.app.AppUtil;
import com.rallara.super360.R;

/**
 * The progress row of one download: state, percent and bar, a pause/continue button working on
 * the download service, and a cancel button (fl_download_cancel) whose click the screen sets.
 */
public class DownLoadView extends FrameLayout implements View.OnClickListener {
	public View fl_download_cancel;
	private TextView mStatus;
	private TextView mPercent;
	private ProgressBar mProgressBar;
	private Button mPlayPause;
	private DownloadService mDownloadService;
	private TaskInfo mTaskInfo;

	public DownLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.priveria_fl_download_progress_bar, this, true);
		fl_download_cancel = findViewById(R.id.fl_download_cancel);
		mStatus = (TextView) findViewById(R.id.fl_progress_status);
		mPercent = (TextView) findViewById(R.id.fl_progress_precent);
		mProgressBar = (ProgressBar) findViewById(R.id.fl_download_progress_bar);
		mPlayPause = (Button) findViewById(R.id.fl_play_pause);
		mPlayPause.setOnClickListener(this);
	}

	public void setData(DownloadService downloadService, TaskInfo taskInfo) {
		mDownloadService = downloadService;
		mTaskInfo = taskInfo;
	}

	public void updateProgress(TaskInfo taskInfo) {
		mTaskInfo = taskInfo;
		mProgressBar.setProgress(AppUtil.getProgress(taskInfo.getDownloadSize(), taskInfo.getFileSize()));
		mPercent.setText(AppUtil.getPercentage(taskInfo.getDownloadSize(), taskInfo.getFileSize()));
		boolean paused = taskInfo.isPause();
		mStatus.setText(paused ? R.string.paused : R.string.fl_download_ongoing);
		mPlayPause.setText(paused ? R.string.fl_download_continue : R.string.fl_download_pause);
	}

	@Override
	public void onClick(View v) {
		if (mDownloadService == null || mTaskInfo == null) {
			return;
		}
		if (mTaskInfo.isPause()) {
			mDownloadService.startTask(mTaskInfo.getItemId());
		} else {
			mDownloadService.pauseTask(mTaskInfo.getItemId());
		}
		updateProgress(mTaskInfo);
	}
}

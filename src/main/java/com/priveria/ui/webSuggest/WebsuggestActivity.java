/*
 * Shows a grid of suggested web sites fetched from a server. onCreate inflates the layout, points
 * the inherited mHandler at this class's handler and calls init, which sets up the title bar. When
 * the network is available, init also sends an AdvCommonRequest through NetDataEngine and shows
 * mDialog. The engine reports back through onResult, which filters the advertisements into mDatas
 * and posts message 0. handleMessage then dismisses the dialog and binds mDatas to the grid
 * through WebsuggestGridAdapter, creating the adapter on the first result.
 */
package com.priveria.ui.webSuggest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.advCommond.AdvCommonRequest;
import com.renvatec.engine.protocol.advCommond.AdvCommonResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.Advertisement;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.ApnUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class WebsuggestActivity extends BaseActivity {
	/**
	 * 网址网格
	 */
	protected GridView mWebsGrid;
	/** 适配器 */
	protected WebsuggestGridAdapter mWebsAdapter = null;

	/**
	 * 集合数据
	 */
	protected ArrayList<Advertisement> mDatas = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.websuggest);
		mWebsGrid = (GridView) mActivity.findViewById(R.id.wanji_web_grid);

		// Must be set before init starts the request, because onResult posts its message through
		// mHandler.
		mHandler = handler;

		init();
	}

	/**
	 * Created while the activity is constructed, so the grid update runs on that thread's looper
	 * whichever thread calls onResult.
	 */
	protected final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				if (mWebsAdapter == null) {
					mWebsAdapter = new WebsuggestGridAdapter(mActivity, mDatas);
					mWebsGrid.setAdapter(mWebsAdapter);
				}

				mWebsAdapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void init() {
		// 设置标题
		setUpTopView();
		// 网络请求
		setUpView();
	}

	/**
	 * 设置标题
	 */
	protected void setUpTopView() {
		// 标题
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setCenterText(R.string.t_12);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView
					.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}

	@Override
	public void setUpView() {
		// 判断有无网络
		if (ApnUtil.isNetAvailable(mActivity)) {
			NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);

			// The request and the response share this one DataCollection instance.
			DataCollection mDataCollection = new DataCollection(mActivity);

			AdvCommonRequest request = new AdvCommonRequest(mDataCollection);
			request.setmUrl("http://app.service.example:8297/app4/service/android");
			mDataEngine.setmRequest(request);

			AdvCommonResponse response = new AdvCommonResponse(mDataCollection);
			mDataEngine.setmResponse(response);

			try {
				mDataEngine.connection();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Shown after the request is started; the handler dismisses it when a result is
			// posted.
			mDialog.show();
		} else {
			AppToast.getToast().show(R.string.network_error);
		}
	}

	@Override
	public void onResult(final ResponseData data) {
		super.onResult(data);

		if (data instanceof AdvCommonResponse) {
			// A fresh list is built on every result, so earlier entries are not carried over, and
			// an empty server list leaves it empty.
			mDatas = new ArrayList<Advertisement>();
			ArrayList<Advertisement> advertisements = ((AdvCommonResponse) data).mAdvertisements;
			int count = advertisements.size();
			for (int i = 0; i < count; i++) {
				// 只保留类型为 11 的推荐网址
				if (advertisements.get(i).mResource.elementType.trim()
						.equals("11")) {
					mDatas.add(advertisements.get(i));
				}
			}
			mHandler.sendEmptyMessage(0);
		}
	}

}

/*
 * Shows a paged list of the newest questions of one classify type as a page inside the root-about
 * tab host. Nothing is fetched until homeCallBack runs under TAG_ID; it sets isLoadData and calls
 * loadData. requestData sends a request through NetDataEngine only while isLoadData is set.
 * onResult hands the parsed questions to the base list in mCopyDatas and posts message 1, which
 * parserMessage turns into setData2View. Tapping a row opens that question's detail, and a
 * RESULT_OK activity result reloads the list through refresh.
 */
package com.priveria.ui.tools.rootAbout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_newest.QuestionNewestRequest;
import com.renvatec.engine.protocol.questionprotocol.question_newest.QuestionNewestResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.entity.Question;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.ui.community.QuestionHelper;
import com.priveria.util.ViewCallBack;

public class RootAboutQuestionsActivity extends BaseListActivity implements ViewCallBack.HomeCallBack
{

	/**
	 * Key under which this page registers with ViewCallBack; the tab host lists the same constant
	 * in getPageViewTag.
	 */
	public static final String TAG_ID = "baodian.roo.about.questions";
	private DataCollection mDataCollection;

	protected String mQuestionType = "";
	protected String mClassifyType = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_community_listview);

		mQuestionType = "question_newest";
		// Read back in getQuestionRequest as the request's type field.
		mClassifyType = "205";
		mDataCollection = new DataCollection(this);

		// Registering here makes homeCallBack, not onCreate, the point where the first load
		// starts.
		ViewCallBack.getInstatnce().setHomeCallBack(this, RootAboutQuestionsActivity.TAG_ID);
		init();

	}

	@Override
	protected void setUpView()
	{

		setListView();
	}

	/**
	 * 请求数据（继承时须重写）
	 */
	@Override
	protected void requestData()
	{

		// isLoadData stays false until homeCallBack sets it, so calls made before the page has
		// been shown send no request.
		if (isLoadData)
		{
			getListByPage();
		}
	}

	/**
	 * 分页请求数据
	 * 
	 */
	public void getListByPage()
	{

		NetDataEngine mDataEngine = new NetDataEngine(this, this);

		QuestionNewestRequest request = new QuestionNewestRequest(mDataCollection);
		request.setmUrl("http://api.example/priveria_android/androidbible");
		request.request = getQuestionRequest();

		mDataEngine.setmRequest(request);

		QuestionNewestResponse response = new QuestionNewestResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		// 连接
		try
		{
			// Exceptions are printed and not rethrown, so a failed connection leaves the list as
			// it was.
			mDataEngine.connection();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 创建最新提问列表的request请求
	 * 
	 * @return
	 */
	private QuestionRequest getQuestionRequest()
	{

		QuestionRequest request = new QuestionRequest();
		// Page size is fixed at 20 and the page number comes from the base class, e.g. mPage 3 is
		// sent as "3".
		request.count = "20";
		request.currentPage = String.valueOf(mPage);
		request.type = mClassifyType;

		return request;
	}

	@Override
	public void onResult(ResponseData aData)
	{

		super.onResult(aData);
		if (aData instanceof QuestionNewestResponse)
		{

			QuestionNewestResponse aNewResponse = (QuestionNewestResponse) aData;
			// The list is not drawn here; message 1 routes through parserMessage to setData2View
			// on the handler.
			mCopyDatas = aNewResponse.mQuestions;
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void parserMessage(Message msg)
	{

		switch (msg.what)
		{
		case 1:

			setData2View();

			break;

		default:

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{

		// Only the result code is checked, so any started activity that returns RESULT_OK reloads
		// the list.
		if (resultCode == Activity.RESULT_OK)
		{

			refresh();
		}
	}

	// ///// 以下为首页Tab切换时的回调方法

	/**
	 * 首页可见且经过按键的页面 用于是否需要更新的判断
	 */
	@Override
	public void homeCallBack()
	{

		// Guard so that repeated tab switches trigger the first load only once.
		if (!isLoadData)
		{

			isLoadData = true;
			loadData();
		}

		// The user action is recorded on every callback, whether or not a load started.
		DataEngine.getInstance(this).saveUserAction(3058);
	}

	/**
	 * 首页可见，并且原完全为 home执行 该页，该方法用于下拉刷新操作
	 */
	@Override
	public void homeRefreshData()
	{

	}

	/**
	 * 该页 到其它页。执行该方法
	 */
	@Override
	public void homePause()
	{

	}

	/**
	 * 首页关闭之前 执行该方法
	 */
	@Override
	public void homeDestory()
	{

		setStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		Question _qs = (Question) parent.getAdapter().getItem(position);
		if (_qs != null)
		{

			QuestionHelper.forwardToDetail(this, _qs);
		}
	}

	@Override
	protected void onDestroy()
	{

		// Garbage collection is requested before the base teardown runs.
		System.gc();
		super.onDestroy();
	}
}

/*
 * Loads the topic list for one suggest column and tells a listener whether it differs from a
 * locally cached copy. startLoad runs this object on a pool thread, where getCacheTopic parses the
 * cache file into mOldTopics and loadIn then sends the network request. onResult stores the
 * fetched list in mNewTopics, compares the two with hasNewTops and posts 1 or 0 to handler, which
 * calls onTopicsLoaderOver(true or false); onError calls onTopicsLoaderError directly. storeCache
 * is static and outside this flow: it replaces the cache file with given bytes.
 */
package com.priveria.ui.softSuggest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renvatec.engine.protocol.classifyResource.ResourceRequest;
import com.renvatec.engine.protocol.classifyResource.ResourceResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;
import com.priveria.util.LocalFileUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicsLoader implements NetDataCallBack, Runnable {
	/**
	 * getCacheTopic reads the file Topics under this path, and storeCache deletes this path and
	 * recreates Topics there under the same name.
	 */
	public static String LOCAL_TOPIC_CACHE_PATH = LocalFileUtil.TOPIC_FILE_PATH;
	/**
	 * Public so a listener can read both lists once onTopicsLoaderOver fires.
	 */
	public ArrayList<Advertisement> mOldTopics = null;
	public ArrayList<Advertisement> mNewTopics = null;
	protected String mSuggestType;
	/**
	 * Checked only when a result or error arrives, so it must be set before the request completes
	 * or the outcome is dropped.
	 */
	private OnTopicsLoadLisenter mLoadListener;
	private Context mContext;

	public TopicsLoader(Context aContext, String type) {
		this.mSuggestType = type;
		this.mContext = aContext;
	}

	public interface OnTopicsLoadLisenter {
		public void onTopicsLoaderOver(boolean isLoadNew);

		public void onTopicsLoaderError(Object obj);
	}

	public void startLoad() {
		ThreadPoolUtil.getInstance().execute(this);
	}

	@Override
	public void run() {
		// The cache is read first so mOldTopics is ready when onResult compares; an exception
		// while reading it skips the request.
		try {
			getCacheTopic();
			loadIn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadIn() throws Exception {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		ResourceRequest request = new ResourceRequest(mDataCollection);
		request.setmUrl("http://api.example/priveria_android/androidbible");
		request.columnId = mSuggestType;
		mDataEngine.setmRequest(request);
		ResourceResponse response = new ResourceResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			// Results come back through this loader's onResult or onError; only an encoding
			// failure is caught here, other exceptions reach run.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(ResponseErrorInfo errorInfo) {
		if (mLoadListener != null) {
			mLoadListener.onTopicsLoaderError(errorInfo);
		}
	}

	/**
	 * Protocol errors reach neither listener callback.
	 */
	@Override
	public void onProtocolError(ResponseData data) {
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof ResourceResponse) {
			mNewTopics = ((ResourceResponse) aData).mAdvertisements;
		}
		if (mLoadListener != null) {
			if (hasNewTops()) {
				// Posting to handler moves the listener call onto the handler's thread.
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}

		}
	}

	public void getCacheTopic() {
		if (LocalFileUtil.isEixstsFile(LOCAL_TOPIC_CACHE_PATH)) {
			byte[] datas = FileUtil
					.getFileContent(LOCAL_TOPIC_CACHE_PATH + "/Topics");
			fetchData(initJsonObject(datas));
		} else {
			mOldTopics = null;
		}
	}

	/**
	 * Returns null when the bytes are not valid JSON; fetchData's has call then throws inside its
	 * try, leaving mOldTopics unchanged.
	 */
	protected JSONObject initJsonObject(byte[] datas) {
		String object;
		try {
			object = new String(datas, "UTF-8");
			return new JSONObject(object);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void fetchData(JSONObject iRootJsonNode) {
		try {
			if (iRootJsonNode.has("resource")) {
				mOldTopics = fetchResourceList(iRootJsonNode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<Advertisement> fetchResourceList(
			JSONObject iRootJsonNode) throws JSONException {
		// The field is replaced before parsing, so an entry that throws midway leaves it holding
		// the entries parsed so far.
		mOldTopics = new ArrayList<Advertisement>();

		JSONArray jsonArray = iRootJsonNode.getJSONArray("resource");
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Advertisement _ad = fetchAdvertisement(jsonObject);
			if (_ad != null) {
				mOldTopics.add(_ad);
			}
		}
		return mOldTopics;
	}

	private Advertisement fetchAdvertisement(JSONObject jsonObject)
			throws JSONException {
		Advertisement _ad = new Advertisement();
		_ad.mResource = fetchResource(jsonObject);
		return _ad;
	}

	/**
	 * A key that is absent leaves the matching Resource field at its default.
	 */
	private Resource fetchResource(JSONObject jsonObject) throws JSONException {
		Resource mResource = new Resource();
		if (jsonObject.has("name")) {
			mResource.name = jsonObject.getString("name");
		}
		if (jsonObject.has("logourl")) {
			mResource.logourl = jsonObject.getString("logourl");
		}
		if (jsonObject.has("itemId")) {
			mResource.itemId = jsonObject.getString("itemId");
		}
		if (jsonObject.has("size")) {
			mResource.size = jsonObject.getString("size");
		}
		if (jsonObject.has("level")) {
			mResource.level = jsonObject.getString("level");
		}
		if (jsonObject.has("packageName")) {
			mResource.packageName = jsonObject.getString("packageName");
		}

		if (jsonObject.has("version")) {
			mResource.version = jsonObject.getString("version");
		}
		if (jsonObject.has("recommedState")) {
			mResource.recommedState = jsonObject.getString("recommedState");
		}
		if (jsonObject.has("elementType")) {
			mResource.elementType = jsonObject.getString("elementType");
		}
		if (jsonObject.has("downCount")) {
			mResource.downCount = jsonObject.getString("downCount");
		}
		if (jsonObject.has("brief")) {
			mResource.brief = jsonObject.getString("brief");
		}
		if (jsonObject.has("recommendpicurl")) {
			mResource.recommendpicurl = jsonObject.getString("recommendpicurl");
		}
		return mResource;
	}

	public static void storeCache(final byte[] aCacheData) {
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Delete and create run in order in one pool task, so the old cache is gone before
				// the new file is written.
				FileUtil.delFile(LOCAL_TOPIC_CACHE_PATH);
				FileUtil.createNewFile(LOCAL_TOPIC_CACHE_PATH, "Topics",
						aCacheData);
			}
		});
	}

	/**
	 * Counts as changed when the new list is non-empty and the cache is missing or of another
	 * size. It also counts as changed when some cached itemId is absent from the new list.
	 * Reordered items alone do not count: old {A,B} against new {B,A} gives false.
	 */
	private boolean hasNewTops() {
		if (mNewTopics == null || mNewTopics.size() == 0) {
			return false;
		}
		if (mOldTopics == null || mOldTopics.size() != mNewTopics.size()) {
			return true;
		}
		// Example: old {A,B} and new {A,C} have equal sizes, the map holds A and C, and B's lookup
		// fails, so the result is true.
		HashMap<String, String> _maps = new HashMap<String, String>();
		for (Advertisement newad : mNewTopics) {
			_maps.put(newad.mResource.itemId, newad.mResource.itemId);
		}

		// any cached topic missing from the new list means the list changed
		for (Advertisement oldad : mOldTopics) {
			if (_maps.get(oldad.mResource.itemId) == null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Created in a field initializer with no Looper, so it binds to the thread that constructs the
	 * loader, which must have a Looper; codes other than 0 and 1 are ignored.
	 */
	protected final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mLoadListener.onTopicsLoaderOver(true);
				break;
			case 0:
				mLoadListener.onTopicsLoaderOver(false);
				break;
			}
		}
	};

	public void setLoaderListener(OnTopicsLoadLisenter load) {
		mLoadListener = load;
	}
}

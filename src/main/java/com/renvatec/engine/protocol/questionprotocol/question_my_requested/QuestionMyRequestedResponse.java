/*
 * Parses a question-list reply from iRootJsonNode. fetchData fills the optional type, typeName and
 * promptInfo strings and, if a questions array exists, delegates to fetchQuestions. That method
 * builds one Question per element, with images from fetchImages and author data from the inherited
 * fetchListUserInfo. Keys are tested with has first, so missing ones leave fields untouched. Any
 * JSONException is caught and printed in fetchData, halting the parse where it occurred.
 */
package com.renvatec.engine.protocol.questionprotocol.question_my_requested;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.QsImages;
import com.priveria.entity.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionMyRequestedResponse extends WjbdResponseBase {


	//////////////////////////////////////////// data field

	public String type;
	public String typeName;
	public String promptInfo;
	/**
	 * Initialised to an empty list in the constructor, so a reply without a questions array yields
	 * an empty list, not null.
	 */
	public ArrayList<Question> mQuestions = null;
	/**
	 * Overwritten by each fetchImages call; after parsing it refers only to the last question's
	 * image list.
	 */
	protected ArrayList<QsImages> mQsImages = null;


	public QuestionMyRequestedResponse(DataCollection dataSource) {
		super(dataSource);
		mQuestions = new ArrayList<Question>();
	}

	@Override
	protected void fetchData() {
		try {
			if( iRootJsonNode.has( "type")){
				type = iRootJsonNode.getString("type");
			}
			if( iRootJsonNode.has( "typeName")){
				typeName = iRootJsonNode.getString("typeName");
			}
			if( iRootJsonNode.has( "promptInfo")){
				promptInfo = iRootJsonNode.getString("promptInfo");
			}
			if (iRootJsonNode.has("questions")) {
				mQuestions = fetchQuestions();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adds to the mQuestions field itself and returns it, so a failure partway keeps the Questions
	 * parsed before the failing element.
	 */
	private ArrayList<Question> fetchQuestions() throws JSONException {
		JSONArray _questions = iRootJsonNode.getJSONArray("questions");
		int _cnt = _questions.length();
		for (int i = 0; i < _cnt; i++) {
			Question _qs = new Question();
			JSONObject _question = _questions.getJSONObject(i);
			if (_question.has("id")) {
				_qs.mId = _question.getString("id");
			}
			if (_question.has("question")) {
				_qs.mQuestion = _question.getString("question");
			}
			if (_question.has("isnew")) {
				_qs.mIsnew = _question.getString("isnew");
			}
			if (_question.has("updateAt")) {
				_qs.mUpdateAt = _question.getString("updateAt");
			}
			if (_question.has("top")) {
				_qs.mTop = _question.getString("top");
			}
			if (_question.has("followStatus")) {
				_qs.mFollowStatus = _question.getString("followStatus");
			}
			if (_question.has("answerTimes")) {
				_qs.mAnswerTimes = _question.getString("answerTimes");
			}
			if (_question.has("type")) {
				_qs.mType = _question.getString("type");
			}
			if (_question.has("isLocked")) {
				_qs.mIsLocked = _question.getString("isLocked");
			}
			if (_question.has("newAnswerTimes")) {
				_qs.mNewAnswerTimes = _question.getString("newAnswerTimes");
			}
			if (_question.has("remark")) {
				_qs.mRemark = _question.getString("remark");
			}
			if (_question.has("images")) {
				_qs.mImages = fetchImages(_question);
			}
			if (_question.has("resolved")) {
				_qs.mResolved = _question.getString("resolved");
			}
			if (_question.has("authorInfo")) {
				JSONObject _authorInfo = _question.getJSONObject("authorInfo");
				_qs.mUserInfo = fetchListUserInfo(_authorInfo);
			}

			mQuestions.add(_qs);
		}
		return mQuestions;
	}

	/**
	 * A present thumbnail, bmiddle or original must be an object with an image key, or
	 * getJSONObject or getString throws and aborts the parse in fetchData.
	 */
	private ArrayList<QsImages> fetchImages(JSONObject _question) throws JSONException {
		mQsImages = new ArrayList<QsImages>();
		JSONArray _images = _question.getJSONArray("images");
		int _tcnt = _images.length();
		for (int j = 0; j < _tcnt; j++) {
			QsImages _qsImg = new QsImages();
			JSONObject _img = _images.getJSONObject(j);
			if (_img.has("thumbnail")) {
				_qsImg.mThumbnail = _img.getJSONObject("thumbnail").getString("image");
			}
			if (_img.has("bmiddle")) {
				_qsImg.mBmiddle = _img.getJSONObject("bmiddle").getString("image");
			}
			if (_img.has("original")) {
				_qsImg.mOriginal = _img.getJSONObject("original").getString("image");
			}
				// Added even when none of the three variants exist, leaving that QsImages with
				// unset fields.
				mQsImages.add(_qsImg);
			}
		return mQsImages;
	}

}

/*
 * Parses the list of questions under a tag. fetchData reads the optional type, typeName and
 * promptInfo strings, then hands the questions array to fetchQuestions. fetchQuestions builds one
 * Question per element, calls fetchImages for its image list and fetchListUserInfo for its author.
 * Both helpers write to fields rather than locals: fetchQuestions appends to mQuestions and
 * returns that same list, and fetchImages replaces mQsImages on each call. fetchData must run
 * after iRootJsonNode is set, since every method here reads from it.
 */
package com.renvatec.engine.protocol.questionprotocol.question_tag;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.QsImages;
import com.priveria.entity.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 获取标签下的问题列表
 * 
 */
public class QuestionTagResponse extends WjbdResponseBase {

	/**
	 * Created empty in the constructor. Because fetchQuestions returns this same list, the
	 * assignment in fetchData leaves the field pointing to the list it already held.
	 */
	public ArrayList<Question> mQuestions = null;
	/**
	 * Holds only the last question's images once parsing ends, since each fetchImages call
	 * replaces it with a new list.
	 */
	protected ArrayList<QsImages> mQsImages = null;

	public String typeName;
	public String promptInfo;

	public String type;

	public QuestionTagResponse(DataCollection dataSource) {
		super(dataSource);
		mQuestions = new ArrayList<Question>();
	}

	@Override
	protected void fetchData() {
		try {
			// Each top-level key is read only if present, so an absent key leaves its field null.
			if (iRootJsonNode.has("type")) 
				type = iRootJsonNode.getString("type");
			if (iRootJsonNode.has("typeName")) 
				typeName = iRootJsonNode.getString("typeName");
			if (iRootJsonNode.has("promptInfo")) 
				promptInfo = iRootJsonNode.getString("promptInfo");
			if (iRootJsonNode.has("questions")) 
				mQuestions = fetchQuestions();
		} catch (JSONException e) {
			// An exception partway through the array keeps the questions added so far. The
			// question that failed is dropped, because it is added only after all its fields are
			// read.
			e.printStackTrace();
		}
	}

	private ArrayList<Question> fetchQuestions() throws JSONException {
		JSONArray _questions = iRootJsonNode.getJSONArray("questions");
		int _cnt = _questions.length();
		for (int i = 0; i < _cnt; i++) {
			Question _qs = new Question();
			JSONObject _question = _questions.getJSONObject(i);
			// Every question field is optional; an absent key leaves that Question field at its
			// default.
			if (_question.has("id")) 
				_qs.mId = _question.getString("id");
			if (_question.has("question")) 
				_qs.mQuestion = _question.getString("question");
			if (_question.has("isnew")) 
				_qs.mIsnew = _question.getString("isnew");
			if (_question.has("updateAt")) 
				_qs.mUpdateAt = _question.getString("updateAt");
			if (_question.has("top")) 
				_qs.mTop = _question.getString("top");
			if (_question.has("followStatus")) 
				_qs.mFollowStatus = _question.getString("followStatus");
			if (_question.has("answerTimes")) 
				_qs.mAnswerTimes = _question.getString("answerTimes");
			if (_question.has("type")) 
				_qs.mType = _question.getString("type");
			if (_question.has("isLocked")) 
				_qs.mIsLocked = _question.getString("isLocked");
			if (_question.has("newAnswerTimes")) 
				_qs.mNewAnswerTimes = _question.getString("newAnswerTimes");
			if (_question.has("images"))
				_qs.mImages = fetchImages(_question);
			if (_question.has("resolved")) 
				_qs.mResolved = _question.getString("resolved");
			// authorInfo must be a JSON object; otherwise getJSONObject throws and the rest of the
			// array is not parsed.
			if (_question.has("authorInfo")) {
				JSONObject _authorInfo = _question.getJSONObject("authorInfo");
				_qs.mUserInfo = fetchListUserInfo(_authorInfo);
			}
			mQuestions.add(_qs);
		}
		return mQuestions;
	}

	private ArrayList<QsImages> fetchImages(JSONObject _question)
			throws JSONException {
		// A new list is made on each call, so no two questions share an image list.
		mQsImages = new ArrayList<QsImages>();
		JSONArray _images = _question.getJSONArray("images");
		int _tcnt = _images.length();
		for (int j = 0; j < _tcnt; j++) {
			QsImages _qsImg = new QsImages();
			JSONObject _img = _images.getJSONObject(j);
			// Each size variant is a nested object whose image key holds the value. A variant
			// present without an image key throws and stops parsing.
			if (_img.has("thumbnail")){ 
				_qsImg.mThumbnail = _img.getJSONObject("thumbnail").getString(
						"image");
			}
			if (_img.has("bmiddle")){ 
				_qsImg.mBmiddle = _img.getJSONObject("bmiddle").getString(
						"image");
			}
			if (_img.has("original")){ 
				_qsImg.mOriginal = _img.getJSONObject("original").getString(
						"image");
			}
			mQsImages.add(_qsImg);
		}
		return mQsImages;
	}
}

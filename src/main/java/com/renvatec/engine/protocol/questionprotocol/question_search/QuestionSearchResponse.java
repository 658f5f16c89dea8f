/*
 * Parses a question search response. fetchData keeps the returned "keyword" and, when "questions"
 * exists, fetchQuestions builds one Question per array entry, with fetchImages turning its
 * "images" array into QsImages holding thumbnail, bmiddle and original image strings, and the
 * inherited fetchListUserInfo filling author info. A JSONException stops parsing midway, leaving
 * the questions read so far.
 */
package com.renvatec.engine.protocol.questionprotocol.question_search;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.QsImages;
import com.priveria.entity.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSearchResponse extends WjbdResponseBase {
	/**
	 * Stays the empty string when the response carries no "keyword".
	 */
	public String keyword="";
	public ArrayList<Question> mQuestions = null;
    protected ArrayList<QsImages> mQsImages = null;

	
	public QuestionSearchResponse(DataCollection dataSource) {
		super(dataSource);
		// Starts empty so mQuestions is not null when the response has no "questions" array.
		mQuestions = new ArrayList<Question>();
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("keyword")) {
				keyword = iRootJsonNode.getString("keyword");
			}
			if (iRootJsonNode.has("questions")) {
				mQuestions = fetchQuestions();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds each parsed Question to mQuestions and returns that list, so fetchData's assignment
	 * keeps the same reference; keys absent from an entry leave the Question defaults.
	 */
	private ArrayList<Question> fetchQuestions() throws JSONException {

		JSONArray _questions = iRootJsonNode.getJSONArray("questions");
		int _cnt = _questions.length();
		for (int i = 0; i < _cnt; i++) {
			Question _qs = new Question();
			// 拿取question字段信息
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
			
			// 拿取authInfo信息
			if (_question.has("authorInfo")) {
				JSONObject _authorInfo = _question.getJSONObject("authorInfo");
				_qs.mUserInfo = fetchListUserInfo(_authorInfo);
			}
			// The Question is added only after all its fields parse, so an entry that throws
			// midway is not added.
			mQuestions.add(_qs);
		}
		return mQuestions;
	}

	private ArrayList<QsImages> fetchImages(JSONObject _question)
			throws JSONException {
		// Created anew on every call, so each question keeps its own image list while the field
		// ends up holding the last question's list.
		mQsImages = new ArrayList<QsImages>();
		JSONArray _images = _question.getJSONArray("images");
		int _tcnt = _images.length();
		for (int j = 0; j < _tcnt; j++) {
			QsImages _qsImg = new QsImages();
			JSONObject _img = _images.getJSONObject(j);

			// Each size key maps to an object whose "image" string is stored; a size object
			// without "image" throws JSONException.
			if (_img.has("thumbnail")) {
				_qsImg.mThumbnail = _img.getJSONObject("thumbnail").getString(
						"image");
			}
			if (_img.has("bmiddle")) {
				_qsImg.mBmiddle = _img.getJSONObject("bmiddle").getString(
						"image");
			}
			if (_img.has("original")) {
				_qsImg.mOriginal = _img.getJSONObject("original").getString(
						"image");
			}
			mQsImages.add(_qsImg);
		}
		return mQsImages;
	}
}

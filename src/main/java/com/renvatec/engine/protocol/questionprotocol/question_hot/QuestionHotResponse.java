/*
 * Parses the hot-question response into three top-level strings and a list of Question entities,
 * each filled with its own fields, author details, privileges and image URLs. fetchData reads the
 * root node held by the base class and hands the question array to fetchQuestion, which calls
 * fetchImages once per question that has images. Every key is read only when present, so absent
 * keys leave defaults in place. getQsContent is a separate formatting helper that reads no parsed
 * state.
 */
package com.renvatec.engine.protocol.questionprotocol.question_hot;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.app.AppUtil;
import com.priveria.entity.QsImages;
import com.priveria.entity.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionHotResponse extends WjbdResponseBase {
	/**
	 * Top-level values; each stays null unless the root node carries its key.
	 */
	public String type;
	public String typeName;
	public String promptInfo;

	/**
	 * Created empty in the constructor, so callers get an empty list, not null, when the response
	 * has no "questions" key.
	 */
	public ArrayList<Question> mQuestions = null;

	public QuestionHotResponse(DataCollection dataSource) {
		super(dataSource);

		mQuestions = new ArrayList<Question>();
	}

	@Override
	protected void fetchData() {
		try {

			if (iRootJsonNode.has("type")) {
				type = iRootJsonNode.getString("type");
			}
			if (iRootJsonNode.has("typeName")) {
				typeName = iRootJsonNode.getString("typeName");
			}
			if (iRootJsonNode.has("promptInfo")) {
				promptInfo = iRootJsonNode.getString("promptInfo");
			}

			if (iRootJsonNode.has("questions")) {
				// fetchQuestion returns this same list object, so the assignment keeps the
				// reference unchanged; the parsed questions are already in it.
				mQuestions = fetchQuestion();
			}

		} catch (JSONException e) {
			// A JSONException stops parsing where it is thrown: values and whole questions stored
			// before it stay set, while the question being parsed is never added.
			e.printStackTrace();
		}
	}

	// Appends the parsed questions to mQuestions and returns that list
	private ArrayList<Question> fetchQuestion() throws JSONException {
		// Each Question is added only after all its keys, author details and images have been
		// read.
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
			if (_question.has("resolved")) {
				_qs.mResolved = _question.getString("resolved");
			}
			if (_question.has("authorInfo")) {
				JSONObject _authorInfo = _question.getJSONObject("authorInfo");
				if (_authorInfo.has("uuid")) {
					_qs.mUserInfo.uuid = _authorInfo.getString("uuid");
				}
				if (_authorInfo.has("nickname")) {
					_qs.mUserInfo.nickname = _authorInfo.getString("nickname");
				}
				if (_authorInfo.has("userface")) {
					_qs.mUserInfo.userface = _authorInfo.getString("userface");
				}
				if (_authorInfo.has("grade")) {
					_qs.mUserInfo.grade = _authorInfo.getString("grade");
				}
				if (_authorInfo.has("gender")) {
					_qs.mUserInfo.gender = _authorInfo.getString("gender");
				}
				// Like the other author keys, "crown" is read only when present.
				if (_authorInfo.has("crown")) {
					_qs.mUserInfo.crown = _authorInfo.getString("crown");
				}
				// Privileges come from the inherited fetchUserPrivilege, which is given the whole
				// authorInfo object.
				_qs.mUserInfo.mUserPrivilege = fetchUserPrivilege(_authorInfo);
			}

			if (_question.has("images")) {
				_qs.mImages = fetchImages(_question);
			}

			mQuestions.add(_qs);
		}
		return mQuestions;
	}
	
	/**
	 * Puts the label from AppUtil.getQuestionType for type inside square brackets, then appends
	 * qsContent as returned by AppUtil.getTrimedString; for a label L and content C the result is
	 * "[L]C".
	 */
	public  String getQsContent(String qsContent, String type) {
		StringBuffer _temp = new StringBuffer();
		_temp.append("[");
		_temp.append(AppUtil.getQuestionType(type));
		_temp.append("]");
		_temp.append(AppUtil.getTrimedString(qsContent));
		return _temp.toString();
	}
	
	private ArrayList<QsImages> fetchImages(JSONObject _question) throws JSONException {
		ArrayList<QsImages> _imgs = new ArrayList<QsImages>();
		
		JSONArray _images = _question.getJSONArray("images");
		int _tcnt = _images.length();
		
		for (int j = 0; j < _tcnt; j++) {
			QsImages _qsImg = new QsImages();
			JSONObject _img = _images.getJSONObject(j);
			// Each size is a nested object whose "image" string is taken; a size object without
			// "image" throws JSONException and ends the whole parse.
			if (_img.has("thumbnail")) {
				_qsImg.mThumbnail = _img.getJSONObject("thumbnail")
						.getString("image");
			}
			if (_img.has("bmiddle")) {
				_qsImg.mBmiddle = _img.getJSONObject("bmiddle")
						.getString("image");
			}
			if (_img.has("original")) {
				_qsImg.mOriginal = _img.getJSONObject("original")
						.getString("image");
			}
			// Added even when none of the three sizes is present, so the list index matches the
			// JSON array index.
			_imgs.add(_qsImg);
		}
		return _imgs;
	}
}

/*
 * Parses a question detail reply into the top-level type, typeName and promptInfo strings, one
 * Question and a page of Answer objects. fetchData calls fetchQuestion and fetchAnswers only when
 * their keys exist, and both fill the objects made in the constructor and return them. The
 * question, each answer and each quoted answer share the author, image and resource parsing done
 * by fetchListUserInfo, fetchImages and fetchResource. A JSONException ends parsing but keeps
 * whatever was already set.
 */
package com.renvatec.engine.protocol.questionprotocol.question_detail;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.app.AppUtil;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Answer;
import com.priveria.entity.QsImages;
import com.priveria.entity.Question;
import com.priveria.entity.Resource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详细列表响应
 * 
 */
public class QuestionDetailResponse extends WjbdResponseBase {
	
	// 问题详情列表数据
	/**
	 * 问题
	 */
	public Question mQuestion = null;
	/**
	 * 答案列表
	 */
	public ArrayList<Answer> mAnswers = null;
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 类型名称
	 */
	public String typeName;
	/**
	 * 提示信息
	 */
	public String promptInfo;

	public QuestionDetailResponse(DataCollection dataSource) {
		super(dataSource);
		// These objects are created up front so callers see an empty Question and an empty list,
		// not null, when "question" or "answers" is missing.
		mQuestion = new Question();
		mAnswers = new ArrayList<Answer>();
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
			if (iRootJsonNode.has("question")) {
				// The question is parsed before the answers, so a JSONException inside it means no
				// answers are read.
				mQuestion = fetchQuestion();
			}
			if (iRootJsonNode.has("answers")) {
				mAnswers = fetchAnswers();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Question fetchQuestion() throws JSONException {
		// fetchData checked has("question") first, but a value that is not an object still throws
		// here.
		JSONObject _question = iRootJsonNode.getJSONObject("question");
		
		if (_question.has("id")) {
			mQuestion.mId = _question.getString("id");
		}
		if (_question.has("question")) {
			mQuestion.mQuestion = _question.getString("question");
		}
		if (_question.has("isnew")) {
			mQuestion.mIsnew = _question.getString("isnew");
		}
		if (_question.has("updateAt")) {
			mQuestion.mUpdateAt = _question.getString("updateAt");
		}
		if (_question.has("top")) {
			mQuestion.mTop = _question.getString("top");
		}
		if (_question.has("answerTimes")) {
			mQuestion.mAnswerTimes = _question.getString("answerTimes");
		}
		if (_question.has("type")) {
			mQuestion.mType = _question.getString("type");
		}
		if (_question.has("followStatus")) {
			mQuestion.mFollowStatus = _question.getString("followStatus");
		}
		if (_question.has("isLocked")) {
			mQuestion.mIsLocked = _question.getString("isLocked");
		}
		if (_question.has("phoneMode")) {
			mQuestion.mPhoneMode = _question.getString("phoneMode");
		}
		if (_question.has("version")) {
			mQuestion.mSystemVersion = _question.getString("version");
		}
		if (_question.has("remark")) {
			mQuestion.mRemark = _question.getString("remark");
		}
		if (_question.has("resolved")) {
			mQuestion.mResolved = _question.getString("resolved");
		}
		// 用户信息
		JSONObject _authorInfo = _question.getJSONObject("authorInfo");
		// authorInfo is read without a has check, unlike the other keys, so a question without it
		// throws: images and resource stay unset and the answers are skipped.
		mQuestion.mUserInfo = fetchListUserInfo(_authorInfo);
		
		if (_question.has("images")) {
			mQuestion.mImages = fetchImages(_question);
		}
		
		if (_question.has("resource")) {
			// mApps is created whenever the key exists, but its mResource is null when the
			// resource object has no itemId.
			mQuestion.mApps = new Advertisement();
			mQuestion.mApps.mResource = fetchResource(_question);
		}
		return mQuestion;
	}

	private ArrayList<Answer> fetchAnswers() throws JSONException {
		// Answers are appended to mAnswers in the order of the reply, and a bad element ends the
		// loop while keeping the earlier ones.
		JSONArray _answers = iRootJsonNode.getJSONArray("answers");
		
		int _cnt = _answers.length();
		for (int i = 0; i < _cnt; i++) {
			Answer _as = new Answer();
			JSONObject _answer = _answers.getJSONObject(i);

			if (_answer.has("id")) {
				_as.mId = _answer.getString("id");
			}
			if (_answer.has("answer")) {
				_as.mAnswer = _answer.getString("answer");
			}
			if (_answer.has("optUseful")) {
				_as.mOptUseful = _answer.getString("optUseful");
			}
			if (_answer.has("optUnuseful")) {
				_as.mOptUnuseful = _answer.getString("optUnuseful");
			}
			if (_answer.has("opt")) {
				_as.mOpt = _answer.getString("opt");
			}
			if (_answer.has("updateAt")) {
				_as.mUpdateAt = _answer.getString("updateAt");
			}
			
			if (_answer.has("authorInfo")) {
				// 用户信息
				JSONObject _authorInfo = _answer.getJSONObject("authorInfo");
				_as.mUserInfo = fetchListUserInfo(_authorInfo);
			}
			
			if (_answer.has("images")) {
				_as.mImages = fetchImages(_answer);
			}
			
			if (_answer.has("resource")) {
				_as.mApps = new Advertisement();
				_as.mApps.mResource = fetchResource(_answer);
			}
			
			// 引用的回复
			if (_answer.has("repliedAnswer")) {
				_as.mRepliedAnswer = fetchRepalyedAnswer(_answer);
			}
			
			// Trimming is applied only to top-level answers, not to quoted answers from
			// fetchRepalyedAnswer.
			_as.mAnswer = AppUtil.getTrimedString(_as.mAnswer);
			mAnswers.add(_as);
		}
		return mAnswers;
	}
	
	private Resource fetchResource(JSONObject _question) throws JSONException {
		Resource _app = new Resource();
		JSONObject _res = _question.getJSONObject("resource");
		// Only itemId decides whether the resource counts as empty. For example, {"name":"x"}
		// returns null, while {"itemId":"7"} returns a Resource with only itemId set.
		boolean _isResEmpty = true;
		if (_res.has("itemId")) {
			_isResEmpty = false;
			_app.itemId = _res.getString("itemId");
		}
		if (_res.has("name")) {
			_app.name = _res.getString("name");
		}
		if (_res.has("size")) {
			_app.size = _res.getString("size");
		}
		if (_res.has("logourl")) {
			_app.logourl = _res.getString("logourl");
		}
		if (_res.has("packageName")) {
			_app.packageName = _res.getString("packageName");
		}
		if (_res.has("elementType")) {
			_app.elementType = _res.getString("elementType");
		}
		if (_res.has("version")) {
			_app.version = _res.getString("version");
		}
		if (_isResEmpty) {
			_app = null;
		}
		return _app;
	}
	
	private ArrayList<QsImages> fetchImages(JSONObject _question) throws JSONException {
		// Each array entry adds one QsImages, even one with none of the three keys, so the list is
		// as long as the "images" array.
		ArrayList<QsImages> _imgs = new ArrayList<QsImages>();
		JSONArray _images = _question.getJSONArray("images");
		int _tcnt = _images.length();
		for (int j = 0; j < _tcnt; j++) {
			QsImages _qsImg = new QsImages();
			JSONObject _img = _images.getJSONObject(j);
			if (_img.has("thumbnail")) {
				// Each size object must hold an "image" string, or getString throws and the whole
				// parse stops.
				_qsImg.mThumbnail = _img.getJSONObject("thumbnail").getString("image");
			}
			if (_img.has("bmiddle")) {
				_qsImg.mBmiddle = _img.getJSONObject("bmiddle").getString("image");
			}
			if (_img.has("original")) {
				_qsImg.mOriginal = _img.getJSONObject("original").getString("image");
			}
			_imgs.add(_qsImg);
		}
		return _imgs;
	}
	
	/**
	 * 获取所回复的回复
	 * 
	 * @param object
	 * @return
	 * @throws JSONException
	 */
	protected Answer fetchRepalyedAnswer(JSONObject object)
			throws JSONException {
		Answer _as = new Answer();
		JSONObject _answer = object.getJSONObject("repliedAnswer");
		// A quoted answer is parsed like a top-level one but without its own repliedAnswer, so
		// quoting is one level deep. If there is no id, the result is null even though the other
		// fields were read.
		boolean _isReplyedEmpty = true;
		if (_answer.has("id")) {
			_isReplyedEmpty = false;
			_as.mId = _answer.getString("id");
		}
		if (_answer.has("answer")) {
			_as.mAnswer = _answer.getString("answer");
		}
		if (_answer.has("optUseful")) {
			_as.mOptUseful = _answer.getString("optUseful");
		}
		if (_answer.has("optUnuseful")) {
			_as.mOptUnuseful = _answer.getString("optUnuseful");
		}
		if (_answer.has("opt")) {
			_as.mOpt = _answer.getString("opt");
		}
		if (_answer.has("updateAt")) {
			_as.mUpdateAt = _answer.getString("updateAt");
		}
		
		if (_answer.has("authorInfo")) {
			// 用户信息
			JSONObject _authorInfo = _answer.getJSONObject("authorInfo");
			_as.mUserInfo = fetchListUserInfo(_authorInfo);
		}
		if (_answer.has("images")) {
			_as.mImages = fetchImages(_answer);
		}
		
		if (_answer.has("resource")) {
			_as.mApps = new Advertisement();
			_as.mApps.mResource = fetchResource(_answer);
		}
		if (_isReplyedEmpty) {
			_as = null;
		}
		return _as;
	}
}

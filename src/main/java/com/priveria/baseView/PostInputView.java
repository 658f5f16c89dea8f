/*
 * Provides a composer view for posting a new question or an answer. It inflates its own layout
 * with a text box, a type spinner and buttons for attaching a picture, an app or face images, and
 * sends the text as HTML through NetDataEngine. This view is the callback for every request;
 * onResult and onError store a tip in mTips and post a message code to the handler, which updates
 * the UI. Callers set the post type, the host activity and any expert, quote or question ids
 * before calling commit, which picks the question or answer path from mPostType. Picture and app
 * picks come back through onActivityResult, so results from the host activity must reach it.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.protocol.attachUpload.AttachUploadRequest;
import com.renvatec.engine.protocol.attachUpload.AttachUploadResponse;
import com.renvatec.engine.protocol.questionprotocol.question_answer.QuestionAnswerRequest;
import com.renvatec.engine.protocol.questionprotocol.question_answer.QuestionAnswerResponse;
import com.renvatec.engine.protocol.questionprotocol.question_classily_list.QuestionClassifyListRequest;
import com.renvatec.engine.protocol.questionprotocol.question_classily_list.QuestionClassifyListResponse;
import com.renvatec.engine.protocol.questionprotocol.question_update.QuestionUpdateRequest;
import com.renvatec.engine.protocol.questionprotocol.question_update.QuestionUpdateResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.App;
import com.priveria.app.AppParams;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.entity.QsTag;
import com.priveria.ui.community.askAndReplay.FaceAdapter;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsSpinnerAdatper;
import com.priveria.ui.search.QuestionCommunityAppSearchActivity;
import com.priveria.util.FacesUtil;
import com.priveria.util.GLogUtils;
import com.priveria.util.ImageGetterUtils;
import com.priveria.util.WriteUtils;
import com.priveria.util.font.FontHelp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click, spinner-selection, network and font-change listener, so every callback in
 * this view reads and writes the same shared fields.
 */
public class PostInputView extends RelativeLayout implements View.OnClickListener,NetDataCallBack,AdapterView.OnItemSelectedListener ,FontHelp.FontChangeListener{


    protected Context mContext;

    protected View mView;

    /**
     * Holds the post body; its Editable is converted with Html.toHtml both for sending and for
     * counting face tags.
     */
    protected EditText mPostContentEt;

    protected Spinner mSpinner;

    protected RelativeLayout.LayoutParams mLayoutParams = null;

    protected ImageView mHideFaceView;

    protected TextView mExpert;

    protected RelativeLayout mQuesTypeLay;

    protected LayoutInflater mInflater = null;

    private FinalBitmap mFinalBitmap;

    protected ImageView addImgBtn;

    protected ImageView addExpressionBtn;

    protected ImageView addAppBtn;

    protected ImageView mInsertImg;

    protected ImageView mRecAppIcon;

    protected ImageView mAddFontColorBtn;

    protected ImageInsertView mInsertImgTool;

    protected Dialog progressDialog = null;

    protected Activity mActivity;

    protected Dialog mFaceDialog;

    /**
     * Message shown by the handler's toast. The network callbacks set it just before posting a
     * message code, so the handler always shows the tip from the latest callback.
     */
    protected String mTips;

    protected GridView mFacesGridView;

    /**
     * Tags from the latest classify-list response. Spinner position 0 is the no-type entry, so tag
     * index n sits at spinner position n + 1.
     */
    protected ArrayList<QsTag> mQuestionTags = null;

    protected QuestionCommunityAskQsSpinnerAdatper mQuestionAdapter;

    /**
     * Either POST_NEW_QUESTION or any other value, which commit treats as an answer.
     */
    protected int mPostType = 0;

    /**
     * Tag id to preselect once the tag list arrives. It is applied only in the handler's
     * tag-loaded case, not to the cached tags set in initView.
     */
    protected String mDefaultQuestionType = null;

    /**
     * Server-side reference to the uploaded picture, taken from the upload response. It is sent as
     * the only entry of picids and cleared when the preview is tapped or an answer request is
     * built.
     */
    protected String mAttachLocalUrl = null;

    protected String mExpertUuid = null;

    protected String mExpertName = null;

    protected String mQuestionType = null;

    protected String mQuestionID = null;

    /**
     * Id of the app picked through the app search screen, or null when no app is attached.
     */
    protected String mItemID = null;

    protected String mQuoteID = null;

    protected String mQuoteName = null;

    protected FontHelp mFontHelp;

    /**
     * Time in milliseconds of the last commit attempt that passed the throttle. 0 means no attempt
     * yet.
     */
    protected long mLastCommitTime = 0L;

    public final static int POST_NEW_QUESTION = 2001;

    public final static int POST_ANSWER = 2002;

    public final static int REQUEST_CODE_ADD_APP = 2201;

    public final static int REQUEST_CODE_ADD_IMG = 2202;
    /**
     * Minimum gap in milliseconds between two accepted commit attempts.
     */
    public final static int NIBIMUM_COMMIT_INTERVAL = 3000;
    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * builds the view. Network callbacks post codes here so that dialog, spinner and activity
     * changes run on that thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Any message means a request has ended, so the loading dialog is closed first,
            // whatever the outcome.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {

                // request failed
                case -1:

                    AppToast.getToast().show(mTips);

                    break;
                // question tags loaded
                case 1:

                    // A new adapter is built from the freshly loaded list; it replaces the one
                    // made from AppParams.mQuestionTags in initView.
                    mQuestionAdapter = new QuestionCommunityAskQsSpinnerAdatper(mContext, mQuestionTags);
                    mSpinner.setAdapter(mQuestionAdapter);
                    mQuestionAdapter.notifyDataSetChanged();
                    if (mDefaultQuestionType != null) {
                        for (int i = 0; i < mQuestionTags.size(); i++) {
                            QsTag _tag = mQuestionTags.get(i);
                            if (mDefaultQuestionType.equals(_tag.mId)) {
                                // Offset by one for the placeholder row. For example, a default
                                // type matching the tag at index 2 selects spinner position 3.
                                mSpinner.setSelection(i + 1);
                                break;
                            }
                        }
                    }
                    // Undoes the setClickable(false) in initView once real tags are in place.
                    mSpinner.setClickable(true);
                    break;
                // question or answer committed
                case 8:

                    AppToast.getToast().show(mTips);

                    // When a commit succeeds, the host activity is finished with RESULT_OK.
                    // Without a host activity set, only the toast appears.
                    if (mActivity != null) {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }

                    break;
                // picture uploaded
                case 16:

                    AppToast.getToast().show(mTips);

                    break;
                default:
                    break;
            }
        }

    };

    public PostInputView(Context context) {
        super(context);
        init();
    }

    public PostInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

    }

    /**
     * Both constructors run this. It inflates the layout into mView but does not add it as a
     * child; onFinishInflate does that. initView starts the tag request, so a network call begins
     * as soon as the view is built.
     */
    public void init() {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mFinalBitmap = FinalBitmap.create(mContext);

        mView = mInflater.inflate(R.layout.priveria_question_community_post_input, null);

        mInsertImg = (ImageView) mView.findViewById(R.id.post_add_img_preview);
        mInsertImg.setOnClickListener(this);

        mRecAppIcon = (ImageView) mView.findViewById(R.id.post_add_app_icon);
        mRecAppIcon.setOnClickListener(this);

        mPostContentEt = (EditText) mView.findViewById(R.id.post_content);
        mSpinner = (Spinner) mView.findViewById(R.id.post_type_spinner);
        mSpinner.setOnItemSelectedListener(this);

        addImgBtn = (ImageView) mView.findViewById(R.id.post_add_img_btn);
        addImgBtn.setOnClickListener(this);

        addAppBtn = (ImageView) mView.findViewById(R.id.post_add_app_btn);
        addAppBtn.setOnClickListener(this);

        addExpressionBtn = (ImageView) mView.findViewById(R.id.post_add_expression_btn);
        addExpressionBtn.setOnClickListener(this);

        mExpert = (TextView) mView.findViewById(R.id.post_expert_name);
        mQuesTypeLay = (RelativeLayout) mView.findViewById(R.id.post_type_lay);

        // The image tool shows its thumbnail in mInsertImg; selecting, editing and result handling
        // are left to it.
        mInsertImgTool = new ImageInsertView(mContext);
        mInsertImgTool.setmInsertSmallView(mInsertImg);

        mPostContentEt.addTextChangedListener(mInputWatcher);
        mAddFontColorBtn = (ImageView) mView.findViewById(R.id.post_add_font_color);
        mAddFontColorBtn.setOnClickListener(this);
        initView();
        mFontHelp = new FontHelp(mContext, this);
    }

    public void initView() {

        // The tag request runs first. Until its response arrives, the spinner shows the cached
        // AppParams tags or, if there are none, is made unclickable.
        loadQuestionTagData();
        if (AppParams.mQuestionTags != null) {
            mQuestionAdapter = new QuestionCommunityAskQsSpinnerAdatper(mContext, AppParams.mQuestionTags);
            mSpinner.setAdapter(mQuestionAdapter);
        } else {
            mSpinner.setClickable(false);
        }
    }

    public void disableAddColor() {
        mAddFontColorBtn.setVisibility(View.GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        mLayoutParams.setMargins(0, 0, 0, 0);

        addView(mView, mLayoutParams);
    }

    /**
     * Shows the expert label with the name filled into a format string, or hides it for null. A
     * null name leaves mExpertName unchanged.
     */
    public void setExpertName(String name) {

        if (name != null) {
            mExpertName = name;
            mExpert.setVisibility(View.VISIBLE);
            mExpert.setText(String.format(mContext.getString(R.string.question_community_expert), name));

        } else {
            mExpert.setVisibility(View.GONE);
        }
    }

    public void setExpertUuid(String uuid) {
        mExpertUuid = uuid;
    }

    /**
     * Shares the label and mExpertName with setExpertName but uses the reply format string.
     * mQuoteName is stored even when null.
     */
    public void setQuoteName(String name) {
        mQuoteName = name;
        if (name != null) {
            mExpertName = name;
            mExpert.setVisibility(View.VISIBLE);
            mExpert.setText(String.format(mContext.getString(R.string.question_community_repay_answer), name));
        } else {
            mExpert.setVisibility(View.GONE);
        }
    }

    public void setQuoteId(String id) {
        mQuoteID = id;
    }

    /**
     * Only a new question shows the type row. For answers the row stays hidden and updateAnswer
     * skips the type check.
     */
    public void setPostType(int type) {
        mPostType = type;
        if (type == POST_NEW_QUESTION) {
            mQuesTypeLay.setVisibility(View.VISIBLE);
        } else {
            mQuesTypeLay.setVisibility(View.GONE);
        }
    }

    public void setQuestionID(String id) {
        mQuestionID = id;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.dismiss_face:
                mFaceDialog.dismiss();
                break;
            // Tapping the preview drops the attachment: the upload reference is cleared and the
            // thumbnail hidden before the image tool reopens its editor.
            case R.id.post_add_img_preview:

                if (mInsertImgTool != null) {

                    mAttachLocalUrl = null;
                    mInsertImg.setImageBitmap(null);
                    mInsertImg.setVisibility(View.GONE);
                    mInsertImgTool.doEditSelectedImage();
                }

                break;
            // Tapping the app icon detaches the app, so no itemId is sent with the next post.
            case R.id.post_add_app_icon:
                mItemID = null;
                mRecAppIcon.setImageBitmap(null);
                mRecAppIcon.setVisibility(View.GONE);
                break;

            case R.id.post_add_font_color:

                mFontHelp.showChangeColorDialog();
                break;
            // Starts the app picker from the host activity, so setActivity must have been called
            // first. The result is handled under REQUEST_CODE_ADD_APP in onActivityResult.
            case R.id.post_add_app_btn:

                Intent _intent = new Intent(mActivity, QuestionCommunityAppSearchActivity.class);
                mActivity.startActivityForResult(_intent, REQUEST_CODE_ADD_APP);

                break;
            case R.id.post_add_img_btn:

                mInsertImgTool.show(mContext);
                DataEngine.getInstance(mContext).saveUserAction(3004);
                break;
            // Hides the soft keyboard, then toggles the face dialog. The dialog is built on the
            // first tap and reused after that; the user action is logged only when an existing
            // dialog is reopened.
            case R.id.post_add_expression_btn:
                if (isOpenInputMethod()) {
                    closeInputMethod();
                }
                if (mFaceDialog == null) {
                    initFaceInsertDialog();
                    mFaceDialog.show();

                } else {
                    if (mFaceDialog.isShowing()) {
                        mFaceDialog.dismiss();
                    } else {

                        DataEngine.getInstance(mContext).saveUserAction(3005);
                        mFaceDialog.show();
                    }

                }
                break;
            default:
                break;
        }

    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

        switch (parent.getId()) {

            // With tags loaded, position 0 clears the type and position n maps to tag n - 1.
            // Without tags, the type is position + 200, so position 3 gives "203";
            // setQuestionType(int) maps the other way.
            case R.id.post_type_spinner:
                if (mQuestionTags != null) {

                    if (position == 0) {
                        mQuestionType = null;
                    } else {
                        mQuestionType = mQuestionTags.get(position - 1).mId;
                    }

                } else {
                    mQuestionType = String.valueOf((position + 200));

                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        // A null error info posts nothing here, but the dialog is still dismissed directly.
        if (aErrorInfo != null) {
            mTips = aErrorInfo.mErrorTips;
            handler.sendEmptyMessage(-1);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onProtocolError(ResponseData aData) {
    }

    @Override
    public void onResult(ResponseData aData) {

        // A null response posts -1 without setting mTips, so the toast repeats whatever tip was
        // stored last.
        if (aData == null) {
            handler.sendEmptyMessage(-1);
        } else if (aData.code != 0) {
            mTips = aData.tips;
            handler.sendEmptyMessage(-1);
        } else if (aData instanceof AttachUploadResponse) {
            mTips = mContext.getString(R.string.upload_success);
            // Keeps the server reference of the uploaded picture so that the next question or
            // answer can attach it.
            mAttachLocalUrl = ((AttachUploadResponse) aData).attachInfo.attachlocal;
            handler.sendEmptyMessage(16);

        } else if (aData instanceof QuestionUpdateResponse) {

            mTips = mContext.getString(R.string.commit_success);

            handler.sendEmptyMessage(8);

        } else if (aData instanceof QuestionAnswerResponse) {

            mTips = mContext.getString(R.string.reply_success);
            handler.sendEmptyMessage(8);

        } else if (aData instanceof QuestionClassifyListResponse) {

            if (mQuestionTags != null) {
                mQuestionTags.clear();
            }

            // The list is replaced by the one in the response; the old list is emptied first.
            mQuestionTags = ((QuestionClassifyListResponse) aData).mQuestionTags;

            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Sends the classify-list request with this view as callback. Its result arrives through
     * onResult as a QuestionClassifyListResponse and then handler case 1. An
     * UnsupportedEncodingException from connection is only printed.
     */
    public void loadQuestionTagData() {

        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);

        QuestionClassifyListRequest mListRequest = new QuestionClassifyListRequest(
                mDataCollection);
        mListRequest.setmUrl("http://api.service.example/client/androidbible");
        mDataEngine.setmRequest(mListRequest);

        QuestionClassifyListResponse msListResponse = new QuestionClassifyListResponse(
                mDataCollection);
        mDataEngine.setmResponse(msListResponse);

        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Uploads the image tool's original data with a .jpg suffix, then shows a loading dialog that
     * the handler closes when any result or error arrives. Any exception from connection is
     * printed, and the dialog is still shown.
     */
    public void upLoadPictrue() {

        if (mInsertImgTool != null) {
            NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
            DataCollection mDataCollection = new DataCollection(mContext);

            AttachUploadRequest mListRequest = new AttachUploadRequest(
                    mDataCollection);
            mListRequest.setmUrl("http://api.service.example/client/attachupload");
            mListRequest.suffix = ".jpg";
            mListRequest.mAttach = mInsertImgTool.getSelectImageOriginalData();
            mDataEngine.setmRequest(mListRequest);

            AttachUploadResponse msListResponse = new AttachUploadResponse(
                    mDataCollection);
            mDataEngine.setmResponse(msListResponse);

            try {
                mDataEngine.connection();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            progressDialog = initDialog(progressDialog);
            progressDialog.show();
        }
    }

    /**
     * Checks run in a fixed order: throttle, type selected, non-empty post, face-tag limit. Only
     * then is the request sent and the loading dialog shown.
     */
    public void updateQuestion() {

        long _time = System.currentTimeMillis();

        // The time is stored as soon as the throttle passes, before the other checks, so a post
        // rejected below still starts a new window. For example, with an accepted attempt at 10000
        // ms, an attempt at 11500 is refused and one at 13000 is allowed.
        if (mLastCommitTime == 0L || _time - mLastCommitTime >= NIBIMUM_COMMIT_INTERVAL) {

            mLastCommitTime = _time;

        } else {
            AppToast.getToast().show(R.string.question_community_too_often_tip);
            return;
        }

        // Position 0 is the no-type placeholder, so a new question needs a real type.
        if (mSpinner.getSelectedItemPosition() == 0) {
            AppToast.getToast().show(R.string.question_community_type_tip);
            return;
        }

        // A post is accepted with text, an uploaded picture, or both; only when both are missing
        // is it refused.
        if (mAttachLocalUrl == null && mPostContentEt.getText().length() == 0) {
            AppToast.getToast().show(R.string.ask_qs_cannot_be_null);
            return;
        }

        // More than 100 face image tags in the HTML text is refused with a toast.
        if (getTagNum(Html.toHtml(mPostContentEt.getText())) > 100) {
            AppToast.getToast().show("\u60a8\u7684\u8868\u60c5\u8fc7\u4e8e\u201c\u4e30\u5bcc\u201d\uff0c\u8bf7\u505a\u9002\u5f53\u5220\u51cf");
            return;
        }

        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);

        QuestionUpdateRequest mListRequest = new QuestionUpdateRequest(
                mDataCollection);
        mListRequest.setmUrl("http://api.service.example/client/androidbible");
        mListRequest.request = getQuestionRequest();
        mDataEngine.setmRequest(mListRequest);

        QuestionUpdateResponse msListResponse = new QuestionUpdateResponse(
                mDataCollection);
        mDataEngine.setmResponse(msListResponse);

        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        progressDialog = initDialog(progressDialog);
        progressDialog.show();

    }

    /**
     * Builds the question body: HTML text, the type when one is chosen, the current user's
     * nickname, the expert id in both uuid and expertid ("0" in both when no expert is set), plus
     * the picture and app if attached.
     */
    private QuestionRequest getQuestionRequest() {
        QuestionRequest request = new QuestionRequest();

        request.question = Html.toHtml(mPostContentEt.getText());

        if (mQuestionType != null) {
            request.type = mQuestionType;
        }
        request.nickname = App.mCurrentUserInfo.mUserInfo.nickname;

        if (mExpertUuid != null) {
            request.uuid = mExpertUuid;
            request.expertid = mExpertUuid;
        } else {
            request.uuid = "0";
            request.expertid = "0";
        }

        if (mAttachLocalUrl != null) {
            String[] _attach = {mAttachLocalUrl};
            request.picids = _attach;
        }
        if (mItemID != null) {
            request.itemId = mItemID;
        }
        return request;
    }

    /**
     * Same throttle, empty and face-limit checks as updateQuestion but without the type check, and
     * it shares mLastCommitTime, so a question and an answer within 3000 ms also block each other.
     */
    public void updateAnswer() {
        long _time = System.currentTimeMillis();

        if (mLastCommitTime == 0L || _time - mLastCommitTime >= NIBIMUM_COMMIT_INTERVAL) {

            mLastCommitTime = _time;

        } else {
            AppToast.getToast().show(R.string.question_community_too_often_tip);
            return;
        }


        if (mAttachLocalUrl == null && mPostContentEt.getText().length() == 0) {
            AppToast.getToast().show(R.string.ask_qs_cannot_be_null);
            return;
        }

        if (getTagNum(Html.toHtml(mPostContentEt.getText())) > 100) {
            AppToast.getToast().show("\u60a8\u7684\u8868\u60c5\u8fc7\u4e8e\u201c\u4e30\u5bcc\u201d\uff0c\u8bf7\u505a\u9002\u5f53\u5220\u51cf");
            return;
        }

        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);

        QuestionAnswerRequest mListRequest = new QuestionAnswerRequest(
                mDataCollection);
        mListRequest.setmUrl("http://api.service.example/client/androidbible");
        mListRequest.request = getAnswerRequest();
        mDataEngine.setmRequest(mListRequest);

        QuestionAnswerResponse msListResponse = new QuestionAnswerResponse(
                mDataCollection);
        mDataEngine.setmResponse(msListResponse);

        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }


        progressDialog = initDialog(progressDialog);
        progressDialog.show();
    }

    /**
     * Builds the answer body from the text, mQuestionID, the quoted post id when not blank, and
     * any picture or app. Clearing mAttachLocalUrl at the end means the same picture is not sent
     * again with a later answer.
     */
    private QuestionRequest getAnswerRequest() {

        QuestionRequest request = new QuestionRequest();

        request.answer = Html.toHtml(mPostContentEt.getText());

        request.questionId = mQuestionID;

        if (AppUtil.isNotBlank(mQuoteID)) {

            request.repliedPostId = mQuoteID;

        }

        if (mAttachLocalUrl != null) {
            String[] _attach = {mAttachLocalUrl};
            request.picids = _attach;
        }
        if (mItemID != null) {
            request.itemId = mItemID;
        }

        mAttachLocalUrl = null;

        return request;
    }

    /**
     * Only 201 to 209 are accepted, giving spinner positions 1 to 9. The second argument animates
     * the change.
     */
    public void setQuestionType(int type) {
        if (type > 200 && type < 210) {
            mSpinner.setSelection(type - 200, true);
        }
    }

    /**
     * Stores the id only; it is applied once the tag list loads.
     */
    public void setQuestionType(String type) {
        mDefaultQuestionType = type;
    }

    public void commit() {
        if (mPostType == POST_NEW_QUESTION) {
            updateQuestion();
        } else {
            updateAnswer();
        }
    }

    /**
     * Sets the expert before dispatching, so this id overrides any earlier setExpertUuid for the
     * question request.
     */
    public void commit(String aExpertUuid) {
        mExpertUuid = aExpertUuid;
        if (mPostType == POST_NEW_QUESTION) {
            updateQuestion();
        } else {
            updateAnswer();
        }
    }

    /**
     * Always builds a new cancelable loading dialog; the passed dialog is not reused.
     */
    public Dialog initDialog(Dialog dialog) {

        dialog = new Dialog(mContext,
                R.style.priveria_loading_dialog);

        dialog.setContentView(R.layout.priveria_loading_dialog);
        dialog.setCancelable(true);

        return dialog;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The app picker returns the item id and an optional icon URL as extras. Without an id
        // nothing changes; without a URL a drawable stands in for the icon.
        if (requestCode == REQUEST_CODE_ADD_APP) {

            if (resultCode == Activity.RESULT_OK) {

                String _id = intent.getStringExtra("com.priveria.app.itemId");
                String _logoUrl = intent.getStringExtra("com.priveria.app.icon_url");

                if (_id != null) {

                    if (_logoUrl != null) {


                        mFinalBitmap.display(mRecAppIcon, _logoUrl);
                    } else {
                        mRecAppIcon.setImageResource(R.drawable.priveria_user_rank_num_bg);
                    }
                    mItemID = _id;
                    mRecAppIcon.setVisibility(View.VISIBLE);
                }
            }
        } else if (mInsertImgTool != null) {

            mInsertImgTool.doOnResultActivity(requestCode, resultCode, intent);

            if (resultCode == Activity.RESULT_OK) {
                mInsertImg.setVisibility(View.VISIBLE);
                upLoadPictrue();
            }

        }
    }

    private TextWatcher mInputWatcher = new TextWatcher() {

        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    // Counts the face image tags in the given HTML text
    private int getTagNum(String str) {

        int len = str.length();
        int count = 0;
        for (int i = 0; i < len; ) {
            GLogUtils.e("getTagNum i =", "" + i);
            i = str.indexOf("<img src=\"flexp:", i);
            if (i < 0) {
                break;
            } else {
                count++;
                i += 16;
            }
        }

        return count;
    }

    /**
     * Reports whether the input method manager is active; any exception counts as closed.
     */
    protected boolean isOpenInputMethod() {
        boolean isOpen = false;
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            isOpen = imm.isActive();
        } catch (Exception e) {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Hides the keyboard for the host activity's focused view. Exceptions such as a missing
     * activity or focus are caught, and the method returns true either way.
     */
    protected boolean closeInputMethod() {
        try {
            InputMethodManager m = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        } catch (Exception e) {
            return true;
        }

    }

    /**
     * Builds the face picker once: a dialog holding a grid with one "itemImage" entry per
     * FacesUtil resource id. Tapping the dismiss image runs the dismiss_face case in onClick.
     */
    public void initFaceInsertDialog() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);

        mFaceDialog = new Dialog(mContext,
                R.style.custom_dialog1);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(
                R.layout.priveria_question_community_add_expression_dialog,
                (ViewGroup) findViewById(R.id.add_expression_layout));
        layout.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.priveria_transparent_bg));
        mFacesGridView = (GridView) layout.findViewById(R.id.fl_wb_show_face);
        mHideFaceView = (ImageView) layout.findViewById(R.id.dismiss_face);

        mFaceDialog.setContentView(layout, params);

        mHideFaceView.setOnClickListener(this);

        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        int count = FacesUtil.FACESRESID.length;
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", FacesUtil.FACESRESID[i]);
            data.add(map);
        }
        mFacesGridView.setAdapter(new FaceAdapter(mContext, data));
        mFacesGridView.setVisibility(View.VISIBLE);
        // 添加OnItemClickListener监听器，对GridView的依个item项单击时做处理

        mFacesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The chosen face is turned into HTML by WriteUtils.formatFaces, parsed into an
                // image span through ImageGetterUtils, and inserted at the cursor.
                int i = mPostContentEt.getSelectionStart();
                mPostContentEt
                        .getText()
                        .insert(
                                i,
                                Html.fromHtml(
                                        WriteUtils.formatFaces(FacesUtil
                                                .getNameByInDex(position)),
                                        new ImageGetterUtils(mContext,mPostContentEt),
                                        null));

                mFaceDialog.dismiss();
            }
        });
        mFaceDialog.setCanceledOnTouchOutside(true); // 设置取消此Dialog
    }

    /**
     * Passes cleanup on to the image tool.
     */
    public void finish() {
        mInsertImgTool.finish();
    }

    @Override
    public void onChangeFont() {
        mPostContentEt.setText(Html.fromHtml(mFontHelp.addFontColor(mPostContentEt.getEditableText().toString())));
    }

}

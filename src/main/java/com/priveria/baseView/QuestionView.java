/*
 * Shows the header of a question: the asker's avatar, name, crown, grade, phone model and system
 * version, the question text with inline images, the date, the first attached image, and an
 * optional app with an action button and download progress. init inflates the header once.
 * onFinishInflate adds it when the view comes from XML, and setActivity adds it otherwise.
 * setActivity and setDownLoadService need to run before setQuestionInfo, because the text images,
 * state lookups and download controls use the activity and the service. A click on the avatar or
 * the name opens either the home screen or another user's profile, and a click on the image opens
 * the original picture.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.questionprotocol.question_attention.QuestionAttentionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_attention.QuestionAttentionResponse;
import com.renvatec.engine.protocol.questionprotocol.question_attention_cancel.QuestionAttentionCancelRequest;
import com.renvatec.engine.protocol.questionprotocol.question_attention_cancel.QuestionAttentionCancelResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.app.AppUtil;
import com.priveria.entity.Advertisement;
import com.priveria.entity.QsImages;
import com.priveria.entity.Question;
import com.priveria.entity.Resource;
import com.priveria.ui.community.QuestionHelper;
import com.priveria.ui.userInfo.QuestionCommunityUserInfoActivity;
import com.priveria.util.AndroidAPIUtil;
import com.priveria.util.DownControl;
import com.priveria.util.ImageGetterUtils;
import com.priveria.util.NotificationUtils;
import com.priveria.util.SoftHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class QuestionView extends RelativeLayout implements View.OnClickListener,NetDataCallBack{
    protected ImageView mQuestionerIcon;
    protected TextView mCMdate;
    protected MasterNameView mNickName;
    protected TextView mPhineInfo;
    protected TextView mQSTitle;
    protected ImageView mQsImg;
    private FinalBitmap mFinalBitmap;
    protected ImageView mQuestionerGrad;
    protected RelativeLayout mQsAppLay;
    protected ImageView mQsAppIcon;
    protected TextView mQsAppName;
    protected TextView mQsAppSize;
    protected Button mQsAppAcBtn;
    protected DownLoadView mDownLoadView;
    protected ImageView mCrown;
    protected Context mContext;
    protected LayoutParams mLayoutParams = null;
    protected LayoutInflater mInflater = null;
    protected View mView;
    /**
     * Set through setLoadDialog. It is only ever dismissed, in onError.
     */
    protected Dialog mDialog = null;
    protected Question mQuestion = null;
    protected Activity mActivity = null;
    /**
     * Uuid of the question's author. onClick compares it with the current user's uuid to choose
     * the screen to open.
     */
    protected String mUuid = null;
    /** 关注状态*/
    protected String mFollowingSta = null;
    /**关注下拉框内容**/
    protected String mTips;
    
    protected  PicturePopView mPicPopView;
    /**
     * Supplied by setDownLoadService. The progress view, the cancel handler and the queueing of
     * downloads all use it.
     */
    protected DownloadService mDownloadService = null;
    
    
    /**
     * Both constructors run init, so the child views exist right after construction but are not
     * yet attached to this layout.
     */
    public QuestionView(Context c,AttributeSet attrs) {
        super(c,attrs);
        mContext = c;
        init();
    }

    public QuestionView(Context c) {
        super(c);
        mContext = c;
        init();
    }

    /**
     * Besides storing the activity, this adds the inflated header as a child with full width and
     * wrapped height.
     */
    public void setActivity(Activity a){
        mActivity = a;
        mPicPopView = new PicturePopView(mActivity);
        mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        addView(mView,mLayoutParams);
    }
    
    public void setLoadDialog(Dialog d){
        mDialog = d;
    }
    
    public void init(){
        mInflater = LayoutInflater.from(mContext);
        mFinalBitmap = FinalBitmap.create(mContext);
        // Inflated with no parent, so nothing shows until onFinishInflate or setActivity adds it.
        mView = mInflater.inflate(R.layout.priveria_question_community_qs_detail_header,null);
        mQuestionerIcon = (ImageView)mView.findViewById(R.id.header_icon);
        mNickName = (MasterNameView)mView.findViewById(R.id.user_name);
        mQsImg = (ImageView)mView.findViewById(R.id.qs_detail_img);
        mPhineInfo = (TextView)mView.findViewById(R.id.user_phone_info);
        mQSTitle = (TextView)mView.findViewById(R.id.qs_content);
        mCMdate = (TextView)mView.findViewById(R.id.qs_community_date);
        mQuestionerGrad = (ImageView)mView.findViewById(R.id.user_grade);
        mQsAppLay = (RelativeLayout)mView.findViewById(R.id.qs_app_lay);
        mQsAppIcon = (ImageView)mView.findViewById(R.id.qs_app_icon);
        mQsAppName = (TextView)mView.findViewById(R.id.qs_app_name);
        mQsAppSize = (TextView)mView.findViewById(R.id.qs_app_size);
        mQsAppAcBtn = (Button)mView.findViewById(R.id.qs_app_action_btn);
        mDownLoadView = (DownLoadView)mView.findViewById(R.id.qs_app_download_view);
        mCrown = (ImageView)mView.findViewById(R.id.qs_community_author_Privilege);
        // Only the name and the avatar get listeners here. The attached image gets its listener in
        // setQuestionInfo, and only when the question has images.
        mNickName.setOnClickListener(this);
        mQuestionerIcon.setOnClickListener(this);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        addView(mView,mLayoutParams);
    }
    
    public void setQuestionInfo(Question qs){
        mQuestion = qs;
        // A null question leaves every view as it was.
        if(mQuestion != null){
            // The avatar is requested only when a face URL is present, so otherwise the old image
            // stays.
            if(mQuestion.mUserInfo.userface !=null){
                mFinalBitmap.display(mQuestionerIcon, mQuestion.mUserInfo.userface);
            }
            mUuid = mQuestion.mUserInfo.uuid;
            mFollowingSta = mQuestion.mFollowStatus;
            //皇冠图标
            if(mQuestion.mUserInfo.mUserPrivilege.isHaveShowCrown()){
                mCrown.setVisibility(View.VISIBLE);
                mCrown.setImageResource(R.drawable.wjbd_crown_icon);
            }else{
                mCrown.setVisibility(View.GONE);
            }
            mNickName.setNameRight(mQuestion.mUserInfo.nickname, mQuestion.mUserInfo.getShowCertification(), mFinalBitmap);
            mQuestionerGrad.setImageResource(AppUtil.getGradeImgRes(mQuestion.mUserInfo.grade));

            mPhineInfo.setText(mQuestion.mPhoneMode);
            // Only versions longer than three characters are used. For "xyz16", the text after the
            // first three characters is trimmed and parsed to 16 and passed to getPlatformVersion.
            // The first seven characters of that result are dropped and the rest is appended after
            // a space. If the remainder is not numeric, Integer.valueOf throws
            // NumberFormatException.
            if(mQuestion.mSystemVersion.length() >3){
                String _systemLevel = AndroidAPIUtil.getPlatformVersion(Integer.valueOf(mQuestion.mSystemVersion.trim().substring(3)));
                mPhineInfo.append(" "+_systemLevel.substring(7));
            }
            // The trimmed text is parsed as HTML. ImageGetterUtils is bound to mQSTitle and
            // supplies drawables for img tags, and no tag handler is passed.
            mQSTitle.setText(Html.fromHtml(AppUtil.getTrimedString(mQuestion.mQuestion),new ImageGetterUtils(mActivity, mQSTitle), null));
            mCMdate.setText(mQuestion.mUpdateAt);
            ArrayList<QsImages> _images = mQuestion.mImages;
            // The previous bitmap is recycled first because the same view can be filled again for
            // another question.
            AppUtil.recycleImg(mQsImg);
            if(_images != null && _images.size() >0){
                mQsImg.setVisibility(View.VISIBLE);
                // A placeholder shows until FinalBitmap delivers the thumbnail of the first image.
                // Any other images are not shown in this header.
                mQsImg.setImageResource(R.drawable.priveria_img_default);
                QsImages _qimage = _images.get(0);
                mFinalBitmap.display(mQsImg, _qimage.mThumbnail);
                mQsImg.setOnClickListener(this);
            }else{
                mQsImg.setVisibility(View.GONE);
                mQsImg.setImageDrawable(null);
            }
            // setQsAppStatus reads mQuestion, so it is only reached inside the null check.
            setQsAppStatus();
        }
    }
    
    public void  setQsAppStatus(){
        // Rebuilds the app block from mQuestion.mApps. It runs again after a download is queued or
        // cancelled so the button and progress view stay in step with the task.
        final Advertisement _ad = mQuestion.mApps;
        if(_ad == null){
            mQsAppLay.setVisibility(View.GONE);
        }else{
            mQsAppLay.setVisibility(View.VISIBLE);
            mQsAppName.setText(((Resource)_ad.mResource).name);
            mQsAppSize.setText(_ad.mResource.size);
            mFinalBitmap.display(mQsAppIcon, _ad.mResource.logourl);
            // The label comes from the stored state and is replaced below when a task with UI
            // status 4 has its state recomputed.
            mQsAppAcBtn.setText(DownControl.getItemStateText(_ad.mResourceState));
            mQsAppAcBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    doOnClickListener(_ad);
                }
            });
            // While a task exists and its UI status is not 4, the progress view replaces the
            // button and is bound to the service. At status 4 the state is recomputed and the
            // button returns with the new label.
            if(_ad.mDownTaskInfo != null){
                // 4: 下载完成
                if(_ad.mDownTaskInfo.getUiStatus() != 4){
                    mQsAppAcBtn.setVisibility(View.GONE);
                    mDownLoadView.setVisibility(View.VISIBLE);
                    mDownLoadView.setData(mDownloadService, _ad.mDownTaskInfo);
                    mDownLoadView.updateProgress(_ad.mDownTaskInfo);
                }else{
                    _ad.mResourceState = DownControl.getResourceStatus(mActivity, _ad.mDownTaskInfo, _ad.mResource);
                    mQsAppAcBtn.setText(DownControl.getItemStateText(_ad.mResourceState));
                    mQsAppAcBtn.setVisibility(View.VISIBLE);
                    mDownLoadView.setVisibility(View.GONE);
                }
            }else{
                mQsAppAcBtn.setVisibility(View.VISIBLE);
                mDownLoadView.setVisibility(View.GONE);
            }
            
            /** 取消下载按钮点击事件*/
            mDownLoadView.fl_download_cancel.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Deletes the task from the service by item id, clears it from the ad and
                    // recomputes the state with no task. It then rebuilds the block so the button
                    // shows again.
                    mDownloadService.delTask(_ad.mDownTaskInfo.getItemId());
                    _ad.mDownTaskInfo = null;
                    _ad.mResourceState = DownControl.getResourceStatus(mActivity, _ad.mDownTaskInfo, _ad.mResource);
                    setQsAppStatus();
                }
            });
            
        }
    }
    
    private  void doOnClickListener(Advertisement _ad){
        // Acts on the stored state. States 0 and 4 queue a download and refresh the block, 3
        // launches the app by package name, 5 clears notification 0 and installs the downloaded
        // package, and 6 opens the downloaded file. Any other value does nothing.
        switch (_ad.mResourceState) {
            case 0:
            case 4:
                DownControl.addToDownTask(mActivity, mDownloadService, _ad.mResource);
                setQsAppStatus();
                break;
            case 3:
                SoftHandler.startUp(mActivity, ((Resource)_ad.mResource).packageName);
                break;
            case 5:
                NotificationUtils.getNotificationUtils(mActivity).clearNotify(0);
                // States 5 and 6 read mDownTaskInfo, so they depend on a download task being
                // attached to the ad.
                SoftHandler.install(mActivity, _ad.mDownTaskInfo.getPkgName(), _ad.mDownTaskInfo.getFullPath());
                break;
            case 6:
                SoftHandler.openFile(mActivity, _ad.mDownTaskInfo.getFullPath());
                break;

        }
    }
    
    /**
     * Must be called before setQuestionInfo, because setQsAppStatus passes this service to the
     * progress view and the cancel handler.
     */
    public void setDownLoadService(DownloadService service){
        mDownloadService = service;
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        // Only the loading dialog is dismissed, and only if one was set. onResult and
        // onProtocolError do nothing.
        if(mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public void onResult(ResponseData aData) {
        
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.user_name:
                // A click on the name is forwarded to the avatar, so both follow the same
                // navigation.
                mQuestionerIcon.performClick();
                break;
            case R.id.header_icon:
                Intent _intent ;
                // If the author is the current user, HomeActivity opens with the default tab extra
                // set to 3. Otherwise the user info screen opens with mUuid as an extra.
                if (App.mCurrentUserInfo.mUserInfo.uuid.equals(mUuid)) {
                    _intent = new Intent(mActivity, HomeActivity.class);
                    _intent.putExtra("com.priveria.tab.default.page", 3);
                } else {
                    _intent = new Intent(mActivity, QuestionCommunityUserInfoActivity.class);
                    _intent.putExtra("com.priveria.extra.user.uuid", mUuid);
                }
                mActivity.startActivity(_intent);
                // User action 3069 is recorded after the activity is started.
                DataEngine.getInstance(mActivity).saveUserAction(3069);
                break;
            case R.id.qs_detail_img:
                // Opens the original, not the thumbnail, of the first image. This listener is only
                // set when the images list is non-empty.
                QuestionHelper.forwardToImageView(mContext, mQuestion.mImages.get(0).mOriginal);
                break;
        }
        
    }

    private void questitonAttention(String questionId) {
        // A fresh engine is built for each call, with this view as its callback, so results arrive
        // in onResult or onError.
        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        QuestionAttentionRequest request = new QuestionAttentionRequest(mDataCollection);
        // The request carries a fixed endpoint and the question id, and is paired with its own
        // response parser before connecting. An encoding failure is only printed.
        request.setmUrl("http://app.example/priveria_android/androidbible");
        request.questionId = questionId;
        mDataEngine.setmRequest(request);
        QuestionAttentionResponse response = new QuestionAttentionResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as questitonAttention, using the cancel-follow request and response.
     */
    private void questitonAttentionCancel(String questionId) {
        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        QuestionAttentionCancelRequest request = new QuestionAttentionCancelRequest(mDataCollection);
        request.setmUrl("http://app.example/priveria_android/androidbible");
        request.questionId = questionId;
        mDataEngine.setmRequest(request);
        QuestionAttentionCancelResponse response = new QuestionAttentionCancelResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onProtocolError(ResponseData aData) {

    }

    /**
     * Recycles the bitmaps of four image views and drops the title's drawing cache. It clears the
     * service, dialog and question references and asks for garbage collection. Showing a question
     * again needs fresh calls to setDownLoadService and setQuestionInfo.
     */
    public void destroyVm(){
        AppUtil.recycleImg(mQsImg);
        AppUtil.recycleImg(mCrown);
        AppUtil.recycleImg(mQuestionerGrad);
        AppUtil.recycleImg(mQuestionerIcon);
            mQSTitle.destroyDrawingCache();
        mDownloadService = null;
        mDialog = null;
        mQuestion = null;
        System.gc();
    }
    
}

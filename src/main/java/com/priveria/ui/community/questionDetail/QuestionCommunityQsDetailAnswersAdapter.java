/*
 * Binds a question's answers to list rows and handles what each row offers: marking an answer
 * useful, opening the replier's profile or attached image, downloading or launching an attached
 * app, and a drop-down menu for reply, best answer, copy, report and admin actions. getView reuses
 * row views through ViewHolder, and bindHolder resets every row element from the Answer at that
 * position. Tapping a row's More button stores mMenuDropPosition, which the menu actions later
 * read to pick their answer. Network requests run through NetDataEngine with this adapter as
 * callback; onResult turns responses into handler message codes that show toasts and ask
 * ViewCallBack to reload the question detail.
 */
package com.priveria.ui.community.questionDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.adminManager.AdminManagerResponse;
import com.renvatec.engine.protocol.answerVote.AnswerVoteRequest;
import com.renvatec.engine.protocol.answerVote.AnswerVoteResponse;
import com.renvatec.engine.protocol.questionprotocol.question_optimal.QuestionOptimalRequest;
import com.renvatec.engine.protocol.questionprotocol.question_optimal.QuestionOptimalResponse;
import com.renvatec.engine.protocol.questionprotocol.question_report.QuestionReportRequest;
import com.renvatec.engine.protocol.questionprotocol.question_report.QuestionReportResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.baseView.DownLoadView;
import com.priveria.baseView.MasterNameView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Answer;
import com.priveria.entity.QsImages;
import com.priveria.entity.Resource;
import com.priveria.ui.community.Admin.AdminManager;
import com.priveria.ui.community.MenuHelper;
import com.priveria.ui.community.QuestionHelper;
import com.priveria.ui.community.askAndReplay.QuestionCommunityReplyActivity;
import com.priveria.util.DownControl;
import com.priveria.util.NotificationUtils;
import com.priveria.util.SoftHandler;
import com.priveria.util.ViewCallBack;
import com.priveria.util.user.UserData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionCommunityQsDetailAnswersAdapter extends ArrayAdapter<Answer>
        implements NetDataCallBack, MenuHelper.MenuItemClickAction{
    /**
     * Same list object passed to the ArrayAdapter constructor; getCount, getItem, row binding and
     * admin deletion all read or change it directly, so removing an element here removes its row
     * on the next notifyDataSetChanged.
     */
    private ArrayList<Answer> mData;
    private LayoutInflater inflater;
    private Activity mActivity;
    private String mQuestionId;
    private FinalBitmap mFinalBitmap;
    /**
     * isLocked blocks replying; isMyQuestion and isResolved gate the best-answer action, and
     * isResolved becomes true when a best-answer request returns code 0.
     */
    private boolean isLocked;
    private boolean isMyQuestion;
    private boolean isResolved;
    private MenuHelper mMenuHelper;
    
    private AdminManager mAdminManager;
    private AdminManagerResponse mAdminManagerResponse;
    /**
     * Index into mData of the answer whose More menu was opened last; it stays -1 until a More
     * button is tapped, and the menu actions index mData with it, so one must be tapped first.
     */
    private int mMenuDropPosition = -1;

    private DownloadService mDownloadService;

    protected HashMap<Integer, View> mViewMap = new HashMap<Integer, View>();
    
    /**
     * The list must not be null for getItem or binding, and each Answer is expected to carry
     * mUserInfo, since bindHolder dereferences it without checks.
     */
    public QuestionCommunityQsDetailAnswersAdapter(Activity aActivity, String questionId,
            boolean isLoaked,boolean isMyQuestion,boolean isResolved,ArrayList<Answer> list,
            DownloadService downloadService,int resid) {
        super(aActivity, resid, list);
        mData = list;
        inflater = (LayoutInflater)aActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = aActivity;
        mQuestionId = questionId;

        mFinalBitmap = FinalBitmap.createAyn(aActivity);
        mDownloadService = downloadService;
        
        this.isLocked = isLoaked; 
        this.isMyQuestion = isMyQuestion;
        this.isResolved  = isResolved;
        // initMenu reads isMyQuestion and isResolved, so it must run after both are assigned
        // above.
        initMenu();
        // AdminManager receives this adapter as its callback, so admin results come back through
        // onResult as an AdminManagerResponse.
        this.mAdminManager = new AdminManager(mActivity, this);
    }

    private void initMenu(){
        mMenuHelper = new MenuHelper(mActivity,UserData.isAdmin(),0);
        mMenuHelper.createListener(this);
        // Menu item state 1 is applied when the user does not own the question or it is already
        // resolved; this runs once, at construction.
        if(!isMyQuestion || isResolved){
            mMenuHelper.changeMenuItemState(1);
        }
    }
    

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return mData == null ?  0: mData.size();
    }

    @Override
    public Answer getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when an answer is removed from mData.
        return position;
    }
    
    public ArrayList<Answer> getObjects(){
        return mData;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated and its child views looked up once; a recycled row brings its
        // ViewHolder back through the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.priveria_question_community_qs_reply_item, null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Binding always rewrites the row, because a recycled view still shows whatever answer it
        // displayed before.
        bindHolder(holder, mData, position);

        return convertView;
    }
    
    protected ViewHolder getViewHolder(View v) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.best_repay_img = (ImageView)v.findViewById(R.id.reply_best_answer);
        mHolder.mReplyerNameView = (MasterNameView)v.findViewById(R.id.user_name);
        mHolder.reply_detail = (TextView)v.findViewById(R.id.reply_detail);
        mHolder.reply_date = (TextView)v.findViewById(R.id.reply_date);
        mHolder.reply_up_num = (TextView)v.findViewById(R.id.reply_up_num);
        mHolder.reply_reply_detail_img = (ImageView)v.findViewById(R.id.reply_detail_img);
        mHolder.mReplyerIcon = (ImageView)v.findViewById(R.id.reply_user_icon);
        mHolder.mReplyerGradeView = (ImageView)v.findViewById(R.id.reply_user_grade);
        mHolder.reply_layout = (RelativeLayout)v.findViewById(R.id.priveria_answer_item_lay);
        mHolder.mAppicon = (ImageView)v.findViewById(R.id.repaly_app_icon);
        mHolder.mAppName = (TextView)v.findViewById(R.id.repaly_app_name);
        mHolder.mAppSize = (TextView)v.findViewById(R.id.repaly_app_size);
        mHolder.mAppAcBtn = (Button)v.findViewById(R.id.repaly_app_action_btn);
        mHolder.reply_DownLoadView = (DownLoadView)v.findViewById(R.id.repaly_app_download_view);
        mHolder.reply_app_layout = (RelativeLayout)v.findViewById(R.id.reply_app_lay);
        mHolder.crown = (ImageView)v.findViewById(R.id.qs_community_author_Privilege);
        
        mHolder.reply_quote_layout = (RelativeLayout)v.findViewById(R.id.reply_quote_lay);
        mHolder.reply_quote_name = (MasterNameView)v.findViewById(R.id.reply_quote_name);
        mHolder.reply_quote_content = (TextView)v.findViewById(R.id.reply_quote_content);
        mHolder.mUpBtn = (RelativeLayout) v.findViewById(R.id.up);
        mHolder.mMoreBtn = (RelativeLayout) v.findViewById(R.id.more);
        return mHolder;
    }

    /**
     * Static so a holder keeps no reference to the adapter; one instance lives in each row view's
     * tag.
     */
    static class ViewHolder {
        TextView reply_detail;
        TextView reply_date;
        TextView reply_up_num;
        ImageView reply_reply_detail_img;
        ImageView best_repay_img;
        MasterNameView mReplyerNameView;
        ImageView mReplyerIcon;
        RelativeLayout reply_layout;
        
        RelativeLayout reply_app_layout;
        ImageView mAppicon;
        TextView mAppName;
        TextView mAppSize;
        Button mAppAcBtn;
        DownLoadView reply_DownLoadView;
        ImageView mReplyerGradeView;
        ImageView crown;
        
        RelativeLayout reply_quote_layout;
        MasterNameView reply_quote_name;
        TextView reply_quote_content;
        RelativeLayout mUpBtn;
        RelativeLayout mMoreBtn;
    }

    protected void bindHolder(final ViewHolder holder, ArrayList<Answer> mAnswers,final int position) {
        final Answer data = mAnswers.get(position);
        
        // The best-answer badge goes only on the first row of a resolved question, so the list
        // order must put the chosen answer first.
        if(isResolved && position == 0){
            holder.best_repay_img.setVisibility(View.VISIBLE);
        }else{
            holder.best_repay_img.setVisibility(View.GONE);
        }
        if (data.mUserInfo.mUserPrivilege.isHaveShowCrown()) {
            holder.crown.setVisibility(View.VISIBLE);
            holder.crown.setImageResource(R.drawable.wjbd_crown_icon);
        } else {
            holder.crown.setVisibility(View.GONE);
        }
        
        // Listeners are set again on every bind so a recycled row acts on its current answer, not
        // the one it was first built for.
        holder.mReplyerIcon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                DataEngine.getInstance(mActivity).saveUserAction(3069);
                QuestionHelper.forwardToUserInfo(mActivity,data.mUserInfo.uuid);
            }
        });
        
        holder.mReplyerGradeView.setImageResource(data.mUserInfo.mGradeResId);
        
        // Drops any drawing cache left from the row's previous content before the new answer text
        // is set.
        holder.reply_detail.destroyDrawingCache();
        holder.reply_detail.setText(data.getAnswerSpanned(mActivity, holder.reply_detail));
        
        holder.reply_date.setText(data.mUpdateAt);
        holder.reply_up_num.setText(data.mOptUseful);
        
        holder.mUpBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // mOpt is set to "1" before the rebind so setOptView disables the button at once;
                // doOptRequest then sends the vote and bumps the local count.
                data.mOpt = "1";
                notifyDataSetChanged();
                doOptRequest(data,"1");
            }
        });
        
        // Both helpers also hide or disable row parts, which clears state a recycled row may
        // carry.
        setDownResourceData(holder,data.mApps);
        setOptView(holder,data);
        
        holder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Stored before the menu opens; every answer-specific menu action reads this
                // index.
                mMenuDropPosition = position;
                mMenuHelper.show(holder.mMoreBtn);
                DataEngine.getInstance(mActivity).saveUserAction(3071);
            }
        });
        
        // A quoted answer shows its author's nickname formatted into the reply label plus its own
        // spanned text; without one the quote block is hidden.
        if(data.mRepliedAnswer != null){
            holder.reply_quote_layout.setVisibility(View.VISIBLE);
            holder.reply_quote_name.setNameRight(String.format(mActivity.getString(R.string.question_community_repay_answer),
                    data.mRepliedAnswer.mUserInfo.nickname), data.mRepliedAnswer.mUserInfo.getShowCertification(), mFinalBitmap);
            holder.reply_quote_content.setText(data.mRepliedAnswer.
                    getAnswerSpanned(mActivity,holder.reply_quote_content));
        }else{
            holder.reply_quote_layout.setVisibility(View.GONE);
        }
        
        refreshListData(holder,data);
    }
    
    
    /**
     * Chooses the app button's action from the resource state: states 0 and 4 queue a download, 3
     * launches the installed package, 5 clears notification 0 and installs the downloaded file, 6
     * opens the downloaded file; other states do nothing.
     */
    private void doOnClickListener(Advertisement _ad) {
        switch (_ad.mResourceState) {
            case 0:
            case 4:
                DownControl.addToDownTask(mActivity,mDownloadService,_ad.mResource);
                // Rebinding lets setDownResourceData pick up the new task and swap the button for
                // the progress view.
                notifyDataSetChanged();
                break;
            case 3:
                SoftHandler.startUp(mActivity, ((Resource)_ad.mResource).packageName);
                break;
            case 5:
                NotificationUtils.getNotificationUtils(mActivity).clearNotify(0);
                SoftHandler.install(mActivity, _ad.mDownTaskInfo.getPkgName(),
                        _ad.mDownTaskInfo.getFullPath());
                break;
            case 6:
                SoftHandler.openFile(mActivity, _ad.mDownTaskInfo.getFullPath());
                break;
            default:
                break;
        }
    }
    
    
    /**
     * Created with no Looper argument, so it runs on the thread that built the adapter; onResult
     * posts here instead of touching views itself.
     */
    private final Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // Code 0 is sent when a vote response returns -1: it reloads the detail with
                // argument 1 and shows the operation-error toast.
                ViewCallBack.getInstatnce().refreshQuestionDetailData(1);
                AppToast.getToast().show(R.string.priveria_op_exception);
                break;
            case 3:
                ViewCallBack.getInstatnce().refreshQuestionDetailData(1);
                break;
            // Code 29 carries an admin result already stored in mAdminManagerResponse.
            case 29:
                doAdminManagerResult();
                break;
            // Code 30 carries the best-answer response code in arg1; 0 marks the question
            // resolved, and the detail is reloaded either way.
            case 30:
                if (msg.arg1 == 0) {
                    isResolved = true;
                    AppToast.getToast().show(R.string.question_community_posts_detail_best_sucess);
                } else {
                    AppToast.getToast().show(R.string.priveria_op_exception);
                }
                ViewCallBack.getInstatnce().refreshQuestionDetailData(1);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Menu positions map to actions: 0 reply, 1 set best answer, 2 copy text, 3 report; other
     * positions are ignored.
     */
    public AdapterView.OnItemClickListener mDropListListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            switch (position) {
            case 0:
                doReplyAction();
                break;
            case 1:
                setBest();
                break;
            case 2:
                doCopyAction();
                break;
            case 3:
                DataEngine.getInstance(mActivity).saveUserAction(3074);
                // The success toast is shown as soon as the report request is issued, without
                // waiting for a response.
                report(mQuestionId, mData.get(mMenuDropPosition).mId);
                AppToast.getToast().show(R.string.question_community_report_sucess);
                break;
            default:
                break;
            }
        }
    };

    
    /**
     * Network errors produce no UI change here.
     */
    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
    }

    @Override
    public void onResult(ResponseData aData) {
       // A vote response with code -1 posts message 0; any other code posts message 1, which
       // handleMessage sends to its default branch.
       if(aData instanceof AnswerVoteResponse){
            if(aData.code == -1){
                handler.sendEmptyMessage(0);
            }else{
                handler.sendEmptyMessage(1);
            }
        }else if(aData instanceof QuestionOptimalResponse){
            // The response code is passed as arg1 so the handler can choose between the success
            // and error toasts.
            handler.obtainMessage(30, aData.code, 0).sendToTarget();
        }else if(aData instanceof AdminManagerResponse){
            // Stored in a field because the handler reads it later, when message 29 is handled.
            mAdminManagerResponse = (AdminManagerResponse)aData;
            handler.sendEmptyMessage(29);
        }
    }
    /**
     * Builds a vote request for this question and answer with the given flag, sends it through a
     * new NetDataEngine with this adapter as callback, then updates the local count.
     */
    private void doOptRequest(Answer data,String flag){
        NetDataEngine mDataEngine = new NetDataEngine(this,mActivity);

        DataCollection mDataCollection = new DataCollection(mActivity);
        AnswerVoteRequest request = new AnswerVoteRequest(mDataCollection);
        request.setmUrl("http://app.community.example/priveria_android/androidbible");
        request.questionId = mQuestionId;
        request.answerId = data.mId;
        request.opt = flag;
        mDataEngine.setmRequest(request);

        AnswerVoteResponse response = new AnswerVoteResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The local count changes right after connection() returns and does not wait for the
        // server's answer; flag "1" raises the useful count, any other value the unuseful count.
        if("1".equals(flag)){
            setOpt(true,data);
        }else{
            setOpt(false,data);
        }
    }
    
    /**
     * Runs on the handler thread after an admin request: shows the server's tip and, on code 0
     * when the manager reports the post needs removing, drops the row at mMenuDropPosition.
     */
    private void doAdminManagerResult(){
        AppToast.getToast().show(mAdminManagerResponse.tips);
        if(mAdminManagerResponse.code == 0){
            if(mAdminManager.isNeedDelCachePost()){
                mData.remove(mMenuDropPosition);
                notifyDataSetChanged();
            }
        }
        // The admin dialog is dismissed whatever the response code was.
        mAdminManager.mDialog.dismiss();
    }
    @Override
    public void doCopyAction() {
        // Copies the chosen answer's text, trimmed by AppUtil, to the clipboard.
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(AppUtil.getTrimedString(mData.get(mMenuDropPosition).mAnswer));
        AppToast.getToast().show(R.string.question_community_copy_sucess);
        DataEngine.getInstance(mActivity).saveUserAction(3072);
    }
    @Override
    public void doReplyAction() {
        // A locked question only shows a toast; otherwise the reply screen opens with the question
        // id, answer id and the answerer's nickname as extras, and the action is logged in both
        // cases.
        if (isLocked) {
            AppToast.getToast().show(R.string.question_community_posts_detail_locked);
        } else {
            Intent _Intent = new Intent(mActivity, QuestionCommunityReplyActivity.class);
            _Intent.putExtra("com.priveria.extra.question.id", mQuestionId);
            _Intent.putExtra("com.priveria.extra.answer.id", 
                  mData.get(mMenuDropPosition).mId);
            _Intent.putExtra("com.priveria.extra.user.nickname", 
                    mData.get(mMenuDropPosition).mUserInfo.nickname);
            // Started with request code 0, so the activity gets the result back in its own
            // onActivityResult.
            mActivity.startActivityForResult(_Intent,0);
        }
        DataEngine.getInstance(mActivity).saveUserAction(3073);
    }

    @Override
    public void doDelAction() {
        // Asks AdminManager to delete the chosen answer by id; the result returns through onResult
        // as message 29.
        mAdminManager.doAdminManager("deletepost", mData.get(mMenuDropPosition).mId);
    }

    @Override
    public void doSetBestReplyAction() {
        setBest();
    }

    @Override
    public void doMoveAction() {
    }

    
    @Override
    public void doGagAction() {
        // Sends the chosen answer author's uuid and nickname to AdminManager for a user lock.
        mAdminManager.doAdminManager("lockuser", mData.get(mMenuDropPosition).mUserInfo.uuid,mData.get(mMenuDropPosition).mUserInfo.nickname);
    }
    
    /**
     * Checks run in order: an already resolved question and a non-owner each only get a toast, and
     * only the owner of an unresolved question reaches the confirmation dialog; the user action is
     * logged in every case.
     */
    private void setBest(){
        if (isResolved) {
            AppToast.getToast().show(R.string.question_community_posts_detail_best_existed);
        } else if (!isMyQuestion) {
            AppToast.getToast().show(R.string.question_community_posts_detail_author_only);
        }else{
          notifyToBestQs();
        }
        DataEngine.getInstance(mActivity).saveUserAction(3075);
    }

    @Override
    public void doReportAction() {
    	report(mQuestionId , mData.get(mMenuDropPosition).mId);
        AppToast.getToast().show(R.string.question_community_report_sucess);
    }
    
    // 设置为最佳问答的提示信息.
    private void notifyToBestQs() {
        // The listener set through setCancelButtonListener carries the confirm action and sends
        // the request; the one set through setOkButtonListener only closes the dialog.
        final AlertBuilder aDialog = new AlertBuilder(mActivity);
        aDialog.setTitle("温馨提示");
        aDialog.setMessage("设置为最佳答案后,问题就会标识会已解决,同时最佳答案将会显示在最前面.是否确定设置此回复为最佳答案?");

        aDialog.setOkButtonText("取消");
        aDialog.setOkButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                aDialog.dismiss();
            }
        });

        aDialog.setCancelButtonText("确定");
        aDialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                aDialog.dismiss();
                // The answer id is read from mMenuDropPosition when the user confirms, not when
                // the dialog opened.
                setOptimal(mQuestionId, mData.get(mMenuDropPosition).mId);
            }
        });

        aDialog.show();
    }
    
    /**
     * Parses the stored count, adds one and writes it back as text, then sets mOpt; for example
     * mOptUseful "12" becomes "13" and mOpt "1". A count that is not an integer string makes
     * Integer.valueOf throw NumberFormatException.
     */
    public void setOpt(boolean op,Answer data) {
        if (op) {
            int opUsefulVal = Integer.valueOf(data.mOptUseful);
            data.mOptUseful= String.valueOf(++opUsefulVal);
            data.mOpt="1";
            
            AppToast.getToast().show(R.string.op_plus_one);
        } else {
            int opUnusefulVal = Integer.valueOf(data.mOptUnuseful);
            data.mOptUnuseful=String.valueOf(++opUnusefulVal);
            data.mOpt="0";
            
            AppToast.getToast().show(R.string.disop_plus_one);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Sends a best-answer request; its QuestionOptimalResponse comes back to onResult and becomes
     * message 30.
     */
    public void setOptimal(String questionID,String answerID) {
        NetDataEngine mDataEngine = new NetDataEngine(this,mActivity);
        
        DataCollection mDataCollection = new DataCollection(mActivity);
        QuestionOptimalRequest request = new QuestionOptimalRequest(mDataCollection);
        request.setmUrl("http://app.community.example/priveria_android/androidbible");
        request.questionID=questionID;
        request.answerID=answerID;
        mDataEngine.setmRequest(request);
        
        QuestionOptimalResponse response = new QuestionOptimalResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends a report request for the answer; onResult has no branch for QuestionReportResponse, so
     * its result changes nothing on screen.
     */
    public void report(String questionID,String answerID){
    	NetDataEngine mDataEngine = new NetDataEngine(this,mActivity);
        
        DataCollection mDataCollection = new DataCollection(mActivity);
        QuestionReportRequest request = new QuestionReportRequest(mDataCollection);
        request.setmUrl("http://app.community.example/priveria_android/androidbible");
        request.questionID=questionID;
        request.answerID=answerID;
        mDataEngine.setmRequest(request);
        
        QuestionReportResponse response = new QuestionReportResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A null app hides the app block; otherwise it shows name, size and icon and picks between the
     * action button and download progress.
     */
    private void setDownResourceData(final ViewHolder holder,final Advertisement _ad){
        if (_ad == null) {
            holder.reply_app_layout.setVisibility(View.GONE);
        } else {
            holder.reply_app_layout.setVisibility(View.VISIBLE);

            holder.mAppName.setText(((Resource) _ad.mResource).name);
            holder.mAppSize.setText(_ad.mResource.size);
            mFinalBitmap.display(holder.mAppicon, _ad.mResource.logourl);
            holder.mAppAcBtn.setText(DownControl.getItemStateText(_ad.mResourceState));
            holder.mAppAcBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOnClickListener(_ad);
                }
            });
            // With a download task present, UI status 4 recomputes mResourceState from the task
            // and shows the action button; any other status shows the progress view bound to that
            // task.
            if (_ad.mDownTaskInfo != null) {
                if (_ad.mDownTaskInfo.getUiStatus() == 4) {
                    _ad.mResourceState  = DownControl.getResourceStatus(mActivity,
                            _ad.mDownTaskInfo, _ad.mResource);
                    holder.mAppAcBtn.setText(DownControl.getItemStateText(_ad.mResourceState));
                    holder.mAppAcBtn.setVisibility(View.VISIBLE);
                    holder.reply_DownLoadView.setVisibility(View.GONE);
                } else {
                    holder.mAppAcBtn.setVisibility(View.GONE);
                    holder.reply_DownLoadView.setVisibility(View.VISIBLE);
                    holder.reply_DownLoadView.setData(mDownloadService, _ad.mDownTaskInfo);
                    holder.reply_DownLoadView.updateProgress(_ad.mDownTaskInfo);
                }
            } else {
                holder.mAppAcBtn.setVisibility(View.VISIBLE);
                holder.reply_DownLoadView.setVisibility(View.GONE);
            }
            // The cancel listener is attached whenever the app block shows, even while the
            // progress view is hidden; it expects mDownTaskInfo to be non-null when tapped.
            holder.reply_DownLoadView.fl_download_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    mDownloadService.delTask(_ad.mDownTaskInfo
                            .getItemId());
                    // The task reference is cleared before the state is recomputed, so the state
                    // is derived as if no task exists and the button returns on rebind.
                    _ad.mDownTaskInfo = null;
                    _ad.mResourceState = DownControl.getResourceStatus(mActivity,  _ad.mDownTaskInfo,_ad.mResource);
                    notifyDataSetChanged();
                }
            });
        }
    }
    
    private void setImage(ViewHolder holder,Answer data){
        final ArrayList<QsImages> _images = data.mImages;
        
        // Clearing the drawable keeps a recycled row from showing the previous answer's image.
        if(_images == null || _images.isEmpty()){
            holder.reply_reply_detail_img.setImageDrawable(null);
            holder.reply_reply_detail_img.setVisibility(View.GONE);
        }else{
            holder.reply_reply_detail_img.setVisibility(View.VISIBLE);
            // Only the first image is shown as a thumbnail; tapping it opens that image's
            // original.
            final QsImages _qimage = _images.get(0);
            mFinalBitmap.display(holder.reply_reply_detail_img, _qimage.mThumbnail);
            holder.reply_reply_detail_img.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    QuestionHelper.forwardToImageView(mActivity,_qimage.mOriginal);
                }
            });
        }
    }
    
    private void setOptView(ViewHolder holder,Answer data){
        // The up button stays enabled only while mOpt is "2"; any other value, including the "1"
        // set when it is tapped, disables it. mOpt must not be null.
        if(data.mOpt.equals("2")){
            holder.mUpBtn.setEnabled(true);
        }else{
            holder.mUpBtn.setEnabled(false);
        }
    }
    
    @Override
    public void onProtocolError(ResponseData arg0) {
        
    }
    /**
     * Releases the manager, download service, menu and bitmap caches; later binds or menu actions
     * would hit the nulled fields, so this belongs at the end of the screen's life.
     */
    public void destroyVm() {
        mAdminManager = null;
        mDownloadService = null;
        mMenuHelper = null;
        mFinalBitmap.onDestroy();
        mViewMap.clear();
        mFinalBitmap.clearMemeoryCache();
        System.gc();
    }
    public void refresh() {
    }
    /**
     * Loads the replier's avatar, the answer's image and the replier's name with certification,
     * all through the shared FinalBitmap.
     */
    private void refreshListData(final ViewHolder aHolder, final Answer aAnswer) {
        mFinalBitmap.display(aHolder.mReplyerIcon, aAnswer.mUserInfo.userface);
        setImage(aHolder,aAnswer);
        aHolder.mReplyerNameView.setNameRight(aAnswer.mUserInfo.nickname,aAnswer.mUserInfo.getShowCertification() , mFinalBitmap);
    }
    
}

/*
 * Drives a daily sign-in widget placed in a host activity's layout: a sign button, a signed button
 * and a streak-days text. Construction finds those views and shows the streak cached in shared
 * preferences. check() fetches member info on a pool thread. Tapping the sign button shows a
 * loading dialog and sends a sign-in request. Network callbacks post codes 7, 2 or 3 to mHandler,
 * which toggles the buttons and shows the server streak, stores a successful sign-in's streak and
 * today's midnight, or dismisses the dialog and toasts an error.
 */
package com.priveria.ui.community.essence;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.memberShow.MemberShowRequest;
import com.renvatec.engine.protocol.memberShow.MemberShowResponse;
import com.renvatec.engine.protocol.signIn.SignInRequest;
import com.renvatec.engine.protocol.signIn.SignInResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.entity.info.UserInfo;
import com.priveria.ui.activity.LuckDraw.LuckDrawActivity;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.user.UserData;

import java.util.Calendar;

public class SignView implements View.OnClickListener,NetDataCallBack{

    private Button mSignBtn;
    private Button mSignedBtn;
    private TextView mDaysTextView;
    private PreferencesUtil mPreferencesUtil;
    
    private UserInfo mUserInfo;
    private Activity mActivity;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs SignView, and all view changes happen there.
     */
    protected Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 7:
                showCheckResult();
                break;
            case 2:
                showSignResult();
                break;
            case 3:
                showError();
                break;
            }
        }
    };
    private DataCollection mDataCollection;
    private SignInResponse mSignInResponse;
    private Dialog mDialog;
    /**
     * Kept by onError so showError can read its tips text after the thread hop.
     */
    ResponseErrorInfo mResponseErrorInfo;
    
    
    /**
     * Must be built after the activity's layout containing sign_btn, signed_btn and day is set,
     * since initView uses those views at once.
     */
    public SignView(final Activity aActivity){
        mActivity=aActivity;
        mDataCollection=new DataCollection(mActivity);
      // This preferences file holds the cached streak count and the midnight of the last
      // successful sign-in.
      mPreferencesUtil=new PreferencesUtil(mActivity, "priveria_sharedpreferences_account");
        initView();
        loadDayFromCache();
    }
    
    public void check(){
        checkSign();
    }
    
    // Shows the cached streak, or 0 when the last sign-in is two or more days old
    private void loadDayFromCache(){
        // A missing time counts as today, giving dif 0 and day 0. A last sign-in at yesterday's
        // midnight gives dif 86400000 and day 1, so the cached count is shown; two days back gives
        // day 2 and "0天".
        long lastTime=mPreferencesUtil.getLong("com.priveria.sign.TIME");
        if(lastTime==0){
            lastTime=getTodayMorningTimeMillis();
        }
        long dif=getTodayMorningTimeMillis()-lastTime;
        long day =dif/86400000L;
        if(day>=2){
            mDaysTextView.setText("0天");
        }else{
            mDaysTextView.setText(String.valueOf(mPreferencesUtil.getInt("com.priveria.sign.days"))+"天");
        }
        
    }
    private void initView(){
        mSignBtn=(Button)mActivity.findViewById(R.id.sign_btn);
        // Stays hidden until showCheckResult decides which button to show.
        mSignBtn.setVisibility(Button.GONE);
        mSignedBtn=(Button)mActivity.findViewById(R.id.signed_btn);
        // Only the sign button gets a listener; the signed button does nothing when tapped.
        mSignBtn.setOnClickListener(this);
        mDaysTextView=(TextView)mActivity.findViewById(R.id.day);
        initDialog();
    }
    public void initDialog(){
        mDialog=new Dialog(mActivity,R.style.priveria_loading_dialog);
        mDialog.setContentView(R.layout.priveria_loading_dialog);
        mDialog.setCancelable(true);
    }
    private void checkSign(){
        // Hands getUserInfo to ThreadPoolUtil's executor so the member lookup starts off the
        // calling thread.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        });
    }
    public void getUserInfo(){
        NetDataEngine mDataEngine=new NetDataEngine(this,mActivity);
        MemberShowRequest request=new MemberShowRequest(mDataCollection);
        request.setmUrl("http://app.example/priveria_android/androidbible");
        // The uuid identifies whose member info is requested.
        request.uuid=UserData.getUuid(mActivity);
        mDataEngine.setmRequest(request);
        MemberShowResponse response=new MemberShowResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    private void doSignAction(){
        // The dialog shown here is dismissed only by showSignResult or showError.
        mDialog.show();
        doSignRequestAction();
    }
    private void doSignRequestAction(){
        NetDataEngine mDataEngine=new NetDataEngine(this,mActivity);
        SignInRequest aSignInRequest=new SignInRequest(mDataCollection);
        aSignInRequest.setmUrl("http://app.example/priveria_android/androidbible");
        mDataEngine.setmRequest(aSignInRequest);
        SignInResponse aSignInResponse=new SignInResponse(mDataCollection);
        mDataEngine.setmResponse(aSignInResponse);
        try {
            mDataEngine.connection();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    
    @Override
    public void onClick(View v) {
         doSignAction();            
    }
    
    @Override
    public void onError(ResponseErrorInfo errorInfo) {
        // Stores the error before posting code 3, so showError never reads a stale value from this
        // call.
        mResponseErrorInfo=errorInfo;
        mHandler.sendEmptyMessage(3);
    }
    
    @Override
    public void onProtocolError(ResponseData data) {
        
    }
    
    @Override
    public void onResult(ResponseData aData) {
        if(aData instanceof MemberShowResponse){
            MemberShowResponse aMemberShowResponse=(MemberShowResponse)aData;
            mUserInfo=aMemberShowResponse.mUserInfo;
            // Also updates the app-wide current user and the stored admin flag.
            App.mCurrentUserInfo.mUserInfo=mUserInfo;
            UserData.setAdmin(App.mCurrentUserInfo.mUserInfo.mAdmin);
            mHandler.sendEmptyMessage(7);
        }else if(aData instanceof SignInResponse){
            mSignInResponse=(SignInResponse)aData;
            mHandler.sendEmptyMessage(2);
        }
    }
    private void showError(){
        mDialog.dismiss();
        AppToast.getToast().show(mResponseErrorInfo.mErrorTips);
    }
    private void showSignResult(){
        // Code 0 is success: only then are the buttons switched and the streak stored. The tips
        // toast and dialog dismissal happen either way.
        if(mSignInResponse.code==0){
            App.mCurrentUserInfo.mUserInfo.isSignin="1";
            mSignBtn.setVisibility(Button.GONE);
            mSignedBtn.setVisibility(Button.VISIBLE);
            storeSignDays();
        }
        AppToast.getToast().show(mSignInResponse.tips);
        mDialog.dismiss();
        // The lucky draw screen opens whenever the response allows it, even if the code was not 0.
        if(mSignInResponse.isCanLuck()){
            mActivity.startActivity(new Intent(mActivity,LuckDrawActivity.class));
        }
    }
    
    private void storeSignDays(){
        // Saves the server's streak with today's midnight, then reloads so the text shows the new
        // count.
        mPreferencesUtil.putInt("com.priveria.sign.days", mSignInResponse.getContinueDays());
        mPreferencesUtil.putLong("com.priveria.sign.TIME", getTodayMorningTimeMillis());
        loadDayFromCache();
    }
    /**
     * Local midnight today: at 13:34 it returns today's 00:00:00.000 in milliseconds.
     */
    public static Long getTodayMorningTimeMillis() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
     
        return cal.getTimeInMillis();
    }
    

    
    private void showCheckResult(){
        if(mUserInfo!=null&&mUserInfo.isSignIn()){
            mSignBtn.setVisibility(Button.GONE);
            mSignedBtn.setVisibility(Button.VISIBLE);
        }else{
            mSignBtn.setVisibility(Button.VISIBLE);
            mSignedBtn.setVisibility(Button.GONE);
        }
        
        // The server's streak replaces the cached value shown at construction.
        mDaysTextView.setText(mUserInfo.continuesdays+"天");
        
    }
    
    
}

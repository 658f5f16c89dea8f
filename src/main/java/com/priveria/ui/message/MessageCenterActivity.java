package com.priveria.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.message.MessageContacts;
import com.renvatec.engine.protocol.message.MessageContentRequest;
import com.renvatec.engine.protocol.message.MessageContentResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.App;
import com.priveria.ui.activity.ActivityListActivity;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.community.questionList.CommunityUserQuestionsListActivity;
import com.priveria.ui.information.InformationListActivity;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.ResourceUtil;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements ViewCallBack.HomeCallBack{
    public static final String TAG_ID = "com.priveria.ui.message.MessageCenterActivity";
    static class ViewHolder{
        public ImageView mIcon;
        public RelativeLayout mMainLayout;
        public TextView mMsgTime;
        public TextView mNewInfo;
        public TextView mTitle;
        public TextView mTips;
        public TextView mNewNum;

        public ImageView mRecommand;
    }

    private App mApp;
    DataCollection mDataCollection;
    public ArrayList<ViewHolder> mViews = new ArrayList<ViewHolder>();
    public ArrayList<MessageContacts> mMessages = new ArrayList<MessageContacts>();
    // 要显示的Msg 标题值
    public String[] mMsgTypeTitle;
    private List<Integer> mIcons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjbd_msg_center_layout);
        ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
        mDataCollection = new DataCollection(mActivity);
        registerNewMsg();
        init();
        setViewData();
    }

    @Override
    protected void setUpView() {
        mViews.add(getViewHolderByView(findViewById(R.id.item1)));
        mViews.add(getViewHolderByView(findViewById(R.id.item3)));
        mViews.add(getViewHolderByView(findViewById(R.id.item4)));
        mViews.add(getViewHolderByView(findViewById(R.id.item5)));
    }

    private ViewHolder getViewHolderByView(View aView){
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.msg_type_icon);
        aViewHolder.mMsgTime = (TextView) aView.findViewById(R.id.msg_time);
        aViewHolder.mTitle = (TextView) aView.findViewById(R.id.msg_title);
        aViewHolder.mNewInfo = (TextView) aView.findViewById(R.id.msg_des);
        aViewHolder.mMainLayout = (RelativeLayout) aView.findViewById(R.id.msg_item_layout);
        aViewHolder.mTips = (TextView) aView.findViewById(R.id.msg_tips);
        aViewHolder.mRecommand = (ImageView) aView.findViewById(R.id.recommand);
        return aViewHolder;
    }

    private void setViewData(){
        mMsgTypeTitle = getResources().getStringArray(R.array.wjbd_msg_center_type_text);
        mIcons = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(this,R.array.wjbd_msg_center_type_icon));
        mApp = (App) getApplication();
        for (ViewHolder aViewHolder : mViews) {
            bindDataToHolder(aViewHolder,mViews.indexOf(aViewHolder));
        }
    }
    // 设置每个View 的数据
    private void bindDataToHolder(ViewHolder aViewHolder, final int position){
        aViewHolder.mTitle.setText(mMsgTypeTitle[position]);
        aViewHolder.mIcon.setImageResource(mIcons.get(position));
        aViewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onItemClick(position);
            }
        });
        if(position == 0){
            if(!mMessages.isEmpty()){
                setMsgDataByPosition(aViewHolder,mMessages.get(position));
            }
        }else{
            if(mMessages.size() > position)
                setMsgDataByPosition(aViewHolder,mMessages.get(position));
        }
        if(position == mViews.size() - 1){
            aViewHolder.mRecommand.setVisibility(View.VISIBLE);
        }else{
            aViewHolder.mRecommand.setVisibility(View.GONE);
        }
    }

    private void forwordIntent(){
        Intent intent = new Intent(this,CommunityUserQuestionsListActivity.class);
        intent.putExtra("com.priveria.user.request.question.type","user_question");
        intent.putExtra("com.priveria.user.request.classify.type","0");
        startActivity(intent);
    }
    private void setMsgDataByPosition(ViewHolder aViewHolder,MessageContacts aMessage){
        aViewHolder.mNewInfo.setText(Html.fromHtml(aMessage.lastMessage));
        aViewHolder.mMsgTime.setText(aMessage.lastShowUpdate);
        aViewHolder.mTips.setText(aMessage.unread);
        int i = aMessage.isHaveUnReadMsg() ? View.VISIBLE : View.GONE;
        aViewHolder.mTips.setVisibility(i);
    }

    private void setUpgradeInfo(ViewHolder aViewHolder){
        if(App.mAppUpdateTips > 0){
            aViewHolder.mTips.setVisibility(View.VISIBLE);
            aViewHolder.mTips.setText(Integer.toString(App.mAppUpdateTips));
        }else{
            aViewHolder.mTips.setVisibility(View.GONE);
        }
        aViewHolder.mNewInfo.setText(mApp.getUpgradInfo());
    }

    private void onItemClick(int position){
        switch (position){
            case 0:
                forwarToSystemMsg();
                break;
            case 1:
                forwordIntent();
                break;
            case 2:
                forwarToActivity();
                break;
            case 3:
                forwardToInfor();
                break;
        }
    }

    // 显示系统消息列表
    private void forwarToSystemMsg(){
        Intent aIntent = new Intent(this,SystemMsgListActivity.class);
        if(!mMessages.isEmpty()){
            aIntent.putExtra("contactor", mMessages.get(0).contactor);
        }
        startActivity(aIntent);
    }

    private void forwarToActivity(){
        Intent aIntentActivity = new Intent(this,ActivityListActivity.class);
        if(mMessages.size() > 2){
            aIntentActivity.putExtra("contactor", mMessages.get(2).contactor);
        }
        startActivity(aIntentActivity);
    }

    private void forwardToInfor(){
        Intent aIntentInfor = new Intent(this,InformationListActivity.class);
        if(mMessages.size() > 3){
            aIntentInfor.putExtra("contactor", mMessages.get(3).contactor);
        }
        startActivity(aIntentInfor);
    }

    public void homeDestory() {
    }

    private class NewMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            if(aIntent.getAction().equals("com.priveria.msg.new")){
                aIntent.getBooleanExtra("com.priveria.msg.have.new",false);
            }
        }
    }

    public void homeCallBack() {
        loadData();
        DataEngine.getInstance(this).saveUserAction(3030);
    }
    @Override
    public void onResume() {
        super.onResume();
        mIsLoadData = true;
        homeCallBack();
    }


    public void homeRefreshData() {
        setViewData();
        loadData();
    }

    public void homePause() {
    }

    boolean mIsLoadData = false;
    boolean mIsSlidPage = false;
    @Override
    protected void requestData() {
        if(mIsLoadData){
            mIsLoadData = true;
            NetDataEngine mDataEngine = new NetDataEngine(this,mActivity);
            MessageContentRequest aMessageContentRequest = new MessageContentRequest(mDataCollection);
            aMessageContentRequest.page = 1;
            aMessageContentRequest.setmUrl("http://app.example/priveria_android/androidbible");
            MessageContentResponse aMessageContentResponse = new MessageContentResponse(mDataCollection);
            mDataEngine.setmRequest(aMessageContentRequest);
            mDataEngine.setmResponse(aMessageContentResponse);
            try {
                mDataEngine.connection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        if(aData instanceof MessageContentResponse){
            MessageContentResponse aMessageContentResponse = (MessageContentResponse) aData;
            mMessages = aMessageContentResponse.mMessages;
            mHandler.sendEmptyMessage(1);
            mIsLoadData = false;
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        setViewData();
        if(isHaveNewMsg()){
            sendReceiver(true);
        }else{
            sendReceiver(false);
        }
    }

    // 发送有新消息的广播
    private void sendReceiver(boolean isHaveNew){
        Intent aIntent = new Intent("com.priveria.msg.new");
        aIntent.putExtra("com.priveria.msg.have.new",isHaveNew);
        sendBroadcast(aIntent);
    }

    // 是否有新消息
    private boolean isHaveNewMsg(){
        for (MessageContacts aContacts : mMessages) {
            if(aContacts.isHaveUnReadMsg()){
                return true;
            }
        }
        return false;
    }

    private NewMsgReceiver mNewMsgReceiver;

    private void registerNewMsg(){
        mNewMsgReceiver = new NewMsgReceiver();
        IntentFilter aIntentFilter = new IntentFilter();
        aIntentFilter.addAction("com.priveria.msg.new");
        registerReceiver(mNewMsgReceiver,aIntentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNewMsgReceiver);
        super.onDestroy();
    }


    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        mIsLoadData = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

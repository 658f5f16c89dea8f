/*
 * Swings a view back and forth by chaining rotations. start rotates from 0 to mRange, and each end
 * callback flips between TO_RIGHT and TO_LEFT, rotating from mRange to minus mRange and back. One
 * swing is counted per completed left leg. After setMaxTime the chain stops after that many
 * swings, and resume arms a Handler task that calls start again every mAutoStartTime (20 s).
 * destory cancels that task and parks the state at STOP.
 */
package com.core.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class SwingAnimation implements Animation.AnimationListener {

    enum SwingState{TO_RIGHT,TO_LEFT,STOP}

    private View mView; // 要摇晃的view
    private float mRange = 45 ; // 摇晃范围

    private SwingState mCurrentState = SwingState.STOP ;

    private long mTime = 1000 ; // 每次摇晃时间

    private int mSwingTime = 0 ; // 摇晃的次数

    private boolean isStop = false ;

    private boolean isStopByTime = false ;
    private int mMaxTime = 0 ;

    private long mAutoStartTime = 1000 * 20 ;
    private boolean isStartAuto = false ;

    /**
     * Created with the constructing thread's Looper, so the auto-start task runs on that thread.
     */
    Handler mHandler = new Handler();

    // 每20秒启动一次
    private Runnable mAutoStartByTimeTask = new Runnable() {
        @Override
        public void run() {
            start();
            mHandler.postDelayed(mAutoStartByTimeTask,mAutoStartTime);
        }
    };

    public void setMaxTime(int aTime){
        mMaxTime = aTime ;
        isStopByTime = true ;
    }

    public void setSwingView(View aView){
        mView = aView ;
     }

    public void setTime(long aTime){ mTime =  aTime ; }

    public void start(){
        setCurrentState(SwingState.TO_RIGHT);
        doRotate(0,mRange,true);
    }

    /**
     * 开启一个定时器，每20秒启动一次
     */
    private void doAutoStartByTime(){
        mHandler.postDelayed(mAutoStartByTimeTask,mAutoStartTime);

    }

    private void setCurrentState(SwingState aState){
        mCurrentState = aState ;
    }

    public void setRange(float aRange){
        mRange = aRange ;
    }

    public void resume(){
        mSwingTime = 0 ;
        isStop = false ;
        if(!isStartAuto){
            isStartAuto = true ;
            doAutoStartByTime();
        }
    }

    public void stop(){
        isStop = true ;
    }

    public void doRotate(float fromDegrees, float toDegrees, boolean isFillAfter){
        if(mCurrentState!= SwingState.STOP){
            // Pivot values relative to the parent are half the parent's width and height, measured
            // from the view's top-left corner.
            RotateAnimation aRotateAnimation = new RotateAnimation(fromDegrees,toDegrees, Animation.RELATIVE_TO_PARENT,0.5F,Animation.RELATIVE_TO_PARENT,0.5F);
            aRotateAnimation.setDuration(mTime);
            aRotateAnimation.setAnimationListener(this);
            aRotateAnimation.setFillAfter(isFillAfter);
            mView.startAnimation(aRotateAnimation);
        }
        // Once stopped, the leg just started still plays, but the state becomes STOP so its end
        // callback starts nothing. resume then clears the count and the flag for the next start.
        if(isStop){
            setCurrentState(SwingState.STOP);
            resume();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if(mCurrentState == SwingState.TO_RIGHT){
            setCurrentState(SwingState.TO_LEFT);
            doRotate(mRange, 0 - mRange, !isStop);
        } else if(mCurrentState == SwingState.TO_LEFT){
            mSwingTime++;
            setCurrentState(SwingState.TO_RIGHT);
            doRotate(0 - mRange, mRange, !isStop);
        }
        if(isStopByTime){
            // Example with mRange 45 and mMaxTime 2: 0 to 45, 45 to -45, -45 to 45 (count 1), 45
            // to -45, -45 to 45 (count 2, stop), then a last 45 to -45 leg plays without
            // fill-after and the swing ends.
            if(mSwingTime >= mMaxTime){
                stop();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void destory(){
        try{
            mHandler.removeCallbacks(mAutoStartByTimeTask);
            setCurrentState(SwingState.STOP);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Shows a view and spins it endlessly about its centre as a loading indicator. start makes the
 * view visible and launches the rotation; stop hides it, sets isStop and clears the animation.
 * onResume simply calls start again, and setView must run before any of these.
 */
package com.core.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载动画
 */
public class ProgressAnimation implements Animation.AnimationListener {



    private View mView;

    private boolean isStop = false;

    public void setView(View aView){
        mView = aView;
        mView.setVisibility(View.GONE);
    }

    public void start(){
        mView.setVisibility(View.VISIBLE);
        isStop = false ;
        doRotate(0,360,true);
    }

    public void stop(){
        mView.setVisibility(View.GONE);
        isStop = true ;
        mView.clearAnimation();
    }

    public void onResume(){
        start();
    }

    public void doRotate(float fromDegrees, float toDegrees, boolean isFillAfter){
        RotateAnimation aRotateAnimation = new RotateAnimation(fromDegrees,toDegrees, Animation.RELATIVE_TO_SELF,0.5F,Animation.RELATIVE_TO_SELF,0.5F);
        aRotateAnimation.setDuration(1000);
        aRotateAnimation.setFillAfter(isFillAfter);
        LinearInterpolator aInterpolator = new LinearInterpolator();
        aRotateAnimation.setInterpolator(aInterpolator);
        // One full turn per 1000 ms with a linear interpolator, repeated without end and
        // restarting from 0 degrees each cycle, so the spin speed stays constant.
        aRotateAnimation.setRepeatCount(android.view.animation.Animation.INFINITE);
        aRotateAnimation.setRepeatMode(android.view.animation.Animation.RESTART);
        mView.startAnimation(aRotateAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When told the rotation ended and stop has not been called, starts a fresh 0 to 360 turn.
        if(!isStop){
            doRotate(0,360,true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

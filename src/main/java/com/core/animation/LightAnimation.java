/*
 * Pulses a view by chaining 800 ms scale animations between full size and 80% around its centre.
 * start shows the view and plays one leg; each end callback then flips mCurrentState and plays the
 * opposite leg while isStop is false. stop hides the view, raises isStop and clears the running
 * animation, which ends the chain. setView must come before start or stop, since both use mView.
 */
package com.core.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class LightAnimation implements Animation.AnimationListener {

    enum MAlphaState{
        TO_LOW,TO_MAX
    }
    public static final float M_LOW_SCALE = 0.8f;
    public static final float M_MAX_SCALE = 1.0f;

    private View mView;
    /**
     * Direction of the next leg. start does not reset it, so a restart continues from whichever
     * direction was last set.
     */
    private MAlphaState mCurrentState = MAlphaState.TO_LOW;
    private boolean isStop = false;

    public LightAnimation setView(View aView){
        mView = aView;
        // The view stays hidden until start is called.
        mView.setVisibility(View.GONE);
        return this;
    }

    public void start(){
        mView.setVisibility(View.VISIBLE);
        isStop = false;
        doAlphaAnimation();
    }

    public void stop(){
        mView.setVisibility(View.GONE);
        isStop = true;
        mView.clearAnimation();
    }

    public void resume(){}

    public void setState(MAlphaState aMAlphaState){
        mCurrentState = aMAlphaState;
    }

    private void doAlphaAnimation() {
        ScaleAnimation aScaleAnimation ;
        if(mCurrentState == MAlphaState.TO_LOW){
            aScaleAnimation = new ScaleAnimation(M_MAX_SCALE, M_LOW_SCALE, M_MAX_SCALE, M_LOW_SCALE, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        } else {
            aScaleAnimation = new ScaleAnimation(M_LOW_SCALE, M_MAX_SCALE, M_LOW_SCALE, M_MAX_SCALE, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        }

        aScaleAnimation.setAnimationListener(this);
        aScaleAnimation.setDuration(800) ;
        // Fill-after keeps the end scale, so the next leg starts where this one stopped instead of
        // snapping back.
        aScaleAnimation.setFillAfter(true) ;
        mView.startAnimation(aScaleAnimation) ;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(mCurrentState == MAlphaState.TO_LOW){
            setState(MAlphaState.TO_MAX);
        } else {
            setState(MAlphaState.TO_LOW);
        }
        if(!isStop){
            doAlphaAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

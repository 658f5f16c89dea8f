/*
 * Fades a view between full opacity and 0.4 by chaining 2000 ms alpha animations. doAlphaAnimation
 * plays one leg with this object as listener, and each end callback flips mCurrentState and plays
 * the opposite leg. stop hides the view and raises isStop, after which the next end callback hides
 * the view instead of continuing.
 */
package com.core.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class WAlphaAnimation implements Animation.AnimationListener {

    enum MAlphaState{
        TO_LOW,TO_MAX
    }

    public static final float M_LOW_ALPHA = 0.4f;
    public static final float M_MAX_ALPHA = 1.0f;

    private View mView;
    /**
     * Chooses the next leg: TO_LOW fades 1.0 to 0.4, TO_MAX fades 0.4 to 1.0.
     */
    private MAlphaState mCurrentState = MAlphaState.TO_LOW;
    private boolean isStop = false;

    public void setView(View aView){
        mView = aView;
    }

    public void start(){

    }

    public void stop(){
        mView.setVisibility(View.GONE);
        isStop = true;
    }

    public void resume(){

    }

    public void setState(MAlphaState aMAlphaState){
        mCurrentState = aMAlphaState;
    }

    private void doAlphaAnimation() {
        AlphaAnimation aAlphaAnimation ;
        if(mCurrentState == MAlphaState.TO_LOW){
            aAlphaAnimation = new AlphaAnimation(M_MAX_ALPHA, M_LOW_ALPHA);
        } else {
            aAlphaAnimation = new AlphaAnimation(M_LOW_ALPHA, M_MAX_ALPHA);
        }
        aAlphaAnimation.setAnimationListener(this);
        aAlphaAnimation.setDuration(2000) ;
        // Fill-after holds the reached opacity so the next leg begins from it.
        aAlphaAnimation.setFillAfter(true) ;
        mView.startAnimation(aAlphaAnimation) ;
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
            }else{
                mView.setVisibility(View.GONE);
            }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

package com.prirevan.gooddriver;

import android.view.animation.Animation;

/**
 * When the title icon has moved in, it shakes.
 */
public class ShakeAnimationListener implements Animation.AnimationListener {
    private final UserMsgSkillActivity activity;

    public ShakeAnimationListener(UserMsgSkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        UserMsgSkillActivity.startShakeAnimation(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

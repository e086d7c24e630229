package com.prirevan.gooddriver;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the level star has grown again, the rank part appears and the title moves in.
 */
public class StarZoomInAnimationListener implements Animation.AnimationListener {
    private final UserMsgLevelActivity activity;

    public StarZoomInAnimationListener(UserMsgLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topPercentLl.setVisibility(View.VISIBLE);
        UserMsgLevelActivity.startTitleAnimation(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Briefly shows views and then fades them out with a single shared fade-out animation. Views
 * passed to the constructor are permanent and start INVISIBLE. Views passed to show() form a
 * temporary set that fades one second after it appears. When the animation ends, every permanent
 * view is made GONE and the temporary set is cleared through hide(). onHide and onShow use
 * INVISIBLE to pause and restart fading for permanent views that are still showing.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prirevan.gooddriver.app.R;

class MainFadeAnimation {

    private View[] mViews;

    private Animation mFadeOutAnimation;

    MainFadeAnimation(Context context, View... views) {
        mViews = views;

        mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.driving_guide_fade_out);
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade, the permanent views become GONE, not INVISIBLE, so a later
                // onShow will not bring them back.
                if (mViews != null && mViews.length > 0) {
                    for (View view : mViews) {
                        view.clearAnimation();
                        view.setVisibility(View.GONE);
                    }
                }
                hide();
            }
        });

        if (mViews != null && mViews.length > 0) {
            for (View view : mViews) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds the views of the latest show() call until hide() or the end of the animation clears
     * it.
     */
    private View[] tempViews = null;

    public void show(View... views) {
        // Clears the previous temporary set before replacing it.
        hide();

        tempViews = views;

        for (final View view : tempViews) {
            view.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Checks visibility so that a view hidden during the one-second delay is not
                    // animated.
                    if (view.getVisibility() == View.VISIBLE)
                        view.startAnimation(mFadeOutAnimation);
                }
            }, 1000);
        }
    }

    public void hide() {
        if (tempViews == null) return;

        for (View view : tempViews) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }
        }
        tempViews = null;
    }

    /**
     * Marks only visible views INVISIBLE; onShow treats INVISIBLE as the sign to restore a view
     * and restart its fade.
     */
    public void onHide() {
        //view 带有动画需要隐藏时移除动画
        if (mViews != null && mViews.length > 0) {
            for (View v : mViews) {
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.INVISIBLE);
                    v.clearAnimation();
                }
            }
        }
    }

    public void onShow() {
        //view 带有动画需要显示时恢复动画
        if (mViews != null && mViews.length > 0) {
            for (final View v : mViews) {
                if (v.getVisibility() == View.INVISIBLE) {
                    v.setVisibility(View.VISIBLE);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (v.getVisibility() == View.VISIBLE) v.startAnimation(mFadeOutAnimation);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Clears the temporary views and cancels the shared animation.
     */
    public void onDestroy() {
        hide();
        mFadeOutAnimation.cancel();
    }
}

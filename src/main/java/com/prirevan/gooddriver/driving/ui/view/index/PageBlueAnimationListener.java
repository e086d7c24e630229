/*
 * Reacts to an animation's end by starting the page's entry animation, but only while the page's
 * center layout still has pending values; start and repeat events do nothing.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.view.animation.Animation;

class PageBlueAnimationListener implements Animation.AnimationListener {
    final PageBlue page;
    PageBlueAnimationListener(PageBlue page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (page.centerLayout.hasPending()) page.startEntryAnimation();
    }
}

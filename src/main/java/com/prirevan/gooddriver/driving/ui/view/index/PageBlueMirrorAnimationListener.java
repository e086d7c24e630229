/*
 * Chains the mirror page's reveal to its hidden phase: when an animation ends and the center
 * layout still has pending values, the page slides its panels in; otherwise nothing follows.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.view.animation.Animation;

class PageBlueMirrorAnimationListener implements Animation.AnimationListener {
    final PageBlueMirror mirror;
    PageBlueMirrorAnimationListener(PageBlueMirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mirror.centerLayout.hasPending()) mirror.slideIn();
    }
}

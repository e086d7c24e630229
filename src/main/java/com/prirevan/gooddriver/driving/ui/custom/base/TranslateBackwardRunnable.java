/*
 * Continues a decreasing vertical translation by calling animateTranslateY again, but only if the
 * view's translateY still equals the value this step set, so any other change stops the chain.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

class TranslateBackwardRunnable implements Runnable {
    final CustomTranslateImageView view;

    final float startValue;
    final float targetValue;

    TranslateBackwardRunnable(CustomTranslateImageView view, float startValue, float targetValue) {
        this.view = view;
        this.startValue = startValue;
        this.targetValue = targetValue;
    }

    @Override
    public void run() {
        if (this.startValue == this.view.translateY) {
            this.view.animateTranslateY(this.targetValue);
        }
    }
}

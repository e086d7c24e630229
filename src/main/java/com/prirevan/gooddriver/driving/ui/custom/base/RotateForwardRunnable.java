/*
 * Continues an upward rotation with one more animateTo call, but only if the view's angle still
 * equals the one this step set; any other change ends the chain.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

class RotateForwardRunnable implements Runnable {
    final CustomRotateImageView view;
    final float startDegrees;
    final float targetDegrees;

    RotateForwardRunnable(CustomRotateImageView view, float startDegrees, float targetDegrees) {
        this.view = view;
        this.startDegrees = startDegrees;
        this.targetDegrees = targetDegrees;
    }

    @Override
    public void run() {
        if (this.startDegrees == this.view.degrees) {
            this.view.animateTo(this.targetDegrees);
        }
    }
}

/*
 * Spins a CustomRotateImageView by degreesPerFrame every 100 ms, wrapping at 360, and re-posts
 * itself only while the view's loopTask still refers to it.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

class RotateLoopRunnable implements Runnable {
    final CustomRotateImageView view;
    private float degrees;

    RotateLoopRunnable(CustomRotateImageView view) {
        this.view = view;
        this.degrees = 0;
    }

    @Override
    public void run() {
        if (this.view.loopTask == this) {
            this.degrees = (this.degrees + this.view.degreesPerFrame) % 360F;
            this.view.setDegrees(this.degrees);
            this.view.postDelayed(this, 100L);
        }
    }
}

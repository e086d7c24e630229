/*
 * Runs LoopAnimator.runLoop as the body of the animator's background thread.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

class LoopRunnable implements Runnable {
    final LoopAnimator animator;

    LoopRunnable(LoopAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.runLoop();
    }
}

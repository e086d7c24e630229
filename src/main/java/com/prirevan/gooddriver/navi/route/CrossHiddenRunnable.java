/*
 * Defers the owner's crossHidden call into a Runnable for whichever thread runs it.
 */
package com.prirevan.gooddriver.navi.route;

class CrossHiddenRunnable implements Runnable {
    final UiNaviListener owner;

    CrossHiddenRunnable(UiNaviListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.crossHidden();
    }
}

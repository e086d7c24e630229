/*
 * Defers the owner's initNaviFailed call into a Runnable for whichever thread runs it.
 */
package com.prirevan.gooddriver.navi.route;

class InitNaviFailedRunnable implements Runnable {
    final UiNaviListener owner;

    InitNaviFailedRunnable(UiNaviListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.initNaviFailed();
    }
}

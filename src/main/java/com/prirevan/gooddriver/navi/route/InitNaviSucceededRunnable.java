/*
 * Defers the owner's initNaviSucceeded call into a Runnable for whichever thread runs it.
 */
package com.prirevan.gooddriver.navi.route;

class InitNaviSucceededRunnable implements Runnable {
    final UiNaviListener owner;

    InitNaviSucceededRunnable(UiNaviListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.initNaviSucceeded();
    }
}

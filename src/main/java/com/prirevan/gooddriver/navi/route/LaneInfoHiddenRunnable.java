/*
 * Defers the owner's laneInfoHidden call into a Runnable for whichever thread runs it.
 */
package com.prirevan.gooddriver.navi.route;

class LaneInfoHiddenRunnable implements Runnable {
    final UiNaviListener owner;

    LaneInfoHiddenRunnable(UiNaviListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.laneInfoHidden();
    }
}

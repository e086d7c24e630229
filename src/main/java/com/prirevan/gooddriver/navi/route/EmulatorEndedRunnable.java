/*
 * Defers the owner's emulatorEnded call into a Runnable for whichever thread runs it.
 */
package com.prirevan.gooddriver.navi.route;

class EmulatorEndedRunnable implements Runnable {
    final UiNaviListener owner;

    EmulatorEndedRunnable(UiNaviListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.emulatorEnded();
    }
}

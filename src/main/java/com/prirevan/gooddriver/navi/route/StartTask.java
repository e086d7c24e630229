/*
 * Runnable that calls yawReroute on the listener when run.
 */
package com.prirevan.gooddriver.navi.route;

class StartTask implements Runnable {

    final UiNaviListener dispatcher;

    StartTask(UiNaviListener listener) {
        dispatcher = listener;
    }

    @Override
    public void run() {
        dispatcher.yawReroute();
    }
}

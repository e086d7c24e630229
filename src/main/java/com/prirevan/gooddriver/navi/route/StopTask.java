/*
 * Runnable that calls trafficJamReroute on the listener when run.
 */
package com.prirevan.gooddriver.navi.route;

class StopTask implements Runnable {

    final UiNaviListener dispatcher;

    StopTask(UiNaviListener listener) {
        dispatcher = listener;
    }

    @Override
    public void run() {
        dispatcher.trafficJamReroute();
    }
}

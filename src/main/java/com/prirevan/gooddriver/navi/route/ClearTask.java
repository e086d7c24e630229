/*
 * Runnable that calls trafficStatusUpdate on the listener when run.
 */
package com.prirevan.gooddriver.navi.route;

class ClearTask implements Runnable {

    final UiNaviListener dispatcher;

    ClearTask(UiNaviListener listener) {
        dispatcher = listener;
    }

    @Override
    public void run() {
        dispatcher.trafficStatusUpdate();
    }
}

/*
 * Runnable that captures an int and, when run, calls parallelRoadNotify with it.
 */
package com.prirevan.gooddriver.navi.route;

class ClearIndexTask implements Runnable {

    final UiNaviListener dispatcher;

    final int index;

    ClearIndexTask(UiNaviListener listener, int i) {
        dispatcher = listener;
        index = i;
    }

    @Override
    public void run() {
        dispatcher.parallelRoadNotify(index);
    }
}

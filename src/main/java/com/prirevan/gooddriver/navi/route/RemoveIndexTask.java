/*
 * Runnable that captures an int and calls wayPointArrived with it.
 */
package com.prirevan.gooddriver.navi.route;

class RemoveIndexTask implements Runnable {

    final UiNaviListener dispatcher;

    final int index;

    RemoveIndexTask(UiNaviListener listener, int i) {
        dispatcher = listener;
        index = i;
    }

    @Override
    public void run() {
        dispatcher.wayPointArrived(index);
    }
}

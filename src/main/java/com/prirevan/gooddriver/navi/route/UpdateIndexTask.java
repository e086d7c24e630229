/*
 * Runnable that captures an int and calls recalculateFailed with it.
 */
package com.prirevan.gooddriver.navi.route;

class UpdateIndexTask implements Runnable {

    final UiNaviListener dispatcher;

    final int index;

    UpdateIndexTask(UiNaviListener listener, int i) {
        dispatcher = listener;
        index = i;
    }

    @Override
    public void run() {
        dispatcher.recalculateFailed(index);
    }
}

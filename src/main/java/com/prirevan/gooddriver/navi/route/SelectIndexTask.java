/*
 * Runnable that captures an int and, when run, calls startNavi with it.
 */
package com.prirevan.gooddriver.navi.route;

class SelectIndexTask implements Runnable {

    final UiNaviListener dispatcher;

    final int index;

    SelectIndexTask(UiNaviListener listener, int i) {
        dispatcher = listener;
        index = i;
    }

    @Override
    public void run() {
        dispatcher.startNavi(index);
    }
}

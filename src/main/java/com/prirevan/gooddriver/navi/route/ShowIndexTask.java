/*
 * Runnable that captures an int and passes it to playRing.
 */
package com.prirevan.gooddriver.navi.route;

class ShowIndexTask implements Runnable {

    final UiNaviListener dispatcher;

    final int index;

    ShowIndexTask(UiNaviListener listener, int i) {
        dispatcher = listener;
        index = i;
    }

    @Override
    public void run() {
        dispatcher.playRing(index);
    }
}

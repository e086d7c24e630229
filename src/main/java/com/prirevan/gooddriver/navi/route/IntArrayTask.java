/*
 * Runnable that captures an int array and forwards it to routeRecalculated.
 */
package com.prirevan.gooddriver.navi.route;

class IntArrayTask implements Runnable {

    final UiNaviListener dispatcher;

    final int[] indexes;

    IntArrayTask(UiNaviListener listener, int[] arr) {
        dispatcher = listener;
        indexes = arr;
    }

    @Override
    public void run() {
        dispatcher.routeRecalculated(indexes);
    }
}

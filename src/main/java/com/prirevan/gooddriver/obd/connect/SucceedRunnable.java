/*
 * Runnable queued when a connect succeeds without the check step; when run, it calls the
 * connector's onSucceed.
 */
package com.prirevan.gooddriver.obd.connect;

class SucceedRunnable implements Runnable {

    final ConnectCallback owner;

    SucceedRunnable(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.connector.onSucceed();
    }
}

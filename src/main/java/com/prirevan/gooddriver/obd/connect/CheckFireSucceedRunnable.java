/*
 * Runnable queued after the vehicle-level connect succeeds; when run, it calls the connector's
 * onSucceed through the owning ConnectCallback.
 */
package com.prirevan.gooddriver.obd.connect;

class CheckFireSucceedRunnable implements Runnable {

    final ConnectCallback owner;

    CheckFireSucceedRunnable(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.connector.onSucceed();
    }
}

/*
 * Runnable that, when run, calls onCheckFire on the connector held by the given ConnectCallback.
 */
package com.prirevan.gooddriver.obd.connect;

class CheckFireRunnable implements Runnable {

    final ConnectCallback owner;

    CheckFireRunnable(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.connector.onCheckFire();
    }
}

/*
 * Runnable queued at the start of each direct connect; when run, it calls the connector's
 * onConnect hook.
 */
package com.prirevan.gooddriver.obd.connect;

class ConnectRunnable implements Runnable {

    final VehicleConnector owner;

    ConnectRunnable(VehicleConnector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onConnect();
    }
}

/*
 * Carries the ObdError from a failed connect and, when run, passes it to the connector's onFailed
 * through the owning ConnectCallback.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdError;

class ConnectFailedRunnable implements Runnable {

    final ConnectCallback owner;
    final ObdError error;

    ConnectFailedRunnable(ConnectCallback owner, ObdError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.connector.onFailed(error);
    }
}

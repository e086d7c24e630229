/*
 * Carries the ObdError from a failed scan and, when run, passes it to onFailed of the connector
 * held by the owning VehicleScanCallback.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdError;

class ScanFailedNotifier implements Runnable {

    final VehicleScanCallback owner;
    final ObdError error;

    ScanFailedNotifier(VehicleScanCallback owner, ObdError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.connector.onFailed(error);
    }
}

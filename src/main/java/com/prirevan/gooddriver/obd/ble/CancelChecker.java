/*
 * Cancel signal that mirrors the owning WifiConnection's cancelled state, so a WifiEnabler's wait
 * can stop early.
 */
package com.prirevan.gooddriver.obd.ble;

class CancelChecker implements Cancelable {
    final WifiConnection connection;

    CancelChecker(WifiConnection connection) {
        this.connection = connection;
    }

    @Override
    public boolean isCancel() {
        return connection.isCancelled();
    }
}

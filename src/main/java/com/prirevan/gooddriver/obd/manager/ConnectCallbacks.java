/*
 * Declares the listener that connect requests report to: a cancel poll, state codes, success with
 * either a device channel or a vehicle connector, and failure with an ObdError.
 */
package com.prirevan.gooddriver.obd.manager;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;

public abstract class ConnectCallbacks {
    public interface ConnectListener {
        boolean isCancel();

        void onConnectState(int connectState);

        void onConnectSucceed(ObdChannel deviceConnection);

        void onConnectSucceed(VehicleConnector2 vehicleConnection);

        void onConnectFailed(ObdError error);
    }
}

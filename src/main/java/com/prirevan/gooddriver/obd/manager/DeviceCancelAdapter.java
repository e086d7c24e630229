/*
 * Cancelable view of a connect listener: isCancel() asks the listener again on every call, so the
 * answer follows the listener's current state.
 */
package com.prirevan.gooddriver.obd.manager;

import com.prirevan.gooddriver.obd.ble.Cancelable;

class DeviceCancelAdapter implements Cancelable
{
    final ConnectManager handler;
    final ConnectCallbacks.ConnectListener callback;

    DeviceCancelAdapter(ConnectManager handler, ConnectCallbacks.ConnectListener callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public boolean isCancel()
    {
        return callback.isCancel();
    }
}

/*
 * Worker thread for the device stage: it runs handler.handleDeviceConnected() with the channel and
 * listener, with log lines before and after.
 */
package com.prirevan.gooddriver.obd.manager;

import com.prirevan.gooddriver.obd.ble.ObdChannel;

class DeviceConnectThread extends Thread
{
    final ConnectManager handler;
    final ObdChannel deviceConnect;
    final ConnectCallbacks.ConnectListener callback;

    DeviceConnectThread(ConnectManager handler, ObdChannel deviceConnect,
                        ConnectCallbacks.ConnectListener callback)
    {
        this.handler = handler;
        this.deviceConnect = deviceConnect;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        setName("DeviceConnect Thread");

        // The cancel flag is read only once, so the start and stop log lines are either both
        // written or both skipped, even if the flag changes during the connect.
        boolean cancelFlag = deviceConnect.isCancelFlag();
        if (!cancelFlag)
            ConnectManager.log(getName() + " start");

        ConnectManager.logWithTag("start connect device");
        handler.handleDeviceConnected(deviceConnect, callback);

        ConnectManager.logWithTag("stop connect device");
        if (!cancelFlag)
            ConnectManager.log(getName() + " stop");
    }
}

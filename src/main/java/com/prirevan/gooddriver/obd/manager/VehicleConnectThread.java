/*
 * Worker thread for the vehicle stage. After an optional one-second pause it runs the blocking
 * vehicle connect, then asks the listener whether to cancel. On success it stores the device and
 * vehicle connections in the handler under handler.lock and calls onConnectSucceed. On most
 * errors, and on cancellation, it first clears the handler's connections if they still belong to
 * this attempt. Every error that is not cancelled then goes to onConnectFailed.
 */
package com.prirevan.gooddriver.obd.manager;

import android.util.Log;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.device.VehicleConfig;

class VehicleConnectThread extends Thread
{
    final ConnectManager handler;
    final boolean delayStart;
    final ConnectCallbacks.ConnectListener callback;
    final VehicleConnector2 vehicleConnect;

    VehicleConnectThread(ConnectManager handler, boolean delayStart, ConnectCallbacks.ConnectListener callback,
                         VehicleConnector2 vehicleConnect)
    {
        this.handler = handler;
        this.delayStart = delayStart;
        this.callback = callback;
        this.vehicleConnect = vehicleConnect;
    }

    @Override
    public void run()
    {
        setName("VehicleConnect Thread");

        // An interrupt only cuts the pause short; the connect still goes ahead.
        if (delayStart)
        {
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException ign)
            {
                // ignore
            }
        }

        ConnectManager.log(getName() + " start");
        Log.d("ConnectManager", "connect vehicle start");
        callback.onConnectState(2);

        ObdError error = vehicleConnect.connect();


        // Cancellation is checked only after connect() returns, so a cancelled attempt still runs
        // to the end but reports nothing to the listener.
        boolean cancelled = callback.isCancel();

        if (!cancelled)
        {
            if (error != null)
            {
                VehicleConfig vehicleConfig;
                switch (error)
                {
                    // A cancel error leaves the handler's connections untouched but still reaches
                    // onConnectFailed.
                    case CanceledException:
                        break;
                    // Low vehicle voltage records the readings with the config's baud rate and
                    // retry count, turns keep-alive on and plays the attach sound. It then falls
                    // through to the default clean-up.
                    case VehicleVoltageLow:
                        vehicleConfig = vehicleConnect.getVehicleParams();
                        handler.recordVoltages(vehicleConnect.getDataList(), vehicleConfig.getBaudRate(), vehicleConfig.getRetryCount());
                        handler.setKeepAliveActive(true);
                        handler.onDeviceAttached(vehicleConnect.getDeviceConnect());
                    default:
                        synchronized (this.handler.lock)
                        {
                            // The identity check keeps this attempt from clearing a newer
                            // attempt's connection; the device channel is recovered and dropped
                            // only when it is the one this attempt used.
                            if (handler.vehicleConnection == vehicleConnect)
                            {
                                handler.vehicleConnection = null;
                                if (handler.deviceConnection != null && handler.deviceConnection.equals(vehicleConnect.getDeviceConnect()))
                                {
                                    handler.deviceConnection.recover();
                                    handler.deviceConnection = null;
                                }
                            }
                        }
                        break;
                }

                callback.onConnectFailed(error);
                // Keep-alive connections skip onDeviceFailed, so no error log task starts for
                // them.
                if (!vehicleConnect.isKeepAlive())
                {
                    handler.onDeviceFailed(vehicleConnect.getDeviceConnect(), error);
                }
            }
            else
            {
                synchronized (this.handler.lock)
                {
                    // Both fields change together under the lock, so readers never see a vehicle
                    // connection paired with a different device; the callback runs after the lock
                    // is released.
                    handler.deviceConnection = vehicleConnect.getDeviceConnect();
                    handler.vehicleConnection = vehicleConnect;
                }
                callback.onConnectSucceed(vehicleConnect);
            }
        }
        else
        {
            synchronized (this.handler.lock)
            {
                if (handler.vehicleConnection == vehicleConnect)
                {
                    handler.vehicleConnection = null;
                    if (handler.deviceConnection != null && handler.deviceConnection.equals(vehicleConnect.getDeviceConnect()))
                    {
                        handler.deviceConnection.recover();
                        handler.deviceConnection = null;
                    }
                }
            }
        }

        Log.d("ConnectManager", "connect vehicle stop");
        ConnectManager.log(getName() + " stop");
    }
}

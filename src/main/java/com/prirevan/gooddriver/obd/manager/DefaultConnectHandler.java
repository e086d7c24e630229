/*
 * ConnectManager hooks used by AutoConnectManager. A device attach plays the low-voltage sound
 * set. A device failure other than cancellation starts an ErrorLogTask.
 */
package com.prirevan.gooddriver.obd.manager;

import com.prirevan.gooddriver.net.task.ErrorLogTask;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.session.SoundLoader;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.sound.SoundQueuePlayer;

class DefaultConnectHandler extends ConnectManager
{
    final AutoConnectManager manager;

    DefaultConnectHandler(AutoConnectManager manager)
    {
        this.manager = manager;
    }

    @Override
    void onDeviceAttached(ObdChannel connection)
    {
        // VehicleConnectThread calls this after a VehicleVoltageLow error.
        new SoundQueuePlayer(connection.getContext()).enqueue(SoundLoader.getLowVoltageSoundIds());
    }

    @Override
    void onDeviceFailed(ObdChannel connection, ObdError err)
    {
        if (err == ObdError.CanceledException) return;
        // The vehicle for the report is looked up with the value of getRetryCount() from the
        // channel's data config.
        new ErrorLogTask(connection.getContext(),
                VehicleController.getVehicleById(connection.getDataConfig().getRetryCount()),
                err).start();
    }
}

/*
 * Adapts the GATT client to its owning DeviceConnectBle. Timeouts are forwarded to the connector,
 * and isReady also reports true once the connector is cancelled.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

// Task with Bluetooth connection
class BluetoothConnectTask
        extends DeviceConnectBle.GattClient
{
  final DeviceConnectBle outer;

  BluetoothConnectTask(DeviceConnectBle connectBle, Context context, BluetoothDevice device) {
    super(context, device);
    outer = connectBle;
  }

  @Override
  protected void setTimeout(long ms)
  {
    outer.setTimeout(ms);
  }

  @Override
  protected boolean isReady()
  {
    // Cancellation counts as ready, so any check on isReady ends when the connector is cancelled,
    // even if the client's own state is not ready.
    return super.isReady() || outer.isCancelled();
  }
}

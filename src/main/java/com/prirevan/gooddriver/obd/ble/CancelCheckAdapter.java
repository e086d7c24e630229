/*
 * Exposes a DeviceConnectBle's cancelled state through the Cancelable interface, so it can be
 * given wherever a Cancelable is taken.
 */
package com.prirevan.gooddriver.obd.ble;

class CancelCheckAdapter
        implements Cancelable
{
  final DeviceConnectBle connector;

        CancelCheckAdapter(DeviceConnectBle connector2) {
                connector = connector2;
        }

        @Override
        public boolean isCancel()
        {
                return connector.isCancelled();
        }
}

/*
 * Handles GATT events for one GattClient, moving it through its connection states and waking
 * connect2 through stateLock. A connect event starts service discovery; discovery picks read,
 * write and notify characteristics in the SERVICE_UUID service and enables notifications, and only
 * then marks the client succeeded with its gatt and write characteristic. Notification payloads
 * with any non-zero byte are appended to readBuffer and wake readers, while all-zero payloads are
 * dropped and their timing tracked. Write confirmations wake writeChunked between chunks.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.SystemClock;

class GattCallback extends BluetoothGattCallback {
    final DeviceConnectBle.GattClient connection;

    GattCallback(DeviceConnectBle.GattClient connection) {
        this.connection = connection;
    }

    private String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(b).append(" ");
        }
        return sb.toString();
    }

    /**
     * Start and latest time of a run of all-zero notifications; 0 means no run is open.
     */
    private long firstGarbageTime = 0, lastGarbageTime = 0;
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        final byte[] garbage = characteristic.getValue();
        if (DeviceConnectBle.containsNonZero(garbage)) {
            synchronized (connection.bufferLock) {
                if (connection.readBuffer == null)
                    connection.readBuffer = garbage;
                else {
                    final byte[] buff = new byte[connection.readBuffer.length + garbage.length];
                    System.arraycopy(connection.readBuffer, 0, buff, 0, connection.readBuffer.length);
                    System.arraycopy(garbage, 0, buff, connection.readBuffer.length, garbage.length);
                    connection.readBuffer = buff;
                }
                connection.bufferLock.notify();
            }

            // When data follows a run and at least 1000 ms have passed since its last zero
            // payload, the run length goes to setTimeout and the run resets; zeros at 100 and 400
            // ms then data at 1500 ms pass 300, while data within the second leaves the run open.
            if(firstGarbageTime != 0) {
                final long now = SystemClock.elapsedRealtime();
                if (now - lastGarbageTime >= 1000) {
                    connection.setTimeout(lastGarbageTime - firstGarbageTime);
                    firstGarbageTime = lastGarbageTime = 0;
                }

                DeviceConnectBle.log("onCharacteristicChanged固件返回乱码后返回正常数据:" + bytesToString(garbage));
            }
        } else {
            // A zero payload opens a run if none is open and always moves its end time.
            final long now = SystemClock.elapsedRealtime();

            if(firstGarbageTime == 0)
                firstGarbageTime = now;

            lastGarbageTime = now;
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // writing is checked before and again inside the lock, so the usual case skips locking and
        // a writer that has already stopped waiting is left alone; the status is not checked.
        if (connection.writing) {
            synchronized (connection.writeLock) {
                if (connection.writing) {
                    connection.writing = false;
                    connection.writeLock.notify();
                }
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        DeviceConnectBle.log("onConnectionStateChange status=" + status + ",newState=" + newState);

        // Connected is acted on only while CONNECTING, so a late event after a close or failure is
        // ignored; a false return from discoverServices fails the attempt at once.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            synchronized (connection.stateLock) {
                if (connection.state != DeviceConnectBle.GattClient.ConnectState.STATE_CONNECTING)
                    return;
                connection.state = DeviceConnectBle.GattClient.ConnectState.STATE_DISCOVERING;
            }
            if (!gatt.discoverServices()) {
                DeviceConnectBle.log("BluetoothGatt discoverServices return false");
                synchronized (connection.stateLock) {
                    if (connection.state == DeviceConnectBle.GattClient.ConnectState.STATE_DISCOVERING) {
                        connection.state = DeviceConnectBle.GattClient.ConnectState.STATE_DISCOVERING_FAILED;
                        connection.stateLock.notify();
                    }
                }
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A disconnect while connecting or discovering becomes the matching failed state,
            // which connect2 turns into "connect failed" or "discover service failed"; in other
            // states nothing changes.
            synchronized (connection.stateLock) {
                switch (connection.state) {
                    case STATE_CONNECTING:
                        connection.state = DeviceConnectBle.GattClient.ConnectState.STATE_CONNECTING_FAILED;
                        connection.stateLock.notify();
                        break;
                    case STATE_DISCOVERING:
                        connection.state = DeviceConnectBle.GattClient.ConnectState.STATE_DISCOVERING_FAILED;
                        connection.stateLock.notify();
                        break;
                }
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        DeviceConnectBle.log("onServicesDiscovered status=" + status);

        if (status == BluetoothGatt.GATT_SUCCESS) {
            final BluetoothGattService service = gatt.getService(DeviceConnectBle.GattClient.SERVICE_UUID);

            BluetoothGattCharacteristic read = null, write = null, notify = null;

            if (service != null) {
                // Each role takes the first matching characteristic in service order; in notify
                // mode a UUID containing "ffe1" also qualifies as read, otherwise read requires
                // PROPERTY_READ.
                for (final BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (read == null
                            && ((connection.notifyMode && (characteristic.getUuid().toString().toLowerCase().contains("ffe1") || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0)) || (!connection.notifyMode && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0)))
                        read = characteristic;

                    if (write == null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0)
                        write = characteristic;

                    if (notify == null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
                        notify = characteristic;
                }
            }

            if (read != null && write != null) {
                if (notify != null) {
                    // Local notification is enabled for any notify characteristic; the descriptor
                    // write is done only in notify mode.
                    gatt.setCharacteristicNotification(notify, true);
                    if(connection.notifyMode) {
                        //获取给定蓝牙特征的给定描述符，如果不存在则返回null
                        BluetoothGattDescriptor descriptor = notify.getDescriptor(DeviceConnectBle.GattClient.DESCRIPTOR_UUID);
                        if (descriptor != null) {
                            //BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE可用于启用通知/指示
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            //写配置到对应的句柄
                            boolean result = gatt.writeDescriptor(descriptor);
                            DeviceConnectBle.logWithTag("writeDescriptor " + (result ? "true" : "false"));
                        }
                    }
                }
                // Success is published only while still DISCOVERING, so a close during discovery
                // wins; control then falls to the failure block, which changes nothing because the
                // state is CLOSED.
                synchronized (connection.stateLock) {
                    if (connection.state == DeviceConnectBle.GattClient.ConnectState.STATE_DISCOVERING) {
                        connection.state = DeviceConnectBle.GattClient.ConnectState.STATE_SUCCEED;
                        connection.gatt = gatt;
                        connection.writeCharacteristic = write;
                        connection.stateLock.notify();
                        return;
                    }
                }
            } else
                DeviceConnectBle.log("DeviceConnectBLE onServicesDiscovered service=" + service + ",read=" + read + ",write=" + write + ",notify=" + notify);
        }

        // Reached on a non-success status, a missing read or write characteristic, or a state no
        // longer DISCOVERING.
        synchronized (connection.stateLock) {
            if (connection.state == DeviceConnectBle.GattClient.ConnectState.STATE_DISCOVERING) {
                connection.state = DeviceConnectBle.GattClient.ConnectState.STATE_DISCOVERING_FAILED;
                connection.stateLock.notify();
            }
        }
    }
}

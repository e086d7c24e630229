/*
 * Keeps at most one OBD device channel and one vehicle connector, both in fields guarded by lock.
 * connectDevice and connectVehicle first check the cooldown, then swap the new connection in under
 * lock, attach a cancel adapter that wraps the listener, and start a worker thread that is given
 * this manager and the listener. handleDeviceConnected settles a device attempt under the same
 * lock. The disconnect methods release and clear the held connections and publish state 0 through
 * ConnectStateNotifier2. recordVoltages is separate: it turns a series of voltage readings into a
 * stored record and queues it for upload.
 */
package com.prirevan.gooddriver.obd.manager;

import android.os.SystemClock;
import android.util.Log;

import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltagePoint;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.net.task.RouteTaskQueue;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.log.ObdLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConnectManager extends ConnectCallbacks {
    final Object lock = new Object();
    /**
     * Returns null for a null or empty list. Otherwise it treats the reading timestamps as
     * SystemClock.elapsedRealtime values and stores each point as milliseconds after the first
     * reading.
     */
    final VoltageRecord recordVoltages(List<ReadVoltageCommand> commands, int userId, int userVehicleId) {
        if (commands == null || commands.isEmpty())
            return null;
        log("ConnectManagerV1 recordVoltages start");
        long firstTimestamp = commands.get(0).getTimestamp();
        // Maps the first reading onto the wall clock. Example: now 1,000,000 ms, elapsedRealtime
        // 50,000 and first timestamp 44,000 give base 1,000,000 - 6,000 = 994,000.
        long baseTime = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - firstTimestamp);
        VoltageRecord voltageRecord = new VoltageRecord();
        voltageRecord.setUserId(userId);
        voltageRecord.setUserVehicleId(userVehicleId);
        voltageRecord.setState(0);
        voltageRecord.setVoltageTime(new Date(baseTime));
        voltageRecord.setStartTime(voltageRecord.getVoltageTime());
        // The end time is the base plus the span from the first to the last reading; for readings
        // at 44,000 and 47,500 it is base + 3,500.
        voltageRecord.setEndTime(new Date(baseTime + (commands.get(commands.size() - 1).getTimestamp() - firstTimestamp)));
        voltageRecord.setStartValue(commands.get(0).getVoltage());
        voltageRecord.setEndValue(commands.get(commands.size() - 1).getVoltage());
        List<VoltagePoint> voltagePoints = new ArrayList<>();
        // Max and min start at the first value, so minPoint stays null unless a later point is
        // strictly lower than the first value, and the restore time is then left unset.
        float maxValue = voltageRecord.getStartValue();
        float minValue = voltageRecord.getStartValue();
        VoltagePoint minPoint = null;
        VoltagePoint voltagePoint;
        for (ReadVoltageCommand readVoltageCommand : commands) {
            voltagePoint = new VoltagePoint();
            voltagePoint.setTime((int) (readVoltageCommand.getTimestamp() - firstTimestamp));
            voltagePoint.setValue(readVoltageCommand.getVoltage());
            voltagePoints.add(voltagePoint);
            if (maxValue < voltagePoint.getValue()) {
                maxValue = voltagePoint.getValue();
            }
            // The comparison is strict, so on equal lows the earliest one stays as minPoint.
            if (minValue > voltagePoint.getValue()) {
                minValue = voltagePoint.getValue();
                minPoint = voltagePoint;
            }
        }
        voltageRecord.setMaxValue(maxValue);
        voltageRecord.setMinValue(minValue);
        if (minPoint != null) {
            // time from the lowest point until the voltage is back at 10V
            int index = voltagePoints.indexOf(minPoint);
            for (int i = index; i < voltagePoints.size(); i++) {
                voltagePoint = voltagePoints.get(i);
                if (voltagePoint.getValue() >= 10.0F) {
                    voltageRecord.setRestoreTime(voltagePoint.getTime() - minPoint.getTime());
                    break;
                }
            }
        }
        // The database id returned for the record becomes its source id and the key for its
        // points. After enqueueing, the method returns whatever the database holds as the latest
        // voltage for the record's UV_ID, not the object built here.
        int uploadId = VoltageDatabaseAgent.insertVoltage(voltageRecord);
        voltageRecord.setSourceId(uploadId);
        VoltageDatabaseAgent.insertVoltageDatas(uploadId, voltagePoints);
        RouteTaskQueue.getInstance().enqueue(voltageRecord);
        return VoltageDatabaseAgent.getLastVoltage(voltageRecord.getUV_ID());
    }

    /* ========================================= 保存不相同的设备连接 ========================================= */
    ObdChannel deviceConnection = null;

    /**
     * Runs under lock. If the held channel equals the new one and is compatible, it keeps the held
     * one, copies the new cancel flag onto it, reports success at once and returns null. If the
     * channels differ and the new one has its cancel flag set, it returns null and leaves the held
     * channel open. Otherwise it closes the held channel, stores the new one and returns it. A
     * null return tells connectDevice not to start a thread.
     */
    private ObdChannel switchDeviceConnection(ObdChannel deviceConnect, ConnectListener onConnectListener) {
        synchronized (lock) {
            if (deviceConnection != null) {
                if (deviceConnection.equals(deviceConnect) && deviceConnection.isCompatible()) {
                    deviceConnection.setCancelFlag(deviceConnect.isCancelFlag());
                    onConnectListener.onConnectSucceed(deviceConnection);
                    return null;
                }
                if (deviceConnect.isCancelFlag()) {
                    return null;
                }
                deviceConnection.close();
            }
            deviceConnection = deviceConnect;
            return deviceConnection;
        }
    }

    /**
     * State 1 is reported before any checks. Under lock, success is reported only when there is no
     * error, the listener has not cancelled, and this channel is still the held one.
     */
    final void handleDeviceConnected(ObdChannel connection, ConnectListener onConnectListener) {
        onConnectListener.onConnectState(1);
        ObdError lastError = connection.getLastError();
        synchronized (lock) {
            if (lastError != null || onConnectListener.isCancel() || (deviceConnection != connection)) {
                // A channel that is still held is always closed and cleared, but one that has
                // already been replaced is closed only when it carries an error.
                if (deviceConnection == connection) {
                    deviceConnection.close();
                    deviceConnection = null;
                } else if (lastError != null) {    //只关闭自己
                    connection.close();
                }
                // A failure is reported only for an error while the listener has not cancelled, so
                // a cancelled or replaced attempt with no error gets no callback at all.
                if (lastError != null && !onConnectListener.isCancel()) {
                    onConnectListener.onConnectFailed(lastError);
                }
            } else {
                onConnectListener.onConnectSucceed(connection);
            }
        }
    }

    static void logWithTag(String msg) {
        ObdLogger.d("ConnectManager", msg);
    }

    static void log(String msg) {
        ObdLogger.log(msg);
    }

    /* ========================================= 连接冷却 ========================================= */
    public ObdChannel getDeviceConnection() {
        return deviceConnection;
    }

    /**
     * Cooldown length in ms; 0 turns the cooldown off.
     */
    private int cooldownDuration = 0;
    private long lastAttemptTime = 0;

    /**
     * Compares against lastAttemptTime on the elapsedRealtime clock. Example: duration 30,000,
     * last attempt at 100,000 and now 120,000 give 20,000 < 30,000, so it is still cooling down.
     */
    boolean isCoolingDown() {
        return cooldownDuration > 0
                && (SystemClock.elapsedRealtime() - lastAttemptTime) < cooldownDuration;
    }

    void setCooldownDuration(int ms) {
        this.cooldownDuration = ms;
    }

    /**
     * Expects an elapsedRealtime value, since isCoolingDown subtracts it from that clock.
     */
    void setLastAttemptTime(long time) {
        this.lastAttemptTime = time;
    }

    /* ========================================= 保活 ========================================= */
    private boolean keepAliveActive = false;
    private long keepAliveStartTime = 0;

    /**
     * Switching keep-alive off resets the start time to 0.
     */
    void setKeepAliveActive(boolean active) {
        this.keepAliveActive = active;
        this.keepAliveStartTime = active ? SystemClock.elapsedRealtime() : 0;
    }

    /**
     * Keep-alive expires 10 hours after it was switched on: 10 * 60 * 60 * 1000 = 36,000,000 ms,
     * which still fits in an int.
     */
    boolean isKeepAliveValid() {
        return keepAliveActive
                && (SystemClock.elapsedRealtime() - keepAliveStartTime) < 10 * 60 * 60 * 1000;
    }

    /* ========================================= 连接车辆 ========================================= */
    VehicleConnector2 vehicleConnection = null;

    public VehicleConnector2 getVehicleConnection() {
        return vehicleConnection;
    }

    public boolean isVehicleConnected() {
        synchronized (lock) {
            return (vehicleConnection != null && vehicleConnection.isReady());
        }
    }

    /* ========================================= 回调实现 ========================================= */
    void onDeviceAttached(ObdChannel deviceConnection) {
        throw new NullPointerException();
    }

    void onDeviceFailed(ObdChannel dc, ObdError error) {
        throw new NullPointerException();
    }

    /* ========================================= 连接设备 ========================================= */
    public boolean connectDevice(ObdChannel deviceConnect, ConnectListener onConnectListener) {
        // A listener is required. A null channel is reported as ConnectBLENoSupport and the method
        // returns false.
        if (onConnectListener == null)
            throw new NullPointerException("onConnectListener is null");
        if (deviceConnect == null) {
            onConnectListener.onConnectFailed(ObdError.ConnectBLENoSupport);
            return false;
        }
        // A request without the cancel flag clears the cooldown, so it always gets past the check
        // below; only cancel-flagged requests can be held back by the cooldown.
        if (!deviceConnect.isCancelFlag())
            setCooldownDuration(0);

        // While cooling down, it publishes state 34 and returns false without calling the
        // listener.
        if (isCoolingDown()) {
            Log.d("ConnectManager", "\u81ea\u52a8\u8fde\u63a5\u63a7\u5236\uff0c\u53d6\u6d88\u8fde\u63a5\u76d2\u5b50");
            ConnectStateNotifier2.getInstance().setConnectState(34);
            return false;
        }

        deviceConnect = switchDeviceConnection(deviceConnect, onConnectListener);
        if (deviceConnect == null)
            return false;

        // The cancel adapter is attached before the thread starts, so it is already in place when
        // the worker runs. Returning true means an attempt was started, not that it succeeded.
        deviceConnect.setCancelSignal(new DeviceCancelAdapter(this, onConnectListener));
        new DeviceConnectThread(this, deviceConnect, onConnectListener).start();
        return true;
    }

    /* ========================================= 连接车辆 ========================================= */
    public boolean connectVehicle(VehicleConnector2 vehicleConnect, ConnectListener onConnectListener) {
        if (vehicleConnect == null)
            throw new NullPointerException("vehicleConnect is null");
        if (onConnectListener == null)
            throw new NullPointerException("onConnectListener is null");

        // Only keep-alive requests can be held back by the cooldown; any other request clears it.
        if (!vehicleConnect.isKeepAlive())
            setCooldownDuration(0);

        if (isCoolingDown()) {
            Log.d("ConnectManager", "\u81ea\u52a8\u8fde\u63a5\u63a7\u5236\uff0c\u53d6\u6d88\u8fde\u63a5\u6c7d\u8f66");
            ConnectStateNotifier2.getInstance().setConnectState(34);
            return false;
        }

        boolean oldDriverTryStartFlag = false;
        // If the held connector is ready, success is reported with the held connector and no new
        // attempt starts. A keep-alive request never replaces a held connector that is not ready.
        // Otherwise the old connector's tryStartConnect result is passed to the new thread, and
        // the new connector is stored before the lock is released.
        synchronized (lock) {
            if (vehicleConnection != null) {
                if (vehicleConnection.isReady()) {
                    onConnectListener.onConnectSucceed(vehicleConnection);
                    return false;
                }
                if (vehicleConnect.isKeepAlive()) {
                    return false;
                }
                oldDriverTryStartFlag = vehicleConnection.tryStartConnect();
            }
            vehicleConnection = vehicleConnect;
        }
        vehicleConnect.setCancelChecker(new VehicleCancelAdapter(this, onConnectListener));
        new VehicleConnectThread(this, oldDriverTryStartFlag, onConnectListener, vehicleConnect).start();
        return true;
    }

    /* ========================================= 取消/关闭连接 ========================================= */
    public void disconnectAll() {
        // Both connections are released and cleared under lock: tryStartConnect for the vehicle
        // and recover for the device. The cooldown is cleared and state 0 is published after the
        // lock is released.
        synchronized (lock) {
            if (vehicleConnection != null) {
                vehicleConnection.tryStartConnect();
                vehicleConnection = null;
            }
            if (deviceConnection != null) {
                deviceConnection.recover();
                deviceConnection = null;
            }
        }
        setCooldownDuration(0);
        ConnectStateNotifier2.getInstance().setConnectState(0);
    }

    /**
     * Returns true only if a vehicle connector was held; the device channel is left in place.
     */
    public boolean disconnectVehicle() {
        synchronized (lock) {
            if (vehicleConnection != null) {
                vehicleConnection.tryStartConnect();
                vehicleConnection = null;
                ConnectStateNotifier2.getInstance().setConnectState(0);
                return true;
            }
        }
        return false;
    }
}

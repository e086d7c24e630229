/*
 * Probes a connected OBD channel for the PIDs it answers, picks a fuel-calculation mode from them,
 * and programs the device with a high-priority and a low-priority PID list. studyVehicle and
 * startWifiCheck are the static entry points: the first connects or scans with DeviceCheckCallback
 * or WifiCheckCallback, and the second runs start on a VehicleWifiCheckThread. A lock-guarded
 * state allows one start at a time and lets stop cancel a run.
 */
package com.prirevan.gooddriver.obd.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.command.AutoRunCommand;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.Pid1Command;
import com.prirevan.gooddriver.obd.command.Pid2Command;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.ReadPidCommand;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;
import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.util.CrashHandler;

import java.util.ArrayList;
import java.util.List;

public class VehicleWifiChecker extends ChannelTask {

    /**
     * Run states: NORMAL while idle, CHECKING while start runs, and CANCELED after a mid-run stop
     * until start resets the state to NORMAL.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_CANCELED = 2;
    /**
     * Guards state; start, stop, isCancel and isDoing read or change it only while holding this
     * lock.
     */
    private final Object stateLock = new Object();
    private int state = STATE_NORMAL;

    public VehicleWifiChecker(ObdChannel deviceConnect) {
        super(deviceConnect);
    }

    private static void logDebug(String sMsg) {
        ObdLogger.d("VehicleWifiCheck", sMsg);
    }

    static void writeLog(String s) {
        ObdLogger.log(s);
    }

    /**
     * Sends each PID and keeps the ones that report support, in input order. Mode -1 sends once
     * with forced off. Mode 1 sends forced and retries unforced only when the code is 261. Any
     * other mode retries unforced after any forced miss. A send that throws leaves the loop, and
     * the partial list is lost.
     */
    private List<PidItem> collectSupported(List<PidItem> allPids, int mode) throws ObdStateException, ObdErrorException, IoFailureException {
        List<PidItem> arrayList = new ArrayList<>();

        for (PidItem pidItem : allPids) {
            if (mode == -1) {
                pidItem.setForced(false);
                sendCommand(pidItem);
                writeLog(pidItem.getMessage());
                if (pidItem.isSupport()) {
                    arrayList.add(pidItem);
                }
            } else if (mode == 1) {
                pidItem.setForced(true);
                sendCommand(pidItem);
                writeLog(pidItem.getMessage());
                if (pidItem.isSupport()) {
                    arrayList.add(pidItem);
                } else if (pidItem.getCode() == 261) {
                    pidItem.setForced(false);
                    sendCommand(pidItem);
                    writeLog(pidItem.getMessage());
                    if (pidItem.isSupport()) {
                        arrayList.add(pidItem);
                    }
                }
            } else {
                pidItem.setForced(true);
                sendCommand(pidItem);
                writeLog(pidItem.getMessage());
                if (pidItem.isSupport()) {
                    arrayList.add(pidItem);
                } else {
                    pidItem.setForced(false);
                    sendCommand(pidItem);
                    writeLog(pidItem.getMessage());
                    if (pidItem.isSupport()) {
                        arrayList.add(pidItem);
                    }
                }
            }
        }

        return arrayList;
    }

    /**
     * Returns quietly, with only a debug log, when there is no Bluetooth adapter, and returns
     * without any log when no device exists for the vehicle. Otherwise it connects to a valid
     * stored address or scans for one.
     */
    public static void studyVehicle(Context context, USER_VEHICLE UserVehicle) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            logDebug("您的手机不支持蓝牙，无法使用优驾盒子");
            return;
        }

        DeviceInfo bluetoothObdDevice = ObdFactory.createObdDevice(UserVehicle);
        if (bluetoothObdDevice == null) return;

        writeLog("开始学习优驾5车型数据");

        if (BluetoothUtils.isValidAddress(bluetoothObdDevice.getAddress()))
            connectForStudy(context, bluetoothObdDevice, UserVehicle);
        else scanForStudy(context, bluetoothObdDevice, UserVehicle);
    }

    /**
     * Returns at once because the check runs on a new thread, so the caller never sees start's
     * result.
     */
    public static void startWifiCheck(ObdChannel deviceConnect) {
        VehicleWifiChecker vcl = new VehicleWifiChecker(deviceConnect);
        new VehicleWifiCheckThread(vcl).start();
    }

    /**
     * Puts each PID whose code is in the chosen mode's list into highPids and the rest into
     * lowPids. For example, in FUEL_CAL_MODE2 code 260 goes high, and 261, which is not listed,
     * goes low.
     */
    private static void splitByFuelMode(List<PidItem> allPids, FuelCalMode fuelCalMode, List<PidItem> highPids, List<PidItem> lowPids) {
        switch (fuelCalMode) {
            case FUEL_CAL_MODE1:
                splitBySupport(allPids, new int[]{260, 262, 263, 268, 269, 272, 273, 308, 316, 323, 329}, highPids, lowPids);
                break;
            case FUEL_CAL_MODE4:
                splitBySupport(allPids, new int[]{260, 262, 263, 268, 269, 273, 308, 316, 323, 329, 360, 367}, highPids, lowPids);
                break;
            case FUEL_CAL_MODE5:
                splitBySupport(allPids, new int[]{260, 262, 263, 267, 268, 269, 360, 273, 308, 316, 323, 329}, highPids, lowPids);
                break;
            case FUEL_CAL_MODE3:
                splitBySupport(allPids, new int[]{260, 262, 263, 267, 268, 269, 271, 273, 308, 316, 323, 329}, highPids, lowPids);
                break;
            case FUEL_CAL_MODE2:
                splitBySupport(allPids, new int[]{260, 262, 263, 268, 269, 273, 308, 316, 323, 329}, highPids, lowPids);
                break;
        }
    }

    /**
     * Joins the command texts with semicolons. When the flag is true, the list is logged as the
     * supported commands; when false, the log states that fuel calculation is unsupported, with a
     * separate message when the list is empty.
     */
    private static void logCommands(List<PidItem> supported, boolean unused) {
        StringBuilder sb = null;
        for (PidItem item : supported) {
            if (sb == null) sb = new StringBuilder();
            else sb.append(";");
            sb.append(item.getCommand());
        }
        String msg = unused
                ? "VehicleWifiCheck 支持的命令为：" + sb
                : (sb == null ? "VehicleWifiCheck 不支持油耗计算，没有支持的命令" : "VehicleWifiCheck 不支持油耗计算，支持的命令为：" + sb);
        writeLog(msg);
    }

    /**
     * Each item is compared against the code array in turn and lands in exactly one of the two
     * lists; existing list contents are kept.
     */
    private static void splitBySupport(List<PidItem> source, int[] supportedCodes, List<PidItem> supported, List<PidItem> unsupported) {
        for (PidItem pidItem : source) {
            boolean supportedFlag = false;
            for (int code : supportedCodes) {
                if (pidItem.getCode() == code) {
                    supportedFlag = true;
                    break;
                }
            }
            if (supportedFlag) supported.add(pidItem);
            else unsupported.add(pidItem);
        }
    }

    /**
     * No hooks or cancel checks are involved here, unlike VehicleConnector; DeviceCheckCallback
     * drives the rest of the flow.
     */
    static void connectForStudy(Context context, DeviceInfo deviceConfig, USER_VEHICLE vehicle) {
        ObdChannel deviceConnect = ObdFactory.createConnection(context, deviceConfig, ObdFactory.createVehicleInfo(vehicle));
        AutoConnectManager.getInstance().connectDevice(deviceConnect, new DeviceCheckCallback());
    }

    private static void scanForStudy(Context context, DeviceInfo deviceConfig, USER_VEHICLE vehicle) {
        DeviceScanner.getInstance().startScan(ObdFactory.createScanner(context, deviceConfig), new WifiCheckCallback(deviceConfig, context, vehicle));
    }

    /**
     * Reports canceled in every state except CHECKING, so it is true while idle as well as after
     * stop.
     */
    @Override
    protected boolean isCancel() {
        synchronized (this.stateLock) {
            return this.state != STATE_CHECKING;
        }
    }

    @Override
    public boolean isDoing() {
        synchronized (this.stateLock) {
            return this.state == STATE_CHECKING;
        }
    }

    /**
     * Returns false and does nothing if the state is not NORMAL. Otherwise it runs the whole probe
     * and returns true, even when an exception ended the probe early, since exceptions are only
     * logged.
     */
    @Override
    public boolean start() {
        writeLog("VehicleWifiCheck start study");
        synchronized (this.stateLock) {
            if (this.state != STATE_NORMAL) return false;
            this.state = STATE_CHECKING;
        }

        try {
            writeLog("扫描obd支持命令，计算油耗方案");
            // Every PID is probed unforced first; the resulting list drives both mode detection
            // and the later high/low split.
            List<PidItem> allPids = PidItem.createAll2();
            List<PidItem> supportedPids = this.collectSupported(allPids, -1);
            FuelCalMode detectedMode = FuelCalMode.detectMode(supportedPids);
            // When detectMode returns null, the else branch only logs the supported commands under
            // the unsupported message, and nothing is written to the device.
            if (detectedMode != null) {
                logCommands(supportedPids, true);

                FuelCalMode mode;
                // A stored support mode from 1 to 5 maps to the matching FuelCalMode; any other
                // value gives null.
                switch (VehicleDataHelper.parseCommonInnerInfo(VehicleController.getVehicleById(getDeviceConnect().getDataConfig().getRetryCount())).getSupportMode()) {
                    case 1:
                        mode = FuelCalMode.FUEL_CAL_MODE1;
                        break;
                    case 2:
                        mode = FuelCalMode.FUEL_CAL_MODE2;
                        break;
                    case 3:
                        mode = FuelCalMode.FUEL_CAL_MODE3;
                        break;
                    case 4:
                        mode = FuelCalMode.FUEL_CAL_MODE4;
                        break;
                    case 5:
                        mode = FuelCalMode.FUEL_CAL_MODE5;
                        break;
                    default:
                        mode = null;
                        break;
                }
                // The stored mode is used only if isSupported accepts it for the probed PIDs;
                // otherwise the detected mode is used.
                FuelCalMode finalMode = FuelCalMode.isSupported(supportedPids, mode) ? mode : detectedMode;
                List<PidItem> highList = new ArrayList<>();
                List<PidItem> lowList = new ArrayList<>();
                splitByFuelMode(supportedPids, finalMode, highList, lowList);

                // Display names are concatenated with no separator to form each command's
                // argument.
                StringBuilder sbHigh = new StringBuilder();
                for (PidItem item : highList)
                    sbHigh.append(item.getDisplayName());
                StringBuilder sbLow = new StringBuilder();
                for (PidItem item : lowList)
                    sbLow.append(item.getDisplayName());
                // AutoRunCommand with false is sent before the two lists are written and with true
                // after both, so the writes fall between the two sends.
                AutoRunCommand autoRun = AutoRunCommand.create(false);
                this.sendCommand(autoRun);
                writeLog("设置高优先级OBD命令");
                Pid1Command pid1Command = new Pid1Command(sbHigh.toString());
                boolean writeSuccess = false;
                // Makes up to 10 attempts until isSupport is true. After 10 misses, a
                // ReadPidCommand is sent and logged, and then ResultCodeException ends the run, so
                // Pid2 and the final AutoRunCommand are never sent.
                for (int i = 0; i < 10; ++i) {
                    this.sendCommand(pid1Command);
                    writeLog(pid1Command.getMessage());
                    if (pid1Command.isSupport()) {
                        writeSuccess = true;
                        break;
                    }
                }
                if (!writeSuccess) {
                    ObdCommand readPid = new ReadPidCommand();
                    this.sendCommand(readPid);
                    writeLog(readPid.getMessage());
                    throw new ResultCodeException(pid1Command);
                }
                writeLog("设置低优先级OBD命令");
                // Unlike Pid1, Pid2 is sent once, and its result is only logged.
                Pid2Command pid2Command = new Pid2Command(sbLow.toString());
                sendCommand(pid2Command);
                writeLog(pid2Command.getMessage());
                autoRun = AutoRunCommand.create(true);
                this.sendCommand(autoRun);
            } else {
                logCommands(supportedPids, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("VehicleWifiCheck" + CrashHandler.getStackTrace(e));
        } finally {
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }

        // Reset after the finally block so a new start can run; a stop that arrived mid-run is
        // cleared here as well.
        synchronized (this.stateLock) {
            this.state = STATE_NORMAL;
        }

        VehicleWifiChecker.logDebug("stop");
        return true;
    }

    /**
     * Only a running check can be canceled, so this returns false when idle or already canceled.
     * After it succeeds, isCancel reports true while start finishes, and start then resets the
     * state.
     */
    @Override
    public boolean stop() {
        synchronized (this.stateLock) {
            if (this.state == STATE_CHECKING) {
                this.state = STATE_CANCELED;
                return true;
            }
            return false;
        }
    }
}

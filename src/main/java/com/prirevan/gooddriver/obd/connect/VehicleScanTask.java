/*
 * Probes a vehicle by trying the auto protocol 0 and then every protocol SetProtocolCommand
 * offers. For each one it sends a fixed list of commands twice, first with PID items forced and
 * then unforced, reporting every response and a rounded percentage to an optional ScanListener.
 * The scan result is 1 once any pass yields a fuel calculation mode from its supported PIDs, -1 if
 * only some commands were supported, and 0 if none were. start(), stop() and isCancel() share
 * state and lock with the same idle/running/stopping lifecycle.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.CoolantTemperatureCommand;
import com.prirevan.gooddriver.obd.command.EngineRpm;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.FuelModeFollowUp;
import com.prirevan.gooddriver.obd.command.IgnitionAdvanceAngle;
import com.prirevan.gooddriver.obd.command.IntakeAirTemperature;
import com.prirevan.gooddriver.obd.command.IntakeManifoldPressure;
import com.prirevan.gooddriver.obd.command.CalcLoadCommand;
import com.prirevan.gooddriver.obd.command.CoolantTempCommand;
import com.prirevan.gooddriver.obd.command.MassAirFlow;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PendingDtcCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.PercentSensor73;
import com.prirevan.gooddriver.obd.command.ReadinessStatus;
import com.prirevan.gooddriver.obd.command.ResetCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.command.StoredDtcCommand;
import com.prirevan.gooddriver.obd.command.ThrottleAbsolutePosition;
import com.prirevan.gooddriver.obd.command.VehicleSpeed;
import com.prirevan.gooddriver.obd.command.AbsoluteLoadValue;
import com.prirevan.gooddriver.obd.command.ValueCommand52;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

import java.util.ArrayList;
import java.util.List;

public class VehicleScanTask extends ChannelTask {
    // 0：空闲，1：进行中，2：正在停止
    private volatile int state = 0;
    private final Object lock = new Object();
    /**
     * The same command instances are resent on every protocol and pass, so onUpdate sees the same
     * object carrying its newest response. The array length sets the progress total.
     */
    private PidCommand[] commands = new PidCommand[]{new ResetCommand(), new ReadinessStatus(), new CalcLoadCommand(), new CoolantTempCommand(), new IntakeManifoldPressure(), new EngineRpm(), new VehicleSpeed(), new IgnitionAdvanceAngle(), new IntakeAirTemperature(), new MassAirFlow(), new ThrottleAbsolutePosition(), new ValueCommand52(),
            new AbsoluteLoadValue(), new PercentSensor73(), new CoolantTemperatureCommand(), new FuelModeFollowUp(), new StoredDtcCommand(), new PendingDtcCommand()};
    private ScanListener listener = null;

    public VehicleScanTask(ObdChannel oc) {
        super(oc);

        setTimeOutMode(32);
    }

    private final static void logScan(String log) {
        ObdLogger.d("VehicleScan", log);
    }

    private int scanVehicle() throws ObdStateException, IoFailureException, ObdErrorException, ResultCodeException {
        // 0：所有PID都无效，-1：某些PID有效，1：识别出燃油计算模式
        int r_count = 0;
        List<SetProtocolCommand> sp_cmds = SetProtocolCommand.allProtocols();
        // Protocol 0 is inserted ahead of the rest, which requires allProtocols() to return a
        // modifiable list.
        sp_cmds.add(0, SetProtocolCommand.fromNumber(0));
        // Each protocol contributes two passes over all 18 commands: with 4 listed protocols plus
        // protocol 0, the total is 5 × 36 = 180, and after 90 sends the progress is (int)(50 +
        // 0.5) = 50.
        int total_progress = (sp_cmds.size()) * (commands.length * 2);
        int upload_progress = 0;
        // 带强制/不带强制
        List<PidItem> pids = new ArrayList<PidItem>();
        for (SetProtocolCommand sp_cmd : sp_cmds) {
            sendCommand(sp_cmd);
            // 设置协议必须成功
            if (sp_cmd.isSupport() == false)
                throw new ResultCodeException(sp_cmd);
            try {
                // Pause after switching protocol; an interrupt is printed and the scan continues.
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            pids.clear();
            for (PidCommand pcd : commands) {
                boolean isPid = pcd instanceof PidItem;
                if (isPid) ((PidItem) pcd).setForced(true);

                sendCommand(pcd);

                if (listener != null) listener.onUpdate(pcd);

                if (pcd.isSupport()) {
                    if (isPid) pids.add((PidItem) pcd);
                    // A supported command of any type lifts 0 to -1, but never lowers a 1 already
                    // found.
                    if (r_count == 0) r_count = -1;
                }
                ++upload_progress;
                if (listener != null) listener.onScanProgress((int) (upload_progress * 100f / total_progress + 0.5f));
            }
            // Each pass is judged only on the PIDs it found supported.
            if (FuelCalMode.detectMode(pids) != null) {
                r_count = 1;
            }
            // Cleared so the unforced pass is judged without the forced pass's results.
            pids.clear();
            for (PidCommand pcd : commands) {
                boolean isPid = pcd instanceof PidItem;
                if (isPid) ((PidItem) pcd).setForced(false);

                sendCommand(pcd);

                if (listener != null) listener.onUpdate(pcd);

                if (pcd.isSupport()) {
                    if (isPid) pids.add((PidItem) pcd);
                    if (r_count == 0) r_count = -1;
                }
                ++upload_progress;
                if (listener != null) listener.onScanProgress((int) (upload_progress * 100f / total_progress + 0.5f));
            }
            if (FuelCalMode.detectMode(pids) != null) {
                r_count = 1;
            }
        }
        // Every protocol is tried even after 1 is reached; one successful pass is enough.
        return r_count;
    }

    /**
     * 设置扫描监听器
     */
    public void setScanListener(ScanListener sl) {
        listener = sl;
    }

    @Override
    protected boolean isCancel() {
        return state != 1 || (listener != null && listener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (lock) {
            return state == 1;
        }
    }

    @Override
    protected void onAfterSendCommand(ObdCommand command) {
        super.onAfterSendCommand(command);
        ObdLogger.log("VehicleScan" + command.getMessage());
    }

    @Override
    public boolean start() {
        logScan("start");
        synchronized (lock) {
            if (state != 0) return false;
            state = 1;
        }

        if (listener != null) listener.onStart(this);

        try {
            // Data format is set up before the light is opened and any command is sent.
            initDataFormat();
            openLight();

            int su_state;
            try {
                su_state = scanVehicle();
                closeLight();
            } catch (Exception e) {
                // The light is closed on a cancel or a failed protocol set; other exceptions skip
                // closeLight.
                if (e instanceof ObdStateException || e instanceof ResultCodeException)//中断通道
                    closeLight();
                throw e;
            }

            if (listener != null) {
                // Both -1 and 0 are reported as VehicleOff; null means a fuel calculation mode was
                // found.
                switch (su_state) {
                    case -1:
                    case 0:
                        listener.onResult(ObdError.VehicleOff);
                        break;
                    case 1:
                        listener.onResult(null);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onResult((e instanceof ResultCodeException) ? ObdError.ChannelDataFormatException : (e instanceof ObdStateException) ? ObdError.CanceledException : (e instanceof ObdErrorException) ? ObdError.ChannelTimeOutException : ObdError.ChannelIOException);
        } finally {
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }

        // State returns to idle only after the finally block, so start() cannot run again until
        // cleanup is done.
        synchronized (lock) {
            state = 0;
        }
        if (listener != null) listener.onStop(this);
        logScan("stop");
        return true;
    }

    @Override
    public boolean stop() {
        synchronized (lock) {
            if (state == 1) // 正在进行
            {
                // Only flags the stop; the running start() still finishes its cleanup and calls
                // onStop.
                state = 2;
                return true;
            } else return false;
        }
    }

    public interface ScanListener extends VehicleChannel.ChannelListener {
        /**
         * 元素更新
         *
         * @param pc 指令
         */
        void onUpdate(PidCommand pc);

        /**
         * 进度量
         */
        void onScanProgress(int percentage);

        /**
         * 扫描操作完毕
         */
        void onResult(ObdError oe);
    }
}

/*
 * Clears a vehicle's fault codes once per start() call and reports each stage to an optional
 * ResetListener. start() moves state from idle (0) to running (1) under lock, then picks one of
 * two routines by the device support flags 4, 6 and 7. Each routine counts the codes, and only
 * when the count is positive does it send the clear step, report the readings taken before it,
 * read again and report the readings after it. stop() only sets state 2, which isCancel() then
 * reports as cancelled. Every run ends by refreshing AutoConnectManager, releasing the device's
 * busy mark and returning state to 0.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.BarometricPressureCommand2;
import com.prirevan.gooddriver.obd.command.CdtcCommand;
import com.prirevan.gooddriver.obd.command.Mode2Probe;
import com.prirevan.gooddriver.obd.command.PendingDtcCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem64;
import com.prirevan.gooddriver.obd.command.ProbeCommandA;
import com.prirevan.gooddriver.obd.command.ProbeCommandB;
import com.prirevan.gooddriver.obd.command.ProbeCommandC;
import com.prirevan.gooddriver.obd.command.ReadDtcCommand;
import com.prirevan.gooddriver.obd.command.ReadDtcCommand2;
import com.prirevan.gooddriver.obd.command.ReadinessStatus;
import com.prirevan.gooddriver.obd.command.RepeatableCommand;
import com.prirevan.gooddriver.obd.command.ScanCommand;
import com.prirevan.gooddriver.obd.command.StoredDtcCommand;
import com.prirevan.gooddriver.obd.command.TwoByteSensor78;
import com.prirevan.gooddriver.obd.command.ValueCommand48;
import com.prirevan.gooddriver.obd.command.ValueCommand49;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

import java.util.ArrayList;
import java.util.List;

public class VehicleResetTask extends ChannelTask {
    // 0：空闲，1：进行中，2：正在停止
    private volatile int state = 0;
    /**
     * Guards the checks and writes of state in start(), stop() and isDoing(); isCancel() reads the
     * volatile field without it.
     */
    private final Object lock = new Object();
    /**
     * Optional; every callback is guarded by a null check, so the task also runs with no listener
     * set.
     */
    private ResetListener listener = null;

    public VehicleResetTask(VehicleConnector2 vc2) {
        super(vc2);
    }

    private final static void logReset(String log) {
        ObdLogger.d("VehicleReset", log);
    }

    private final static void writeLog(String log) {
        ObdLogger.log(log);
    }

    // 重复发送，直到命令不再需要重发
    private void sendRepeatedly(RepeatableCommand command) throws ObdStateException, IoFailureException, ObdErrorException {
        // Sends at least once. The loop ends only when shouldRetry() returns false or sendCommand
        // throws.
        do {
            sendCommand(command);
        } while (command.shouldRetry());
    }

    /**
     * Returns true only when codes were found and the clear step was sent. The count is the number
     * of distinct stored and pending codes, or the readiness value if both lists are empty and
     * readiness is supported, or -1 otherwise.
     */
    private boolean resetFaultCodes() throws ObdErrorException, IoFailureException, ObdStateException {
        ReadinessStatus rss_sta = new ReadinessStatus();
        sendCommand(rss_sta);
        StoredDtcCommand sdc_sta = new StoredDtcCommand();
        sendCommand(sdc_sta);
        PendingDtcCommand pdc_sta = new PendingDtcCommand();
        sendCommand(pdc_sta);

        // Stored codes come first, then pending ones, with duplicates dropped: stored [A, B] and
        // pending [B, C] give [A, B, C] and a count of 3.
        List<String> fault_codes = new ArrayList<String>();
        if (sdc_sta.isSupport()) {
            List<String> temp_codes = sdc_sta.getCodes();
            if (temp_codes != null) {
                for (String code : temp_codes) {
                    if (fault_codes.contains(code) == false)
                        fault_codes.add(code);
                }
            }
        }
        if (pdc_sta.isSupport()) {
            List<String> temp_codes = pdc_sta.getCodes();
            if (temp_codes != null) {
                for (String code : temp_codes) {
                    if (fault_codes.contains(code) == false)
                        fault_codes.add(code);
                }
            }
        }

        // -1 marks an unknown count and 0 means none; either skips clearing. If both lists are
        // empty but readiness reports 2, the clear still runs and the listener gets an empty code
        // list with count 2.
        int codes = -1;
        if (fault_codes.isEmpty() == false)
            codes = fault_codes.size();
        else if (rss_sta.isSupport())
            codes = rss_sta.getIntValue();

        if (codes > 0) {
            // These readings are taken before clearing so they can go to beforeResetResult
            // alongside the codes.
            Mode2Probe m2_pb = new Mode2Probe();
            sendCommand(m2_pb);
            ProbeCommandA pc_a = new ProbeCommandA();
            sendCommand(pc_a);
            ProbeCommandC pc_c = new ProbeCommandC();
            sendCommand(pc_c);
            BarometricPressureCommand2 bpc2 = new BarometricPressureCommand2();
            sendCommand(bpc2);
            ValueCommand48 vc48 = new ValueCommand48();
            sendCommand(vc48);
            ValueCommand49 vc49 = new ValueCommand49();
            sendCommand(vc49);
            PidItem64 ps64 = new PidItem64();
            sendCommand(ps64);
            TwoByteSensor78 tbs78 = new TwoByteSensor78();
            sendCommand(tbs78);
            VinCommand vin_cmd = new VinCommand();
            sendCommand(vin_cmd);

            // Listeners receive the commands in this order, readiness first and pending codes
            // last; the VIN command goes in its own argument instead.
            List<PidCommand> ro_pcs = new ArrayList<PidCommand>();
            ro_pcs.add(rss_sta);
            ro_pcs.add(bpc2);
            ro_pcs.add(vc48);
            ro_pcs.add(vc49);
            ro_pcs.add(ps64);
            ro_pcs.add(tbs78);
            ro_pcs.add(pc_a);
            ro_pcs.add(m2_pb);
            ro_pcs.add(sdc_sta);
            ro_pcs.add(pc_c);
            ro_pcs.add(pdc_sta);

            writeLog("即将发送命令清除故障码");
            // This is the clear command itself; its formatted message is appended to the
            // completion log and passed to beforeResetResult.
            ProbeCommandB pc_b = new ProbeCommandB();
            sendCommand(pc_b);

            writeLog("清除故障码命令发送完成" + pc_b.getFormatMessage());

            if (listener != null)
                listener.beforeResetResult(codes, fault_codes, ro_pcs, vin_cmd, pc_b);

            // 然后重新读取，以获得再次确认
            rss_sta = new ReadinessStatus();
            // New command objects are used, so the ones already handed to beforeResetResult are
            // not sent again.
            sendCommand(rss_sta);
            sdc_sta = new StoredDtcCommand();
            sendCommand(sdc_sta);
            pdc_sta = new PendingDtcCommand();
            sendCommand(pdc_sta);

            List<String> fault_codes2 = new ArrayList<String>();
            if (sdc_sta.isSupport()) {
                List<String> temp_codes = sdc_sta.getCodes();
                if (temp_codes != null) {
                    for (String code : temp_codes) {
                        if (fault_codes2.contains(code) == false)
                            fault_codes2.add(code);
                    }
                }
            }
            if (pdc_sta.isSupport()) {
                List<String> temp_codes = pdc_sta.getCodes();
                if (temp_codes != null) {
                    for (String code : temp_codes) {
                        if (fault_codes2.contains(code) == false)
                            fault_codes2.add(code);
                    }
                }
            }
            // Same count rule as before clearing, except that the fallback is 0 rather than -1.
            int codes2;
            if (fault_codes2.isEmpty() == false)
                codes2 = fault_codes2.size();
            else if (rss_sta.isSupport())
                codes2 = rss_sta.getIntValue();
            else
                codes2 = 0;

            // The same readings as before clearing, minus the VIN, so the two lists can be
            // compared entry by entry.
            Mode2Probe m2_pb2 = new Mode2Probe();
            sendCommand(m2_pb2);
            ProbeCommandA pc_a2 = new ProbeCommandA();
            sendCommand(pc_a2);
            ProbeCommandC pc_c2 = new ProbeCommandC();
            sendCommand(pc_c2);
            BarometricPressureCommand2 bpc22 = new BarometricPressureCommand2();
            sendCommand(bpc22);
            ValueCommand48 vc482 = new ValueCommand48();
            sendCommand(vc482);
            ValueCommand49 vc492 = new ValueCommand49();
            sendCommand(vc492);
            PidItem64 ps642 = new PidItem64();
            sendCommand(ps642);
            TwoByteSensor78 tbs782 = new TwoByteSensor78();
            sendCommand(tbs782);
            List<PidCommand> ro_pcs2 = new ArrayList<PidCommand>();
            ro_pcs2.add(rss_sta);
            ro_pcs2.add(bpc22);
            ro_pcs2.add(vc482);
            ro_pcs2.add(vc492);
            ro_pcs2.add(ps642);
            ro_pcs2.add(tbs782);
            ro_pcs2.add(pc_a2);
            ro_pcs2.add(m2_pb2);
            ro_pcs2.add(sdc_sta);
            ro_pcs2.add(pc_c2);
            ro_pcs2.add(pdc_sta);

            if (listener != null) {
                listener.afterResetResult(codes2, fault_codes2, ro_pcs2);
            }
        }

        // Depends only on the count before clearing; codes still present afterwards do not turn
        // this into false.
        return codes > 0;
    }

    /**
     * 重置故障码
     *
     * @return 是否清除故障码
     * @throws ObdErrorException
     * @throws IoFailureException
     * @throws ObdStateException
     */
    private boolean resetFaultCodesWithFallback() throws ObdErrorException, IoFailureException, ObdStateException {
        ReadinessStatus rss_sta = new ReadinessStatus();
        sendCommand(rss_sta);

        List<String> dtc_codes = null;

        // Unlike resetFaultCodes, the readiness value is used without an isSupport() check; the
        // codes are read only when it is positive.
        int q_sta = rss_sta.getIntValue();
        if (q_sta > 0) {
            ScanCommand sc_cmd = new ScanCommand();
            // The scan waits 5000 ms per send and repeats until the command stops asking for a
            // retry.
            sc_cmd.setDelay(5000L);
            sendRepeatedly(sc_cmd);
            // Devices with support flag 6 or 7 read codes through ReadDtcCommand2.getDtcs(); all
            // others use ReadDtcCommand.getDtcCodes().
            if (isDeviceSupport(6) || isDeviceSupport(7)) {
                ReadDtcCommand2 rdc_cmd = new ReadDtcCommand2();
                sendRepeatedly(rdc_cmd);
                dtc_codes = rdc_cmd.getDtcs();
            } else {
                ReadDtcCommand rdc_cmd = new ReadDtcCommand();
                sendRepeatedly(rdc_cmd);
                dtc_codes = rdc_cmd.getDtcCodes();
            }

        }

        // The count stays -1 when readiness was not positive or no list came back; an empty list
        // gives 0, and neither case clears.
        int codes = -1;
        if (dtc_codes != null)
            codes = dtc_codes.size();

        if (codes > 0) {
            List<PidCommand> ro_pcs = new ArrayList<PidCommand>();
            ro_pcs.add(rss_sta);

            writeLog("即将发送命令清除故障码");

            CdtcCommand cdtc_cmd = new CdtcCommand();
            sendRepeatedly(cdtc_cmd);

            writeLog("清除故障码命令发送完成" + cdtc_cmd.getFormatMessage());

            // This routine has no VIN or probe command to report, so null is passed for both;
            // listeners must accept that.
            if (listener != null)
                listener.beforeResetResult(codes, dtc_codes, ro_pcs, null, null);

            // 然后重新读取，以获得再次确认
            rss_sta = new ReadinessStatus();
            sendCommand(rss_sta);

            ScanCommand sc_cmd = new ScanCommand();
            sc_cmd.setDelay(5000L);
            sendRepeatedly(sc_cmd);

            if (isDeviceSupport(6) || isDeviceSupport(7)) {
                ReadDtcCommand2 rdc_cmd = new ReadDtcCommand2();
                sendRepeatedly(rdc_cmd);
                dtc_codes = rdc_cmd.getDtcs();
                int codes2;
                // Same count rule as resetFaultCodes: list size, then readiness value if
                // supported, else 0.
                if (dtc_codes.isEmpty() == false)
                    codes2 = dtc_codes.size();
                else if (rss_sta.isSupport())
                    codes2 = rss_sta.getIntValue();
                else
                    codes2 = 0;

                ro_pcs = new ArrayList<PidCommand>();
                ro_pcs.add(rss_sta);

                if (listener != null) {
                    listener.afterResetResult(codes2, dtc_codes, ro_pcs);
                }
            } else {
                ReadDtcCommand rdc_cmd = new ReadDtcCommand();
                sendRepeatedly(rdc_cmd);
                dtc_codes = rdc_cmd.getDtcCodes();
                int codes2;
                if (dtc_codes.isEmpty() == false)
                    codes2 = dtc_codes.size();
                else if (rss_sta.isSupport())
                    codes2 = rss_sta.getIntValue();
                else
                    codes2 = 0;

                ro_pcs = new ArrayList<PidCommand>();
                ro_pcs.add(rss_sta);

                if (listener != null) {
                    listener.afterResetResult(codes2, dtc_codes, ro_pcs);
                }
            }
        }

        return codes > 0;
    }

    /**
     * 设置重置监听器
     */
    public void setResetListener(ResetListener rl) {
        listener = rl;
    }

    @Override
    protected boolean isCancel() {
        // True while idle or stopping, as well as when the listener asks to cancel, so any state
        // other than 1 counts as cancelled.
        return state != 1 || (listener != null && listener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (lock) {
            return state == 1;
        }
    }

    @Override
    public boolean start() {
        logReset("start");
        synchronized (lock) {
            // A second start() call during a run or while stopping returns false without touching
            // the listener.
            if (state != 0) return false;
            state = 1;
        }

        if (listener != null) listener.onStart(this);
        try {
            // The light is closed after a normal finish or an ObdStateException; other exceptions
            // are rethrown without closing it.
            openLight();

            boolean is_reset_ok;
            try {
                // Support flag 4, 6 or 7 selects the scan-and-read routine; otherwise the
                // PID-based routine runs.
                is_reset_ok = (isDeviceSupport(4) || isDeviceSupport(6) || isDeviceSupport(7)) ? resetFaultCodesWithFallback() : resetFaultCodes();
                closeLight();
            } catch (Exception e) {
                if (e instanceof ObdStateException)//中断通道
                    closeLight();
                throw e;
            }

            if (listener != null)
                listener.onResult(is_reset_ok ? 0 : 1);
        } catch (Exception e) {
            if (listener != null)
                listener.onError((e instanceof ObdStateException) ? ObdError.CanceledException : (e instanceof ObdErrorException) ? ObdError.ChannelTimeOutException : ObdError.ChannelIOException);
        } finally {
            // Runs on success and on error, before state goes back to idle.
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }

        // State returns to 0 only here, so a stop() during the run keeps it at 2 until now;
        // start() returns true even when an error was reported.
        synchronized (lock) {
            state = 0;
        }
        if (listener != null) listener.onStop(this);
        logReset("stop");
        return true;
    }

    @Override
    public boolean stop() {
        synchronized (lock) {
            // Stopping only flags the run; the running start() still finishes its cleanup and
            // calls onStop.
            if (state == 1) {
                state = 2;
                return true;
            } else return false;
        }
    }

    public interface ResetListener extends VehicleChannel.ChannelListener {
        /**
         * 清除故障码之前的读取结果
         *
         * @param obdEc     故障码数量
         * @param beforeEc  清故障码之前的故障码
         * @param afterPcs  清故障码之前发送的命令
         * @param viComm    VIN PID
         * @param proBusies 清除故障码命令
         */
        void beforeResetResult(int obdEc, List<String> beforeEc, List<PidCommand> afterPcs, VinCommand viComm, ProbeCommandB proBusies);

        /**
         * 清除故障码之后的读取结果
         *
         * @param obdEc    故障码数量
         * @param afterEc  清故障码之后的故障码
         * @param afterPcs 清故障码之后发送的命令
         */
        void afterResetResult(int obdEc, List<String> afterEc, List<PidCommand> afterPcs);

        /**
         * 错误
         */
        void onError(ObdError obdOe);

        /**
         * 任务结束
         *
         * @param status 0：有故障码并已清除，1：无故障码
         */
        void onResult(int status);
    }
}

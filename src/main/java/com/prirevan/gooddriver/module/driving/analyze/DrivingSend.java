/*
 * Runs the polling loop that talks to an OBD adapter during a trip. It cycles through a
 * round-robin PID list and mixes in queued one-off commands, periodic trouble-code queries,
 * tire-pressure reads and ACC reads. driveLoop, entered from runTask, drives each pass: apply a
 * pending reset, run any periodic queries that are due, send one PID or pending command, then the
 * extra and held commands, then check for cancellation. Readings go to the DrivingListener through
 * onCommand and into the DrivingRecorder's item list, troubles and params. setCommandList2 must be
 * called before the loop starts, while the public queue and flag methods feed the Vector-backed
 * queues and fields the loop reads.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import android.os.SystemClock;

import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.rearview.sync.ServiceLauncher;
import com.prirevan.gooddriver.net.task.ErrorLogTask;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.AccCommand;
import com.prirevan.gooddriver.obd.command.ActStatusCommand;
import com.prirevan.gooddriver.obd.command.AtCommand2;
import com.prirevan.gooddriver.obd.command.AtInitCommand;
import com.prirevan.gooddriver.obd.command.AtOkCommand;
import com.prirevan.gooddriver.obd.command.AutoRunCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.ExtraInitCommand;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PendingDtcCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.ReadDtcCommand;
import com.prirevan.gooddriver.obd.command.ReadDtcCommand2;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.command.ReadinessStatus;
import com.prirevan.gooddriver.obd.command.ResetCommand;
import com.prirevan.gooddriver.obd.command.ScanCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.command.SpeedCommand;
import com.prirevan.gooddriver.obd.command.StoredDtcCommand;
import com.prirevan.gooddriver.obd.command.TimerResetCommand;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.manager.ConnectAgent;
import com.prirevan.gooddriver.obd.telemetry.TelemetryFrame;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.vehicle.param.UnitVehicleConfig;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 行车时循环发送OBD指令
 */
public class DrivingSend extends ObdChannel
{
    /**
     * Callbacks from driveLoop; every call site checks for a null listener. onReset fires when the
     * loop starts and onBegin after it has ended and state is back to STATE_STOP.
     */
    public interface DrivingListener
    {
        void onBegin();

        void onReset();

        /**
         * Called only when a trouble record is new and is an error, or when an existing error
         * record gets its fault light marked on for the first time.
         */
        void onTrouble(VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble);

        void onCommand(ObdCommand obdCommand);

        /**
         * Polled by isCancelled and on each second of the reconnect wait; returning true ends the
         * loop at the next check.
         */
        boolean isCancel();

        /**
         * driveLoop passes 1 when cancelFlag ended the loop, 3 when another cancellation ended it
         * normally, and 2 when it ended during error handling.
         */
        void onStateChanged(int state);

        /**
         * driveLoop passes 1 when an exception is caught, 2 after a reconnect is judged
         * successful, and 3 when reconnect failed or was cancelled.
         */
        void onEvent(int id);
    }

    private static void logDebug(String message)
    {
        LogHelper.d(DrivingSend.class.getSimpleName(), message);
    }

    private static void writeLog(String message)
    {
        LogHelper.write(DrivingSend.class.getSimpleName() + " " + message);
    }

    /**
     * STATE_START holds only while driveLoop runs; isCancelled treats any other value as a request
     * to stop.
     */
    private final static int STATE_STOP = 0;
    private final static int STATE_START = 1;

    private int state = STATE_STOP;

    /**
     * Each pass that does not take a pending command sends a PidItem.copy of the next entry,
     * wrapping around the list.
     */
    private RoundRobinList<PidItem> commandList = null;

    // 进入行车命令
    private List<com.prirevan.gooddriver.obd.dict.ObdCommand> tripCommands = null;

    private DrivingListener listener = null;

    // 与PID读取交替发送的命令
    private final List<ObdCommand> pendingCommands = new Vector<>();

    // 除读取PID和引擎状态 需要发送的命令
    private final List<com.prirevan.gooddriver.obd.dict.ObdCommand> sendQueue = new Vector<>();

    /**
     * Set by requestReset, including after a successful reconnect; the next pass runs
     * sendInitCommands and clears it only if that returns without throwing, so a failed init is
     * retried.
     */
    private boolean resetFlag = false;

    /**
     * Set only by isObdSupported and read through isStopped; it both ends the loop and selects the
     * branch that reports state 1 and polls voltage on exit.
     */
    private boolean cancelFlag = false;

    private void setResetFlag(boolean flag)
    {
        resetFlag = flag;
    }

    private boolean isResetting()
    {
        return resetFlag;
    }

    /**
     * drivingContext, used throughout, comes from ObdChannel via this super call.
     */
    public DrivingSend(DrivingRecorder drivingContext)
    {
        super("DrivingSend", drivingContext);
    }

    private static void logMessage(String message)
    {
        writeLog(message);
    }

    /**
     * Blocks in driveLoop until that loop breaks, so the stop log marks the end of the trip loop.
     */
    @Override
    protected void runTask()
    {
        writeLog("start");

        logDebug("start");

        driveLoop();
        logDebug("stop");

        writeLog("stop");
    }

    public void setListener(DrivingListener listener)
    {
        this.listener = listener;
    }

    /**
     * Drained in FIFO order by sendHeldCommands at the end of every pass; each command is removed
     * before it is sent, so a failing command is not retried.
     */
    public void queueTripCommand(com.prirevan.gooddriver.obd.dict.ObdCommand command)
    {
        sendQueue.add(command);
    }

    /**
     * One-shot command sent after the main command of the next pass and then cleared.
     */
    private AtCommand2 extraCommand;

    public void setExtraCommand(AtCommand2 command)
    {
        this.extraCommand = command;
    }

    // 读取PID列表
    public void setCommandList2(List<PidItem> list)
    {
        // The loop holds its own reference to commandList, so replacing it mid-trip is refused;
        // null and empty lists are refused because next() would have nothing to return.
        if (state != STATE_STOP)
            throw new IllegalStateException("can not set command list while driving");
        if (list == null)
            throw new NullPointerException("command list cannot be null");
        if (list.isEmpty())
            throw new IllegalArgumentException("command list is empty");

        commandList = new RoundRobinList<>(list);
    }

    /**
     * Stored as given; checkTroubleCodes sends its fixed-type entries after each trouble check
     * when the list is non-empty.
     */
    public void setTripCommands(List<com.prirevan.gooddriver.obd.dict.ObdCommand> list)
    {
        this.tripCommands = list;
    }

    /**
     * driveLoop takes at most one pending command every other pass, alternating with PIDs.
     */
    public void queueCommand(ObdCommand command)
    {
        pendingCommands.add(command);
    }

    /**
     * Sets cancelFlag; the loop sees it at its next cancellation check.
     */
    public void isObdSupported()
    {
        cancelFlag = true;
    }

    /**
     * Closes the recorder's session without changing state or flags here.
     */
    public void disconnect()
    {
        drivingContext.getSession().close();
    }

    public void requestReset()
    {
        setResetFlag(true);
    }

    private void processTire(ActStatusCommand actStatusCommand, ObdCodeFormatter gd, TirePressureTracker tpmsTracker)
    {
        if (gd.isErrorData())
            return;

        if (!drivingContext.getDeviceFlags().isFlag128())
            gd.updateAlarm(actStatusCommand.getValue());

        tpmsTracker.update(gd);
        ObdCodeFormatter last = drivingContext.getSensors().applyIndexes(gd);

        // Non-zero at most twice per tracker: 10 once the data has been unchanged 10 minutes,
        // later 20.
        int nextWarningLevel = tpmsTracker.nextWarningLevel();
        if (nextWarningLevel > 0)
        {
            writeLog("胎压数据超过" + nextWarningLevel + "分钟未变化");
            reportExpired(nextWarningLevel, last);
        }
        // Listener updates are throttled by the tracker to one per second while alarming,
        // otherwise one per five seconds.
        if (tpmsTracker.shouldAlert())
        {
            notifyListener(last);
        }

        drivingContext.getSensors().updateSensor(last);
        // The low-battery report is sent at most once per tracker, the first time a reading shows
        // low battery.
        if (tpmsTracker.checkLowBattery(last))
            reportTpms(last);
    }

    private void reportExpired(int nextInterval, ObdCodeFormatter gd)
    {
        new ErrorLogTask(drivingContext.getContext(), drivingContext.getVehicle(), 6004, " ID: " + gd.getIndex() + ",LEN:" + nextInterval + "min,INFO:data expired").start();
    }

    private void reportTpms(ObdCodeFormatter gd)
    {
        new ErrorLogTask(drivingContext.getContext(), drivingContext.getVehicle(), 6005, "TPMS ID: " + gd.getIndex() +
                ",INFO:" + (gd.isBatteryLow() ? "low battery" : "normal battery")).start();
    }

    /**
     * The field is cleared only after sendMessage returns, so a send that throws leaves it set and
     * it is retried on the next pass.
     */
    private void sendExtraCommand(AtCommand2 extra) throws ObdErrorException, IoFailureException
    {
        if (extra != null)
        {
            sendMessage(extra);
            extraCommand = null;
        }
    }

    /**
     * Two-phase trouble check for flag64 or flag128 devices. With null, it sends and publishes a
     * ReadinessStatus; if that has a positive value it sends a ScanCommand and returns the status
     * so the caller calls back after at least 5 s, otherwise null. With a status, it reads codes
     * with the device's DTC command, runs checkTroubleCodes and returns null so the 60 s cycle
     * restarts.
     */
    private ReadinessStatus handleStatus(ReadinessStatus status) throws ObdErrorException, IoFailureException
    {
        List<String> list;
        if (status == null)
        {
            status = new ReadinessStatus();
            sendMessage(status);
            status.setTime((int) (SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime()));
            writeLog(status.getMessage());

            notifyListener(status);

            if (!status.hasPositiveValue())
                return null;

            sendMessage(new ScanCommand());

            return status;
        } else
        {
            // If neither flag is set now, the held status is dropped and no codes are read.
            if (drivingContext.getDeviceFlags().isFlag64())
            {
                ReadDtcCommand dtcCommand = new ReadDtcCommand();
                sendMessage(dtcCommand);
                list = dtcCommand.getDtcCodes();
            } else if (drivingContext.getDeviceFlags().isFlag128())
            {
                ReadDtcCommand2 dtcCommand2 = new ReadDtcCommand2();
                sendMessage(dtcCommand2);
                list = dtcCommand2.getDtcs();
            } else
                return null;
        }

        checkTroubleCodes(status, list);
        return null;
    }

    /**
     * Replaces the stored code list, lets trip commands update it further, then compares the old
     * and current lists to decide whether to create a new trouble record or only light the fault
     * lamp on the existing one.
     */
    private void checkTroubleCodes(ReadinessStatus status, List<String> list) throws ObdErrorException, IoFailureException
    {
        List<String> oldCodes = drivingContext.getTroubles().getStoredCodes();

        // Stored before the trip commands run, because single-frame DTC replies sent by
        // sendCommand overwrite the stored codes from the item list.
        drivingContext.getTroubles().setStoredCodes(list);

        // 指令问题码
        if (tripCommands != null && !tripCommands.isEmpty())
        {
            try
            {
                // 打开指令集
                if (sendTripList(tripCommands))
                    resetProtocol();// 恢复通讯模式
            } catch (ObdStateException e)
            {
                // A cancellation during trip commands is swallowed so the code comparison below
                // still runs.
                e.printStackTrace();
            }
        }

        List<String> curCodes = drivingContext.getTroubles().getStoredCodes();

        boolean isChange = false;

        // Null versus non-null counts as a change, as does a size difference; otherwise each old
        // code must be present in the current list. For example, [P0100, P0200] against [P0200,
        // P0100] is unchanged, and [A, A] against [A, B] is also unchanged because only membership
        // of old codes is tested.
        if (oldCodes == null)
        {
            if (curCodes != null)
                isChange = true;
        } else if (curCodes == null || oldCodes.size() != curCodes.size())
        {
            isChange = true;
        } else
        {
            for (String code : oldCodes)
            {
                if (!curCodes.contains(code))
                {
                    isChange = true;
                    break;
                }
            }
        }

        VEHICLE_ROUTE_TROUBLE trouble;

        // 问题码有变化
        if (isChange)
        {
            // A changed list always produces a fresh record that replaces the stored one. The
            // change is broadcast and the listener told only when the record is an error.
            trouble = drivingContext.getTroubles().createTrouble();

            if (status.isMilOn())
                trouble.markLightOn();

            drivingContext.getTroubles().setTrouble(trouble);

            if (trouble.isError())
                drivingContext.getTroubles().notifyTroubleChanged();

            if (!trouble.isError())
                return;
        } else
        {
            // With unchanged codes the listener hears only when an existing error record without
            // the light gets a MIL-on status; markLightOn then prevents a repeat.
            trouble = drivingContext.getTroubles().getTrouble();
            if (trouble == null || !trouble.isError())// 没有报错
                return;

            if (trouble.isLightOn())// 灯已经点亮
                return;

            if (!status.isMilOn())// 故障灯未点亮
                return;

            // 故障灯点亮了，修改故障信息
            trouble.markLightOn();
        }

        if (listener == null)
            return;

        listener.onTrouble(trouble);
    }

    private static class TirePressureTracker
    {
        /**
         * Taken from the sensor device's balance offset; a drop from the window's highest pressure
         * greater than this sets flag H.
         */
        private float threshold;
        private List<ObdCodeFormatter> history;
        /**
         * 0 means no alert yet, so the first update always alerts.
         */
        private int lastAlertTime = 0;
        private boolean shouldAlert = false;
        private boolean alarm = false;

        TirePressureTracker(float threshold)
        {
            this.threshold = threshold;
            this.history = new ArrayList<>();
        }

        /**
         * Latches true once a reading differs from the oldest kept one; after that the stale-data
         * checks stop for this tracker.
         */
        private boolean pressureChanged = false;
        /**
         * 0 is no warning, a negative value marks a level waiting to be reported (-1 for 10
         * minutes, -2 for 20), and a positive value marks one already reported.
         */
        private int warnLevel = 0;

        // 返回需要上报的未变化分钟数，无需上报时返回0
        private int nextWarningLevel()
        {
            // Flips a pending level to reported. For example, -1 returns 10 and leaves 1, and
            // update can then set -2, which returns 20 and leaves 2, so nothing more is reported.
            if (warnLevel < 0)
            {
                warnLevel = -warnLevel;
                return warnLevel == 1 ? 10 : 20;
            }
            return 0;
        }

        private boolean lowBatteryReported = false;

        /**
         * The latch is never cleared, so only the first low reading of a tracker returns true.
         */
        private boolean checkLowBattery(ObdCodeFormatter gd)
        {
            if (gd.isBatteryLow() && !lowBatteryReported)
            {
                lowBatteryReported = true;
                return true;
            }
            return false;
        }

        private ObdCodeFormatter latestReading()
        {
            return (history == null || history.isEmpty()) ? null : history.get(history.size() - 1);
        }

        /**
         * current is the oldest entry before trimming, and all comparisons below use it even if it
         * is removed.
         */
        void update(ObdCodeFormatter gd)
        {
            history.add(gd);
            ObdCodeFormatter current = history.get(0);

            // 移除两分钟以前的数据
            if (gd.getTime() - current.getTime() > 120 * 1000)
                history.remove(0);

            // The highest pressure is taken over the trimmed history including gd. For example,
            // with threshold 20, a highest value of 250 and a current value of 225 give 25 > 20,
            // so flag H is set.
            ObdCodeFormatter highest = current;
            for (ObdCodeFormatter t : history)
            {
                if (t.getPressure() > highest.getPressure())
                    highest = t;
            }
            gd.setFlagH(highest.getPressure() - gd.getPressure() > threshold);

            gd.setFlagI(false);
            if (!pressureChanged)
            {
                // Times are measured from the recording base, not from the last change, so the 10-
                // and 20-minute levels mean unchanged since recording began. warnLevel reaches -2
                // only after level 1 has been reported through nextWarningLevel.
                if (gd.getPressure() != current.getPressure() || gd.getTemperature() != current.getTemperature())
                {
                    pressureChanged = true;
                } else if (gd.getTime() >= 10 * 60 * 1000)
                {
                    if (warnLevel == 0)
                        warnLevel = -1;
                    // 超过20分钟
                    if (gd.getTime() >= 20 * 60 * 1000)
                    {
                        gd.setFlagI(true);
                        if (warnLevel == 1)
                            warnLevel = -2;
                    }
                }
            }

            alarm = gd.isAlarm();
            // 报警时1秒、否则5秒通知一次
            if (lastAlertTime != 0 && gd.getTime() - lastAlertTime < (gd.isAlarm() ? 1000 : 5000))
            {
                shouldAlert = false;
            } else
            {
                lastAlertTime = gd.getTime();
                shouldAlert = true;
            }
        }

        boolean isAlarm()
        {
            return alarm;
        }

        boolean shouldAlert()
        {
            return shouldAlert;
        }
    }

    /**
     * Only fixed-type commands are sent. A locked top-level command is sent through
     * sendCommandGroup with its addressing. Once a group has been addressed, each later locked
     * subcommand is sent directly after its wait; until then each one tries its own group. Returns
     * true if any group was addressed or a ResultCodeException occurred, and that exception skips
     * only the rest of the current top-level command.
     */
    private boolean sendTripList(List<com.prirevan.gooddriver.obd.dict.ObdCommand> list) throws ObdErrorException, IoFailureException, ObdStateException
    {
        switchToMode01();

        boolean sended = false;

        for (com.prirevan.gooddriver.obd.dict.ObdCommand oc : list)
        {
            if (!oc.isFixedType())
                continue;

            try
            {
                boolean is = false;

                if (oc.isLocked())
                {
                    if (sendCommandGroup(oc, false))
                    {
                        sended = true;
                        is = true;
                    }
                }

                List<com.prirevan.gooddriver.obd.dict.ObdCommand> subList = oc.getSubCommands();
                if (subList != null)
                {
                    for (com.prirevan.gooddriver.obd.dict.ObdCommand sub : subList)
                    {
                        if (sub.isLocked())
                        {
                            if (is)
                            {
                                BaseObdCommand voc = sub.getVehicleCommand();
                                if (voc == null)
                                    continue;

                                if (sub.getWaitMs() > 0)
                                {
                                    try
                                    {
                                        Thread.sleep(sub.getWaitMs());
                                    } catch (InterruptedException ignored)
                                    {
                                    }
                                }

                                sendCommand(sub, voc);
                            } else if (sendCommandGroup(sub, false))
                            {
                                sended = true;
                                is = true;
                            }
                        }
                    }
                }
            } catch (ResultCodeException ignored)
            {
                sended = true;
            }
        }
        return sended;
    }

    /**
     * Drains the list in order, removing each entry before sending it, so a failed command is not
     * retried. Mode 01 is switched in again whenever the priority type differs from the previous
     * one, starting from 0: types [0, 0, 2, 2, 0] switch before the third and fifth.
     * ObdStateException propagates and leaves the rest queued.
     */
    private boolean sendQueued(List<com.prirevan.gooddriver.obd.dict.ObdCommand> list) throws ObdErrorException, IoFailureException, ObdStateException
    {
        boolean sended = false;
        int pt = 0;
        while (!list.isEmpty())
        {
            com.prirevan.gooddriver.obd.dict.ObdCommand oc = list.remove(0);

            int _pt = oc.getPriorityType();
            if (pt != _pt)
            {
                switchToMode01();
                pt = _pt;
            }

            try
            {
                if (sendCommandGroup(oc, false))
                    sended = true;
            } catch (ResultCodeException ignored)
            {
                sended = true;
            }
        }
        return sended;
    }

    private void notifyListener(ObdCommand command)
    {
        if (listener != null)
            listener.onCommand(command);
    }

    /**
     * Returns false without sending when the protocol, addressing list or vehicle command is
     * missing, or when sendIfDifferent returns true and the protocol reply is unsupported.
     * Addressing commands go out in order, and any unsupported reply throws ResultCodeException.
     * Subcommands are sent here only when sendSelf is true.
     */
    private boolean sendCommandGroup(com.prirevan.gooddriver.obd.dict.ObdCommand oc, boolean sendSelf)
            throws ObdErrorException, IoFailureException, ResultCodeException, ObdStateException
    {
        SetProtocolCommand spc = oc.getCommandType();
        if (spc == null)
            return false;

        List<AtOkCommand> addressList = oc.getAddressingCodes();
        if (addressList == null)
            return false;

        BaseObdCommand command = oc.getVehicleCommand();
        if (command == null)
            return false;

        if (sendIfDifferent(spc) && !spc.isSupport())
        {
            writeLog("******************************固件有问题？？？数据错位？？请修复。" + spc.getMessage());
            return false;
        }
        for (AtOkCommand poc : addressList)
        {
            // Checked before every addressing command so a cancel stops a long group between
            // sends.
            if (isCancelled())
                throw new ObdStateException("send cancel");

            writeLog("开始发送寻址指令");
            sendMessage(poc);
            writeLog(poc.getFormatMessage());
            if (!poc.isSupport())
            {
                writeLog("******************************固件有问题？？？数据错位？？请修复。" + poc.getMessage());
                throw new ResultCodeException(poc);
            }
        }
        sendCommand(oc, command);

        if (sendSelf)
        {
            List<com.prirevan.gooddriver.obd.dict.ObdCommand> subList = oc.getSubCommands();
            if (subList != null)
            {
                for (com.prirevan.gooddriver.obd.dict.ObdCommand sub : subList)
                {
                    BaseObdCommand voc = sub.getVehicleCommand();
                    if (voc == null)
                        continue;

                    if (sub.getWaitMs() > 0)
                    {
                        try
                        {
                            Thread.sleep(sub.getWaitMs());
                        } catch (InterruptedException ignored)
                        {
                        }
                    }

                    sendCommand(sub, voc);
                }
            }
        }
        return true;
    }

    /**
     * Sends the data command, stamps it with time since the recording base, publishes it and adds
     * it to the item list. A single-frame DTC reply rebuilds the stored codes from the item list.
     * For supported replies, codes "009" and "010" update the fuel record and push it through
     * ServiceLauncher.sendFli. "005" with param flag -261 is republished as a SpeedCommand, and
     * any other code returns early.
     */
    private void sendCommand(com.prirevan.gooddriver.obd.dict.ObdCommand oc, BaseObdCommand command) throws ObdStateException, ObdErrorException, IoFailureException
    {
        if (isCancelled())
            throw new ObdStateException("send cancel");

        writeLog("开始发送数据指令");
        sendMessage(command);
        writeLog(command.toString());

        command.setTime((int) (SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime()));
        notifyListener(command);
        drivingContext.getItemList().addReading(command);
        if (command instanceof AbstractDtcCommand)
        {
            AbstractDtcCommand adc = (AbstractDtcCommand) command;
            // 不是多帧
            if (!adc.isMultiFrame())
            {
                drivingContext.getTroubles().setStoredCodes(drivingContext.getItemList().collectCodes());
            }
        }

        if (command.isSupport())
        {
            VehicleOilRecord oilRecord;
            // 存储燃油数据
            if ("009".equals(command.getCode()))
            {
                oilRecord = drivingContext.getParams().getDataSource();
                oilRecord.setCanOilPercent(command.getValue());
                // Until params report ready, the fuel value is also written into param -303; the
                // "010" branch converts volume to a percentage first.
                if (!drivingContext.getParams().isReady())
                    drivingContext.getParams().setValue(-303, command.getValue());
            } else if ("010".equals(command.getCode()))
            {
                oilRecord = drivingContext.getParams().getDataSource();
                oilRecord.setCanOilVolume(command.getValue());
                // The positive-volume check keeps the division below from using a zero or negative
                // tank volume.
                if (!drivingContext.getParams().isReady() && drivingContext.getVehicle().getUV_OIL_VOLUME() > 0)
                {
                    // 按油箱容积换算百分比
                    float percent = command.getValue() / drivingContext.getVehicle().getUV_OIL_VOLUME() * 100.0f;
                    drivingContext.getParams().setValue(-303, percent);
                }
            } else if ("005".equals(command.getCode()) && (drivingContext.getParams().hasFlag(-261)))
            {
                // 转为速度数据
                SpeedCommand speedCommand = new SpeedCommand();
                speedCommand.setSpeed(command.getValue());
                speedCommand.setTime((int) (SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime()));
                notifyListener(speedCommand);
                return;
            } else
                return;

            ServiceLauncher.sendFli(drivingContext.getContext(), oilRecord);
        } else
            writeLog("不支持指令" + command.toString());
    }

    /**
     * Skipped entirely for flag64 or flag128 devices. The AT init list depends on whether the
     * engine frame's value C equals 0x20. Each reset command is followed by a VersionCommand and
     * then sent again, and the version falls back to the configured firmware string when the
     * adapter returned no data. The protocol number is then applied, and protocol 0 also gets a
     * ResetCommand.
     */
    private void sendInitCommands() throws ObdErrorException, IoFailureException
    {
        if (drivingContext.getDeviceFlags().isFlag64() || drivingContext.getDeviceFlags().isFlag128())
            return;

        if (drivingContext.getDeviceFlags().isFlag16())
            sendMessage(AutoRunCommand.create(false));

        if (drivingContext.getDeviceFlags().supportsExtraInit())
            sendMessage(new TimerResetCommand());

        TelemetryFrame tf = drivingContext.getSession().getDataConfig().getEngine();
        boolean isHybrid = tf != null && tf.getValueC() == 0x20;

        List<AtInitCommand> initCommands = AtInitCommand.createInitCommands(isHybrid);
        for (AtInitCommand ic : initCommands)
        {
            sendMessage(ic);
            if (ic.isReset())
            {
                VersionCommand versionCommand = new VersionCommand();
                sendMessage(versionCommand);
                if (!versionCommand.isDataSet())
                    versionCommand.setResultString(drivingContext.getSession().getDataConfig().getFirmware());

                sendMessage(ic);
            }
        }

        int pt = getProtocol();
        SetProtocolCommand spc = SetProtocolCommand.fromNumber(pt);
        if (spc != null)
            sendMessage(spc);
        setProtocol(pt);
        if (pt == 0)
            sendMessage(new ResetCommand());
    }

    /**
     * A cancellation while draining is swallowed; resetProtocol runs only when sendQueued reports
     * that something was sent or failed addressing.
     */
    private void sendHeldCommands() throws ObdErrorException, IoFailureException
    {
        if (!sendQueue.isEmpty())
        {
            try
            {
                if (sendQueued(sendQueue))
                    resetProtocol();
            } catch (ObdStateException ignored)
            {
            }
        }
    }

    /**
     * With send true on a device that is neither flag64 nor flag128, voltage is read back-to-back
     * for 5 s and each reading is published. Afterwards flag16 devices get auto-run enabled unless
     * ConnectAgent's auto-connect is already running.
     */
    private void sendPreparation(boolean send) throws ObdErrorException, IoFailureException
    {
        if (send && !drivingContext.getDeviceFlags().isFlag64() && !drivingContext.getDeviceFlags().isFlag128())
        {
            long startTime = SystemClock.elapsedRealtime();
            while (SystemClock.elapsedRealtime() - startTime < 5 * 1000)// 持续读取电压5秒
            {
                ReadVoltageCommand voltage = new ReadVoltageCommand();
                voltage.setStarted(true);
                sendMessage(voltage);
                voltage.setTime((int) (SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime()));
                notifyListener(voltage);
            }
        }

        if (drivingContext.getDeviceFlags().isFlag16() && !ConnectAgent.getInstance(drivingContext.getContext()).isAutoConnectRunning())
            sendMessage(AutoRunCommand.create(true));
    }

    /**
     * When checkBoolean is true only the readiness status is read, so checkTroubleCodes receives
     * an empty list. Otherwise stored codes count only if the readiness status has a positive
     * value or queryCommand is set, and pending codes count whenever supported. The result is
     * de-duplicated in order, so stored [A, B] and pending [B, C] give [A, B, C].
     */
    private void queryTroubles(boolean queryCommand, boolean checkBoolean)
            throws ObdErrorException, IoFailureException
    {
        ReadinessStatus status = new ReadinessStatus();
        sendMessage(status);
        status.setTime((int) (SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime()));
        writeLog(status.getMessage());

        notifyListener(status);
        List<String> codeList = new ArrayList<>();

        if (!checkBoolean)
        {
            // 读取历史码
            StoredDtcCommand storedDtcCommand = new StoredDtcCommand();
            sendMessage(storedDtcCommand);
            writeLog(storedDtcCommand.getMessage());

            if ((status.hasPositiveValue() || queryCommand) && storedDtcCommand.isSupport())
            {
                List<String> codes = storedDtcCommand.getCodes();
                if (codes != null)
                {
                    for (String code : codes)
                    {
                        if (!codeList.contains(code))
                            codeList.add(code);
                    }
                }
            }

            PendingDtcCommand pendingDtcCommand = new PendingDtcCommand();
            sendMessage(pendingDtcCommand);
            writeLog(pendingDtcCommand.getMessage());
            if (pendingDtcCommand.isSupport())
            {
                List<String> codes = pendingDtcCommand.getCodes();
                if (codes != null)
                {
                    for (String code : codes)
                    {
                        if (!codeList.contains(code))
                            codeList.add(code);
                    }
                }
            }
        }

        checkTroubleCodes(status, codeList);
    }

    private void notifyReconnect(boolean is)
    {
        new ErrorLogTask(drivingContext.getContext(), drivingContext.getVehicle(), 4001, is ? "蓝牙重连成功：1" : "蓝牙重连失败：2").start();
    }

    /**
     * Main loop, run until cancellation or an unrecoverable error. Exceptions from any step land
     * in the catch block, which closes the session, waits, and either resets and continues or
     * finishes the recording.
     */
    private void driveLoop()
    {
        if (commandList == null)
            throw new IllegalStateException("call setCommandList(List) first");
        state = STATE_START;
        if (listener != null)
            listener.onReset();

        // Both timestamps start at 0, so the first pass runs the trouble query once
        // elapsedRealtime is at least 60 s.
        long lastQueryTime = 0;
        long lastTpmsTime = 0;
        ReadinessStatus query_status = null;

        ActStatusCommand actStatusCommand = null;
        TirePressureTracker[] pressureTrackers = null;

        long lastTime;

        UnitVehicleConfig config = drivingContext.getVehicleDetail();

        ObdCommand oc;
        // True when the last main command came from pendingCommands, so the next pass takes a PID.
        boolean is = false;
        // Main commands are published only when their timestamp has advanced past this, and the
        // same gap drives the 90 ms pacing below.
        int lastCommandTime = 0;
        int lastAccTime = 0;

        // 驾驶数据，存在遥控器，并且已对码。
        boolean isSendGps = drivingContext.getDeviceFlags().isFlag256() && drivingContext.getRemote().isPaired();

        setProtocol(getProtocol());

        do
        {
            try
            {
                // 重启初始化
                if (isResetting())
                {
                    logMessage(" resetting...");
                    sendInitCommands();
                    setResetFlag(false);
                }

                lastTime = SystemClock.elapsedRealtime();

                // 查询时间在发送前记录，查询失败时同样生效
                if (drivingContext.getDeviceFlags().isFlag64() || drivingContext.getDeviceFlags().isFlag128())// 专用指令
                {
                    // lastQueryTime is not updated in the second phase, so it runs on the first
                    // pass at least 5 s after the first phase, and the 60 s wait is measured from
                    // that first phase too.
                    if (query_status != null)
                    {
                        if (lastTime - lastQueryTime >= 5 * 1000)// 5秒
                            query_status = handleStatus(query_status);
                    } else
                    {
                        if (lastTime - lastQueryTime >= 60 * 1000)// 60秒
                        {
                            lastQueryTime = lastTime;
                            query_status = handleStatus(null);
                        }
                    }
                } else
                {
                    if (lastTime - lastQueryTime >= 60 * 1000)// 60秒
                    {
                        lastQueryTime = lastTime;
                        // config supplies whether stored codes count without a positive readiness
                        // status and whether code reads are skipped entirely.
                        queryTroubles(config.isReadDtc(), config.isNoreadFault());
                    }
                }

                // On flag4 devices the status command is resent after more than 5 s. For example,
                // if it was last sent at 12000 ms, the next send is on the first pass after 17000
                // ms.
                if (drivingContext.getDeviceFlags().isFlag4())
                {
                    if (actStatusCommand == null)
                    {
                        actStatusCommand = new ActStatusCommand();
                        actStatusCommand.setTime(0);
                    }
                    int _time = (int) (lastTime - drivingContext.getBaseRealtime());
                    if (_time - actStatusCommand.getTime() > 5 * 1000)
                    {
                        actStatusCommand.setTime(_time);
                        sendMessage(actStatusCommand);
                    }

                    // Trackers are created lazily on first use, all four with the sensor device's
                    // balance offset as threshold.
                    if (pressureTrackers == null)
                    {
                        pressureTrackers = new TirePressureTracker[4];
                        for (int i = 0; i < pressureTrackers.length; i++)
                            pressureTrackers[i] = new TirePressureTracker(drivingContext.getSensors().getDevice().getBalanceOffset());
                    }

                    boolean isAlarm = false;
                    for (TirePressureTracker ptt : pressureTrackers)
                    {
                        if (ptt.isAlarm())
                        {
                            isAlarm = true;
                            break;
                        }
                    }
                    // 报警时1秒发一次，否则5秒发一次
                    if (lastTime - lastTpmsTime >= (isAlarm ? 1000 : 5 * 1000))
                    {
                        lastTpmsTime = lastTime;
                        for (int i = 0; i < 4; ++i)
                        {
                            ObdCodeFormatter gd = ObdCodeFormatter.create(i);
                            sendMessage(gd);
                            gd.setTime((int) (SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime()));
                            processTire(actStatusCommand, gd, pressureTrackers[i]);
                        }
                    }
                }

                if (isSendGps)// ACC
                {
                    // ACC
                    oc = new AccCommand();
                    sendMessage(oc);
                    int ct = (int) (SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime());
                    // ACC readings are published only when their timestamp advanced, so two reads
                    // in the same millisecond produce one event.
                    if (ct - lastAccTime > 0)
                    {
                        oc.setTime(ct);
                        notifyListener(oc);
                        lastAccTime = ct;
                    }
                }

                // Pending and PID commands alternate; with pending [X, Y] the passes send X, PID,
                // Y, PID, PID and so on.
                if (!is && !pendingCommands.isEmpty())
                {
                    is = true;
                    oc = pendingCommands.remove(0);
                } else
                {
                    is = false;
                    oc = PidItem.copy(commandList.next());
                }

                sendMessage(oc);
                int ct = (int) (SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime());
                int _ct = ct - lastCommandTime;
                if (_ct > 0)
                {
                    oc.setTime(ct);
                    notifyListener(oc);
                    lastCommandTime = ct;
                }

                // A readiness status sent as a PID or pending command can also light the fault
                // lamp on an existing error record, mirroring checkTroubleCodes.
                if (oc instanceof ReadinessStatus)
                {
                    ReadinessStatus gdtc = (ReadinessStatus) oc;
                    VEHICLE_ROUTE_TROUBLE vrt = drivingContext.getTroubles().getTrouble();
                    if (vrt != null && vrt.isError() && !vrt.isLightOn())
                    {
                        if (gdtc.isMilOn())
                        {
                            // 故障灯点亮
                            vrt.markLightOn();
                            if (listener != null)
                                listener.onTrouble(vrt);
                        }
                    }
                }

                sendExtraCommand(extraCommand);
                sendHeldCommands();

                // On cancellation the last valid reading of each tracker is reported, the extra
                // init command is sent if supported, and the recording is finished before state 1
                // or 3 is reported. The voltage poll runs only for a cancelFlag stop.
                if (isCancelled())
                {
                    if (drivingContext.getDeviceFlags().isFlag4() && pressureTrackers != null)
                    {
                        for (TirePressureTracker ptt : pressureTrackers)
                        {
                            ObdCodeFormatter gd = ptt.latestReading();
                            if (gd != null && !gd.isErrorData())
                                reportTpms(gd);
                        }
                    }

                    if (drivingContext.getDeviceFlags().supportsExtraInit())
                        sendMessage(new ExtraInitCommand());

                    drivingContext.finish();

                    // 如果已停止驾驶
                    if (isStopped())
                    {
                        if (listener != null)
                            listener.onStateChanged(1);

                        sendPreparation(true);
                    } else
                    {
                        sendPreparation(false);

                        if (listener != null)
                            listener.onStateChanged(3);
                    }
                    break;
                }

                // 距上条指令不足90毫秒时补足间隔
                if (_ct > 0 && _ct < 90)
                {
                    try
                    {
                        Thread.sleep(90 - _ct);
                    } catch (InterruptedException ignored)
                    {
                    }
                }
            } catch (Exception e)
            {
                logMessage(" Exception " + e);

                // A failure during cancellation finishes the recording only if it is not already
                // finished, so state 2 is reported at most once here.
                if (isCancelled())
                {
                    if (!drivingContext.isFinished())
                    {
                        drivingContext.finish();

                        if (listener != null)
                            listener.onStateChanged(2);
                    }
                    break;
                }

                if (listener != null)
                    listener.onEvent(1);

                // After closing, it waits up to 16 s in 1 s steps and stops early if the loop left
                // STATE_START or the listener cancels.
                drivingContext.getSession().close();

                for (int i = 0; i < 16; ++i)
                {
                    if (state != STATE_START || (listener != null && listener.isCancel()))
                        break;
                    try
                    {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored)
                    {
                    }
                }

                if (state == STATE_START && (listener == null || !listener.isCancel()))
                {
                    logMessage(" reconnect start");

                    // keepAlive is switched off before the error check and restored only on
                    // success; a null last error counts as reconnected.
                    boolean auto = drivingContext.getSession().isKeepAlive();
                    drivingContext.getSession().setKeepAlive(false);
                    if (drivingContext.getSession().getLastError() == null)
                    {
                        drivingContext.getSession().setKeepAlive(auto);

                        logMessage(" reconnect succeed");
                        notifyReconnect(true);

                        // Forces sendInitCommands on the next pass so the adapter is initialised
                        // again before PIDs resume.
                        requestReset();

                        if (listener != null)
                            listener.onEvent(2);
                    } else
                    {
                        notifyReconnect(false);

                        logMessage(" reconnect failed");

                        drivingContext.finish();

                        if (listener != null)
                            listener.onEvent(3);
                        if (listener != null)
                            listener.onStateChanged(2);
                        break;
                    }
                } else
                {
                    logMessage(" reconnect cancel");

                    drivingContext.finish();

                    if (listener != null)
                        listener.onEvent(3);
                    if (listener != null)
                        listener.onStateChanged(2);
                    break;
                }
            }
        } while (true);

        // Reached only through a break; state returns to STOP so setCommandList2 is allowed again.
        state = STATE_STOP;
        if (listener != null)
            listener.onBegin();
    }

    /**
     * True when cancelFlag is set, the loop is not in STATE_START, or the listener asks to cancel.
     */
    private boolean isCancelled()
    {
        return (isStopped() || state != STATE_START || (listener != null && listener.isCancel()));
    }

    private boolean isStopped()
    {
        return cancelFlag;
    }
}

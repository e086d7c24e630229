/*
 * Connects to a vehicle through an OBD adapter channel and tracks whether that connection is live.
 * Each call to connect re-reads the vehicle parameters, then picks one of three strategies by
 * device support: a direct query of the active protocol, a web-device path that first syncs
 * identifiers, or a default path that tries protocol candidates in turn. A shared state field,
 * guarded by stateLock, lets other threads cancel or query the attempt. When keepAlive is set and
 * no protocol succeeds, VoltageSampler watches the battery voltage for a dip and recovery before
 * retrying protocols. Results are mapped to ObdError values and posted as numeric connect-state
 * codes.
 */
package com.prirevan.gooddriver.obd.connect;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.prirevan.gooddriver.obd.command.EngineRpm;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.FuelModeFollowUp;
import com.prirevan.gooddriver.obd.command.IntakeAirTemperature;
import com.prirevan.gooddriver.obd.command.IntakeManifoldPressure;
import com.prirevan.gooddriver.obd.command.MassAirFlow;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.ProtocolCommand;
import com.prirevan.gooddriver.obd.command.ReadIdCommand;
import com.prirevan.gooddriver.obd.command.ReadTimeoutSet;
import com.prirevan.gooddriver.obd.command.ReadUvidCommand;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.command.ResetCommand;
import com.prirevan.gooddriver.obd.command.SerialNumberCommand;
import com.prirevan.gooddriver.obd.command.SerialNumberQueryCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.command.AbsoluteLoadValue;
import com.prirevan.gooddriver.obd.command.CoolantTemperatureCommand;
import com.prirevan.gooddriver.obd.command.VehicleSpeed;
import com.prirevan.gooddriver.obd.command.WriteIdCommand;
import com.prirevan.gooddriver.obd.command.WriteUvidCommand;
import com.prirevan.gooddriver.obd.ble.BleAdapter;
import com.prirevan.gooddriver.obd.ble.Cancelable;
import com.prirevan.gooddriver.obd.ble.DeviceConnectBle;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.telemetry.ScanOptions;
import com.prirevan.gooddriver.obd.telemetry.TelemetryFrame;
import com.prirevan.gooddriver.obd.telemetry.SensorConfig;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdResultException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ObdTextException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.ConnectStateNotifier2;
import com.prirevan.gooddriver.util.CrashHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class VehicleConnector2 extends VehicleChannel {
    /**
     * Hooks returned by createCallback. applyDeviceMode uses getIds only when it returns exactly
     * two entries, and writes only the first one.
     */
    static class ConnectCallback {
        String[] getIds() {
            throw null;
        }

        void onVehicleIdWritten() {
            throw null;
        }

        void onIdsWritten(boolean written) {
            throw null;
        }
    }

    private static void logDebug(String msg) {
        ObdLogger.d("VehicleConnect", msg);
    }

    private static void _WriteLog(String message) {
        ObdLogger.log(message);
    }

    /**
     * When true, a protocol that answers with zero RPM (result 0) is accepted as a connection.
     * applyResult recomputes it at the start of every connect.
     */
    private boolean timeoutFallback = false;
    /**
     * Set only by enableForceConnect and never cleared here. It is ORed into timeoutFallback on
     * the next applyResult.
     */
    private boolean forceConnect = false;
    /**
     * Copied from ScanOptions.isEnabled. When true, VoltageSampler starts from the full protocol
     * list rather than a single candidate.
     */
    private boolean readyFlag = false;
    /**
     * 1 marks every PidItem as forced, -1 marks it unforced, and any other value leaves it
     * untouched (see onBeforeSendCommand).
     */
    private int timeOutMode = 0;
    /**
     * Stays -1 until a saved protocol is loaded or a detection succeeds. It is read back through
     * getProtocolIndex, including by VoltageSampler.
     */
    private int protocolIndex = -1;
    /**
     * Voltage frames published by VoltageSampler. Reset to null at the start of each connect.
     */
    private List<ReadVoltageCommand> dataList = null;
    private ReadVoltageCommand lastFrame = null;
    /**
     * Values as set here: 1 while doConnect runs, 2 once tryStartConnect claims a running attempt,
     * 3 after success, 0 otherwise. Read and written only under stateLock.
     */
    private int state = 0;
    private final Object stateLock = new Object();
    /**
     * When true, protocol detection tries a single candidate, a wake lock is held, and failed
     * attempts fall into retry loops rather than returning.
     */
    private final boolean keepAlive;
    private Cancelable cancelChecker = null;

    /**
     * Samples battery voltage through the channel and keeps an ordered list of protocol candidates
     * for runVoltageLoop.
     */
    private class VoltageSampler {
        private final List<ReadVoltageCommand> frames;
        private ReadVoltageCommand firstFrame;
        private final List<SetProtocolCommand> protocols;
        private final SetProtocolCommand firstProtocol;

        VoltageSampler(ReadVoltageCommand cmd) {
            firstFrame = cmd;
            frames = new ArrayList<>();
            // The initial reading is timestamped when the sampler is built, not when it was sent.
            // It is kept in frames only if the device supported it.
            firstFrame.setTimestamp(SystemClock.elapsedRealtime());
            if (firstFrame.isSupport()) {
                frames.add(firstFrame);
            }

            // Worked order: readyFlag with saved protocol 5 gives [5, all protocols..., 0]; with
            // saved 0 gives [0, all...]; readyFlag with none gives [all..., 0]. Without readyFlag
            // it is just [saved], or [0] when no saved number maps to a command.
            protocols = new ArrayList<>();
            firstProtocol = SetProtocolCommand.fromNumber(getProtocolIndex());
            if (readyFlag) {
                protocols.addAll(SetProtocolCommand.allProtocols());
                if (firstProtocol != null) {
                    protocols.add(0, firstProtocol);
                    if (firstProtocol.getNumber() == 0) {
                        return;
                    }
                }
            } else if (firstProtocol != null) {
                protocols.add(firstProtocol);
                return;
            }
            protocols.add(SetProtocolCommand.fromNumber(0));
        }

        /**
         * Sends a new voltage command and keeps only supported readings. With trimList set, the
         * oldest frames are dropped so at most the 80 most recent remain.
         */
        private ReadVoltageCommand readFrame(boolean trimList) throws ObdStateException, ObdErrorException, IoFailureException {
            ReadVoltageCommand voltage = new ReadVoltageCommand();
            sendCommand(voltage);
            voltage.setTimestamp(SystemClock.elapsedRealtime());
            if (voltage.isSupport()) {
                frames.add(voltage);
                if (trimList) {
                    while(frames.size() > 80) {
                        frames.remove(0);
                    }
                }
            }
            return voltage;
        }

        /**
         * Keeps reading for up to durationMs without trimming. It stops early at the first
         * supported reading above 14.0 V.
         */
        private void sampleVoltage(long durationMs) throws ObdStateException, ObdErrorException, IoFailureException {
            long start = SystemClock.elapsedRealtime();
            while (SystemClock.elapsedRealtime() - start < durationMs) {
                ReadVoltageCommand voltage = readFrame(false);
                if (voltage.isSupport() && voltage.getVoltage() > 14.0f) {
                    break;
                }
            }
        }

        // Looks for a voltage dip of more than 1.5 V followed by a rise of more than 1.5 V above the dip.
        private boolean detectVoltageDrop(long durationMs) throws ObdStateException, ObdErrorException, ObdTextException, IoFailureException {
            // Without a supported first reading there is no baseline to measure a dip from.
            if (!firstFrame.isSupport()) {
                return false;
            }
            long start = SystemClock.elapsedRealtime();
            boolean inDropDetection = false;
            // This starting value is never compared. The threshold is read only after the dip
            // branch replaces it with the dip minimum.
            float threshold = 14.0f;
            try {
                while (SystemClock.elapsedRealtime() - start < durationMs) {
                    ReadVoltageCommand voltage = readFrame(true);
                    if (!voltage.isSupport()) continue;
                    if (!inDropDetection) {
                        // Example: baseline 12.6 V and a reading of 10.9 V differ by 1.7 V, which
                        // is over 1.5 V. The next ten supported readings are scanned for the
                        // lowest value, say 10.5 V, which becomes the threshold.
                        if (firstFrame.getVoltage() - voltage.getVoltage() > 1.5f) {
                            float min = voltage.getVoltage();
                            for (int i = 0; i < 10; ++i) {
                                ReadVoltageCommand sample = readFrame(true);
                                if (sample.isSupport() && sample.getVoltage() < min) {
                                    min = sample.getVoltage();
                                }
                            }
                            threshold = min;
                            inDropDetection = true;
                            // Pushing start back by half the duration leaves only half the window
                            // to see the recovery. For 20000 ms that is 10 s.
                            start = SystemClock.elapsedRealtime() - durationMs / 2L;
                        }
                        continue;
                    }
                    // With threshold 10.5 V, a reading of 12.1 V is 1.6 V above it and counts as
                    // recovery. Because 12.1 V is below 14.0 V, up to 3 s more of readings are
                    // taken before returning true.
                    if (voltage.getVoltage() - threshold > 1.5f) {
                        if (voltage.getVoltage() < 14.0f) {
                            sampleVoltage(3000L);
                        }
                        return true;
                    }
                }
                return false;
            } catch (ObdResultException e) {
                // A read failure after a dip is turned into ObdTextException, which doConnect maps
                // to VehicleVoltageLow. The frames gathered so far are published first. Before a
                // dip, the original failure is rethrown with its own type.
                if (inDropDetection) {
                    _WriteLog("点火时掉电，蓄电池老化？？？");
                    dataList = frames;
                    throw new ObdTextException(e.getMessage());
                }
                if (e instanceof ObdErrorException) {
                    throw (ObdErrorException) e;
                } else {
                    throw (IoFailureException) e;
                }
            }
        }

        // Loops until a protocol reports a connection.
        void runVoltageLoop() throws ResultCodeException, ObdStateException, ObdErrorException, ObdTextException, IoFailureException {
            // With a single candidate no protocol command will ever be sent, so protocolIndex is
            // fixed to that candidate up front.
            boolean isLastAttempt = protocols.size() == 1;
            if (isLastAttempt) {
                protocolIndex = protocols.get(0).getNumber();
            }
            long waitTime = 0;
            ConnectStateNotifier2.getInstance().setConnectState(42);
            _WriteLog("自动连接，开始读取电压");
            // 1 after a voltage curve; 0 checks again every pass, 2 only every 60 s
            int voltageCurveState = 0;
            while (true) {
                // A false check leaves the state at 0, so the next pass checks again at once. Once
                // a curve has been seen (state 1), later checks wait 60 s, and a check that finds
                // no curve then gives state 2.
                if (voltageCurveState == 0) {
                    waitTime = SystemClock.elapsedRealtime();
                    voltageCurveState = detectVoltageDrop(20000L) ? 1 : 0;
                } else if (SystemClock.elapsedRealtime() - waitTime >= 60000L) {
                    waitTime = SystemClock.elapsedRealtime();
                    voltageCurveState = detectVoltageDrop(20000L) ? 1 : 2;
                }
                ConnectStateNotifier2.getInstance().setConnectState(42);
                List<SetProtocolCommand> list = new ArrayList<>();
                // A voltage curve resets the candidates to every protocol, with the saved one
                // first and 0 last, and clears isLastAttempt so each of them is sent again.
                if (voltageCurveState == 1) {
                    _WriteLog("出现电压曲线");
                    list.addAll(SetProtocolCommand.allProtocols());
                    if (firstProtocol != null) {
                        list.add(0, firstProtocol);
                        if (firstProtocol.getNumber() != 0) {
                            list.add(SetProtocolCommand.fromNumber(0));
                        }
                    } else {
                        list.add(SetProtocolCommand.fromNumber(0));
                    }
                    isLastAttempt = false;
                } else if (isLastAttempt) {
                    // On the last attempt only the current protocolIndex is probed, or protocol 0
                    // if that number maps to no command. No protocol command is sent, because the
                    // send step is skipped while isLastAttempt is true.
                    SetProtocolCommand protocolCmd = SetProtocolCommand.fromNumber(getProtocolIndex());
                    if (protocolCmd == null) {
                        protocolCmd = SetProtocolCommand.fromNumber(0);
                    }
                    list.add(protocolCmd);
                } else {
                    list.addAll(protocols);
                }
                for (SetProtocolCommand proto : list) {
                    // The protocol command is sent only while isLastAttempt is false. A one-entry
                    // list sets the flag before that send, so its single entry is still sent once.
                    // An unsupported protocol command throws ResultCodeException and ends the
                    // loop.
                    if (!isLastAttempt) {
                        isLastAttempt = list.size() == 1;
                        sendRequired(proto);
                    }
                    int result = detectProtocol(true, false);
                    switch (result) {
                        case 1:
                            protocolIndex = proto.getNumber();
                            dataList = frames;
                            return;
                        // Zero RPM without timeoutFallback keeps this protocol and narrows later
                        // passes to repeated resets on it until RPM turns non-zero or a curve
                        // appears.
                        case 0:
                            if (timeoutFallback) {
                                protocolIndex = proto.getNumber();
                                dataList = frames;
                                return;
                            }
                            protocolIndex = proto.getNumber();
                            ConnectStateNotifier2.getInstance().setConnectState(44);
                            isLastAttempt = true;
                            break;
                        case -2:
                        // No answer or unsupported PIDs: the next candidate in the list is tried.
                        case -1:
                            ConnectStateNotifier2.getInstance().setConnectState(46);
                            break;
                    }
                    if (isLastAttempt) break;
                }
            }
        }
    }

    /**
     * retryEnabled becomes keepAlive for the lifetime of the connector.
     */
    VehicleConnector2(ObdChannel devConn, boolean retryEnabled) {
        super(devConn);
        keepAlive = retryEnabled;
    }

    /**
     * Maps RPM to a result code: 0.0 gives 0, and any other value, such as 750.0, gives 1.
     */
    private static int floatToFlag(float v) {
        return v == 0.0f ? 0 : 1;
    }

    /**
     * Returns -2 when the reset (enterAccessories) or the protocol query fails, and -1 when speed,
     * RPM or every fuel-calculation probe is unsupported. Otherwise it returns 0 or 1 from the RPM
     * value. The query path also records the device's current protocol number.
     */
    private int detectProtocol(boolean enterAccessories, boolean logEnabled) throws ObdStateException, ObdErrorException, IoFailureException {
        if (enterAccessories) {
            ResetCommand resetCmd = new ResetCommand();
            sendCommand(resetCmd);
            if (logEnabled) {
                _WriteLog(resetCmd.getFormatMessage());
            }
            if (!resetCmd.isSupport()) {
                return -2;
            }
        } else {
            ProtocolCommand protocolCmd = new ProtocolCommand();
            sendCommand(protocolCmd);
            if (logEnabled) {
                _WriteLog(protocolCmd.getFormatMessage());
            }
            if (!protocolCmd.hasProtocol()) {
                return -2;
            }
            protocolIndex = protocolCmd.getProtocolNumber();
        }
        // Check vehicle speed
        VehicleSpeed speedCmd = new VehicleSpeed();
        sendCommand(speedCmd);
        if (logEnabled) {
            _WriteLog(speedCmd.getFormatMessage());
        }
        if (speedCmd.isSupport()) {
            EngineRpm rpmCmd = new EngineRpm();
            sendCommand(rpmCmd);
            if (logEnabled) {
                _WriteLog(rpmCmd.getFormatMessage());
            }
            // The fuel modes are probed in the order 1, 5, 3, 4, 2. The chain stops at the first
            // supported mode, so later probes are not sent.
            if (rpmCmd.isSupport() &&
                    (checkFuelCalMode(FuelCalMode.FUEL_CAL_MODE1, logEnabled) ||
                    checkFuelCalMode(FuelCalMode.FUEL_CAL_MODE5, logEnabled) ||
                    checkFuelCalMode(FuelCalMode.FUEL_CAL_MODE3, logEnabled) ||
                    checkFuelCalMode(FuelCalMode.FUEL_CAL_MODE4, logEnabled) ||
                    checkFuelCalMode(FuelCalMode.FUEL_CAL_MODE2, logEnabled))) {
                return floatToFlag(rpmCmd.getValue());
            }
        }
        return -1;
    }

    /**
     * Only a successful result (1) on a device with no stored id leads to writing the first of two
     * ids and reading it back. onIdsWritten(false) reports a missing or wrong-sized id array. Any
     * other result asks the channel to recover.
     */
    private void applyDeviceMode(int connectResult) throws ObdErrorException, IoFailureException, ObdStateException {
        if (connectResult == 1) {
            if (!this.getDeviceConnect().hasDeviceId()) {
                ConnectCallback callback = this.createCallback();
                if (callback != null) {
                    String[] strArr = callback.getIds();
                    boolean flag;
                    if (strArr != null && strArr.length == 2) {
                        flag = true;
                        ObdCommand cmd = new WriteIdCommand(strArr[0]);
                        this.sendCommand(cmd);
                        VehicleConnector2._WriteLog("VehicleConnect" + cmd.getFormatMessage());
                        cmd = new ReadIdCommand(strArr[0]);
                        this.sendCommand(cmd);
                        VehicleConnector2._WriteLog("VehicleConnect" + cmd.getFormatMessage());
                    } else {
                        flag = false;
                    }
                    callback.onIdsWritten(flag);
                }
            }
            return;
        }
        this.getDeviceConnect().recover();
    }

    /**
     * An unsupported protocol command throws ResultCodeException, which doConnect answers with a
     * channel recover and ChannelDataFormatException. After success the code pauses 200 ms. An
     * interrupt only prints its stack trace and ends the pause early.
     */
    private void sendRequired(SetProtocolCommand setProtocolCommand)
        throws ObdStateException, IoFailureException, ObdErrorException, ResultCodeException {
        sendCommand(setProtocolCommand);
        _WriteLog(setProtocolCommand.getFormatMessage());
        if (!setProtocolCommand.isSupport()) {
            throw new ResultCodeException(setProtocolCommand);
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each ScanOptions field is three-way: 1 forces true, -1 forces false, and anything else falls
     * back to the vehicle flag. Example: direction 0 with isKeepConnect false, and retries 1, give
     * isForced true, so timeoutFallback becomes true. A null result leaves every field from the
     * previous connect unchanged.
     */
    private void applyResult(com.prirevan.gooddriver.obd.device.VehicleConfig result) {
        if (result != null) {
            boolean isForced = false;
            boolean timeoutFlag = false;
            ScanOptions timeout = result.getAdapter();
            if (timeout != null) {
                switch (timeout.getDirection()) {
                    case 1:
                        timeoutFlag = true;
                        break;
                    case -1:
                        timeoutFlag = false;
                        break;
                    default:
                        timeoutFlag = result.isKeepConnect();
                        break;
                }
                switch (timeout.getRetries()) {
                    case 1:
                        isForced = true;
                        break;
                    case -1:
                        isForced = false;
                        break;
                    default:
                        isForced = result.isAlwaysConnect();
                        break;
                }
            } else {
                timeoutFlag = result.isKeepConnect();
                isForced = result.isAlwaysConnect();
            }
            timeoutFallback = forceConnect || timeoutFlag || isForced;
            readyFlag = timeout != null && timeout.isEnabled();

            // Without an engine frame, timeOutMode is 0, so PidItem commands keep their defaults.
            // With a frame, value A sets timeOutMode and value C goes to setTimeOutMode.
            TelemetryFrame cmdVersion = result.getEngine();
            if (cmdVersion == null) {
                timeOutMode = 0;
                setTimeOutMode(timeOutMode);
            } else {
                timeOutMode = cmdVersion.getValueA();
                setTimeOutMode(cmdVersion.getValueC());
            }
        }
    }

    /**
     * The same query command is sent a second time if it still has retries left. A supported
     * answer is compared through onCheckDeviceMarkCode, and only a mismatch writes
     * onGetDeviceMarkCode to the device.
     */
    private void checkDeviceMarkCode(boolean logEnabled) throws ObdStateException, ObdErrorException, IoFailureException {
        SerialNumberQueryCommand numberQueryCommand = new SerialNumberQueryCommand();
        sendCommand(numberQueryCommand);
        if (logEnabled) {
            _WriteLog(numberQueryCommand.getFormatMessage());
        }

        if (numberQueryCommand.hasRetriesLeft()) {
            sendCommand(numberQueryCommand);
            if (logEnabled) {
                _WriteLog(numberQueryCommand.getFormatMessage());
            }
        }

        if (numberQueryCommand.isSupport()) {
            boolean matches = onCheckDeviceMarkCode(numberQueryCommand.getFormatResultString());

            String writeMsg;
            if (!matches) {
                _WriteLog("读取到不同的设备编号，开始写入设备号");

                SerialNumberCommand writeCmd = new SerialNumberCommand(onGetDeviceMarkCode());
                sendCommand(writeCmd);
                // When logging is off, the result of the write is not logged. The same-number
                // message is still logged in that case.
                if (!logEnabled) {
                    return;
                }
                writeMsg = writeCmd.getFormatMessage();
            } else {
                writeMsg = "读取到相同的设备编号，继续蓝牙指令";
            }
            _WriteLog(writeMsg);
        }
    }

    /**
     * May return null; every caller skips the callback in that case.
     */
    abstract ConnectCallback createCallback();

    /**
     * Single-PID modes (1 and 2) return that PID's support. Two-PID modes (3, 4 and 5) send the
     * second PID only if the first is supported, and return the second PID's support.
     */
    private boolean checkFuelCalMode(FuelCalMode fuelCalMode, boolean logEnabled) throws ObdStateException, ObdErrorException, IoFailureException {
        switch (fuelCalMode) {
            case FUEL_CAL_MODE1: {
                MassAirFlow localMassAirFlow = new MassAirFlow();
                sendCommand(localMassAirFlow);
                if (logEnabled) {
                    _WriteLog(localMassAirFlow.getFormatMessage());
                }
                return localMassAirFlow.isSupport();
            }
            case FUEL_CAL_MODE2: {
                AbsoluteLoadValue localAbsoluteLoadValue = new AbsoluteLoadValue();
                sendCommand(localAbsoluteLoadValue);
                if (logEnabled) {
                    _WriteLog(localAbsoluteLoadValue.getFormatMessage());
                }
                return localAbsoluteLoadValue.isSupport();
            }
            case FUEL_CAL_MODE3: {
                IntakeManifoldPressure localIntakeManifoldPressure = new IntakeManifoldPressure();
                sendCommand(localIntakeManifoldPressure);
                if (logEnabled) {
                    _WriteLog(localIntakeManifoldPressure.getFormatMessage());
                }
                if (localIntakeManifoldPressure.isSupport()) {
                    IntakeAirTemperature localIntakeAirTemperature = new IntakeAirTemperature();
                    sendCommand(localIntakeAirTemperature);
                    if (logEnabled) {
                        _WriteLog(localIntakeAirTemperature.getFormatMessage());
                    }
                    return localIntakeAirTemperature.isSupport();
                }
                return false;
            }
            case FUEL_CAL_MODE4: {
                CoolantTemperatureCommand localCoolantTemperatureCommand = new CoolantTemperatureCommand();
                sendCommand(localCoolantTemperatureCommand);
                if (logEnabled) {
                    _WriteLog(localCoolantTemperatureCommand.getMessage());
                }
                if (localCoolantTemperatureCommand.isSupport()) {
                    FuelModeFollowUp localFuelModeFollowUp = new FuelModeFollowUp();
                    sendCommand(localFuelModeFollowUp);
                    if (logEnabled) {
                        _WriteLog(localFuelModeFollowUp.getMessage());
                    }
                    return localFuelModeFollowUp.isSupport();
                }
                return false;
            }
            case FUEL_CAL_MODE5: {
                IntakeManifoldPressure localIntakeManifoldPressure = new IntakeManifoldPressure();
                sendCommand(localIntakeManifoldPressure);
                if (logEnabled) {
                    _WriteLog(localIntakeManifoldPressure.getFormatMessage());
                }
                if (localIntakeManifoldPressure.isSupport()) {
                    CoolantTemperatureCommand localCoolantTemperatureCommand = new CoolantTemperatureCommand();
                    sendCommand(localCoolantTemperatureCommand);
                    if (logEnabled) {
                        _WriteLog(localCoolantTemperatureCommand.getMessage());
                    }
                    return localCoolantTemperatureCommand.isSupport();
                }
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * Sends 180 when needsHighTimeout holds, otherwise 30.
     */
    private void setReadTimeout(boolean logEnabled) throws ObdStateException, ObdErrorException, IoFailureException {
        ObdCommand cmd;
        if (this.needsHighTimeout()) {
            cmd = new ReadTimeoutSet(180);
        } else {
            cmd = new ReadTimeoutSet(30);
        }
        sendCommand(cmd);
        if (logEnabled) {
            VehicleConnector2._WriteLog(cmd.getFormatMessage());
        }
    }

    /**
     * Updates the in-memory vehicle info and persists the protocol under the getRetryCount key,
     * which is the key detectProtocols reads back. The caller ignores the returned persistence
     * result.
     */
    private boolean saveProtocol(int proto) {
        SensorConfig driverInfo = this.getVehicleParams().getVehicleInfo();
        if (driverInfo != null) {
            driverInfo.setIndex(proto);
        }
        return VehicleConfig.setProtocol(this.getContext(), this.getVehicleParams().getRetryCount(), proto);
    }

    /**
     * The device's UVID is compared with getRetryCount, and a write happens only when they differ.
     * onVehicleIdWritten fires only when the device supports that write.
     */
    private void checkVehicleId(boolean logEnabled) throws ObdStateException, ObdErrorException, IoFailureException {
        ReadUvidCommand uvidCmd = new ReadUvidCommand();
        this.sendCommand(uvidCmd);
        if (logEnabled) {
            _WriteLog(uvidCmd.getFormatMessage());
        }
        if (uvidCmd.getUvid() == this.getVehicleParams().getRetryCount()) {
            _WriteLog("读取到相同的车辆id，不需要再发送设置车辆id的指令");
            return;
        }
        WriteUvidCommand writeCmd = new WriteUvidCommand(this.getVehicleParams().getRetryCount());
        this.sendCommand(writeCmd);
        if (logEnabled) {
            _WriteLog(writeCmd.getFormatMessage());
        }
        if (writeCmd.isSupport()) {
            ConnectCallback callback = this.createCallback();
            if (callback != null) {
                callback.onVehicleIdWritten();
            }
        }
    }

    /**
     * The method lock serialises whole connects, while stateLock covers only the state field so
     * that isCancel, isReady and tryStartConnect can read it from other threads. An
     * already-connected connector returns null at once without touching the device.
     */
    private synchronized ObdError doConnect() {
        synchronized (this.stateLock) {
            if (state == 3) return null;
            state = 1;
        }
        dataList = null;
        lastFrame = null;
        // Must run before the strategy choice, because timeoutFallback, readyFlag and timeOutMode
        // steer every path below.
        applyResult(getVehicleParams());
        PowerManager.WakeLock wakeLock = null;
        // A partial, non-reference-counted wake lock keeps the CPU awake through the retry loops
        // that keepAlive enables.
        if (isKeepAlive()) {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VehicleConnect" + hashCode());
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
        try {
            int result;
            if (this.isDeviceSupport(4)) {
                result = connectMode4();
            } else if (this.isDeviceSupport(6)) {
                result = connectWeb();
            } else {
                result = connectDefault();
            }

            // Success gives state 3. Any other result gives 0, including a state that
            // tryStartConnect had moved to 2.
            synchronized (stateLock) {
                if (result == 1) {
                    state = 3;
                } else {
                    state = 0;
                }
            }
            // Result codes map as 0 to VehicleRPMZero, -1 to VehicleNoSupport, and 1 to null.
            // Anything else, in practice -2, maps to VehicleOff.
            switch (result) {
                case 0:
                    return ObdError.VehicleRPMZero;
                case -1:
                    return ObdError.VehicleNoSupport;
                case 1:
                    return null;
                default:
                    return ObdError.VehicleOff;
            }
        } catch (Exception e) {
            logDebug("" + e.getMessage());
            _WriteLog("VehicleConnect " + e);
            // The state is reset only while it is still 1, so a state already moved to 2 is left
            // as it is.
            synchronized (this.stateLock) {
                if (state == 1) {
                    state = 0;
                }
            }

            if (e instanceof ResultCodeException) {
                this.getDeviceConnect().recover();
                return ObdError.ChannelDataFormatException;
            } else if (e instanceof ObdStateException) {
                return ObdError.CanceledException;
            } else if (e instanceof ObdErrorException) {
                return ObdError.ChannelTimeOutException;
            } else if (e instanceof ObdTextException) {
                return ObdError.VehicleVoltageLow;
            } else {
                // Only unexpected exception types get a full stack trace in the log.
                // IoFailureException is logged by its message alone.
                if (!(e instanceof IoFailureException)) {
                    _WriteLog(CrashHandler.getStackTrace(e));
                }
                return ObdError.ChannelIOException;
            }
        } finally {
            // Clearing the checker means each connect needs a fresh setCancelChecker. The wake
            // lock is re-acquired with a 2000 ms timeout, after which it is released
            // automatically.
            setCancelChecker(null);

            if (wakeLock != null) {
                wakeLock.acquire(2000);
            }
        }
    }

    private ObdError connectAndReport() {
        // Posts 41 before connecting and 43 on success. Error codes map to 44 through 47.
        // CanceledException is not in the switch, so no state is posted for it.
        ConnectStateNotifier2.getInstance().setConnectState(41);
        ObdError err = doConnect();
        if (err == null) {
            ConnectStateNotifier2.getInstance().setConnectState(43);
        } else {
            switch (err) {
                case VehicleRPMZero:
                    ConnectStateNotifier2.getInstance().setConnectState(44);
                    break;
                case VehicleNoSupport:
                    ConnectStateNotifier2.getInstance().setConnectState(45);
                    break;
                case VehicleOff:
                    ConnectStateNotifier2.getInstance().setConnectState(46);
                    break;
                case VehicleVoltageLow:
                case ChannelTimeOutException:
                case ChannelDataFormatException:
                case ChannelIOException:
                    ConnectStateNotifier2.getInstance().setConnectState(47);
                    break;
            }
        }
        return err;
    }

    private int detectProtocols() throws ObdStateException, IoFailureException, ObdErrorException, ResultCodeException {
        List<SetProtocolCommand> protocolsToTry = new ArrayList<>();
        // The persisted protocol is read under the getRetryCount key. An invalid number falls back
        // to the vehicle info index, or -1 when there is none.
        int predefinedProto = VehicleConfig.getProtocol(getContext(), getVehicleParams().getRetryCount());
        if (!SetProtocolCommand.isValidNumber(predefinedProto)) {
            SensorConfig driveInfo = getVehicleParams().getVehicleInfo();
            predefinedProto = driveInfo == null ? -1 : driveInfo.getIndex();
        }
        SetProtocolCommand savedProtocol = SetProtocolCommand.fromNumber(predefinedProto);
        if (savedProtocol != null) {
            protocolIndex = predefinedProto;
            _WriteLog("保存的协议为" + savedProtocol.getNumber());
        }

        // With keepAlive only one candidate is tried here, the saved protocol or 0, because
        // VoltageSampler takes over the wider search.
        if (isKeepAlive()) {
            protocolsToTry.add(savedProtocol == null ? SetProtocolCommand.fromNumber(0) : savedProtocol);
        } else {
            protocolsToTry.addAll(SetProtocolCommand.allProtocols());
            if (savedProtocol != null) {
                protocolsToTry.add(0, savedProtocol);
                if (savedProtocol.getNumber() != 0) {
                    protocolsToTry.add(SetProtocolCommand.fromNumber(0));
                }
            } else {
                protocolsToTry.add(SetProtocolCommand.fromNumber(0));
            }
        }

        int lastProtocolResult = -2;
        for (SetProtocolCommand cmd : protocolsToTry) {
            sendRequired(cmd);
            int connectResult = detectProtocol(true, true);
            // Results 0 and 1 return at once, so the value returned at the end is always -1 or -2.
            // For example, results -2, -1, -2 give -1.
            if (connectResult > lastProtocolResult) {
                lastProtocolResult = connectResult;
            }
            switch (connectResult) {
                case 0:
                    protocolIndex = cmd.getNumber();
                    return 0;
                case 1:
                    protocolIndex = cmd.getNumber();
                    return 1;
                case -2:
                case -1:
                    continue;
            }
        }
        return lastProtocolResult;
    }

    /**
     * Sends no protocol command; it queries the protocol the device already uses. With keepAlive,
     * a failure repeats that query without logging. The loop leaves only on a result of 1 or
     * through an exception such as a cancel. Connecting mode is cleared even when an exception
     * escapes.
     */
    private int connectMode4() throws Exception {
        int result;
        try {
            this.getDeviceConnect().setConnecting(true);
            result = detectProtocol(false, true);
            if (result == 0 && timeoutFallback) {
                result = 1;
            }
            if (result != 1 && isKeepAlive()) {
                do {
                    result = detectProtocol(false, false);
                    if (result == 0 && timeoutFallback) {
                        result = 1;
                    }
                } while (result != 1);
            }
            this.applyDeviceMode(result);
        } finally {
            this.getDeviceConnect().setConnecting(false);
        }
        return result;
    }

    private int connectDefault() throws Exception {
        initDataFormat();

        ReadVoltageCommand voltageCmd = new ReadVoltageCommand();
        // The same command object is resent up to three times. lastFrame takes the first supported
        // reading.
        for (int retry = 0; retry < 3; ++retry) {
            sendCommand(voltageCmd);
            _WriteLog(voltageCmd.getFormatMessage());
            if (voltageCmd.isSupport()) {
                lastFrame = voltageCmd;
                break;
            }
        }

        int result = detectProtocols();
        if (result == 0 && timeoutFallback) {
            result = 1;
        }

        // Auto read is turned off while the sampler drives the channel and is restored in finally.
        // runVoltageLoop returns normally only after accepting a protocol, so the result is then
        // set to 1.
        if (result != 1 && isKeepAlive()) {
            try {
                getDeviceConnect().setAutoRead(false);
                new VoltageSampler(voltageCmd).runVoltageLoop();
            } catch (Exception ex) {
                // On a BLE channel timeout, the BLE adapter is restarted when the engine frame is
                // null or its flag 4 is clear. The exception is then rethrown so doConnect can map
                // it.
                if (ex instanceof ObdErrorException) {
                    ObdChannel connector = getDeviceConnect();
                    if (connector instanceof DeviceConnectBle) {
                        TelemetryFrame version = connector.getDataConfig().getEngine();
                        if (version == null || version.isFlag4Clear()) {
                            new BleAdapter(getContext(), ((DeviceConnectBle) connector).getAdapter()).restart();
                        }
                    }
                }
                throw ex;
            } finally {
                getDeviceConnect().setAutoRead(true);
            }
            result = 1;
        }

        // The protocol is persisted only after success, using the index set by detectProtocols or
        // by the sampler.
        if (result == 1) {
            saveProtocol(protocolIndex);
        }
        applyDeviceMode(result);
        return result;
    }

    /**
     * Reads the device version and syncs identifiers before probing: devices supporting feature 7
     * get a serial-number check, and others get a UVID check. The read timeout is set next.
     * Detection and retry then follow connectMode4.
     */
    private int connectWeb() throws Exception {
        int result;
        try {
            readWebDeviceVersion();

            getDeviceConnect().setConnecting(true);
            if (this.isDeviceSupport(7)) {
                checkDeviceMarkCode(true);
            } else {
                checkVehicleId(true);
            }
            setReadTimeout(true);

            result = detectProtocol(false, true);
            if (result == 0 && timeoutFallback) {
                result = 1;
            }
            if (result != 1 && isKeepAlive()) {
                do {
                    result = detectProtocol(false, false);
                    if (result == 0 && timeoutFallback) {
                        result = 1;
                    }
                } while (result != 1);
            }
            this.applyDeviceMode(result);
        } finally {
            this.getDeviceConnect().setConnecting(false);
        }
        return result;
    }

    /**
     * Uses the same three-way rules as applyResult, evaluated fresh. Retries 1 gives true, retries
     * -1 gives the direction result alone, and other values OR in isAlwaysConnect. Example:
     * direction -1, retries 0, alwaysConnect true gives true. forceConnect plays no part here.
     */
    private boolean needsHighTimeout() {
        ScanOptions timeout = getVehicleParams().getAdapter();
        boolean highTimeout = false;
        if (timeout != null) {
            switch (timeout.getDirection()) {
                default:
                    highTimeout = getVehicleParams().isKeepConnect();
                    break;
                case 1:
                    highTimeout = true;
                    break;
                case -1:
                    break;
            }
            switch (timeout.getRetries()) {
                default:
                    highTimeout = getVehicleParams().isAlwaysConnect() || highTimeout;
                    break;
                case 1:
                    return true;
                case -1:
                    return highTimeout;
            }
        } else {
            highTimeout = getVehicleParams().isKeepConnect();
            return getVehicleParams().isAlwaysConnect() || highTimeout;
        }
        return highTimeout;
    }

    /**
     * Takes effect at the next connect, when applyResult folds it into timeoutFallback.
     */
    public void enableForceConnect() {
        forceConnect = true;
    }

    public void setCancelChecker(Cancelable checker) {
        cancelChecker = checker;
    }

    /**
     * Succeeds only while a connect is running (state 1). Moving to 2 makes isCancel report true
     * from then on.
     */
    public boolean tryStartConnect() {
        synchronized (stateLock) {
            if (state == 1) {
                state = 2;
                return true;
            }
            return false;
        }
    }

    public ObdError connect() {
        return connectAndReport();
    }

    public int getProtocolIndex() {
        return protocolIndex;
    }

    /**
     * Null until connectDefault gets a supported voltage reading, and reset at each connect.
     */
    public ReadVoltageCommand getLastFrame() {
        return lastFrame;
    }

    /**
     * Returns null unless isReady holds; otherwise it behaves like getDataList.
     */
    public List<ReadVoltageCommand> getDataListIfConnected() {
        if (!isReady()) {
            return null;
        }
        return dataList;
    }

    public List<ReadVoltageCommand> getDataList() {
        return dataList;
    }

    public final boolean isKeepAlive() {
        return keepAlive;
    }

    @Override
    protected boolean isCancel() {
        // Only a running connect (state 1) consults the checker, and it counts as not cancelled
        // when no checker is set. Every other state, including 2, reports cancellation.
        int current;
        synchronized (stateLock) {
            current = state;
        }
        if (current == 1) {
            Cancelable checker = cancelChecker;
            return checker != null && checker.isCancel();
        }
        return true;
    }

    public boolean isReady() {
        synchronized (stateLock) {
            // Requires both a successful connect and a channel that reports itself compatible.
            return state == 3 && getDeviceConnect().isCompatible();
        }
    }

    @Override
    protected void onBeforeSendCommand(ObdCommand command) {
        super.onBeforeSendCommand(command);
        if (command instanceof PidItem) {
            // Other timeOutMode values, such as 0 when no engine frame exists, leave the command's
            // forced setting as it is.
            switch (timeOutMode) {
                case 1:
                    ((PidItem) command).setForced(true);
                    break;
                case -1:
                    ((PidItem) command).setForced(false);
                    break;
            }
        }
    }
}

/*
 * Finds an OBD protocol the vehicle answers on and then samples battery voltage for up to a minute
 * to capture an engine start, handing the samples to a listener. Sampling is skipped when a
 * protocol answers an rpm above zero. start() blocks the caller: it orders the candidate
 * protocols, runs checkVoltageSupport, confirms ReadVoltageCommand is supported and calls
 * collectVoltage. Progress is signalled with onEvent codes 1 to 5. stop() only moves state from 1
 * to 2, which isCancel then reports.
 */
package com.prirevan.gooddriver.obd.connect;

import android.os.SystemClock;

import com.prirevan.gooddriver.obd.command.EngineRpm;
import com.prirevan.gooddriver.obd.command.NoResultCommand;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.command.ResetCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.telemetry.SensorConfig;

import java.util.ArrayList;
import java.util.List;

public class VoltageCheck extends ChannelTask {

    private static void logDebug(String info) {
        ObdLogger.d("VehicleVoltageCheck", info);
    }

    /**
     * onEvent codes are plain ints raised in start and collectVoltage; onResult can receive null
     * when collectVoltage times out.
     */
    public interface VoltageCheckListener extends VehicleChannel.ChannelListener {
        void onResult(List<ReadVoltageCommand> voltages);

        void onEvent(int what);

        void onError(ObdError error);
    }

    // 0: stopped, 1: running, 2: stopping
    private volatile int state = 0;
    private final Object lock = new Object();

    private VoltageCheckListener listener = null;

    public VoltageCheck(ObdChannel l) {
        super(l);
    }

    public void setListener(VoltageCheckListener l) {
        listener = l;
    }

    @Override
    protected boolean isCancel() {
        return this.state != 1 || (this.listener != null && this.listener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (this.lock) {
            return this.state == 1;
        }
    }

    @Override
    public boolean start() {

        logDebug("start");

        synchronized (this.lock) {    // get lock.
            // Only a stopped task starts; otherwise false is returned and nothing is sent.
            if (this.state != 0) {
                return false;
            }
            this.state = 1;
        }

        if (this.listener != null) {
            this.listener.onStart(this);
        }
        try {
            initDataFormat();

            // 获取车辆的协议
            SetProtocolCommand vehProtocol = SetProtocolCommand.fromNumber(VehicleConfig.getProtocol(getContext(), getVehicleParams().getRetryCount()));
            // The stored protocol number is used first; the sensor index from the vehicle info is
            // the fallback when fromNumber gives null.
            if (vehProtocol == null) {
                SensorConfig sensorConfig = getVehicleParams().getVehicleInfo();
                if (sensorConfig != null) {
                    vehProtocol = SetProtocolCommand.fromNumber(sensorConfig.getIndex());
                }
            }

            // Candidate order: the configured protocol first, then every protocol from
            // allProtocols, then auto-detect (0) last, unless the configured one already is 0.
            // With no configured protocol only 0 is appended, so a configured 6 yields 6, all
            // protocols, 0.
            List<SetProtocolCommand> protocolList = SetProtocolCommand.allProtocols();
            //测试配置中的协议
            if (vehProtocol != null) {
                protocolList.add(0, vehProtocol);
                if (vehProtocol.getNumber() != 0) {
                    //测试自动识别
                    vehProtocol = SetProtocolCommand.fromNumber(0);
                    protocolList.add(vehProtocol);
                }
            } else {
                vehProtocol = SetProtocolCommand.fromNumber(0);
                protocolList.add(vehProtocol);
            }

            if (this.listener != null) {
                this.listener.onEvent(1);
            }
            // True only when some protocol yields an rpm above zero; voltage sampling runs only
            // when it is false, and otherwise event 2 is sent.
            boolean isNoSupport = checkVoltageSupport(protocolList);

            if (!isNoSupport) {
                ReadVoltageCommand readVoltageCommand = new ReadVoltageCommand();
                if (this.listener != null) {
                    this.listener.onEvent(3);
                }

                // 尝试测试电压值

                int tryCount = 3;
                // Up to 3 sends until the voltage command reports support.
                while (tryCount-- > 0) {
                    sendCommand(readVoltageCommand);
                    if (readVoltageCommand.isSupport()) {
                        break;
                    }
                }

                if (readVoltageCommand.isSupport()) {

                    // May be null if the time window ran out before a start was seen; it is passed
                    // to onResult as is.
                    List<ReadVoltageCommand> list = collectVoltage(readVoltageCommand);

                    if (this.listener != null) {
                        this.listener.onResult(list);
                    }

                } else {

                    if (this.listener != null) {
                        this.listener.onError(ObdError.VehicleNoSupport);
                    }
                }

            } else if (this.listener != null) {
                this.listener.onEvent(2);
            }


        } catch (Exception e) {

            if (this.listener != null) {
                // ResultCodeException here also covers a protocol command rejected during
                // checkVoltageSupport.
                this.listener.onError(e instanceof ResultCodeException ? ObdError.ChannelDataFormatException : (e instanceof ObdStateException ? ObdError.CanceledException : (e instanceof ObdErrorException ? ObdError.ChannelTimeOutException : ObdError.ChannelIOException)));
            }
        } finally {
            // Runs on every exit, so the channel is released before state returns to 0 and onStop
            // fires.
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }

        synchronized (this.lock) {    // get lock.
            this.state = 0;
        }

        if (this.listener != null) {
            this.listener.onStop(this);
        }
        logDebug("stop");


        // True means the check ran; results and failures go through the listener.
        return true;
    }

    @Override
    public boolean stop() {
        // Only a request: start keeps running until isCancel is observed during its commands.
        synchronized (this.lock) {    // get lock.
            if (this.state != 1) {
                return false;
            }
            this.state = 2;
            return true;
        }
    }

    /**
     * Tries each protocol in order. An unsupported protocol command throws ResultCodeException and
     * ends the whole search; a supported one is followed by a 200 ms pause, a reset and an rpm
     * read. The first supported rpm reply decides the result, an unsupported reset or rpm moves on
     * to the next protocol, and exhausting the list returns false.
     */
    private boolean checkVoltageSupport(List<SetProtocolCommand> protocols) throws ObdStateException, IoFailureException, ObdErrorException, ResultCodeException
    {
        boolean isSupport = false;
        for (final SetProtocolCommand protocolCmd : protocols) {
            sendCommand(protocolCmd);

            if (protocolCmd.isSupport()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                NoResultCommand resetCommand = new ResetCommand();
                sendCommand(resetCommand);
                if (resetCommand.isSupport()) {
                    // !!!!重要
                    // 尝试通信
                    EngineRpm engineRpmCommand = new EngineRpm();
                    sendCommand(engineRpmCommand);

                    if (engineRpmCommand.isSupport()) {
                        // Zero or less gives false but still ends the search at this protocol.
                        isSupport = engineRpmCommand.getValue() > 0;
                        break;
                    }
                }
            } else {
                throw new ResultCodeException(protocolCmd);
            }
        }

        return isSupport;
    }

    /**
     * Samples voltage until a start is detected and the voltage recovers, then returns the
     * timestamped samples. Before the start, the list is trimmed to the latest 80 readings, and a
     * start is any reading more than 1.5 below the first one: first 12.6, reading 10.9, drop 1.7.
     * After the start, the minimum of the next reads becomes lastVoltage, and collection ends once
     * a reading rises more than 1.5 above it.
     */
    private List<ReadVoltageCommand> collectVoltage(ReadVoltageCommand firstReadVoltageCmd) throws ObdStateException, ObdErrorException, IoFailureException
    {
        List<ReadVoltageCommand> voltageList;
        boolean isBurn = false;
        // Overwritten when the start is found; until then the start test uses the first sample's
        // voltage directly.
        float lastVoltage = firstReadVoltageCmd.getVoltage();
        voltageList = new ArrayList<ReadVoltageCommand>();
        firstReadVoltageCmd.setTimestamp(SystemClock.elapsedRealtime());
        voltageList.add(firstReadVoltageCmd);
        // 采集最大可达1分钟的数据
        long beginTime = SystemClock.elapsedRealtime();
        long curTime;
        try {
            while (true) {
                curTime = SystemClock.elapsedRealtime() - beginTime;
                // 60000 ms from the first sample before a start; after a start, beginTime is moved
                // back so only about 30000 ms remain.
                if (curTime > 60000) {
                    // Timed out before a complete start sequence was seen
                    return null;
                }
                ReadVoltageCommand voltageCommand = new ReadVoltageCommand();
                sendCommand(voltageCommand);
                if (voltageCommand.isSupport()) {

                    voltageCommand.setTimestamp(SystemClock.elapsedRealtime());
                    voltageList.add(voltageCommand);

                    // 首次未启动
                    if (!isBurn) {
                        // The first sample can be trimmed from the list, but its voltage stays the
                        // baseline for detecting the start.
                        while (voltageList.size() > 80) {
                            voltageList.remove(0);
                        }
                        // 判断是否已启动
                        if (firstReadVoltageCmd.getVoltage() - voltageCommand.getVoltage() > 1.5f) {
                            if (this.listener != null) {
                                this.listener.onEvent(4);
                            }
                            isBurn = true;
                            lastVoltage = voltageCommand.getVoltage();
                            // Ten immediate reads after the drop, keeping the lowest supported
                            // value: 10.9, then 9.8, then 10.4 leaves lastVoltage at 9.8.
                            int tryCnt = 10;
                            while (tryCnt-- > 0) {
                                ReadVoltageCommand voltageCommandTmp = new ReadVoltageCommand();
                                sendCommand(voltageCommandTmp);
                                if (voltageCommandTmp.isSupport()) {
                                    voltageCommandTmp.setTimestamp(SystemClock.elapsedRealtime());
                                    voltageList.add(voltageCommandTmp);
                                    if (voltageCommandTmp.getVoltage() < lastVoltage) {
                                        lastVoltage = voltageCommandTmp.getVoltage();
                                    }
                                }
                            }
                            // 根据起动时间设置beginTime 尽量往前的时间
                            beginTime = SystemClock.elapsedRealtime() - 30000;
                            if (this.listener != null) {
                                this.listener.onEvent(5);
                            }
                        }
                    } else {
                        // Recovery test: with lastVoltage 9.8, a reading of 11.5 (a rise of 1.7)
                        // qualifies. Below 14 it is watched for up to 3000 ms more; at 14 or above
                        // the loop ends at once.
                        if (voltageCommand.getVoltage() - lastVoltage > 1.5f) {
                            if (voltageCommand.getVoltage() < 14) {
                                // 判断怠速状态
                                long tmpStartTime = SystemClock.elapsedRealtime();
                                long tmpTime;
                                while (true) {
                                    tmpTime = SystemClock.elapsedRealtime() - tmpStartTime;
                                    if (tmpTime < 3000) {
                                        ReadVoltageCommand voltageCommandTmp = new ReadVoltageCommand();
                                        sendCommand(voltageCommandTmp);
                                        if (voltageCommandTmp.isSupport()) {
                                            voltageCommandTmp.setTimestamp(SystemClock.elapsedRealtime());
                                            voltageList.add(voltageCommandTmp);
                                            // 如果大于14则退出
                                            if (voltageCommandTmp.getVoltage() >= 14) {
                                                // Returns early as soon as any reading in the watch
                                                // window reaches 14.
                                                return voltageList;
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // Ends collection after a recovery whether or not 14 was reached
                            // during the 3000 ms window.
                            break;
                        }
                    }
                }
            }
        } catch (ObdErrorException e) {
            // Errors after the start keep the samples collected so far
            if (!isBurn) {
                // Before the start the error propagates to the error mapping in start; after it,
                // the partial list is returned instead. ObdStateException is never caught here.
                throw e;
            }
        } catch (IoFailureException e) {
            if (!isBurn) {
                throw e;
            }
        }

        return voltageList;
    }
}

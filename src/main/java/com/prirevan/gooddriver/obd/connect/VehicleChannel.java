/*
 * Base for vehicle channels that adds device-specific behaviour to the session's command sending.
 * A DeviceHandler, obtained lazily from the subclass and cached, supplies numeric feature flags,
 * the stored mark code and version updates. The flags decide which setup, light and accessory
 * commands are sent. Flag 4 changes timing: a 3000 ms protocol timeout, a 100 ms pause after every
 * command, and no initialization sequence. initDataFormat runs the init command list and reports
 * the device version to the handler, and each sent command may be logged depending on a flag read
 * once from the engine data frame.
 */
package com.prirevan.gooddriver.obd.connect;

import android.content.Context;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.command.AccStopCommand;
import com.prirevan.gooddriver.obd.command.AtInitCommand;
import com.prirevan.gooddriver.obd.command.AutoRunCommand;
import com.prirevan.gooddriver.obd.command.CloseLightCommand;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.OpenLightCommand;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.device.VehicleConfig;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.telemetry.ProtocolFeatures;
import com.prirevan.gooddriver.obd.telemetry.TelemetryFrame;

public abstract class VehicleChannel extends BaseDeviceSession {

    // 车辆通道监听
    public interface ChannelListener {

        void onStart(VehicleChannel channel);

        void onStop(VehicleChannel channel);

        boolean isCancel();
    }

    /**
     * Created on first use by any flag, mark code or version call; if the subclass returns null it
     * stays null and creation is retried on the next call.
     */
    private DeviceHandler mDeviceHandler;

    /**
     * 0 means unknown, 1 log and -1 don't log; it is resolved on the first check and never
     * re-read.
     */
    private int writeLogState = 0;

    /**
     * isDeviceSupport runs during construction, so getVehicleChannelDeviceHandler is called before
     * subclass fields are set and must not depend on them.
     */
    VehicleChannel(ObdChannel deviceConnect) {
        super(deviceConnect);

        if (isDeviceSupport(4)) {
            getDeviceConnect().getProtocol().setTimeoutMillis(3000L);
        }
    }

    private static void _WriteLog(String info) {
        ObdLogger.log(info);
    }

    // 状态: -1 不写日志, 1 写日志, 其它值时读取配置后再判断
    private boolean isWriteLog() {
        switch (writeLogState) {
            case -1:
                return false;
            case 1:
                return true;
            default: {
                final TelemetryFrame df = getDeviceConnect().getDataConfig().getEngine();
                // Storing 1 or -1 before the recursive call guarantees that call returns from one
                // of the first two cases.
                writeLogState = (df != null && df.isFlag8Set() ? 1 : -1);
                return isWriteLog();
            }
        }
    }

    /**
     * Starts at 0; getTimeOutMode reads the engine frame's value only after setTimeOutMode(-1),
     * then caches it.
     */
    private int timeOutMode = 0;

    private int getTimeOutMode() {
        if (timeOutMode == -1) {
            final TelemetryFrame df = getVehicleParams().getEngine();
            // A missing engine frame gives mode 0.
            timeOutMode = (df == null ? 0 : df.getValueC());
        }
        return timeOutMode;
    }


    /**
     * Flag 4 devices skip the whole sequence, including the version read.
     */
    final void initDataFormat() throws ResultCodeException, ObdStateException, ObdErrorException, IoFailureException {
        if (isDeviceSupport(4))
            return;

        if (isDeviceSupport(3)) {
            sendCommand(AutoRunCommand.create(false));
        }

        if (isDeviceSupport(2)) {
            sendCommand(new AccStopCommand()); // 关空附
        }

        if (isDeviceSupport(1)) {
            sendCommand(new CloseLightCommand()); // 关灯命令
        }

        // The init list is built for mode 32 when the mode equals 32; any other mode, including 0,
        // gets the other list.
        for (AtInitCommand aic : AtInitCommand.createInitCommands(getTimeOutMode() == 32)) {
            sendCommand(aic);

            // After a reset the version is read; if sendCommand left it unset, the protocol is
            // queried directly and the raw result logged. The reset command is then sent once
            // more.
            if (aic.isReset()) {
                // 重启后获取版本号
                final VersionCommand vc = new VersionCommand();
                sendCommand(vc);
                if (!vc.isDataSet()) {
                    vc.setResultString(getDeviceConnect().getProtocol().query(vc));
                    _WriteLog(new StringBuilder("VehicleChannel ").append(vc.getFormatMessage()).toString());
                }

                // 再次发送命令
                sendCommand(aic);
            }

            // An unsupported command throws, so later init commands and the version read are
            // skipped.
            if (!aic.isSupport()) {
                // 遇到不支持的命令就断开
                throw new ResultCodeException(aic);
            }
        }

        // The version is read only when the channel is not detecting; readWebDeviceVersion does
        // the same read unconditionally.
        if (!getDeviceConnect().isDetecting()) {
            // 获取版本号
            final VersionCommand vc = new VersionCommand();
            sendCommand(vc);
            if (vc.isSupport()) {
                _WriteLog(new StringBuilder("感知器版本号").append(vc.getVersionString()).toString());
                onNewVersion(vc); // 创建并更新设备
            }
        }
    }

    final void readWebDeviceVersion() throws ResultCodeException, ObdStateException, ObdErrorException, IoFailureException {
        // 获取版本号
        final VersionCommand vc = new VersionCommand();
        sendCommand(vc);
        if (vc.isSupport()) {
            _WriteLog(new StringBuilder("感知器版本号").append(vc.getVersionString()).toString());
            onNewVersion(vc); // 创建并更新设备
        }
    }

    @Override
    protected void onAfterSendCommand(ObdCommand command) {
        super.onAfterSendCommand(command);

        // Logging happens after the base handling of the sent command.
        if (isWriteLog()) _WriteLog(new StringBuilder("VehicleChannel ").append(command.getFormatMessage()).toString());

        // Flag 4 devices get a 100 ms gap after each command; an interrupt ends the pause early
        // and is only printed.
        if (isDeviceSupport(4)) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Turns auto-run off before switching the light on, both through sendCommand.
     */
    protected final void openLight() throws ObdStateException, IoFailureException, ObdErrorException {
        if (isDeviceSupport(3)) {
            sendCommand(AutoRunCommand.create(false));
        }
        if (isDeviceSupport(1)) {
            sendCommand(new OpenLightCommand()); // 开灯命令
        }
    }

    /**
     * Reverse order of openLight: light off first, then auto-run back on. Both go through
     * sendCommandImpl, which, unlike sendCommand, declares no ObdStateException.
     */
    protected final void closeLight() throws IoFailureException, ObdErrorException {
        // 恢复成自动灯控
        if (isDeviceSupport(1)) {
            sendCommandImpl(new CloseLightCommand()); // 关灯命令
        }

        if (isDeviceSupport(3)) {
            sendCommandImpl(AutoRunCommand.create(true));
        }
    }

    /**
     * Also goes through sendCommandImpl, so it declares no ObdStateException.
     */
    final void closeAcc() throws ObdErrorException, IoFailureException {
        if (isDeviceSupport(2)) {
            sendCommandImpl(new AccStopCommand()); // 关空附
        }
    }

    /**
     * These four overrides only forward to the base session.
     */
    @Override
    public VehicleConfig getVehicleParams() {
        return super.getVehicleParams();
    }

    @Override
    public ObdChannel getDeviceConnect() {
        return super.getDeviceConnect();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void sendCommand(ObdCommand command) throws ObdStateException, ObdErrorException, IoFailureException {
        super.sendCommand(command);
    }

    // 新版本处理
    private void onNewVersion(VersionCommand vc) {
        // With no handler, version updates do nothing.
        if (mDeviceHandler == null)
            mDeviceHandler = getVehicleChannelDeviceHandler();
        if (mDeviceHandler != null) {
            mDeviceHandler.updateVersion(vc);
        }
    }

    // 按设备特性标志判断设备是否支持
    final boolean isDeviceSupport(int deviceFlag) {
        if (mDeviceHandler == null)
            mDeviceHandler = getVehicleChannelDeviceHandler();
        // A missing handler counts as no support for every flag.
        return mDeviceHandler != null && mDeviceHandler.getParams().isSupported(deviceFlag);
    }

    abstract DeviceHandler getVehicleChannelDeviceHandler();

    final boolean onCheckDeviceMarkCode(String markCode) {
        if (mDeviceHandler == null)
            mDeviceHandler = getVehicleChannelDeviceHandler();
        // False when no handler exists.
        return mDeviceHandler != null && mDeviceHandler.matchMarkCode(markCode);
    }

    final String onGetDeviceMarkCode() {
        if (mDeviceHandler == null)
            mDeviceHandler = getVehicleChannelDeviceHandler();
        return mDeviceHandler == null ? null : mDeviceHandler.getMarkCode();
    }

    final void setTimeOutMode(int timeOutMode) {
        this.timeOutMode = timeOutMode;
    }

    /**
     * Default handler. Every method except getParams throws NullPointerException through throw
     * null, so a subclass must override the ones that get called, as VehicleDeviceHandler does for
     * all four.
     */
    static class DeviceHandler {

        private ProtocolFeatures params;

        private ProtocolFeatures getParams() {
            // ProtocolFeatures is built once per handler and filled by setParams, so the feature
            // flags stay fixed for the handler's life.
            if (params == null) {
                params = new ProtocolFeatures();
                setParams(params);
            }
            return params;
        }

        protected void setParams(ProtocolFeatures params) {
            throw null;
        }

        boolean matchMarkCode(String markCode) {
            throw null;
        }

        String getMarkCode() {
            throw null;
        }

        void updateVersion(VersionCommand vc) {
            throw null;
        }
    }
}

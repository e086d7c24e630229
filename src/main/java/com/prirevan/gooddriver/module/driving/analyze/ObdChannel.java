/*
 * Sends OBD commands through the recorder session's protocol and turns replies into recorder
 * state, local storage and server updates. sendMessage is the one outgoing path: it sends, logs
 * when the engine frame marks OBD support, calls the onMessage hook, and may pause 100 ms.
 * handleResponse records every reply and acts on a few named ones, such as a mileage value or an
 * oil percent or volume. getProtocol resolves the adapter protocol lazily and caches it, while
 * selectedProtocol keeps the last number the adapter accepted so sendIfDifferent can skip a
 * repeat.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.cache.user.FliStore;
import com.prirevan.gooddriver.f.tire.pressure.RouteFuelRecord;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.rearview.sync.ServiceLauncher;
import com.prirevan.gooddriver.net.task.VehicleCorrectionTask;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.ResetCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.telemetry.TelemetryFrame;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.Date;

abstract class ObdChannel extends BaseDrivingChannel {

    /**
     * Set once by isObdSupported from the engine frame; after it leaves 0 it is never recomputed.
     */
    private int supportState = 0; // -1:不支持OBD 0:未知 1:支持OBD

    /**
     * Filled by getProtocol and kept once it passes isValidNumber, with 0 as the fallback.
     */
    private int protocolCode = -1;  // 协议

    /**
     * Last protocol number the adapter reported as supported; starts at -1 and is what
     * sendIfDifferent compares against.
     */
    private int selectedProtocol = -1;

    ObdChannel(String name, DrivingRecorder drivingContext) {
        super(name, drivingContext);
    }

    /**
     * Resolves the unknown state once by setting 1 or -1 from the engine frame and then recursing,
     * which returns at once because the state is no longer 0. A null frame is cached as
     * unsupported.
     */
    private boolean isObdSupported() {
        switch (supportState) {
            case -1: // 不支持OBD
                return false;
            case 0: // 未知
                TelemetryFrame frame = drivingContext.getSession().getDataConfig().getEngine();
                supportState = frame != null && frame.isFlag8Set() ? 1 : -1;
                return isObdSupported();
            case 1: // 支持OBD
                return true;
        }
        return false;
    }

    /**
     * Records the accepted protocol so a later sendIfDifferent with the same number sends nothing.
     */
    final void setProtocol(int protocol) {
        selectedProtocol = protocol;
    }

    /**
     * Hook run after sendIfDifferent sends a protocol command, whether or not the adapter
     * supported it; empty by default.
     */
    void onProtocol(SetProtocolCommand cmd) {

    }

    /**
     * Hook run after each send in sendMessage, before the optional pause; empty by default.
     */
    protected void onMessage(ObdCommand cmd) {

    }

    /**
     * Every reply is added to the item list first, even unsupported ones; only supported replies
     * reach the branches below, which are chosen by reply name.
     */
    final void handleResponse(BaseObdCommand response) {
        drivingContext.getItemList().addReading(response);
        if (response.isSupport()) {
            if (response instanceof AbstractDtcCommand) {
                // Multi-frame trouble-code replies do not refresh the troubles; only single-frame
                // ones do.
                if (!((AbstractDtcCommand) response).isMultiFrame()) {
                    drivingContext.getTroubles().update();
                }
            } else if ("001".equals(response.getName())) { // ATKM
                // The same value goes to the speed limit threshold, to parameter 4096 with flag
                // -4096 set, to the common store and to the server; the int casts drop the
                // fraction, so 12345.8 is stored as 12345.
                drivingContext.getThresholds().setSpeedLimit(response.getValue());
                // 修正
                drivingContext.getParams().setValue(4096, response.getValue());
                drivingContext.getParams().setFlag(-4096, true);
                // 公用里更新里程
                CommonConfigStore.setAtkm(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), (int) response.getValue());
                // 更新到服务器
                VehicleCorrectionTask.VehicleCorrectionParam param = new VehicleCorrectionTask.VehicleCorrectionParam();
                param.setData(drivingContext.getVehicle());
                param.setMileage((int) response.getValue());
                param.setAtkm(true);
                (new VehicleCorrectionTask(param)).start();
            } else if ("009".equals(response.getName())) { // 百分比
                final VehicleOilRecord vor = drivingContext.getParams().getDataSource();
                // A fuel record is saved and parameter -303 set only when the parameters are not
                // ready; the stored oil record is updated and sent either way.
                if (!drivingContext.getParams().isReady()) { // 本次没有自动修正
                    RouteFuelRecord fuelRecord = new RouteFuelRecord();
                    fuelRecord.setVehicleId(vor.getUV_ID());
                    fuelRecord.setPreFuelLiters(vor.getCanPercent());
                    fuelRecord.setCurFuelLiters(response.getValue());
                    // The record time is the drive's start time, not the time of this reply.
                    fuelRecord.setRouteTime(new Date(drivingContext.getStartRealtime()));
                    FliStore.saveFli(fuelRecord);

                    drivingContext.getParams().setValue(-303, response.getValue());
                    drivingContext.getParams().setFlag(-303, true);
                }
                // The previous percent has already been copied into the fuel record above, so it
                // must be read before this overwrite.
                vor.setCanOilPercent(response.getValue());
                vor.setUpdateTime(new Date(drivingContext.getStartRealtime()));
                CommonConfigStore.saveFli(drivingContext.getContext(), vor);
                ServiceLauncher.sendFli(drivingContext.getContext(), vor);
            } else if ("010".equals(response.getName())) { // 体积
                final VehicleOilRecord vor = drivingContext.getParams().getDataSource();
                // The volume check guards the division below; with a tank volume of zero or less
                // no fuel record is made, but the volume is still stored.
                if (!drivingContext.getParams().isReady() && drivingContext.getVehicle().getUV_OIL_VOLUME() > 0) { // 本次没有自动修正
                    // Converts the reply to a percent of tank volume: 30 with a volume of 60 gives
                    // 30 / 60 * 100 = 50.
                    float percent = response.getValue() / drivingContext.getVehicle().getUV_OIL_VOLUME() * 100;
                    RouteFuelRecord fuelRecord = new RouteFuelRecord();
                    fuelRecord.setVehicleId(vor.getUV_ID());
                    fuelRecord.setPreFuelLiters(vor.getCanPercent());
                    fuelRecord.setCurFuelLiters(percent);
                    fuelRecord.setRouteTime(new Date(drivingContext.getStartRealtime()));
                    FliStore.saveFli(fuelRecord);

                    drivingContext.getParams().setValue(-303, percent);
                    drivingContext.getParams().setFlag(-303, true);
                }
                vor.setCanOilVolume(response.getValue());
                vor.setUpdateTime(new Date(drivingContext.getStartRealtime()));
                CommonConfigStore.saveFli(drivingContext.getContext(), vor);
                ServiceLauncher.sendFli(drivingContext.getContext(), vor);
            }
        }
    }

    /**
     * Sends first, so the log and the onMessage hook see the command after send returns; a send
     * exception skips logging, the hook and the pause.
     */
    public final void sendMessage(ObdCommand cmd) throws ObdErrorException, IoFailureException {
        drivingContext.getSession().getProtocol().send(cmd);
        if (isObdSupported()) {
            LogHelper.write("DrivingChannel " + cmd.getFormatMessage());
        }
        onMessage(cmd);
        // With the device flag set, each command is followed by a 100 ms pause, which slows
        // callers that send in a loop.
        if (drivingContext.getDeviceFlags().isFlag8()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true whenever the command was sent, even if the adapter rejected it, so
     * resetProtocol still follows with a reset; the number is recorded only on support.
     */
    final boolean sendIfDifferent(SetProtocolCommand protocolCmd) throws ObdErrorException, IoFailureException {
        if (!SetProtocolCommand.isSameNumber(selectedProtocol, protocolCmd.getNumber())) { // 协议不同则发送
            LogHelper.write("开始发送协议" + protocolCmd.getNumber());
            sendMessage(protocolCmd);
            LogHelper.write(protocolCmd.getFormatMessage());
            if (protocolCmd.isSupport()) {
                setProtocol(protocolCmd.getNumber());
            }
            onProtocol(protocolCmd);
            return true;
        }
        return false;
    }

    /**
     * A connected VehicleConnector2 takes precedence over the per-vehicle stored protocol; once a
     * valid number is cached neither source is read again.
     */
    final int getProtocol() {
        if (!SetProtocolCommand.isValidNumber(protocolCode)) {
            VehicleConnector2 vehicleConnector = AutoConnectManager.getInstance().getVehicleConnect();
            protocolCode = vehicleConnector != null ? vehicleConnector.getProtocolIndex() : VehicleConfig.getProtocol(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID());
            if (!SetProtocolCommand.isValidNumber(protocolCode)) {
                protocolCode = 0;
            }
        }
        return protocolCode;
    }

    /**
     * Sends nothing when fromNumber yields null or the cached protocol is already selected;
     * otherwise sends the protocol and then a reset.
     */
    final void resetProtocol() throws ObdErrorException, IoFailureException {
        int protocolNumber = getProtocol();
        SetProtocolCommand protocolCmd = SetProtocolCommand.fromNumber(protocolNumber);
        if (protocolCmd != null && sendIfDifferent(protocolCmd)) {
            sendMessage(new ResetCommand());
        }
    }

    /**
     * Unlike resetProtocol, always sends the protocol command; only on support does it record it,
     * pause 100 ms, reset and pause again. An unsupported protocol leaves the selection unchanged
     * and logs nothing.
     */
    final void switchToMode01() throws ObdErrorException, IoFailureException {
        int protocolNumber = getProtocol();
        SetProtocolCommand protocolCmd = SetProtocolCommand.fromNumber(protocolNumber);
        if (protocolCmd != null) {
            sendMessage(protocolCmd);
            if (protocolCmd.isSupport()) {
                setProtocol(protocolCmd.getNumber());
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendMessage(new ResetCommand());
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogHelper.write("切换到01模式");
            }
        }
    }

}

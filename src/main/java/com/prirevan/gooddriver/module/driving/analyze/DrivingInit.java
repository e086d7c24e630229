/*
 * Runs the start-of-drive setup on an OBD link and reports progress through a DrivingListener.
 * runTask calls runInit, which resets the protocol and probes the adapter in initFeatures to set
 * device flag bits. It then reads or validates the VIN and picks the PIDs for fuel calculation in
 * selectCommands. When a set is found it may push that set to the device, may read brand mileage,
 * and then runs initDriving, which reads trouble codes, mileage, voltage, fuel level and tire
 * pressure. Flags, parameter values and item lists are shared through drivingContext, so later
 * steps depend on values that earlier steps store.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.cache.user.BrandCommandStore;
import com.prirevan.gooddriver.cache.user.FliStore;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.vehicle.param.UnitVehicleConfig;
import com.prirevan.gooddriver.f.tire.pressure.RouteFuelRecord;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.rearview.sync.ServiceLauncher;
import com.prirevan.gooddriver.net.task.UploadBrandCommandsTask;
import com.prirevan.gooddriver.net.task.UploadVehicleCommandsTask;
import com.prirevan.gooddriver.net.task.VehicleCorrectionTask;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.AccCommand;
import com.prirevan.gooddriver.obd.command.AccCommand2;
import com.prirevan.gooddriver.obd.command.AtCommand2;
import com.prirevan.gooddriver.obd.command.AtOkCommand;
import com.prirevan.gooddriver.obd.command.AtProbeCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.obd.command.ControlModuleVoltage;
import com.prirevan.gooddriver.obd.command.ErrorCounterCommand;
import com.prirevan.gooddriver.obd.command.FlagBitsCommand;
import com.prirevan.gooddriver.obd.command.FloatValueCommand;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.FuelRemainingCommand;
import com.prirevan.gooddriver.obd.command.IdentifyCommand;
import com.prirevan.gooddriver.obd.command.MileageCommand;
import com.prirevan.gooddriver.obd.command.NoResultCommand;
import com.prirevan.gooddriver.obd.command.NumericObdCommand;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.PendingDtcCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.Pid1Command;
import com.prirevan.gooddriver.obd.command.Pid2Command;
import com.prirevan.gooddriver.obd.command.RawDataCommand;
import com.prirevan.gooddriver.obd.command.ReadDataCommand;
import com.prirevan.gooddriver.obd.command.ReadDtcCommand;
import com.prirevan.gooddriver.obd.command.ReadDtcCommand2;
import com.prirevan.gooddriver.obd.command.ReadPidCommand;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.command.ReadinessStatus;
import com.prirevan.gooddriver.obd.command.ResetCommand;
import com.prirevan.gooddriver.obd.command.ResponseCommand;
import com.prirevan.gooddriver.obd.command.ScanCommand;
import com.prirevan.gooddriver.obd.command.SetMaxPressureCommand;
import com.prirevan.gooddriver.obd.command.SetMinPressureCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.command.StoredDtcCommand;
import com.prirevan.gooddriver.obd.command.TextObdCommand;
import com.prirevan.gooddriver.obd.command.VehicleSpeed;
import com.prirevan.gooddriver.obd.command.VehicleType;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.command.WifiFlags;
import com.prirevan.gooddriver.obd.command.WriteCommand;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.obd.exception.ExecutionException;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ResponseException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.util.CrashHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 开车初始化
 */
public class DrivingInit extends ObdChannel {

    /**
     * Result of PID selection: the fuel-calculation mode chosen, the PIDs that mode needs, and
     * every other supported PID. The two lists do not overlap, because selectCommands removes the
     * mode's PIDs from the full list before building this object.
     */
    public static class DrivingResult {
        private final FuelCalMode type;
        private final List<PidItem> commands;
        private final List<PidItem> remaining;

        private DrivingResult(FuelCalMode type, List<PidItem> commands, List<PidItem> remaining) {
            this.type = type;
            this.commands = commands;
            this.remaining = remaining;
        }

        public List<PidItem> getCommands() {
            return commands;
        }

        public List<PidItem> getRemaining() {
            return remaining;
        }

        public FuelCalMode getType() {
            return type;
        }
    }

    /**
     * Callbacks for one init run. onStatus receives these codes from initDriving: -1 at start, -2
     * at end, 1 with the trouble record, 2 with a mileage value, 3 with a voltage, 4 with a fuel
     * value, 6 with a tire group, and 5 with 1 or 0 when no warning was raised. onError is called
     * at most once per run.
     */
    public interface DrivingListener {
        void onStatus(int type, Object object);

        void onResult(DrivingResult result);

        void onError(ObdError e);

        void onStart();

        void onStop();
    }

    /**
     * May be null; every callback site checks for null first, so a run with no listener still
     * performs all reads and stores.
     */
    private DrivingListener listener;

    /**
     * Passes the fixed tag "DrivingInit" and the recorder to ObdChannel, which supplies
     * drivingContext and the send and reset helpers used below.
     */
    public DrivingInit(DrivingRecorder drivingRecorder) {
        super("DrivingInit", drivingRecorder);
    }

    /**
     * Returns null when no fuel-calculation mode can be found. Sources are tried in order: the
     * server list from config, then the list cached per UV_ID (only when params report passed),
     * then live probing. A list found by probing is cached for the next run. Every PID that ends
     * up supported is flagged in params, and these flags later decide whether mileage (0x105) and
     * voltage (0x142) are read.
     */
    private DrivingResult selectCommands(UnitVehicleConfig config) throws ObdErrorException, IoFailureException {
        List<PidItem> commands = config.getDtcList();
        FuelCalMode type = FuelCalMode.detectMode(commands);
        if (type == null) {
            if (drivingContext.getParams().isPassed()) {
                commands = VehicleConfig.getCommands(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID());
            } else {
                commands = null;
            }
            type = FuelCalMode.detectMode(commands);
            if (type == null) {
                // Devices with flag 64 or 128, special-mode configs and two named model series
                // skip the forced probe. They still reach the non-forced probe below.
                if (drivingContext.getDeviceFlags().isFlag64() || drivingContext.getDeviceFlags().isFlag128() || config.isSpecialMode() || "W5".equals(drivingContext.getVehicle().getDVS_NAME()) || "君越".equals(drivingContext.getVehicle().getDVS_NAME())) {

                } else {
                    // Forced probe with entry code 1: each PID is sent forced, and only 0x105 gets
                    // a second, non-forced try.
                    commands = checkCommands(PidItem.createAll2(), 1);
                    type = FuelCalMode.detectMode(commands);
                    if (type == null) {

                    } else {
                        // Modes 1, 4 and 5 are kept as found. Any other mode triggers a second,
                        // non-forced probe, and that result replaces the first only when
                        // compareMode ranks the first one lower. For example, if the forced probe
                        // yields mode 2 and the non-forced probe yields a mode that ranks higher,
                        // the non-forced commands and mode win.
                        switch (type) {
                            case FUEL_CAL_MODE1:
                            case FUEL_CAL_MODE4:
                            case FUEL_CAL_MODE5:
                                break;
                            default:
                                List<PidItem> commands2 = checkCommands(PidItem.createAll2(), -1);
                                FuelCalMode type2 = FuelCalMode.detectMode(commands2);
                                if (type.compareMode(type2) < 0) {
                                    commands = commands2;
                                    type = type2;
                                }
                                break;
                        }
                    }
                }
                // Last resort for every case still without a mode, including the devices that
                // skipped the forced probe.
                if (type == null) {
                    commands = checkCommands(PidItem.createAll2(), -1);
                    type = FuelCalMode.detectMode(commands);
                }
                // The list is cached only when a mode was detected, so a vehicle with no usable
                // PIDs is probed again on the next run.
                if (type != null) {
                    VehicleConfig.setCommands(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), commands);
                }
            }
        } else {
            logMessage("使用由服务器配置的支持命令");
        }

        logSupport(commands, type != null);

        if (type == null) {
            return null;
        }

        // Flags are set before the mode split, so the remaining PIDs are also marked as supported.
        for (PidItem item : commands) {
            drivingContext.getParams().setFlag(item.getCode(), true);
        }

        // The server's preferred mode is used only if the supported list can serve it. Otherwise
        // the detected mode is used.
        FuelCalMode type2 = FuelCalMode.fromCode(config.getSupportMode());
        if (!FuelCalMode.isSupported(commands, type2)) {
            type2 = type;
        }
        List<PidItem> commands2 = FuelCalMode.getPids(commands, type2);

        // The list is modified in place, so after this line commands holds only the PIDs that the
        // chosen mode does not use.
        commands.removeAll(commands2);

        return new DrivingResult(type2, commands2, commands);
    }

    /**
     * Returns null without sending anything when the template has no protocol type, no addressing
     * codes or no vehicle command. Otherwise it switches protocol if needed, sends each addressing
     * code, then runs the vehicle command. A reply that is not supported at the protocol or
     * addressing step raises ResultCodeException, so the caller can skip that template.
     */
    private BaseObdCommand readCommand(ObdCommand command, boolean isTry) throws ObdErrorException, IoFailureException, ResultCodeException {
        BaseObdCommand was = null;

        SetProtocolCommand type = command.getCommandType();
        if (type == null) {

        } else {
            List<AtOkCommand> protocolCommands = command.getAddressingCodes();
            if (protocolCommands == null) {

            } else {
                BaseObdCommand vCommand = command.getVehicleCommand();
                if (vCommand == null) {

                } else {
                    // The protocol reply is checked only when sendIfDifferent returns true. When
                    // it returns false, the previously set protocol is assumed to still apply.
                    if (sendIfDifferent(type)) {
                        if (type.isSupport()) {

                        } else {
                            logMessage("******************************固件有问题？？？数据错位？？请修复。" + type.getMessage());
                            throw new ResultCodeException(type);
                        }
                    }

                    // Addressing codes are sent in list order, and the first unsupported reply
                    // stops the sequence. The vehicle command is then never sent.
                    for (AtOkCommand pc : protocolCommands) {
                        sendMessage(pc);
                        logMessage(pc.getFormatMessage());

                        if (pc.isSupport()) {

                        } else {
                            logMessage("******************************固件有问题？？？数据错位？？请修复。" + pc.getMessage());
                            throw new ResultCodeException(pc);
                        }
                    }

                    // While probing, a missing reply is neither waited out through a reconnect nor
                    // allowed to close the link. The finally block restores both even if the
                    // command throws.
                    if (isTry) {
                        try {
                            drivingContext.getSession().getProtocol().setKeepAlive(false);
                            drivingContext.getSession().getProtocol().setRetryEnabled(true);
                            executeVehicleCommand(vCommand);
                        } finally {
                            drivingContext.getSession().getProtocol().setKeepAlive(true);
                            drivingContext.getSession().getProtocol().setRetryEnabled(false);
                        }
                    } else {
                        executeVehicleCommand(vCommand);
                    }
                    // The command is returned even when its reply was unsupported, so callers must
                    // check isSupport themselves.
                    was = vCommand;
                    logMessage(was.toString());
                }
            }
        }

        return was;
    }

    /**
     * Sends each PID and returns, in input order, those whose reply is supported, storing each
     * value in params. entryCode 1 sends forced only, with a non-forced retry just for 0x105. -1
     * sends non-forced only. Any other code tries forced, then non-forced. Each item's forced
     * setting is left as the last attempt set it.
     */
    private List<PidItem> checkCommands(List<PidItem> commands, int entryCode) throws ObdErrorException, IoFailureException {
        List<PidItem> commands2 = new ArrayList<>();

        for (PidItem command : commands) {
            switch (entryCode) {
                case 1:
                    command.setForced(true);
                    sendMessage(command);
                    logMessage(command.getMessage());
                    if (command.isSupport()) {
                        //如果能正常显示，肯定支持命令，而且肯定用这种方式，才能正常显示
                        commands2.add(command);
                        //记录值
                        drivingContext.getParams().setValue(command.getCode(), command.getValue());
                    } else {
                        // Only PID 0x105 gets a second, non-forced attempt in mode 1. Every other
                        // PID that fails forced is dropped.
                        if (command.getCode() == 0x105) {
                            command.setForced(false);
                            sendMessage(command);
                            logMessage(command.getMessage());
                            if (command.isSupport()) {
                                //如果能正常显示，肯定支持命令，而且肯定用这种方式，才能正常显示
                                commands2.add(command);
                                //记录值
                                drivingContext.getParams().setValue(command.getCode(), command.getValue());
                            }
                        }
                    }
                    break;
                case -1:
                    command.setForced(false);
                    sendMessage(command);
                    logMessage(command.getMessage());
                    if (command.isSupport()) {
                        //如果能正常显示，肯定支持命令，而且肯定用这种方式，才能正常显示
                        commands2.add(command);
                        //记录值
                        drivingContext.getParams().setValue(command.getCode(), command.getValue());
                    }
                    break;
                default:
                    command.setForced(true);
                    sendMessage(command);
                    logMessage(command.getMessage());
                    if (command.isSupport()) {
                        //如果能正常显示，肯定支持命令，而且肯定用这种方式，才能正常显示
                        commands2.add(command);
                        //记录值
                        drivingContext.getParams().setValue(command.getCode(), command.getValue());
                    } else {
                        command.setForced(false);
                        sendMessage(command);
                        logMessage(command.getMessage());
                        if (command.isSupport()) {
                            commands2.add(command);
                            //记录值
                            drivingContext.getParams().setValue(command.getCode(), command.getValue());
                        }
                    }
                    break;
            }

            // A 10 ms pause after each PID, so a full probe of N items waits at least N times 10
            // ms. An interrupt is logged and the loop goes on.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return commands2;
    }

    /**
     * Fills the per-vehicle cache of the supported-command string only when the vehicle record has
     * none and the cache has none. Virtual sessions never probe. If no PidCommand is supported,
     * the string stays null and nothing is stored, so the probe repeats on the next run.
     */
    private void saveSupportCommand(USER_VEHICLE vehicle) throws ObdErrorException, IoFailureException {
        if (StringUtils.isNullOrEmpty(vehicle.getUV_SUPPORT_COMMAND())) {
            //没有指令集
            String commands = CommonConfigStore.getUvSupportCommand(drivingContext.getContext(), vehicle.getUV_ID());
            if (commands == null) {//缓存未记录
                if (drivingContext.getSession().isVirtual()) {

                } else {
                    //读取指令队列
                    commands = collectCommandStrings();
                    if (commands != null) {
                        CommonConfigStore.setUvSupportCommand(drivingContext.getContext(), vehicle.getUV_ID(), commands);

                        logMessage("UV_SUPPORT_COMMAND:" + commands);
                    }
                }
            }
        }
    }

    /**
     * Runs only while the device's sync flag, keyed by D_MARK_CODE, is not set. It sends the
     * mode's PIDs as one concatenated string. On success it sets the flag to 1 and then sends the
     * remaining PIDs. On failure it clears the flag, sends ReadPidCommand and throws, which ends
     * runInit through its catch block.
     */
    private void handleCommandSupport(DrivingResult result) throws ObdErrorException, IoFailureException, ResultCodeException {
        if (!CommonConfigStore.getSyncAtpidFlag(drivingContext.getContext(), drivingContext.getVehicle().getDEVICE().getD_MARK_CODE())) {
            StringBuilder s1 = new StringBuilder();
            for (PidItem command : result.getCommands()) {
                s1.append(command.getDisplayName());
            }
            Pid1Command pidCommand = new Pid1Command(s1.toString());
            // The loop condition is evaluated for 10 down to 0, so Pid1Command is sent at most 11
            // times and stops at the first supported reply.
            int sendCount = 10;
            while (sendCount-- >= 0) {
                sendMessage(pidCommand);
                logMessage(pidCommand.getMessage());
                if (pidCommand.isSupport()) {
                    break;
                }
            }
            if (pidCommand.isSupport()) {
                CommonConfigStore.setSyncAtpidFlag(drivingContext.getContext(), drivingContext.getVehicle().getDEVICE().getD_MARK_CODE(), 1);

                StringBuilder s2 = new StringBuilder();
                for (PidItem command : result.getRemaining()) {
                    s2.append(command.getDisplayName());
                }
                // The reply to the remaining-PID list is only logged. Its support state does not
                // change the flag already set to 1.
                com.prirevan.gooddriver.obd.command.ObdCommand pidCommand2 = new Pid2Command(s2.toString());
                sendMessage(pidCommand2);
                logMessage(pidCommand2.getMessage());
            } else {
                //清空同步标识
                CommonConfigStore.setSyncAtpidFlag(drivingContext.getContext(), drivingContext.getVehicle().getDEVICE().getD_MARK_CODE(), 0);
                sendMessage(new ReadPidCommand());
                throw new ResultCodeException(pidCommand);
            }
        }
    }

    /**
     * Sends at least once and repeats for as long as the command asks for another round. No cap is
     * applied here, so the stop condition rests entirely on shouldRetry.
     */
    private void readUntilEnd(ErrorCounterCommand command) throws ObdErrorException, IoFailureException {
        do {
            sendMessage(command);
        } while (command.shouldRetry());
    }

    private static void logMessage(String msg) {
        LogHelper.write("DrivingInit " + msg);
    }

    /**
     * Stores the outcome of a template scan. Every read command is uploaded, and the supported
     * ones replace the stored type-0 command list. Their responses are handled, and the item list
     * and scan mode are updated. The brand command version is marked with the supported count, but
     * only when the input list is non-empty.
     */
    private void saveReadResults(List<BaseObdCommand> commands) {
        if (commands == null || commands.isEmpty()) {

        } else {
            if (drivingContext.getSession().isVirtual()) {

            } else {
                // The full list is uploaded, including unsupported replies; only non-virtual
                // sessions upload.
                new UploadBrandCommandsTask(drivingContext.getVehicle(), commands).start();
            }

            //过滤指令
            List<BaseObdCommand> obdCommands = ObdCommand.filterSupported(commands);

            if (obdCommands.isEmpty()) {

            } else {
                if (drivingContext.getSession().isVirtual()) {

                } else {
                    //发送指令队列
                    new UploadVehicleCommandsTask(drivingContext.getVehicle(), obdCommands).start();
                }

                //保存支持的指令
                List<ObdCommand> obdCommands0 = new ArrayList<>();
                for (BaseObdCommand obdCommand : obdCommands) {
                    obdCommands0.add(obdCommand.getListener());
                }

                //保存配置指令
                VehicleCommandAgent.deleteCommandListType0(drivingContext.getVehicle());
                VehicleCommandAgent.addCommandListType0(obdCommands0, drivingContext.getVehicle());

                //数据集合
                for (BaseObdCommand data : obdCommands) {
                    // Only templates that the current item list accepts have their responses
                    // handled.
                    if (drivingContext.getItemList().accepts(data.getListener())) {
                        handleResponse(data);
                    }
                }
                //进一步标识模板有效
                drivingContext.getItemList().setMode(Math.abs(drivingContext.getItemList().getMode()));

                if (drivingContext.getItemList().getMode() == 2) {
                    //深度扫描正常读取到数据，不再接着扫描
                    CommonConfigStore.setDeepCheck(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), false);
                }

                // Duplicates are removed only from the in-memory copy used as the item list. The
                // stored list keeps every entry saved above.
                ObdCommand.removeDuplicates(obdCommands0);
                //重新标识
                drivingContext.getItemList().setItems(obdCommands0);
            }

            // markDone receives the count of supported commands, and that count may be 0 when
            // nothing was supported.
            BrandDataCommand.Version version = BrandCommandStore.getBrandCommand(drivingContext.getVehicle().getUV_ID());
            if (version == null) {

            } else {
                version.markDone(obdCommands.size());
                BrandCommandStore.saveBrandCommand(version);
            }
        }
    }

    /**
     * Joins each command string with ";". With isType false and an empty list, it logs the "no
     * supported command" message instead of the list.
     */
    private static void logSupport(List<PidItem> commands, boolean isType) {
        StringBuilder s1 = null;
        for (PidItem pd : commands) {
            if (s1 == null) {
                s1 = new StringBuilder();
            } else {
                s1.append(";");
            }
            s1.append(pd.getCommand());
        }

        String support = null;
        if (isType) {
            support = "支持的命令为：" + s1;
        } else {
            if (s1 == null) {
                support = "不支持油耗计算，没有支持的命令";
            } else {
                support = "不支持油耗计算，支持的命令为：" + s1;
            }
        }
        logMessage(support);
    }

    /**
     * Reads the vehicle's state at the start of a drive and raises one onStatus per warning, then
     * 5 with 1 or 0 when no warning was raised. Order matters: templates and support strings come
     * first, then timing starts, then trouble codes, mileage, voltage, fuel and tires. type0 goes
     * to -1 on any warning, and that overrides an earlier 1 from ignored trouble codes.
     */
    private void initDriving(UnitVehicleConfig unitVehicleConfig) throws ObdErrorException, IoFailureException {
        if (listener == null) {

        } else {
            listener.onStatus(-1, null);
        }

        // Devices with flag 64 or 128 skip CAN templates and the supported-command string. Flag 16
        // is needed for the template read.
        if (drivingContext.getDeviceFlags().isFlag64() || drivingContext.getDeviceFlags().isFlag128()) {
        } else {
            if (drivingContext.getDeviceFlags().isFlag16()) {
                readCanTemplates();
            }

            //保存车辆支持的命令字符串
            saveSupportCommand(drivingContext.getVehicle());
        }

        // Timing starts after the template and support-string reads, so the time those probes take
        // is not counted.
        drivingContext.startTiming(UserHelper.getValidTimestamp());

        //读取故障码状态
        ReadinessStatus readinessStatus = new ReadinessStatus();
        sendMessage(readinessStatus);
        logMessage(readinessStatus.getMessage());

        List<String> troubleCodes = null;

        // On devices with flag 64 or 128, codes are read only when the readiness reply is
        // positive. Otherwise troubleCodes stays null when handed to setStoredCodes.
        if (drivingContext.getDeviceFlags().isFlag64()) {
            if (readinessStatus.hasPositiveValue()) {
                ReadDtcCommand command = new ReadDtcCommand();
                readUntilEnd(command);
                troubleCodes = command.getDtcCodes();
            }
        } else if (drivingContext.getDeviceFlags().isFlag128()) {
            if (readinessStatus.hasPositiveValue()) {
                ReadDtcCommand2 command = new ReadDtcCommand2();
                readUntilEnd(command);
                troubleCodes = command.getDtcs();
            }
        } else {
            troubleCodes = new ArrayList<>();
            if (unitVehicleConfig.isNoreadFault()) {

            } else {
                // The stored-code request is sent even when its codes will be ignored. They are
                // used only if readiness is positive or the config asks for DTC reads.
                StoredDtcCommand storedDtcCommand = new StoredDtcCommand();
                sendMessage(storedDtcCommand);
                logMessage(storedDtcCommand.getMessage());
                if (readinessStatus.hasPositiveValue() || unitVehicleConfig.isReadDtc()) {
                    //是否支持03模式
                    if (storedDtcCommand.isSupport()) {
                        List<String> dtcCodes = storedDtcCommand.getCodes();
                        if (dtcCodes == null) {

                        } else {
                            for (String code : dtcCodes) {
                                if (troubleCodes.contains(code)) {

                                } else {
                                    troubleCodes.add(code);
                                }
                            }
                        }
                    }
                }

                // Pending codes are merged whenever the reply is supported, with no readiness
                // check. contains keeps each code once. For example, stored [P0101] plus pending
                // [P0101, P0300] gives [P0101, P0300].
                PendingDtcCommand pendingDtcCommand = new PendingDtcCommand();
                sendMessage(pendingDtcCommand);
                logMessage(pendingDtcCommand.getMessage());
                //是否支持07模式
                if (pendingDtcCommand.isSupport()) {
                    List<String> dtcCodes1 = pendingDtcCommand.getCodes();
                    if (dtcCodes1 == null) {

                    } else {
                        for (String code : dtcCodes1) {
                            if (troubleCodes.contains(code)) {

                            } else {
                                troubleCodes.add(code);
                            }
                        }
                    }
                }
            }
        }

        drivingContext.getTroubles().setStoredCodes(troubleCodes);
        VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble = drivingContext.getTroubles().createTrouble();

        if (readinessStatus.isMilOn()) {
            vehicleRouteTrouble.markLightOn();
        }
        drivingContext.getTroubles().setTrouble(vehicleRouteTrouble);

        // An error-state trouble record triggers resetError on the troubles holder right after it
        // is stored.
        if (vehicleRouteTrouble.isError()) {
            drivingContext.getTroubles().resetError();
        }

        // -1：已提示异常，0：正常，1：忽略
        int type0 = 0;

        // Speed is read only when at least one trouble code exists, so its value sits in params
        // beside the codes.
        if (vehicleRouteTrouble.getVRT_CODE_COUNT() > 0) {
            //读取车速
            VehicleSpeed vehicleSpeed = new VehicleSpeed();
            sendMessage(vehicleSpeed);
            //记录车速
            if (vehicleSpeed.isSupport()) {
                //记录值
                drivingContext.getParams().setValue(vehicleSpeed.getCode(), vehicleSpeed.getValue());
            }

            if (vehicleRouteTrouble.isError()) {
                if (listener == null) {

                } else {
                    listener.onStatus(1, vehicleRouteTrouble);
                }
                type0 = -1;
            } else if (vehicleRouteTrouble.isIgnore()) {
                type0 = 1;
            }
        }

        // kaCommand is created in any case but sent only when flag 0x105 was set by
        // selectCommands. If it was not sent, it reports as unsupported, which sends flag-16
        // devices to the template fallback.
        FloatValueCommand kaCommand = new FloatValueCommand();
        if (drivingContext.getParams().hasFlag(0x105)) {
            //记录公里数
            sendMessage(kaCommand);
        }
        //公里数是否读取成功
        if (kaCommand.isSupport()) {

        } else if (drivingContext.getDeviceFlags().isFlag16()) {
            // The fallback uses the template named "005". Its value is copied only from a
            // supported TextObdCommand reply.
            ObdCommand command = ObdCommand.findByName(drivingContext.getItemList().getItems(), "005");
            if (command == null) {

            } else {
                try {
                    CheckItem data = readCommand(command, false);
                    if (data != null && data.isSupport() && data instanceof TextObdCommand) {
                        kaCommand.setValue(data.getValue());

                        if (kaCommand.isSupport()) {
                            // A negative code flag records that the mileage came from a template,
                            // not from the standard PID.
                            drivingContext.getParams().setFlag(-kaCommand.getCode(), true);
                        }
                    }
                } catch (ResultCodeException e) {
                    e.printStackTrace();
                }
                // The protocol is reset after the template read, even when it threw, so the
                // following standard requests run on a reset link.
                resetProtocol();
            }
        }

        if (kaCommand.isSupport()) {
            //记录值
            drivingContext.getParams().setValue(kaCommand.getCode(), kaCommand.getValue());

            // A value above the threshold gives status 2 with the raw mileage.
            if (drivingContext.getThresholds().isAboveThreshold(kaCommand.getValue())) {
                if (listener == null) {

                } else {
                    listener.onStatus(2, kaCommand.getValue());
                }
                type0 = -1;
            }
        }

        // Voltage is sent only when PID 0x142 is supported. Otherwise ReadVoltageCommand is tried,
        // and its result is copied in so the checks below work on one object.
        ControlModuleVoltage voltageCommand = new ControlModuleVoltage();
        if (drivingContext.getParams().hasFlag(0x142)) {
            //读取电压
            sendMessage(voltageCommand);
        }
        if (voltageCommand.isSupport()) {

        } else {
            ReadVoltageCommand readVoltageCommand = new ReadVoltageCommand();
            sendMessage(readVoltageCommand);
            voltageCommand.copyFrom(readVoltageCommand);
        }

        if (voltageCommand.isSupport()) {
            //记录值
            drivingContext.getParams().setValue(voltageCommand.getCode(), voltageCommand.getValue());
        }

        //是否电压过低
        if (voltageCommand.isLowVoltage() || AutoConnectManager.getInstance().hasConnectedVehicle()) {
            AutoConnectManager.getInstance().setConnecting(false);
            if (listener == null) {

            } else {
                listener.onStatus(3, voltageCommand.getValue());
            }
            type0 = -1;
        }

        // A supported fuel reply records a route entry holding the old and new percentages, then
        // updates, stores and broadcasts the vehicle's fuel record. An unsupported reply sets a
        // positive stored percentage to 0, so a stale level is not kept.
        if (drivingContext.getParams().hasOilRecord()) {
            FuelRemainingCommand f1Command = new FuelRemainingCommand();
            sendMessage(f1Command);

            VehicleOilRecord fli = drivingContext.getParams().getDataSource();

            if (f1Command.isSupport()) {
                RouteFuelRecord rf = new RouteFuelRecord();
                rf.setVehicleId(fli.getUV_ID());
                rf.setPreFuelLiters(fli.getOilPercent());
                rf.setCurFuelLiters(f1Command.getValue());
                rf.setRouteTime(new Date(drivingContext.getCurrentTime()));

                FliStore.saveFli(rf);

                //燃油百分比
                fli.setOilPercent(f1Command.getValue());
                //更新时间
                fli.setUpdateTime(new Date(drivingContext.getCurrentTime()));

                CommonConfigStore.saveFli(drivingContext.getContext(), fli);

                ServiceLauncher.sendFli(drivingContext.getContext(), fli);
                //记录值
                drivingContext.getParams().setValue(f1Command.getCode(), f1Command.getValue());

                // The limit comes from the vehicle's voice setting, and falling below it gives
                // status 4 with the current level.
                if (f1Command.isBelowLevel(drivingContext.getVehicle().getVehicleSetting().getVoiceSetting().getFuelValue())) {
                    if (listener == null) {

                    } else {
                        listener.onStatus(4, f1Command.getValue());
                    }
                    type0 = -1;
                }
            } else {
                if (fli.getOilPercent() > 0) {
                    fli.setOilPercent(0);
                    //更新时间
                    fli.setUpdateTime(new Date(drivingContext.getCurrentTime()));
                    CommonConfigStore.saveFli(drivingContext.getContext(), fli);
                }
            }
        }

        // Four positions, indexes 0 to 3, are read one by one, each reply updating its sensor
        // before the group is built. Status 6 follows when any sensor reports an error state or
        // the pressure difference is exceeded.
        if (drivingContext.getDeviceFlags().isFlag4()) {
            for (int i = 0; i < 4; i++) {
                ObdCodeFormatter command = ObdCodeFormatter.create(i);
                //记录当前胎压
                sendMessage(command);
                drivingContext.getSensors().updateSensor(drivingContext.getSensors().applyIndexes(command));
            }

            //计算胎压组
            TireGroup group = drivingContext.getSensors().buildResult();

            //记录是否胎压存在异常
            drivingContext.getSensors().setResult(group);

            if (group.getStateErrorCount() > 0 || group.hasDiffExceeded()) {
                if (listener == null) {

                } else {
                    listener.onStatus(6, group);
                }
                type0 = -1;
            }
        }

        //如果正常则继续询问是否开启状态
        switch (type0) {
            // -1 means a warning was already raised, so no status 5 follows. 1 reports that
            // trouble codes were present but set to ignore. 0 reports a clean start.
            case -1:
                break;
            case 1:
                if (listener == null) {

                } else {
                    listener.onStatus(5, 1);
                }
                break;
            case 0:
                if (listener == null) {

                } else {
                    listener.onStatus(5, 0);
                }
                break;
        }

        // -2 marks the end of initDriving. runInit calls onResult only after this point.
        if (listener == null) {

        } else {
            listener.onStatus(-2, null);
        }
    }

    /**
     * Sends once. Only numeric commands that carry a template are retried, up to that template's
     * retry count, stopping at the first supported reply. For example, with a retry count of 3 and
     * every reply unsupported, the command is sent 4 times.
     */
    private void executeVehicleCommand(BaseObdCommand command) throws ObdErrorException, IoFailureException {
        sendMessage((com.prirevan.gooddriver.obd.command.ObdCommand) command);

        if (!command.isSupport() && command instanceof NumericObdCommand) {
            ObdCommand obdCommand = command.getListener();
            if (obdCommand != null) {
                //按模板设定的次数重试
                int retryCount = obdCommand.getRetryCount();
                for (int i = 0; i < retryCount; i++) {
                    sendMessage((com.prirevan.gooddriver.obd.command.ObdCommand) command);
                    if (command.isSupport()) {
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Reads type-1 templates in the given order and collects each non-null result. The protocol is
     * reset whenever the priority type changes, and once more at the end. The collected results
     * then go to saveReadResults, which persists the supported ones as the type-0 list.
     */
    private void readTemplateCommands(List<ObdCommand> commands) throws ObdErrorException, IoFailureException {
        logMessage("开始读取模板指令数据");
        List<BaseObdCommand> data = new ArrayList<>();

        // Starting at 0 means the first template is read without a reset if its priority type is
        // also 0.
        int typeTemp = 0x00;

        for (ObdCommand command : commands) {
            int type1 = command.getPriorityType();
            if (typeTemp == type1) {//相同类型

            } else {
                resetProtocol();
                //刷新类型
                typeTemp = type1;
            }

            // A ResultCodeException only skips the template that raised it; the loop moves on to
            // the next one.
            try {
                BaseObdCommand data2 = readCommand(command, true);
                if (data2 == null) {

                } else {
                    data.add(data2);
                }
            } catch (ResultCodeException e) {

            }
        }

        // The reset comes before saving so the link is left on its base protocol whatever the last
        // template switched to.
        resetProtocol();

        saveReadResults(data);
    }

    /**
     * Walks stored type-0 templates and their sub-templates. The protocol is reset only when a
     * top-level template's priority type changes. Only templates that are special or locked and
     * accepted by the item list are read, and each non-null result goes to handleResponse.
     */
    private void readCommandTree(List<ObdCommand> commands) throws ObdErrorException, IoFailureException {
        int typeTemp = 0x00;
        BaseObdCommand command2;

        for (ObdCommand command : commands) {
            // A ResultCodeException from the parent or any sub-template abandons the rest of this
            // group and moves on to the next top-level template.
            try {
                boolean test = false;

                if ((command.isSpecial() || command.isLocked()) && drivingContext.getItemList().accepts(command)) {
                    int type = command.getPriorityType();
                    if (typeTemp == type) {//相同类型

                    } else {
                        resetProtocol();
                        //刷新类型
                        typeTemp = type;
                    }

                    command2 = readCommand(command, false);
                    if (command2 == null) {

                    } else {
                        test = true;
                        handleResponse(command2);
                    }
                }

                if (command.getSubCommands() == null) {

                } else {
                    for (ObdCommand command3 : command.getSubCommands()) {
                        if ((command3.isSpecial() || command3.isLocked()) && drivingContext.getItemList().accepts(command3)) {
                            // Once the parent or an earlier sibling was read through readCommand,
                            // the protocol and addressing are assumed to be set. Later
                            // sub-templates then send only their vehicle command, after their
                            // optional wait.
                            if (test) {
                                //执行指令
                                BaseObdCommand command4 = command3.getVehicleCommand();

                                if (command4 == null) {

                                } else {
                                    if (command3.getWaitMs() > 0) {
                                        try {
                                            Thread.sleep(command3.getWaitMs());
                                        } catch (InterruptedException e) {
                                        }
                                    }

                                    executeVehicleCommand(command4);
                                    logMessage(command4.toString());
                                }

                                command2 = command4;
                            } else {
                                command2 = readCommand(command3, false);
                                if (command2 == null) {

                                } else {
                                    test = true;
                                }
                            }

                            if (command2 == null) {

                            } else {
                                handleResponse(command2);
                            }
                        }
                    }
                }
            } catch (ResultCodeException e) {

            }
        }

        // The protocol is reset after the walk so later standard requests do not run under a
        // template's protocol.
        resetProtocol();
    }

    /**
     * Drives one full init run. onStart fires first, then the steps below run, and onError fires
     * on a null selection or on any caught exception. onStop is reached after normal completion
     * and after any caught Exception, so listeners can pair onStart and onStop.
     */
    private void runInit() {
        if (listener == null) {

        } else {
            listener.onStart();
        }

        try {
            // Device flags are built by initFeatures, which must run before every flag check
            // below.
            resetProtocol();

            initFeatures();

            // Flag 64 and flag 128 devices mark the VIN as valid without reading it. A positive
            // readiness reply triggers a scan.
            if (drivingContext.getDeviceFlags().isFlag64()) {
                //记录状态标识
                drivingContext.getParams().setVinValid(true);

                ReadinessStatus readinessStatus = new ReadinessStatus();
                sendMessage(readinessStatus);
                logMessage(readinessStatus.getMessage());

                if (readinessStatus.hasPositiveValue()) {
                    ScanCommand command = new ScanCommand();
                    readUntilEnd(command);
                }

                // Field "01" is read until the command stops asking for retries. Its integer
                // result becomes the gear count only if CheckItem accepts it.
                ResponseCommand command2 = new ReadDataCommand("01");
                readUntilEnd(command2);
                int g1 = command2.getIntValue();
                if (CheckItem.isValidGear(g1)) {
                    drivingContext.getParams().setGearCount(g1);
                }

                //同步时间
                ErrorCounterCommand command3 = WriteCommand.createTimeCommand(new Date());
                // The device clock is set to the current local time, and the write repeats until
                // the command reports no retry.
                readUntilEnd(command3);
            } else if (drivingContext.getDeviceFlags().isFlag128()) {
                //记录状态标识
                drivingContext.getParams().setVinValid(true);

                ReadinessStatus readinessStatus = new ReadinessStatus();
                sendMessage(readinessStatus);
                logMessage(readinessStatus.getMessage());
                if (readinessStatus.hasPositiveValue()) {
                    ScanCommand command = new ScanCommand();
                    readUntilEnd(command);
                }
            } else {
                // The cached VIN is read before it is overwritten with the new one. The VIN counts
                // as valid only when the new VIN is non-null and equals the one cached on the
                // previous run.
                String realVin = readVin().getVin();
                String databaseVin = VehicleConfig.getVin(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID());
                //保存VIN与当前车辆信息
                VehicleConfig.setVin(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), realVin);
                //读取VIN是否和数据库一致
                drivingContext.getParams().setVinValid(realVin != null && realVin.equals(databaseVin));
            }

            UnitVehicleConfig unitVehicleConfig = drivingContext.getVehicleDetail();

            // A null result means no fuel-calculation mode was found. AutoConnectManager's state
            // is refreshed and VehicleOff is reported; initDriving and onResult are skipped.
            DrivingResult result = selectCommands(unitVehicleConfig);

            if (result == null) {
                AutoConnectManager.getInstance().refreshState();

                if (listener == null) {

                } else {
                    listener.onError(ObdError.VehicleOff);
                }
            } else {
                if (drivingContext.getDeviceFlags().needsCommandSupport()) {
                    handleCommandSupport(result);
                }
                //是否需要读取特殊指令
                if (drivingContext.getDeviceFlags().isFlag8()) {//不读取特殊指令

                } else if (unitVehicleConfig.isAutoCheckEnabled() && drivingContext.getDeviceFlags().isFlag1()) {
                    // Brand mileage is read only when flag 8 is absent, the config allows auto
                    // check, and the adapter answered the AT probe (flag 1).
                    readSpecialCommands();
                }

                initDriving(unitVehicleConfig);

                if (listener == null) {

                } else {
                    listener.onResult(result);
                }
            }
        } catch (Exception e) {
            // Auto-connect state is refreshed before the error is mapped, matching the null-result
            // path.
            AutoConnectManager.getInstance().refreshState();

            logMessage(CrashHandler.getStackTrace(e));

            // ResponseException maps to a data-format error and ObdErrorException to a timeout.
            // Any other exception type, including ResultCodeException and ExecutionException
            // unless they extend one of those two, is reported as an I/O error.
            if (e instanceof ResponseException) {//数据格式错误
                if (listener == null) {

                } else {
                    listener.onError(ObdError.ChannelDataFormatException);
                }
            } else if (e instanceof ObdErrorException) {//通道超时
                if (listener == null) {

                } else {
                    listener.onError(ObdError.ChannelTimeOutException);
                }
            } else {
                if (listener == null) {

                } else {
                    listener.onError(ObdError.ChannelIOException);
                }
            }
        }

        if (listener == null) {

        } else {
            listener.onStop();
        }
    }

    /**
     * Turns the device type and adapter replies into flag bits in drivingContext. Type 10 sets 64
     * and stops. Types 11, 13, 14 and 15 set 128 and stop after an optional tire setup. Type 7
     * adds 8 and goes on probing like the other types. With no vehicle, the type is 0.
     */
    private void initFeatures() throws ObdErrorException, IoFailureException {
        int dvtype;

        if (drivingContext.getVehicle() == null) {
            dvtype = 0;
        } else {
            dvtype = DeviceTypes.getDeviceType(drivingContext.getVehicle().getDEVICE());
        }

        if (dvtype == 10) {
            drivingContext.getDeviceFlags().addBits(64);
            return;
        } else if (dvtype == 7) {
            drivingContext.getDeviceFlags().addBits(8);
        } else if (dvtype == 11 || dvtype == 13 || dvtype == 14 || dvtype == 15) {
            drivingContext.getDeviceFlags().addBits(128);
            // Types 13 and 15 add bit 4 before the tire probe, so the probe's result cannot clear
            // it.
            if (dvtype == 13 || dvtype == 15) {
                drivingContext.getDeviceFlags().addBits(4);

                //检测胎压能否支持
                for (int i = 0; i < 4; i++) {
                    ObdCodeFormatter command = ObdCodeFormatter.create(i);
                    //记录当前胎压
                    sendMessage(command);
                    if (command.isSupport()) {
                        drivingContext.getDeviceFlags().addBits(4);
                        break;
                    }
                }

                // Pressure limits are sent only when the range is non-empty. For example, min 1.8
                // and max 3.2 are sent, while equal values send nothing.
                float min = drivingContext.getSensors().getDevice().getMinValue();
                float max = drivingContext.getSensors().getDevice().getMaxValue();
                if (max > min) {
                    sendMessage(new SetMinPressureCommand(min));
                    sendMessage(new SetMaxPressureCommand(max));
                }
                return;
            }
            return;
        }

        // The version request is sent whether or not the AT probe succeeds, so its reply is logged
        // even on the early return.
        AtCommand2 atCommand = new AtProbeCommand();
        sendMessage(atCommand);

        VersionCommand versionCommand = new VersionCommand();
        sendMessage(versionCommand);
        logMessage(versionCommand.getFormatMessage());

        // Without an AT reply, no further bits are added, and flag 1 stays unset.
        if (atCommand.isSupport()) {//正常扫描
            drivingContext.getDeviceFlags().addBits(1);
        } else {
            //放弃
            return;
        }

        // Virtual sessions set the ACC and tire bits from the device type alone, without probing.
        if (drivingContext.getSession().isVirtual()) {
            if (DeviceTypes.isTypeWithFlagA(dvtype)) {
                drivingContext.getDeviceFlags().addBits(2);
            }
            if (DeviceTypes.isTypeWithFlagB(dvtype)) {
                drivingContext.getDeviceFlags().addBits(4);
            }
        } else {
            //检测ACC是否支持
            if (DeviceTypes.isTypeWithFlagA(dvtype)) {
                // After AccCommand2 is sent, AccCommand is tried up to 5 times, and the first
                // supported reply sets bit 2.
                AccCommand2 atCommand2 = new AccCommand2();
                sendMessage(atCommand2);

                for (int i = 0; i < 5; i++) {
                    AccCommand command2 = new AccCommand();
                    sendMessage(command2);
                    if (command2.isSupport()) {
                        drivingContext.getDeviceFlags().addBits(2);
                        break;
                    }
                }

                if (drivingContext.getDeviceFlags().isFlag2()) {

                } else {
                    logMessage("not support acc ");
                }
            }

            //检测胎压能否支持
            if (DeviceTypes.isTypeWithFlagB(dvtype)) {
                // Any one of the four tire positions answering is enough to set bit 4.
                for (int i = 0; i < 4; i++) {
                    ObdCodeFormatter command = ObdCodeFormatter.create(i);
                    //记录当前胎压
                    sendMessage(command);
                    if (command.isSupport()) {
                        drivingContext.getDeviceFlags().addBits(4);
                        break;
                    }
                }

                if (drivingContext.getDeviceFlags().isFlag4()) {
                    // Pressure limits are pushed here only for legacy firmware releases, and only
                    // when max exceeds min.
                    if (versionCommand.isLegacyRelease()) {
                        //老版本设置胎压范围
                        float min = drivingContext.getSensors().getDevice().getMinValue();
                        float max = drivingContext.getSensors().getDevice().getMaxValue();
                        if (max > min) {
                            sendMessage(new SetMinPressureCommand(min));
                            sendMessage(new SetMaxPressureCommand(max));
                        }
                    }
                }
            }
        }

        // Bit 16 depends on a supported identify reply, and it is the gate for CAN template
        // reading in initDriving. Bits 256 and 512 are set when the vehicle has firmware function
        // 1 or 2 respectively.
        if (versionCommand.isStableRelease()) {
            IdentifyCommand identifyCommand = new IdentifyCommand();
            sendMessage(identifyCommand);
            logMessage(identifyCommand.getFormatMessage());

            if (identifyCommand.isSupport()) {
                drivingContext.getDeviceFlags().addBits(16);

                if (VehicleFirmwareFunction.findFunction(drivingContext.getVehicle(), 1) == null) {

                } else {
                    drivingContext.getDeviceFlags().addBits(256);
                }
                //允许执行新功能
                ObdParamSetting drivingState = VehicleDataHelper.getCheckSetting(drivingContext.getContext(), drivingContext.getVehicle());
                if (drivingState == null) {

                } else {
                    // Bit 32 is set only if the device accepts the parameters from the check
                    // setting. The FlagBitsCommand reply is logged but not checked.
                    WifiFlags flag2 = drivingState.toDeviceParam();
                    sendMessage(flag2);
                    logMessage(flag2.getFormatMessage());

                    if (flag2.isSupport()) {
                        com.prirevan.gooddriver.obd.command.ObdCommand command2 = new FlagBitsCommand();
                        sendMessage(command2);
                        logMessage(command2.getFormatMessage());

                        drivingContext.getDeviceFlags().addBits(32);

                        if (VehicleFirmwareFunction.findFunction(drivingContext.getVehicle(), 2) == null) {

                        } else {
                            drivingContext.getDeviceFlags().addBits(512);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the template source for CAN reads. Stored type-0 templates are read as a tree. With
     * none stored, type-1 templates are scanned and saved, unless the brand command version says
     * none are supported. The item mode is set negative here and turns positive only after a read.
     */
    private void readCanTemplates() throws ObdErrorException, IoFailureException {
        // -2 stands for a deep scan and -1 for a normal one. Both are flipped to positive only
        // after templates produce data.
        drivingContext.getItemList().setMode(CommonConfigStore.getDeepCheck(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID()) ? -2 : -1);
        List<ObdCommand> list0 = VehicleCommandAgent.getCommandListType0(drivingContext.getVehicle());
        ObdCommand.removeInvalid(list0);

        if (list0 == null || list0.isEmpty()) {
            //如果品牌命令都不支持，则不扫描
            BrandDataCommand.Version version = BrandCommandStore.getBrandCommand(drivingContext.getVehicle().getUV_ID());
            // An existing version marked unsupported stops the scan. A missing version still
            // allows it.
            if (version != null && !version.isSupported()) {
                logMessage("CAN模板指令都不支持，不扫描");
                return;
            }

            List<ObdCommand> list1 = VehicleCommandAgent.getCommandListType1(drivingContext.getVehicle());
            ObdCommand.removeInvalid(list1);

            if (list1 == null || list1.isEmpty()) {
                logMessage("没有CAN模板指令");
            } else {
                // Sorting by priority groups equal priority types, so readTemplateCommands resets
                // the protocol only once per group.
                ObdCommand.sortByPriority(list1);
                readTemplateCommands(list1);
            }
        } else {
            // Shadowed entries and duplicates are removed before the list becomes the item list
            // used by accepts.
            ObdCommand.removeShadowed(list0);
            ObdCommand.removeDuplicates(list0);
            drivingContext.getItemList().setItems(list0);
            readCommandTree(list0);

            //进一步标识模板有效
            drivingContext.getItemList().setMode(Math.abs(drivingContext.getItemList().getMode()));

            if (drivingContext.getItemList().getMode() == 2) {
                //深度扫描正常读取到数据，不再接着扫描
                CommonConfigStore.setDeepCheck(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), false);
            }
        }
    }

    /**
     * Reads a brand-specific mileage value for known brand and model pairs and stores it as
     * parameter 0x1000. It then resets the adapter and restores a protocol if the reset reply is
     * unsupported. If no protocol brings back a supported reset reply, it throws
     * ExecutionException.
     */
    private void readSpecialCommands() throws ObdErrorException, IoFailureException, ExecutionException {
        VehicleType vt = VehicleType.fromBrandModel(drivingContext.getVehicle().getDB_NAME(), drivingContext.getVehicle().getDVS_NAME());

        if (vt == null) {
            return;
        }

        VersionCommand versionCommand = new VersionCommand();
        sendMessage(versionCommand);

        VehicleConnector2 connect = AutoConnectManager.getInstance().getVehicleConnect();

        int protocolIndex;

        // The protocol index comes from the live connector when one exists, or else from the
        // per-vehicle cache.
        if (connect == null) {
            //缓存取出的协议
            protocolIndex = VehicleConfig.getProtocol(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID());
        } else {//取最新的协议
            protocolIndex = connect.getProtocolIndex();
        }

        int truk = 0;
        // Indexes 1 and 2 end the method, 3 to 5 count as group 0, and any other index counts as
        // group 1.
        switch (protocolIndex) {
            case 1:
            case 2:
                truk = -1;
                break;
            case 3:
            case 4:
            case 5:
                truk = 0;
                break;
            case 6:
            case 7:
            default:
                truk = 1;
                break;
        }

        if (truk == -1) {
            return;
        }

        boolean isSupport = false;

        if (versionCommand.isSupport()) {
            // For group 0, versions from 3000000 up to but not including 3030005 are never tried.
            // For example, 3030004 is skipped and 3030005 goes to the cached per-version support
            // flag.
            if (truk == 0 && versionCommand.getVersionCode() >= 3000000 && versionCommand.getVersionCode() < 3030005) {
                isSupport = false;
            } else {
                isSupport = CommonConfigStore.getSupportAtkm(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), versionCommand.getVersionCode());
            }
        } else {
            // When the adapter gives no version, the read is attempted anyway.
            isSupport = true;
        }

        if (isSupport) {
            // Brand 4 is always sent first as variant 1. A failed mileage read below retries with
            // variant 2.
            if (vt.getBrandCode() == 4) {
                vt = new VehicleType(4, 1);
            }

            sendMessage(vt);
            logMessage(vt.getMessage());

            if (vt.isSupport()) {
                //读取真实里程数
                MileageCommand mileageCommand = new MileageCommand();

                // Brands 2, 5, 6 and 7 send the mileage request up to 10 times, brand 4 sends it
                // once with one reset-and-variant retry, and other brands send it once.
                switch (vt.getBrandCode()) {
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                        for (int i = 0; i < 10; i++) {
                            sendMessage(mileageCommand);
                            if (mileageCommand.isSupport()) {
                                break;
                            }
                        }
                        logMessage(mileageCommand.getMessage());
                        break;
                    case 4:
                        sendMessage(mileageCommand);
                        logMessage(mileageCommand.getMessage());
                        if (mileageCommand.isSupport()) {

                        } else {
                            sendMessage(new ResetCommand());

                            vt = new VehicleType(4, 2);
                            sendMessage(vt);
                            logMessage(vt.getMessage());
                            //再次尝试
                            sendMessage(mileageCommand);
                            logMessage(mileageCommand.getMessage());
                        }
                        break;
                    default:
                        sendMessage(mileageCommand);
                        logMessage(mileageCommand.getMessage());
                        break;
                }

                // A valid reading is stored in thresholds, in params under 0x1000, and in the
                // per-vehicle cache, and is sent in a correction task.
                if (mileageCommand.isSupport()) {
                    drivingContext.getThresholds().setSpeedLimit(mileageCommand.getMileage());

                    //记录值
                    drivingContext.getParams().setValue(0x1000, mileageCommand.getMileage());

                    drivingContext.getParams().setFlag(0x1000, true);

                    CommonConfigStore.setAtkm(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), mileageCommand.getMileage());

                    VehicleCorrectionTask.VehicleCorrectionParam vcp = new VehicleCorrectionTask.VehicleCorrectionParam();
                    vcp.setData(drivingContext.getVehicle());
                    vcp.setMileage(mileageCommand.getMileage());
                    vcp.setAtkm(true);
                    (new VehicleCorrectionTask(vcp)).start();
                } else {
                    // A failed read marks this firmware version as unsupported for the vehicle, so
                    // the version check above skips it next time.
                    CommonConfigStore.setSupportAtkm(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), versionCommand.getVersionCode(), false);
                }

                // The reset is sent after every mileage attempt, successful or not.
                NoResultCommand noResultCommand = new ResetCommand();
                sendMessage(noResultCommand);

                if (noResultCommand.isSupport()) {

                } else {
                    //重新设置协议
                    List<SetProtocolCommand> protocolCommands = new ArrayList<>();
                    // The try order puts the current protocol index first when it is valid, then
                    // every protocol, then 0x00 unless 0x00 was already first. For example, index
                    // 6 gives [6, all..., 0x00].
                    protocolCommands.addAll(SetProtocolCommand.allProtocols());
                    if (SetProtocolCommand.isValidNumber(protocolIndex)) {
                        protocolCommands.add(0, SetProtocolCommand.fromNumber(protocolIndex));
                        if (protocolIndex == 0x00) {

                        } else {
                            protocolCommands.add(SetProtocolCommand.fromNumber(0x00));
                        }
                    } else {
                        protocolCommands.add(SetProtocolCommand.fromNumber(0x00));
                    }

                    // Each protocol gets 200 ms to settle before the reset is tried again. The
                    // loop stops at the first supported reset reply.
                    for (SetProtocolCommand command : protocolCommands) {
                        sendMessage((com.prirevan.gooddriver.obd.command.ObdCommand) command);

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }

                        sendMessage(noResultCommand);

                        if (noResultCommand.isSupport()) {
                            break;
                        }
                    }

                    if (noResultCommand.isSupport()) {

                    } else {
                        throw new ExecutionException(noResultCommand);
                    }
                }
            }
        }
    }

    /**
     * Sends one VIN request. Flag 8 devices get up to 3 more tries after an error reply. If still
     * unsupported, the VIN is rebuilt from stored templates, using the list
     * ObdCommand.removeByName returns for "000". Whatever VIN the command then holds is stored in
     * params. A ResultCodeException from a template read is not caught here.
     */
    private VinCommand readVin() throws ObdErrorException, IoFailureException, ResultCodeException {
        VinCommand command = new VinCommand();
        sendMessage(command);
        logMessage(command.getMessage());

        if (drivingContext.getDeviceFlags().isFlag8()) {
            if (command.isError()) {//重试三遍
                logMessage("******************************VIN返回异常数据，再次发送命令");
                for (int i = 0; i < 3; i++) {
                    sendMessage(command);
                    logMessage(command.getMessage());
                    if (command.isSupport()) {
                        break;
                    }
                }
            }

            if (command.isSupport()) {

            } else {
                // Templates are read in order, and each supported RawDataCommand reply overwrites
                // the VIN, so the last one read wins.
                List<ObdCommand> obdCommands = VehicleCommandAgent.getCommandListType0(drivingContext.getVehicle());
                ObdCommand.removeInvalid(obdCommands);

                List<ObdCommand> commands = ObdCommand.removeByName(obdCommands, "000");

                if (commands == null || commands.isEmpty()) {

                } else {
                    resetProtocol();
                    boolean getResult = false;

                    for (ObdCommand obdCommand1 : commands) {
                        CheckItem data = readCommand(obdCommand1, false);
                        if (data == null) {

                        } else {
                            getResult = true;

                            if (data.isSupport() && (data instanceof RawDataCommand)) {
                                command.setVin(((RawDataCommand) data).getRawData(), ((RawDataCommand) data).getDecodedData());
                            }
                        }
                    }

                    // The protocol is reset again only if at least one template returned a
                    // command; the first reset ran before the loop.
                    if (getResult) {
                        resetProtocol();
                    }
                }
            }
        }

        //记录VIN
        drivingContext.getParams().setVin(command.getVin());

        logMessage("VIN=" + drivingContext.getParams().getVin());

        return command;
    }

    /**
     * Returns the formatted results of all supported PidCommands joined by ";", or null when none
     * are supported. A null result tells saveSupportCommand not to cache anything.
     */
    private String collectCommandStrings() throws ObdErrorException, IoFailureException {
        String result = null;

        StringBuilder value = null;

        for (PidCommand command : PidCommand.createAll()) {
            sendMessage(command);
            if (command.isSupport()) {
                if (value == null) {
                    value = new StringBuilder();
                } else {
                    value.append(";");
                }
                value.append(command.getFormatResultString());
            }
        }

        if (value != null) {
            result = value.toString();
        }

        return result;
    }

    /**
     * Entry point for the channel task. It brackets one init run with start and stop log lines.
     */
    @Override
    protected void runTask() {
        logMessage("start");

        runInit();

        logMessage("stop");
    }

    /**
     * Should be set before the task runs, because runInit reads the field at each callback without
     * copying it.
     */
    public void setListener(DrivingListener drivingListener) {
        this.listener = drivingListener;
    }

    /**
     * After a supported protocol switch, waits 200 ms before the next send. An interrupt cuts the
     * wait short without further handling.
     */
    @Override
    void onProtocol(SetProtocolCommand type) {
        if (type.isSupport()) {
            try {
                //连接后增加延时
                Thread.sleep(200);
            } catch (InterruptedException e) {

            }
        }
    }
}

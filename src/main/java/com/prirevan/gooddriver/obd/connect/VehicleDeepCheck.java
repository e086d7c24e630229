/*
 * Runs a staged vehicle diagnosis over an ObdChannel and reports each stage, item and final result
 * to a Callback. start() picks a working protocol with selectDataFormat, then runFullScan drives
 * the fixed stage order: version and VIN, dictionary items 001, stored and pending trouble codes,
 * systems 3 to 7, the remaining dictionary items, and finally the PID sensor list. Every stage
 * resends the chosen protocol through checkFormat first, and each reported item is held for a
 * minimum time so the listener sees a steady pace. The state field (0 idle, 1 running, 2 stop
 * requested) is shared under stateLock between start, stop, isCancel and isDoing.
 */
package com.prirevan.gooddriver.obd.connect;

import android.os.SystemClock;

import com.prirevan.gooddriver.obd.command.FallbackPidItem;
import com.prirevan.gooddriver.obd.command.EngineRpm;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.command.VehicleSpeed;
import com.prirevan.gooddriver.obd.command.ControlModuleVoltage;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.command.CatalystTemperatureCommand;
import com.prirevan.gooddriver.obd.command.NoResultCommand;
import com.prirevan.gooddriver.obd.command.StoredDtcCommand;
import com.prirevan.gooddriver.obd.command.PendingDtcCommand;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.command.CustomListCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.ResetCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.AtOkCommand;
import com.prirevan.gooddriver.obd.command.PrefixedObdCommand;
import com.prirevan.gooddriver.obd.command.RawDataCommand;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ResponseException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.telemetry.SensorConfig;
import com.prirevan.gooddriver.util.CrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车深度诊断
 * 依次检测系统信息、故障码、各系统项目、详细项目和数据流
 */
public class VehicleDeepCheck extends ChannelTask {

    /**
     * Progress callbacks; system arguments are the stage numbers 1, 2, 3 to 7 and 8 passed through
     * setSystemStage, and onEvent receives the EVENT_WAIT constants.
     */
    public interface Callback extends VehicleChannel.ChannelListener {

        void onSystemStart(int system);

        void onSystemStop(int system, List<PrefixedObdCommand> itemList);

        void onItemStart(int system, PrefixedObdCommand item);

        void onItemStop(int system, PrefixedObdCommand item);

        void onScanResult(List<BaseObdCommand> itemList);

        void onError(ObdError error);

        void onResult(VersionCommand vc, VinCommand vinCommand, List<PidItem> dataList, List<String> markList, List<BaseObdCommand> codeList);

        void onEvent(int e);

    }

    private static void _WriteLog(String msg) {
        ObdLogger.log("VehicleDeepCheck" + msg);
    }

    /**
     * Stage passed to onItemStart and onItemStop; it stays whatever setSystemStage last set.
     */
    private int systemStage;
    private Callback listener;
    /**
     * Dictionary items to check; runFullScan passes this list to ObdCommand.removeByName,
     * filterBySystem and the leftover loop in checkAllCodes.
     */
    private List<ObdCommand> dataItems;

    /**
     * state is 0 when idle, 1 while start() runs and 2 after stop() asks a running scan to end; it
     * is read and written only under stateLock.
     */
    private int state, dataFormat;
    private final Object stateLock;

    /**
     * Written by notifyItemStart and read by notifyItemStop, so a second start before the matching
     * stop would shorten the padding of the first item.
     */
    private long itemStartTime; // 项目开始检测的时间

    // 检测项目的采样时间（毫秒），随模块总数调整
    private int sampleInterval;

    public VehicleDeepCheck(ObdChannel deviceConnect) {
        super(deviceConnect);

        this.state = 0;
        this.stateLock = new Object();
        this.listener = null;
        this.dataItems = null;
        this.sampleInterval = 1000;
        this.dataFormat = -1;

    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setDataItems(List<ObdCommand> dataItems) {
        this.dataItems = dataItems;
    }

    private int getSampleInterval() {
        return sampleInterval;
    }

    private void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    /**
     * 按100毫秒分段休眠，取消时提前返回
     *
     * @param ms 休眠时间（毫秒）
     */
    public void sleepUnlessCanceled(int ms) {
        // Sleeps in whole 100 ms steps, so the time is rounded up: ms = 250 runs at i = 0, 100 and
        // 200 and sleeps 300 ms, unless a cancel check breaks out earlier.
        if (ms <= 0) return;
        for (int i = 0; i < ms; i += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop carries on and still checks for cancel.
                e.printStackTrace();
            }
            if (isCancel()) break;
        }
    }

    @Override
    protected boolean isCancel() {
        int s;
        synchronized (stateLock) {
            s = state;
        }
        // Any state other than 1 counts as cancelled, so stop() (state 2) ends every wait loop;
        // while running, the listener decides, and with no listener the scan is never cancelled.
        return s == 1 ? (listener != null && listener.isCancel()) : true;
    }

    @Override
    public boolean isDoing() {
        synchronized (stateLock) {
            return state == 1;
        }
    }

    @Override
    public boolean start() {
        logStep("start");

        // The check-and-set under the lock lets only one caller start a scan; a second call
        // returns false without touching the channel.
        synchronized (stateLock) {
            if (state != 0) return false;
            state = 1;
        }

        if (listener != null) listener.onStart(this);
        try {
            initDataFormat();
            SetProtocolCommand dataFormat = selectDataFormat();
            openLight();

            // The light is closed after a full scan or on an ObdStateException; other exceptions
            // go straight to the outer handler.
            try {
                runFullScan(dataFormat);
                closeLight();
            } catch (Exception e) {
                if (e instanceof ObdStateException) closeLight();
                throw e;
            }
        } catch (Exception e) {
            _WriteLog(CrashHandler.getStackTrace(e));
            // Exceptions are mapped to one ObdError: state exception to CanceledException, error
            // exception to ChannelTimeOutException, a ResponseException carrying a VehicleSpeed to
            // CheckVSSNOZero, and anything else to ChannelIOException.
            if (listener != null) {
                if (e instanceof ObdStateException) {
                    listener.onError(ObdError.CanceledException);
                } else if (e instanceof ObdErrorException) {
                    listener.onError(ObdError.ChannelTimeOutException);
                } else if (e instanceof ResponseException && ((ResponseException) e).getResponse() instanceof VehicleSpeed) {
                    listener.onError(ObdError.CheckVSSNOZero);
                } else {
                    listener.onError(ObdError.ChannelIOException);
                }
            }
        } finally {
            // 刷新连接监听的状态
            AutoConnectManager.getInstance().refreshState();
            // Runs on every exit path, so the channel's busy flag is released even after a
            // failure.
            getDeviceConnect().releaseBusy();
        }

        // Returning to 0 here lets the task be started again; onStop is sent only after this.
        synchronized (stateLock) {
            state = 0;
        }

        if (listener != null) listener.onStop(this);
        logStep("stop");

        return true;
    }

    @Override
    public boolean stop() {
        // Only a running scan can be asked to stop; the request takes effect at the next isCancel
        // check, and start() later sets state back to 0.
        synchronized (stateLock) {
            if (state == 1) {
                state = 2;
                return true;
            }

            return false;
        }
    }

    /**
     * One PidItem for each id from DiagnosisRecord.getCommandIds(), in that order; runSensorChecks
     * then fills them in.
     */
    private static List<PidItem> createCheckItems() {
        List<PidItem> items = new ArrayList<>();
        for (int pid : DiagnosisRecord.getCommandIds()) {
            items.add(PidItem.create(pid));
        }
        return items;
    }

    /**
     * 筛选指定系统的项目
     */
    private static List<ObdCommand> filterBySystem(List<ObdCommand> itemList, int system) {
        // The stage number is mapped to a sensor index by DiagnosisRecord before filtering by
        // type.
        return ObdCommand.filterByType(itemList, DiagnosisRecord.toSensorIndex(system));
    }

    private static void logStep(String message) {
        ObdLogger.d("VehicleDeepCheck", message);
    }

    /**
     * Returns null when the item lacks a protocol, addressing codes or a vehicle command, or when
     * the protocol is not supported. Otherwise it returns the vehicle command, which stays unsent
     * if an addressing code is rejected.
     */
    private BaseObdCommand checkItem(ObdCommand command, boolean selectFirst) throws ObdStateException, IoFailureException, ObdErrorException {
        SetProtocolCommand format = command.getCommandType();
        if (format == null) return null;

        List<AtOkCommand> addrs = command.getAddressingCodes();
        if (addrs == null) return null;
        BaseObdCommand vehicleCommand = command.getVehicleCommand();
        if (vehicleCommand == null) return null;

        // The item's own protocol is set before addressing, which is why every stage later resends
        // the scan protocol through checkFormat.
        sendDataFormat(format);

        if (!format.isSupport()) {
            _WriteLog("******************************固件有问题？？？数据错位？？请修复。" + format.getMessage());
            return null;
        }
        Exception ex = null;
        // The addressing codes are sent in list order, and the first one that is not supported
        // stops the loop.
        for (AtOkCommand addr : addrs) {
            // 切换地址
            sendCommand(addr);
            _WriteLog(addr.getFormatMessage());
            if (!addr.isSupport()) {
                ex = new Exception("******************************固件有问题？？？数据错位？？请修复。" + addr.getMessage());
                break;
            }
        }

        if (ex != null) {
            _WriteLog(ex.getMessage());
        } else {
            waitShort();
            try {
                // The read config is switched to deep-check mode only around the vehicle command;
                // the finally block restores normal mode even if a send throws.
                getDeviceConnect().getReadConfig().setNormalMode(false);
                getDeviceConnect().getReadConfig().setDeepCheckMode(true);

                // The counter is decremented before each send, so a command goes out at most
                // getMaxRetry() + 1 times: with 2 it is sent with the counter at 1, 0 and -1, then
                // stops; with 0 it is sent once.
                int retern = command.getMaxRetry();
                // With selectFirst the caller (checkItems) sends the start and stop notices for
                // the whole group, so none are sent here.
                if (selectFirst) { // 不单独通知项目开始和结束
                    do {
                        --retern;
                        sendAndLog(vehicleCommand);
                    } while (retern >= 0 && !vehicleCommand.isSupport());
                } else {
                    notifyItemStart(vehicleCommand);
                    do {
                        --retern;
                        sendAndLog(vehicleCommand);
                    } while (retern >= 0 && !vehicleCommand.isSupport());
                    notifyItemStop(vehicleCommand, 1200);
                }

            } finally {
                getDeviceConnect().getReadConfig().setNormalMode(true);
                getDeviceConnect().getReadConfig().setDeepCheckMode(false);
            }
        }

        return vehicleCommand;
    }

    /**
     * Returns null when removeByName gives null, else the group result of checkItems without
     * selectFirst for the items under that dictionary code.
     */
    private List<BaseObdCommand> checkCodes(List<ObdCommand> itemList, String dictCode)
            throws ObdErrorException, ObdStateException, IoFailureException {
        List<ObdCommand> codes = ObdCommand.removeByName(itemList, dictCode);
        if (codes != null) {
            return checkItems(codes, false);
        }

        return null;
    }

    /**
     * Checks a group of items but reports it to the listener as one item, named by `last`. With
     * selectFirst, `last` moves to the first supported result and later only to a supported
     * trouble code command that has values. Without it, `last` moves until a supported result is
     * found. Every non-null result is still returned.
     */
    private List<BaseObdCommand> checkItems(List<ObdCommand> commandList, boolean selectFirst) throws ObdStateException, IoFailureException, ObdErrorException {
        List<BaseObdCommand> checkList = new ArrayList<>();
        BaseObdCommand last = null;
        // The start notice is sent once, for the first item whose vehicle command exists, before
        // any sending, so the group timer starts here.
        for (ObdCommand item : commandList) {
            if (last == null) {
                BaseObdCommand vehicleCommand = item.getVehicleCommand();
                if (vehicleCommand != null) {
                    notifyItemStart(vehicleCommand);
                    last = vehicleCommand;
                }
            }
            // checkItem is always called with true so that single items do not send their own
            // notices inside the group.
            BaseObdCommand check = checkItem(item, true);
            if (check == null) continue;
            checkList.add(check);
            // Covers a group where no start notice was sent yet: the first non-null result becomes
            // the reported item.
            if (last == null) {
                notifyItemStart(last = check);
                continue;
            }

            // An unsupported result never replaces the reported item.
            if (!check.isSupport()) continue;
            if (selectFirst) {
                if (!last.isSupport()) {
                    last = check; // 上一个不支持，这为第一个
                } else if (!(check instanceof AbstractDtcCommand)) {
                    continue; // 不是故障码读取指令
                } else if (((AbstractDtcCommand) check).getValues() == null || ((AbstractDtcCommand) check).getValues().isEmpty()) {
                    continue; // 没有故障码
                }
            } else if (last.isSupport()) {
                continue; // 已有支持的项目，后面的就不需要了
            }
            last = check;
        }

        // Hold time: with selectFirst it is 1.2 times the sample interval (1000 gives 1200 ms, 500
        // gives 600, 0 gives 0), otherwise a fixed 1200 ms.
        if (last != null) {
            notifyItemStop(last, selectFirst ? (int) (getSampleInterval() * 1.2f) : 1200);
        }

        return checkList;
    }

    private void waitShort() {
        // 短暂等待
        sleepUnlessCanceled(100);
    }

    private void notifySystemStop(int system, List<PrefixedObdCommand> itemList) {
        if (listener != null) listener.onSystemStop(system, itemList);
    }

    /**
     * Stages run in a fixed order and each uses setSystemStage so listener callbacks carry the
     * right stage. cmdValueList gathers the dictionary results passed to onScanResult and
     * onResult.
     */
    private void runFullScan(SetProtocolCommand dataFormat) throws ObdStateException, IoFailureException, ObdErrorException {
        List<ObdCommand> itemList = dataItems;
        // 结果
        List<BaseObdCommand> cmdValueList = new ArrayList<>();
        List<PidItem> dataList = createCheckItems();
        // 系统信息
        setSystemStage(SYSTEM_START);
        VersionCommand vc = new VersionCommand();
        sendCommand(vc);
        // VIN
        VinCommand vinCommand = new VinCommand();
        // The VIN item stays open while the fallback items run, since checkItem with true sends no
        // notices of its own.
        notifyItemStart(vinCommand);
        sendAndLog(vinCommand);
        // When the standard VIN read fails, items under dictionary code 000 are tried; only
        // RawDataCommand results are used. The support check stops a later supported result from
        // overwriting a VIN once vinCommand reports support.
        if (!vinCommand.isSupport()) {
            List<ObdCommand> vinItemList = ObdCommand.removeByName(itemList, "000");
            if (vinItemList != null && !vinItemList.isEmpty()) {
                for (ObdCommand vinItem : vinItemList) {
                    BaseObdCommand vinCheck = checkItem(vinItem, true);
                    if (vinCheck == null || !(vinCheck instanceof RawDataCommand)) continue;
                    if (!vinCommand.isSupport() && vinCheck.isSupport()) {
                        RawDataCommand vinPrefixed = (RawDataCommand) vinCheck;
                        vinCommand.setVin(vinPrefixed.getRawData(), vinPrefixed.getDecodedData());
                    }
                    cmdValueList.add(vinCheck);
                }
            }
        }
        // The VIN item is held on screen for at least 2000 ms.
        notifyItemStop(vinCommand, 2000);

        // Resends the scan protocol and resets, because the fallback items may have switched to
        // their own protocol.
        checkFormat(dataFormat);

        // Items under code 001 are grouped with the VIN under the system-information stage.
        List<BaseObdCommand> milCheckItems = checkCodes(itemList, "001");
        if (milCheckItems != null) cmdValueList.addAll(milCheckItems);
        List<PrefixedObdCommand> systemInfoList = new ArrayList<>();
        systemInfoList.add(vinCommand);
        if (milCheckItems != null) systemInfoList.addAll(milCheckItems);
        notifySystemStop(SYSTEM_START, systemInfoList);

        // 故障码
        setSystemStage(SYSTEM_CODE);
        checkFormat(dataFormat); // 切换一次数据格式
        // The trouble code read is reported as one CustomListCommand item for stage 2.
        CustomListCommand customListCommand = readDtcInfo();
        List<PrefixedObdCommand> milItemList = new ArrayList<>();
        milItemList.add(customListCommand);
        notifySystemStop(SYSTEM_CODE, milItemList);

        // Systems 3 to 7 report their own stages through checkSystem.
        List<BaseObdCommand> systemCheckItems = checkSystemGroups(itemList);
        if (systemCheckItems != null) cmdValueList.addAll(systemCheckItems);

        // 详细
        setSystemStage(SYSTEM_DETAILED);
        checkFormat(dataFormat);
        List<BaseObdCommand> detailCheckItems = checkAllCodes(itemList);
        if (detailCheckItems != null) cmdValueList.addAll(detailCheckItems);
        // onScanResult gets the dictionary results gathered so far, before the sensor PIDs run.
        if (listener != null) listener.onScanResult(cmdValueList);

        checkFormat(dataFormat);
        // The detail results are passed along so PID 0x105 can fall back to a dictionary 005
        // value.
        runSensorChecks(dataList, detailCheckItems);
        List<PrefixedObdCommand> dataSystemItemList = new ArrayList<>();
        if (detailCheckItems != null) dataSystemItemList.addAll(detailCheckItems);
        dataSystemItemList.addAll(dataList);
        notifySystemStop(SYSTEM_DETAILED, dataSystemItemList);
        // 完成
        if (listener != null) listener.onResult(vc, vinCommand, dataList, customListCommand.getCodes(), cmdValueList);
    }

    /**
     * Records when an item started; notifyItemStop measures its minimum time from this point.
     */
    private void notifyItemStart(PrefixedObdCommand pc) {
        itemStartTime = SystemClock.elapsedRealtime();
        if (listener != null) listener.onItemStart(systemStage, pc);
    }

    private void notifyItemStop(PrefixedObdCommand pc, int needSpendTime) {
        long useTime = SystemClock.elapsedRealtime() - itemStartTime;
        // Pads short items to needSpendTime: an item that took 450 ms with a 1200 ms minimum
        // sleeps 750 ms, which the 100 ms steps round up to 800. A cancel ends the wait early.
        if (useTime < needSpendTime) sleepUnlessCanceled((int) (needSpendTime - useTime));
        if (listener != null) listener.onItemStop(systemStage, pc);
    }

    /**
     * Each PID is sent forced first and, if that is not supported, unforced. Then PIDs 0x105 and
     * 0x142 get a fallback value, and each item is held for at least 1200 ms.
     */
    private void runSensorChecks(List<PidItem> itemList, List<BaseObdCommand> checkItems) throws IoFailureException, ObdErrorException, ObdStateException {
        boolean catSupported = false; // 催化器温度项目只需检测到一次支持

        for (PidItem item : itemList) {
            boolean isCat = item instanceof CatalystTemperatureCommand;
            // Once one catalyst temperature PID is supported, the remaining catalyst PIDs are
            // skipped with no notices sent.
            if (isCat && catSupported) continue;
            notifyItemStart(item);

            item.setForced(true);
            sendAndLog(item);
            if (!item.isSupport()) {
                item.setForced(false);
                sendAndLog(item);
            }

            if (isCat) {
                if (item.isSupport()) catSupported = true;
            } else {
                switch (item.getCode()) {
                    // Takes the value of the first supported result named 005 from the detail
                    // checks; this needs the item to be a FallbackPidItem.
                    case 0x105:
                        // 不支持时使用字典项目005的值
                        if (!item.isSupport() && checkItems != null) {
                            for (BaseObdCommand command : checkItems) {
                                if (!"005".equals(command.getName()) || !command.isSupport()) continue;
                                ((FallbackPidItem) item).setFallbackValue(command.getValue());
                                break;
                            }
                        }
                        break;
                    // Falls back to the adapter voltage reading, copied into the
                    // ControlModuleVoltage item.
                    case 0x142:
                        // 不支持时改用电压读取命令的结果
                        if (!item.isSupport()) {
                            ReadVoltageCommand vc = new ReadVoltageCommand();
                            sendCommand(vc);
                            ((ControlModuleVoltage) item).copyFrom(vc);
                        }
                        break;
                }
            }

            notifyItemStop(item, 1200);
        }
    }

    /**
     * Stage numbers for the listener; systems 3 to 7 use their own numbers in checkSystemGroups,
     * so the detail stage uses 8.
     */
    private static final int SYSTEM_START = 1;
    private static final int SYSTEM_CODE = 2;
    private static final int SYSTEM_DETAILED = 8;

    /**
     * 等待电压先下降再回升<br/>
     * 在时限内先检测到比起始电压低1.5V以上的电压，再检测到比最低电压高1.5V以上的电压时返回true
     *
     * @param start 起始电压
     * @return 是否检测到电压回升
     */
    private boolean waitVoltageStable(ReadVoltageCommand start) throws ObdStateException, ObdErrorException, IoFailureException {
        // Two phases within an 8 s window. First it waits for a reading more than 1.5 V below the
        // start, then takes the lowest of 10 more readings. Next it waits for a reading more than
        // 1.5 V above that low. Example: start 12.4 V, reading 10.6 V (a 1.8 V drop) sets low to
        // 10.6 or lower, and a later reading above 12.1 V counts as a rise.
        boolean stable = false;
        int width = 8000; // 8秒
        float diff = 1.5f; // 开始和最低电压差
        float stableDiff = 1.5f; // 回升和最低电压差
        float highStable = 14.0f; // 稳定的高电压

        float low = start.getVoltage();
        long step = -1; // -1：寻找最低电压；0：等待电压回升
        long starTime = SystemClock.elapsedRealtime();
        ReadVoltageCommand vc;
        // Returns false if the window runs out in either phase.
        while (!stable && (SystemClock.elapsedRealtime() - starTime) <= width) {
            vc = new ReadVoltageCommand();
            sendCommand(vc);
            // Unsupported readings are skipped and only the time limit ends the loop.
            if (!vc.isSupport()) continue;

            if (step == -1) {
                if (start.getVoltage() - vc.getVoltage() > diff) { // 找到最低电压
                    low = vc.getVoltage();
                    for (int i = 0; i < 10; i++) {
                        vc = new ReadVoltageCommand();
                        sendCommand(vc);
                        if (vc.isSupport() && vc.getVoltage() < low) low = vc.getVoltage();
                    }
                    // Moving the start time back by half the window leaves about 4 s for the rise
                    // phase.
                    starTime = SystemClock.elapsedRealtime() - (width / 2);
                    step = 0;
                }
            } else {
                // A rise below 14.0 V gets up to 40 more readings that try to reach 14.0 V, but it
                // counts as stable whether or not they do.
                if (vc.getVoltage() - low > stableDiff) { // 电压已回升
                    if (vc.getVoltage() < highStable) {
                        // 最多再采样40次，等待达到高电压
                        for (int i = 0; i < 10 * 4; i++) {
                            vc = new ReadVoltageCommand();
                            sendCommand(vc);
                            if (vc.isSupport() && vc.getVoltage() >= highStable) {
                                stable = true;
                                break;
                            }
                        }
                        stable = true;
                    } else {
                        stable = true;
                    }
                }
            }
        }

        return stable;
    }

    /**
     * 统计系统类型的数量
     */
    private static int countSystems(List<ObdCommand> itemList) {
        // Counts distinct non-null dictionary codes: codes A, A, B, null give 2.
        int systems = 0;
        if (itemList != null && !itemList.isEmpty()) {
            List<String> codeNameArr = new ArrayList<>();
            String codeName;
            for (ObdCommand item : itemList) {
                codeName = item.getDictCode();
                if (codeName == null || codeNameArr.contains(codeName)) continue;
                codeNameArr.add(codeName);
            }
            systems = codeNameArr.size();
        }

        return systems;
    }

    /**
     * Picks the protocol for the whole scan. The stored protocol for this retry count comes first,
     * else the vehicle info index, then all protocols, with protocol 0 added at the end. If none
     * answers, it waits for a voltage dip and rise and tries again.
     */
    private SetProtocolCommand selectDataFormat() throws IoFailureException, ResponseException, ObdStateException, ObdErrorException {
        SetProtocolCommand checkFormat = SetProtocolCommand.fromNumber(VehicleConfig.getProtocol(getContext(), getVehicleParams().getRetryCount()));
        if (checkFormat == null) {
            SensorConfig sensor = getVehicleParams().getVehicleInfo();
            if (sensor != null) {
                checkFormat = SetProtocolCommand.fromNumber(sensor.getIndex());
            }
        }

        // The preferred protocol is put at the front so it is tried first. Protocol 0 is appended
        // unless it is already the preferred one.
        List<SetProtocolCommand> protoList = SetProtocolCommand.allProtocols();
        if (checkFormat == null) {
            protoList.add(SetProtocolCommand.fromNumber(0));
        } else {
            // 先查询指定协议
            protoList.add(0, checkFormat);
            if (checkFormat.getNumber() != 0) protoList.add(SetProtocolCommand.fromNumber(0));
        }

        if (listener != null) listener.onEvent(EVENT_WAIT);
        SetProtocolCommand dataFormat = selectFormat(protoList);
        // The retry loop ends only when a protocol is found or a call throws, for example on
        // cancel or on a nonzero speed from selectFormat.
        if (dataFormat == null) {
            if (listener != null) listener.onEvent(EVENT_WAIT_TEST);
            ReadVoltageCommand vc = new ReadVoltageCommand();
            sendCommand(vc);
            // 一直重试，直到找到可用的协议
            while (dataFormat == null) {
                // The start voltage is read once before the loop. With no voltage support the
                // protocols are retried at once, again and again.
                if (vc.isSupport()) waitVoltageStable(vc);

                dataFormat = selectFormat(protoList);
            }
        }
        setDataFormat(dataFormat.getNumber());
        if (listener != null) listener.onEvent(EVENT_WAIT_END);
        return dataFormat;
    }

    /**
     * Returns null, and sends onSystemStop with a null list, when filterBySystem gives null.
     * Otherwise items are sorted by data type and split into runs of the same dictionary code,
     * each run checked as one group.
     */
    private List<BaseObdCommand> checkSystem(List<ObdCommand> itemList, int system) throws ObdStateException, IoFailureException, ObdErrorException {
        setSystemStage(system);
        List<ObdCommand> systemList = filterBySystem(itemList, system);
        List<BaseObdCommand> cmdValueList = systemList == null ? null : new ArrayList<BaseObdCommand>();
        if (systemList != null) {
            ObdCommand.sortByDataType(systemList);
            List<List<ObdCommand>> groupList = new ArrayList<>();
            List<ObdCommand> preGroupList = null;
            String preCodeName = null;
            // A new group starts whenever the code differs from the one before, so only
            // neighbouring equal codes share a group: A, A, B, A gives three groups.
            for (ObdCommand command : systemList) {
                String codeName = command.getDictCode();
                if (preCodeName == null || !preCodeName.equals(codeName)) {
                    groupList.add(preGroupList = new ArrayList<>());
                    preCodeName = codeName;
                }

                preGroupList.add(command);
            }
            for (List<ObdCommand> groupItemList : groupList) {
                cmdValueList.addAll(checkItems(groupItemList, true));
            }
        }
        List<PrefixedObdCommand> systemDataList = cmdValueList == null ? null : new ArrayList<PrefixedObdCommand>();
        if (cmdValueList != null) systemDataList.addAll(cmdValueList);
        notifySystemStop(system, systemDataList);

        return cmdValueList;
    }

    /**
     * Unlike sendDataFormat, a supported protocol is followed by a reset, with short waits around
     * it, so the adapter starts the next stage clean.
     */
    private void checkFormat(SetProtocolCommand dataFormat) throws ObdStateException, IoFailureException, ObdErrorException {
        sendCommand(dataFormat); // 切换一次数据格式
        _WriteLog(dataFormat.getFormatMessage());
        // If the protocol is refused, the stored format number and the adapter are left as they
        // were.
        if (!dataFormat.isSupport()) return;
        setDataFormat(dataFormat.getNumber());
        waitShort();

        sendCommand(new ResetCommand());

        waitShort();
    }

    /**
     * Returns the first protocol in the list that is accepted, resets, and gives a supported,
     * non-negative engine RPM. Unless the channel skips the speed check, the speed must also be
     * supported and 0, and a refusal at any step moves on to the next protocol.
     */
    private SetProtocolCommand selectFormat(List<SetProtocolCommand> formatList) throws ObdStateException, IoFailureException, ObdErrorException, ResponseException {
        SetProtocolCommand dataFormat = null;
        EngineRpm rpm;
        VehicleSpeed speed;
        NoResultCommand reset;
        for (SetProtocolCommand format : formatList) {
            sendCommand(format);
            if (!format.isSupport()) continue;
            waitShort();
            reset = new ResetCommand();
            sendCommand(reset);
            if (!reset.isSupport()) continue;

            rpm = new EngineRpm();
            sendCommand(rpm);
            if (!rpm.isSupport() || rpm.getValue() < 0) continue;
            // When the channel skips the speed check, a working RPM is enough to accept the
            // protocol.
            if (getDeviceConnect().isSpeedCheckSkipped()) {
                dataFormat = format;
                break;
            }
            speed = new VehicleSpeed();
            sendCommand(speed);
            if (!speed.isSupport()) continue;

            // A moving vehicle ends protocol selection and the whole scan; start() reports a
            // ResponseException carrying a VehicleSpeed as CheckVSSNOZero.
            if (speed.getValue() > 0) {
                // 车速不为0时中止检测
                throw new CommandWrapper(this, speed);
            }
            dataFormat = format;
            break;
        }

        return dataFormat;
    }

    /**
     * Sets the item's protocol and records its number only when the adapter accepts it. No reset
     * follows, so the addressing codes sent next in checkItem apply to that protocol.
     */
    private void sendDataFormat(SetProtocolCommand dataFormat) throws ObdStateException, IoFailureException, ObdErrorException {
        sendCommand(dataFormat);
        _WriteLog(dataFormat.getFormatMessage());
        if (dataFormat.isSupport()) {
            setDataFormat(dataFormat.getNumber());
        }
    }

    /**
     * Later item notices use this stage until the next call.
     */
    private void setSystemStage(int stage) {
        this.systemStage = stage;
        if (listener != null) listener.onSystemStart(systemStage);
    }

    /**
     * Logs unit name, name and response for dictionary commands, and only the response for others.
     * The 100 ms wait after each send also serves as the gap between checkItem retries.
     */
    private void sendAndLog(PrefixedObdCommand item) throws ObdStateException, IoFailureException, ObdErrorException {
        sendCommand(item);
        _WriteLog(item instanceof BaseObdCommand ? (((BaseObdCommand) item).getUnitName()
                + "(" + (((BaseObdCommand) item).getName()) + ")" + item.getFormatMessage())
                : item.getFormatMessage());
        waitShort(); // 每次发送后短暂等待
    }

    /**
     * Passed to onEvent: waiting for protocol selection, waiting on the voltage test, and
     * selection done.
     */
    private static final int EVENT_WAIT = 1, EVENT_WAIT_TEST = 2, EVENT_WAIT_END = 3; // 启动事件

    /**
     * Dictionary codes are checked in a fixed order: 003, 009, 010, 006, 007, 015, 016, 017. Then
     * each remaining item with data type 0 or less is checked on its own, with no item notices.
     */
    private List<BaseObdCommand> checkAllCodes(List<ObdCommand> itemList) throws ObdStateException, IoFailureException, ObdErrorException {
        List<BaseObdCommand> cmdValueList = new ArrayList<>();
        List<BaseObdCommand> codeItems = checkCodes(itemList, "003");
        if (codeItems != null) cmdValueList.addAll(codeItems);
        codeItems = checkCodes(itemList, "009");
        if (codeItems != null) cmdValueList.addAll(codeItems);
        codeItems = checkCodes(itemList, "010");
        if (codeItems != null) cmdValueList.addAll(codeItems);
        codeItems = checkCodes(itemList, "006");
        if (codeItems != null) cmdValueList.addAll(codeItems);
        codeItems = checkCodes(itemList, "007");
        if (codeItems != null) cmdValueList.addAll(codeItems);
        codeItems = checkCodes(itemList, "015");
        if (codeItems != null) cmdValueList.addAll(codeItems);
        codeItems = checkCodes(itemList, "016");
        if (codeItems != null) cmdValueList.addAll(codeItems);
        codeItems = checkCodes(itemList, "017");
        if (codeItems != null) cmdValueList.addAll(codeItems);

        // 其余没有数据类型的项目
        if (itemList != null) {
            for (ObdCommand command : itemList) {
                if (command.getDataType() > 0) continue;
                BaseObdCommand check = checkItem(command, true);
                if (check != null) cmdValueList.add(check);
            }
        }

        return cmdValueList;
    }

    /**
     * Fewer than 20 modules give 1000 ms, 20 to 39 give 500 ms, and 40 or more give 0, so 25
     * modules hold each group for 600 ms in checkItems.
     */
    private void setSampleInterval(int systems) {
        _WriteLog("模块总数" + systems);
        sampleInterval = systems < 20 ? 1000 : (systems < 40 ? 500 : 0);
    }

    /**
     * Stored codes come first, then pending, with duplicates dropped in order: A, B and B, C give
     * A, B, C. If neither command is supported, no code list is set on the result.
     */
    private CustomListCommand readDtcInfo() throws ObdStateException, IoFailureException, ObdErrorException {
        CustomListCommand list = new CustomListCommand();

        notifyItemStart(list);

        // 已存储的故障码
        StoredDtcCommand storeCommand = new StoredDtcCommand();
        sendAndLog(storeCommand);
        // 未决的故障码
        PendingDtcCommand pendingCommand = new PendingDtcCommand();
        sendAndLog(pendingCommand);

        if (storeCommand.isSupport() || pendingCommand.isSupport()) {
            List<String> dataList = new ArrayList<>();
            List<String> codeList = storeCommand.getCodes();
            if (codeList != null) {
                for (String code : codeList) {
                    if (dataList.contains(code)) continue;
                    dataList.add(code);
                }
            }
            codeList = pendingCommand.getCodes();
            if (codeList != null) {
                for (String code : codeList) {
                    if (dataList.contains(code)) continue;
                    dataList.add(code);
                }
            }
            list.setCodes(dataList);
        }

        // The trouble code item is held for at least 3000 ms.
        notifyItemStop(list, 3000); // 3 秒

        return list;
    }

    /**
     * 按模块总数设置采样时间后，依次检测系统3到7的项目
     */
    private List<BaseObdCommand> checkSystemGroups(List<ObdCommand> itemList) throws ObdStateException, IoFailureException, ObdErrorException {
        // The sample interval comes from the sum over systems 3 to 7 of each system's distinct
        // dictionary codes; it must be set before checkSystem runs, since checkItems reads it.
        setSampleInterval(countSystems(filterBySystem(itemList, 3))
                + countSystems(filterBySystem(itemList, 4))
                + countSystems(filterBySystem(itemList, 5))
                + countSystems(filterBySystem(itemList, 6))
                + countSystems(filterBySystem(itemList, 7)));
        // Each system sends its own start and stop notices through checkSystem, and the results
        // are joined in system order.
        List<BaseObdCommand> cmdValueList = new ArrayList<>();
        List<BaseObdCommand> systemItemList = checkSystem(itemList, 3);
        if (systemItemList != null) cmdValueList.addAll(systemItemList);
        systemItemList = checkSystem(itemList, 4);
        if (systemItemList != null) cmdValueList.addAll(systemItemList);
        systemItemList = checkSystem(itemList, 5);
        if (systemItemList != null) cmdValueList.addAll(systemItemList);
        systemItemList = checkSystem(itemList, 6);
        if (systemItemList != null) cmdValueList.addAll(systemItemList);
        systemItemList = checkSystem(itemList, 7);
        if (systemItemList != null) cmdValueList.addAll(systemItemList);

        return cmdValueList;
    }

    /**
     * The listener type under its other name.
     */
    public interface CheckListener extends Callback {
    }
}

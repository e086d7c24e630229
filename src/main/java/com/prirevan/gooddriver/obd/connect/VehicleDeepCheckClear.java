/*
 * Runs a one-shot clear task on the vehicle channel. It picks a protocol and calls openLight. It
 * then reads trouble codes and runs the check items, runs clear items only for systems whose
 * checks returned values, and afterwards reads codes and runs the checks again, reporting each
 * stage to a listener. A state field guarded by a lock lets only one start run at a time and lets
 * stop ask a running task to end; isCancel reads that state. Items run in groups 3 to 7, each
 * group sorted and split into runs of the same system name. Each item sends its own protocol and
 * addressing commands before its vehicle command. A recorded protocol number lets later steps skip
 * resending a protocol that is already set.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.AtOkCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.CustomListCommand;
import com.prirevan.gooddriver.obd.command.PendingDtcCommand;
import com.prirevan.gooddriver.obd.command.PrefixedObdCommand;
import com.prirevan.gooddriver.obd.command.ResetCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.command.StoredDtcCommand;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.telemetry.SensorConfig;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆一键清除
 */
public class VehicleDeepCheckClear extends ChannelTask {
    private static void logWithTag(String msg) {
        ObdLogger.d("VehicleDeepCheckClear", msg);
    }

    /**
     * The tag is joined straight onto the message with no separator, unlike logWithTag which
     * passes it separately.
     */
    private static void writeLog(String msg) {
        ObdLogger.log("VehicleDeepCheckClear" + msg);
    }

    /**
     * Events arrive as 1 before the first reading, 2 before clearing, then 3 and 4 back to back
     * before the second reading; onResult gets 0 when clearing ran and 1 when it did not.
     */
    public interface ClearListener extends VehicleChannel.ChannelListener {
        void onEvent(int event);

        void onError(ObdError obdError);

        void onResult(int result);

        void beforeClearResult(List<String> tcs, List<BaseObdCommand> commands);

        void onClearResult(List<BaseObdCommand> commands);

        void afterClearResult(List<String> tcs, List<BaseObdCommand> commands);
    }

    public VehicleDeepCheckClear(VehicleConnector2 vehicleConnector2) {
        super(vehicleConnector2);
    }

    /**
     * 0 means idle, 1 running and 2 stop requested; volatile so isCancel can read it without
     * taking stateLock.
     */
    private volatile int state = 0;
    private final Object stateLock = new Object();
    private ClearListener listener = null;

    /**
     * Read once into locals at the start of the task; both this and faultItems must be non-empty
     * or nothing is cleared.
     */
    private List<ObdCommand> checkItems = null;
    private List<ObdCommand> faultItems = null;

    public void setListener(ClearListener listener) {
        this.listener = listener;
    }

    public void setFaultItems(List<ObdCommand> faultItems) {
        this.faultItems = faultItems;
    }

    public void setCheckItems(List<ObdCommand> checkItems) {
        this.checkItems = checkItems;
    }

    /**
     * A listener that reports cancel also aborts the task, so either stop() or the listener can
     * end it.
     */
    @Override
    protected boolean isCancel() {
        // Anything other than the running state counts as cancelled
        return state != 1 || (listener != null && listener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (stateLock) {
            return state == 1;
        }
    }

    /**
     * Runs the whole task on the calling thread. It returns false only when the task is not idle;
     * otherwise it returns true even after a failure, which is reported through onError instead of
     * being thrown.
     */
    @Override
    public boolean start() {
        logWithTag("start");
        synchronized (stateLock) {
            if (state != 0) {
                return false;
            }
            state = 1;
        }

        if (listener != null) {
            listener.onStart(this);
        }
        SetProtocolCommand setProtocolCommand;
        try {
            // Protocol fallback chain: the configured protocol for the retry count, then the
            // vehicle info index, then protocol number 0.
            setProtocolCommand = SetProtocolCommand.fromNumber(VehicleConfig.getProtocol(getContext(), getVehicleParams().getRetryCount()));
            if (setProtocolCommand == null) {
                SensorConfig sensor = getVehicleParams().getVehicleInfo();
                if (sensor != null) {
                    setProtocolCommand = SetProtocolCommand.fromNumber(sensor.getIndex());
                }
                if (setProtocolCommand == null) {
                    setProtocolCommand = SetProtocolCommand.fromNumber(0);
                }
            }

            if (setProtocolCommand != null) {
                // Only records the number, nothing is sent; a later updateProtocol with this same
                // command sends it only if an item has since switched to another protocol.
                setProtocol(setProtocolCommand.getNumber());
            }

            openLight();
            try {
                boolean result = false;

                List<ObdCommand> checkList = checkItems;
                List<ObdCommand> faultItemList = faultItems;
                // With either list null or empty, result stays false and the listener gets
                // onResult(1).
                if (checkList != null && !checkList.isEmpty() && faultItemList != null && !faultItemList.isEmpty()) {
                    // 根据报错CODE过滤需要运行的指令
                    result = runClear(setProtocolCommand, checkList, faultItemList);
                }
                closeLight();

                if (listener != null) {
                    listener.onResult(result ? 0 : 1);
                }
            } catch (Exception e) {
                // Only a cancellation calls closeLight here; every exception is then rethrown to
                // the outer handler.
                if (e instanceof ObdStateException) {
                    closeLight();
                }
                throw e;
            }
        } catch (Exception e) {
            if (listener != null) {
                // ObdStateException maps to CanceledException and ObdErrorException to
                // ChannelTimeOutException; any other exception, such as IoFailureException, maps
                // to ChannelIOException. The exception is not rethrown.
                listener.onError(e instanceof ObdStateException ? ObdError.CanceledException : e instanceof ObdErrorException ? ObdError.ChannelTimeOutException : ObdError.ChannelIOException);
            }
        } finally {
            // Runs on success and on every failure, so the device's busy flag is released however
            // the task ends.
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }

        // Resetting to 0 also clears a stop request (2), so the task can be started again.
        synchronized (stateLock) {
            state = 0;
        }
        if (listener != null) {
            listener.onStop(this);
        }
        logWithTag("stop");
        return true;
    }

    /**
     * Only flips running to stop requested; the task ends when its work next checks isCancel. It
     * returns false when idle or already stopping.
     */
    @Override
    public boolean stop() {
        synchronized (stateLock) {
            if (state == 1) {
                state = 2;
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false without clearing when neither the merged codes nor any check command show a
     * fault; otherwise it runs the clear and the re-check and returns true.
     */
    private boolean runClear(SetProtocolCommand setProtocol, List<ObdCommand> checkList, List<ObdCommand> clearList)
            throws ObdErrorException, IoFailureException, ObdStateException {
        if (listener != null) {
            listener.onEvent(1);
        }

        CustomListCommand olderTc = readTroubleCodes(); //读前故障码
        List<BaseObdCommand> beforecommands = executeGroups(checkList);//获取前系统
        if (listener != null) {
            listener.beforeClearResult(olderTc.getCodes(), beforecommands);
        }
        if (hasClearTargets(olderTc, beforecommands)) {
            if (listener != null) {
                listener.onEvent(2);
            }

            // The check items may have switched the protocol, so the starting one is restored,
            // with a reset, before clearing.
            updateProtocol(setProtocol);
            List<BaseObdCommand> commands = executeGroups(filterClearCommands(beforecommands, clearList));
            if (listener != null) {
                listener.onClearResult(commands);
            }

            if (listener != null) {
                listener.onEvent(3);
            }
            if (listener != null) {
                listener.onEvent(4);
            }

            updateProtocol(setProtocol);
            // The post-clear codes reuse this variable; the codes read before clearing were
            // already handed to beforeClearResult.
            olderTc = readTroubleCodes();
            List<BaseObdCommand> newerCommands = executeGroups(checkList);
            if (listener != null) {
                listener.afterClearResult(olderTc.getCodes(), newerCommands);
            }
            return true;
        } else {
            return false;
        }
    }

    private static List<ObdCommand> selectItemsByGroup(List<ObdCommand> checkList, int group) {
        return ObdCommand.filterByType(checkList, group);
    }

    /**
     * Keeps clear items whose system name matches a check command that is supported and returned
     * values. Example: checks ABS with values and SRS empty, clear list ABS, SRS, EPS gives ABS
     * only. If two faulty check commands share a name, the matching clear items are added twice.
     */
    private static List<ObdCommand> filterClearCommands(List<BaseObdCommand> commands, List<ObdCommand> clearList) {
        // A null or empty clear list is returned as is rather than as a new list.
        if (clearList == null || clearList.isEmpty()) return clearList;

        List<ObdCommand> result = new ArrayList<>();
        for (BaseObdCommand command : commands) {
            boolean reset = false;
            if (command instanceof AbstractDtcCommand) {
                AbstractDtcCommand dtcCommand = (AbstractDtcCommand) command;
                reset = dtcCommand.isSupport() && (dtcCommand.getValues() != null && !dtcCommand.getValues().isEmpty());
            }
            if (!reset) continue;

            String name = command.getSystemName();
            if (name == null) continue;
            for (ObdCommand item : clearList) {
                if (name.equals(item.getSystemName())) {
                    result.add(item);
                }
            }
        }
        writeLog("筛选清除指令：总数" + clearList.size() + ",有故障系统对应指令数" + result.size());
        return result;
    }

    /**
     * True when the merged trouble codes are non-empty or any supported DTC check command returned
     * values.
     */
    private static boolean hasClearTargets(CustomListCommand tcCommand, List<BaseObdCommand> commands) {
        if (tcCommand != null && tcCommand.getCodes() != null && !tcCommand.getCodes().isEmpty()) {
            return true;
        }
        if (commands == null) {
            return false;
        }
        for (BaseObdCommand command : commands) {
            if (command instanceof AbstractDtcCommand) {
                AbstractDtcCommand dtcCommand = (AbstractDtcCommand) command;
                if (dtcCommand.isSupport() && dtcCommand.getValues() != null && !dtcCommand.getValues().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Groups always run in the fixed order 3, 4, 5, 6, 7; a group that yields null adds nothing.
     */
    private List<BaseObdCommand> executeGroups(List<ObdCommand> checkList) throws ObdStateException, IoFailureException, ObdErrorException {
        List<BaseObdCommand> commands = new ArrayList<>();
        List<BaseObdCommand> currCommands = executeGroup(checkList, 3);
        if (currCommands != null) {
            commands.addAll(currCommands);
        }
        currCommands = executeGroup(checkList, 4);
        if (currCommands != null) {
            commands.addAll(currCommands);
        }
        currCommands = executeGroup(checkList, 5);
        if (currCommands != null) {
            commands.addAll(currCommands);
        }
        currCommands = executeGroup(checkList, 6);
        if (currCommands != null) {
            commands.addAll(currCommands);
        }
        currCommands = executeGroup(checkList, 7);
        if (currCommands != null) {
            commands.addAll(currCommands);
        }
        return commands;
    }

    /**
     * Returns null when selectItemsByGroup returns null; the parameter is reassigned to the
     * selected items, which are then sorted in place.
     */
    private List<BaseObdCommand> executeGroup(List<ObdCommand> checkList, int oldDTCStatusNumber) throws ObdStateException, IoFailureException, ObdErrorException {
        if ((checkList = selectItemsByGroup(checkList, oldDTCStatusNumber)) == null) {
            return null;
        }
        List<BaseObdCommand> commands = new ArrayList<>();
        ObdCommand.sortByDataType(checkList);
        {
            // Consecutive items with the same system name form one group
            List<List<ObdCommand>> newList = new ArrayList<>();
            String lastName = null;
            List<ObdCommand> newSubList = null;
            for (ObdCommand item : checkList) {
                String name = item.getSystemName();
                // Only neighbouring items join a run: sorted names A, A, B, A give three runs [A,
                // A], [B], [A]. An item with a null name leaves lastName null, so the next item
                // always starts a new run.
                if (lastName == null || !lastName.equals(name)) {
                    newSubList = new ArrayList<>();

                    newList.add(newSubList);
                    lastName = name;
                }
                newSubList.add(item);
            }

            for (List<ObdCommand> items : newList) {
                List<BaseObdCommand> currCommands = executeItems(items, true);
                commands.addAll(currCommands);
            }
        }
        return commands;
    }

    /**
     * Items run in list order, and those whose run yields null are left out of the result.
     */
    private List<BaseObdCommand> executeItems(List<ObdCommand> checkList, boolean protocolSupport) throws ObdStateException, IoFailureException, ObdErrorException {
        List<BaseObdCommand> commands = new ArrayList<>();
        for (ObdCommand item : checkList) {
            BaseObdCommand command = runCheckItem(item);
            if (command != null) {
                commands.add(command);
            }
        }
        return commands;
    }

    /**
     * Returns null when the item lacks a protocol command, addressing list or vehicle command, or
     * when its protocol is not supported. If an addressing command fails, the vehicle command is
     * returned without being sent.
     */
    private BaseObdCommand runCheckItem(ObdCommand item) throws ObdStateException, IoFailureException, ObdErrorException {
        SetProtocolCommand setProtocol = item.getCommandType();
        if (setProtocol == null) {
            return null;
        }
        List<AtOkCommand> openCommands = item.getAddressingCodes();
        if (openCommands == null) {
            return null;
        }
        BaseObdCommand clearCommand = item.getVehicleCommand();
        if (clearCommand == null) {
            return null;
        }

        applyProtocol(setProtocol);
        if (setProtocol.isSupport()) {
            boolean isOK = true;
            // Addressing commands are sent in order; the first unsupported one stops the loop and
            // skips the vehicle command.
            for (AtOkCommand openCommand : openCommands) {//开启
                sendCommand(openCommand);
                writeLog(openCommand.getFormatMessage());
                if (!openCommand.isSupport()) {
                    isOK = false;
                    writeLog("******************************固件有问题？？？数据错位？？请修复。" + openCommand.getMessage());
                    break;
                }
            }

            if (isOK) {
                try {
                    // Response checking is off and raw mode on only while the vehicle command is
                    // sent; the finally block restores both even if sending throws.
                    getDeviceConnect().getReadConfig().setCheckResponse(false);
                    getDeviceConnect().getReadConfig().setRawMode(true);

                    // The command is sent once, then resent while unsupported until the retry
                    // count is used up: a count of 2 allows up to 3 sends, and 0 allows one.
                    int time = item.getRetryCount();
                    do {
                        sendCommandAndLog(clearCommand);
                    } while (--time >= 0 && !clearCommand.isSupport());
                } finally {
                    getDeviceConnect().getReadConfig().setCheckResponse(true);
                    getDeviceConnect().getReadConfig().setRawMode(false);
                }
            }
            return clearCommand;
        } else {
            writeLog("******************************固件有问题？？？数据错位？？请修复。" + setProtocol.getMessage());
        }
        return null;
    }

    /**
     * Last protocol number recorded as set; -1 means none yet.
     */
    private int protocol = -1;

    private void setProtocol(int p) {
        protocol = p;
    }

    /**
     * The number is recorded only when the adapter reports the command as supported.
     */
    private void applyProtocol(SetProtocolCommand command) throws ObdStateException, IoFailureException, ObdErrorException {
        sendCommand(command);
        writeLog(command.getFormatMessage());
        if (command.isSupport()) {
            setProtocol(command.getNumber());
        }
    }

    /**
     * Sends nothing when the number equals the recorded one. Otherwise it sends the protocol and,
     * only if that succeeded, a reset. It returns true whenever a send was tried, even an
     * unsupported one.
     */
    private boolean updateProtocol(SetProtocolCommand command) throws ObdStateException, IoFailureException, ObdErrorException {
        if (command.getNumber() != protocol) {
            applyProtocol(command);
            if (command.isSupport()) {
                sendCommand(new ResetCommand());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Merges stored then pending codes, dropping duplicates and keeping first-seen order. Example:
     * stored [P0300, P0171] and pending [P0171, P0420] give [P0300, P0171, P0420]. When neither
     * command is supported, the codes are left unset.
     */
    private CustomListCommand readTroubleCodes() throws ObdStateException, IoFailureException, ObdErrorException {
        StoredDtcCommand storedDtcCommand = new StoredDtcCommand();
        sendCommandAndLog(storedDtcCommand);
        PendingDtcCommand pendingDtcCommand = new PendingDtcCommand();
        sendCommandAndLog(pendingDtcCommand);

        CustomListCommand codeCommand = new CustomListCommand();
        if (storedDtcCommand.isSupport() || pendingDtcCommand.isSupport()) {
            List<String> codes = new ArrayList<>();
            List<String> scodes = storedDtcCommand.getCodes();
            if (scodes != null) {
                for (String scode : scodes) {
                    if (!codes.contains(scode)) {
                        codes.add(scode);
                    }
                }
            }
            List<String> pcodes = pendingDtcCommand.getCodes();
            if (pcodes != null) {
                for (String pcode : pcodes) {
                    if (!codes.contains(pcode)) {
                        codes.add(pcode);
                    }
                }
            }
            codeCommand.setCodes(codes);
        }
        return codeCommand;
    }

    private void sendCommandAndLog(PrefixedObdCommand command) throws ObdStateException, IoFailureException, ObdErrorException {
        sendCommand(command);
        // For BaseObdCommand instances the log also names the display name and the system name in
        // parentheses.
        writeLog(command instanceof BaseObdCommand ? ((BaseObdCommand) command).getDisplayName() + "(" + ((BaseObdCommand) command).getSystemName() + ")" + command.getFormatMessage() : command.getFormatMessage());
    }
}

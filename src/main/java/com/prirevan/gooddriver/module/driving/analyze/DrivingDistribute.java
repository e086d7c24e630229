/*
 * Runs a dispatch loop that, about once a second, decides which OBD requests are due and hands
 * them to a DistributeListener. setCommands must supply the PID list before the task runs.
 * setItems can add dictionary items, whose periods are tracked in lastFireTimes. A few PID codes
 * get their own timers, while the rest share a two-second round robin. stop() ends the loop, after
 * which onStop is sent.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import android.os.SystemClock;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.AtCommand2;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指令分发处理
 */
public class DrivingDistribute extends BaseDrivingChannel {

    /**
     * Callbacks come from the dispatch thread. onStart and onStop bracket the loop, onData carries
     * PID commands and the voltage read, and onItem carries dictionary items.
     */
    public interface DistributeListener {
        void onStart();

        void onItem(ObdCommand item);

        void onData(com.prirevan.gooddriver.obd.command.ObdCommand command);

        void onStop();
    }

    private List<PidItem> commands = null;

    private List<ObdCommand> items = null;

    private Map<ObdCommand, Long> lastFireTimes;

    private DistributeListener listener = null;

    /**
     * 0 is idle, 1 running and 2 stop requested. It is volatile so the loop sees a stop() made
     * from another thread.
     */
    private volatile int state = 0;

    private void notifyItem(ObdCommand item) {
        if (listener != null)
            listener.onItem(item);
    }

    private void notifyEvent(AtCommand2 event) {
        if (listener != null)
            listener.onData(event);
    }

    /**
     * Listeners receive the result of PidItem.copy, not the stored item, which is dispatched again
     * on later passes.
     */
    private void notifyCommand(PidItem command) {
        if (listener != null)
            listener.onData(PidItem.copy(command));
    }

    private static void logInfo(String msg) {
        LogHelper.d("DrivingDistribute", msg);
    }

    /**
     * Returns true when the item's period, read from getDictIndex as seconds, has elapsed since
     * its last fire, and records the new time. The first sighting only records the time, so the
     * earliest fire is one full period later. A null map or a negative period never fires.
     * Example: period 5, last fire 1000 ms and now 6000 ms give 5000 >= 5000, so it fires.
     */
    private static boolean checkInterval(Map<ObdCommand, Long> lastFireTimes, ObdCommand item, long time) {
        if (lastFireTimes == null)
            return false;

        int interval = item.getDictIndex();
        if (interval < 0)
            return false;

        Long lastFireTime = lastFireTimes.get(item);
        if (lastFireTime == null) {
            lastFireTimes.put(item, time);
            return false;
        }

        if (time - lastFireTime >= (interval * 1000)) {
            lastFireTimes.put(item, time);
            return true;
        }

        return false;
    }

    private static void logWrite(String msg) {
        LogHelper.write("DrivingDistribute " + msg);
    }

    /**
     * Only items that are both fixed-type and special are timed; the item scan never dispatches
     * any other item.
     */
    private static boolean checkEnabled(Map<ObdCommand, Long> lastFireTimes, ObdCommand item, long time) {
        if (item.isFixedType() && item.isSpecial())
            return checkInterval(lastFireTimes, item, time);

        return false;
    }

    // 257每5秒分发，261按模式每3秒或10秒分发，303、322每10秒分发，其余指令每2秒轮流分发一条
    private void dispatchLoop() {
        if (commands == null)
            throw new IllegalStateException("call setCommands(List) first");

        // Moves 0 to 1 only. If stop() already set 2, the loop body is skipped and the method goes
        // straight to resetting state and sending onStop.
        synchronized (this) {
            if (state == 0)
                state = 1;
        }

        if (listener != null)
            listener.onStart();

        PidItem cmd257 = null;
        PidItem cmd261 = null;
        PidItem cmd303 = null;
        PidItem cmd322 = null;

        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited. The four special codes are taken out of the list passed to setCommands, and
        // every command, special or not, is sent once here.
        for (int index = commands.size() - 1; index >= 0; --index) {
            PidItem command = commands.get(index);
            switch (command.getCode()) {
                case 257:
                    cmd257 = commands.remove(index);
                    break;
                case 261:
                    cmd261 = commands.remove(index);
                    break;
                case 303:
                    cmd303 = commands.remove(index);
                    break;
                case 322:
                    cmd322 = commands.remove(index);
                    break;
            }
            notifyCommand(command);
        }

        RoundRobinList<PidItem> roundRobinList = new RoundRobinList<>(commands);

        ObdCommand command005 = null;

        long time = SystemClock.elapsedRealtime();

        // The special timers start at now, so their first periodic send comes a full period later.
        // fire010C starts at 0, so the round robin sends on the first pass.
        long fire257 = time;
        long fire261 = time;
        long fire303 = time;
        long fire322 = time;
        long fire010C = 0;

        while (state == 1) {
            time = SystemClock.elapsedRealtime();
            if (cmd257 != null) {
                if (time - fire257 >= 5000L) {
                    notifyCommand(cmd257);
                    fire257 = time;
                }
            }

            if (cmd261 != null) {
                boolean fire;
                // A valid current value of 261 selects a 3 s period; without one it is 10 s.
                if (CheckItem.isValidValue((int) drivingContext.getParams().getValue(261)))
                    fire = time - fire261 >= 3000L;
                else
                    fire = time - fire261 >= 10000L;
                if (fire) {
                    notifyCommand(cmd261);
                    fire261 = time;
                }
            } else {
                // With no 261 command and the -261 flag set, item "005" from the dictionary is
                // sent instead. It is looked up lazily until found and paced by its own interval
                // through checkInterval, without the fixed/special test.
                if (drivingContext.getParams().hasFlag(-261)) {
                    if (command005 == null)
                        command005 = ObdCommand.findByName(items, "005");
                    if (command005 != null) {
                        if (checkInterval(lastFireTimes, command005, time))
                            notifyItem(command005);
                    }
                }
            }

            if (cmd303 != null) {
                if (time - fire303 >= 10000L) {
                    notifyCommand(cmd303);
                    fire303 = time;
                }
            }

            // Without a 322 command, a ReadVoltageCommand is sent in its place on the same
            // ten-second timer.
            if (time - fire322 >= 10000L) {
                if (cmd322 == null)
                    notifyEvent(new ReadVoltageCommand());
                else
                    notifyCommand(cmd322);
                fire322 = time;
            }

            if (time - fire010C >= 2000L) {
                if (!roundRobinList.isEmpty())
                    notifyCommand(roundRobinList.next());
                fire010C = time;
            }

            // Top-level items and their sub-commands share lastFireTimes, each keyed by its own
            // ObdCommand.
            if (items != null) {
                for (ObdCommand item : items) {
                    if (checkEnabled(lastFireTimes, item, time))
                        notifyItem(item);
                    if (item.getSubCommands() != null) {
                        for (ObdCommand subItem : item.getSubCommands()) {
                            if (checkEnabled(lastFireTimes, subItem, time))
                                notifyItem(subItem);
                        }
                    }
                }
            }

            // One pass per second limits timer resolution: a 5 s period fires after 5 to about 6
            // s, and stop() takes effect within about a second. An interrupt is printed and the
            // loop carries on.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        state = 0;

        if (listener != null)
            listener.onStop();
    }

    public DrivingDistribute(DrivingRecorder drivingRecorder) {
        super("DrivingDistribute", drivingRecorder);
    }

    @Override
    protected void runTask() {
        logWrite("start");
        logInfo("start");

        dispatchLoop();

        logInfo("stop");
        logWrite("stop");
    }

    public void setListener(DistributeListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ObdCommand> items) {
        // Each call starts the timing afresh, so every item waits a full period again before
        // firing. A null list turns the item scan off.
        lastFireTimes = items == null ? null : new HashMap<ObdCommand, Long>();
        this.items = items;
    }

    public void setCommands(List<PidItem> commands) {
        if (commands == null)
            throw new NullPointerException("commands cannot be null");
        this.commands = commands;
    }

    /**
     * Only requests the end; the loop exits after finishing its current pass and sleep.
     */
    public synchronized void stop() {
        state = 2;
    }
}

/*
 * Runs a blocking send loop on the caller's thread. start drains the commands added by enqueue,
 * oldest first. It then either sleeps until woken or, if cyclic commands were set, sends them
 * round-robin until new queued commands arrive. stop switches the state to canceling and wakes the
 * loop, and state changes and waits share one lock. Each sent command is passed to the listener.
 * When the loop ends, the listener gets a result, the connection's busy flag is released and the
 * auto-connect state is refreshed.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CommandQueueSender extends ChannelTask {
    /**
     * Moves from NONE to DOING in start and from DOING to CANCELING in stop. Nothing sets it back
     * to NONE, so a sender runs at most once.
     */
    private volatile int state = STATE_NONE;
    private final Object stateLock = new Object();

    private long interval = 0;
    /**
     * True only while the loop thread is inside waitForSignal, so notifyWaiter signals only when
     * someone is waiting.
     */
    private boolean waiting = false;
    private QueueListener listener = null;
    private CyclicCommandList<? extends ObdCommand> cycleCommands;
    private final List<ObdCommand> queue = new Vector<ObdCommand>();

    public CommandQueueSender(ObdChannel channel) {
        super(channel);
    }

    private static void logMessage(String msg) {
        LogUtils.debug("VehicleDeviceSend", msg);
    }

    /**
     * 唤醒
     */
    private void notifyWaiter() {
        synchronized (stateLock) {
            if (waiting) stateLock.notify();
        }
    }

    /**
     * 等待
     */
    private void waitForSignal(long timeout) {
        synchronized (stateLock) {
            // Waits only while running, so a stop that lands before the lock is taken is not slept
            // through.
            if (state != STATE_DOING) return;
            waiting = true;
            try {
                // A zero timeout waits until enqueue or stop notifies; a positive one also serves
                // as the pause between cyclic commands.
                if (timeout > 0) stateLock.wait(timeout);
                else stateLock.wait();
            } catch (InterruptedException ignored) {
            }
            waiting = false;
        }
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_DOING = 1;
    private static final int STATE_CANCELING = 2;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void enqueue(ObdCommand command) {
        if (command == null) return;
        queue.add(command);
        notifyWaiter();
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

    public void setCycleCommands(List<? extends ObdCommand> commands) {
        // Cyclic commands can be set only before start. The list is copied, and a null or empty
        // list turns cycling off.
        if (state != STATE_NONE) throw new IllegalStateException();
        cycleCommands = (commands == null || commands.isEmpty()) ? null : new CyclicCommandList<>(commands);
    }

    @Override
    protected boolean isCancel() {
        return state == STATE_CANCELING || (listener != null && listener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (stateLock) {
            return state == STATE_DOING;
        }
    }

    @Override
    protected final void onAfterSendCommand(ObdCommand command) {
        if (listener != null) listener.onUpdate(command);
        super.onAfterSendCommand(command);
        logMessage(command.getMessage());
    }

    @Override
    public boolean start() {
        synchronized (stateLock) {
            if (state != STATE_NONE) return false;
            state = STATE_DOING;
        }
        logMessage("start");
        if (listener != null) listener.onStart(this);
        try {
            while (state == STATE_DOING) {
                // Queued commands take priority: all of them are sent before any cyclic command,
                // and onEndQueue fires once per drained batch.
                if (!queue.isEmpty()) {
                    while (!queue.isEmpty()) sendCommand(queue.remove(0));
                    if (listener != null) listener.onEndQueue();
                }
                if (cycleCommands == null || cycleCommands.isEmpty()) {
                    waitForSignal(0);
                } else {
                    // Cycles until enqueue adds something. For example, with commands A and B and
                    // an interval of 500, it sends A, waits up to 500 ms, sends B, waits, then
                    // sends A again.
                    while (queue.isEmpty()) {
                        sendCommand(cycleCommands.next());
                        if (interval > 0) waitForSignal(interval);
                    }
                }
            }
            // Reached only after stop, so a normal end is reported as canceled.
            if (listener != null) listener.onResult(ObdError.CanceledException);
        } catch (Exception e) {
            e.printStackTrace();
            // Maps the failure by type: a state exception means canceled, an error exception means
            // timeout, and anything else means an IO error.
            if (e instanceof ObdStateException) {
                if (listener != null) listener.onResult(ObdError.CanceledException);
            } else if (e instanceof ObdErrorException) {
                if (listener != null) listener.onResult(ObdError.ChannelTimeOutException);
            } else {
                if (listener != null) listener.onResult(ObdError.ChannelIOException);
            }
        } finally {
            // Runs on every exit so the connection is freed for other tasks.
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }
        if (listener != null) listener.onStop(this);
        logMessage("stop");
        return true;
    }

    @Override
    public boolean stop() {
        synchronized (stateLock) {
            if (state != STATE_DOING) return false;
            state = STATE_CANCELING;
            notifyWaiter();
            return true;
        }
    }

    public interface QueueListener extends VehicleChannel.ChannelListener {
        void onUpdate(ObdCommand command);

        void onEndQueue();

        void onResult(ObdError error);
    }

    private static class CyclicCommandList<T> {
        /**
         * Starts at -1 so the first call to next returns element 0. It wraps past the end, so
         * three commands yield indices 0, 1, 2, 0.
         */
        private int index = -1;
        private final List<T> commands;

        CyclicCommandList(List<T> origin) {
            if (origin == null) throw new NullPointerException();
            commands = new ArrayList<T>();
            commands.addAll(origin);
        }

        public boolean isEmpty() {
            return commands.isEmpty();
        }

        public T next() {
            index++;
            if (index >= commands.size()) index = 0;
            return commands.get(index);
        }
    }
}

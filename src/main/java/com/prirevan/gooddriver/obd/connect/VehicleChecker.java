/*
 * Polls the device with a FlagBitsCommand every 200 ms on the caller's thread until stopped, and
 * between polls sends one pending WifiFlags command handed over by setCommand. The single pending
 * slot is guarded by the state lock, so a newer setCommand replaces an unsent one. Listener
 * callbacks surround each WifiFlags send and report how the loop ended. When the loop ends, the
 * busy flag is released and the auto-connect state is refreshed.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.FlagBitsCommand;
import com.prirevan.gooddriver.obd.command.WifiFlags;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.util.CrashHandler;

public class VehicleChecker extends ChannelTask {

    /**
     * Moves from NONE to DOING in start and from DOING to CANCELING in stop, and goes back to NONE
     * when start ends.
     */
    private volatile int state = STATE_NONE;
    private final Object stateLock = new Object();
    private CheckListener listener = null;
    private WifiFlags command = null;

    public VehicleChecker(ObdChannel channel) {
        super(channel);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_DOING = 1;
    private static final int STATE_CANCELING = 2;

    private static void debugLog(String msg) {
        ObdLogger.d("VehicleCheck", msg);
    }

    public void setCommand(WifiFlags command) {
        synchronized (stateLock) {
            this.command = command;
        }
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isCancel() {
        return state != STATE_DOING || (listener != null && listener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (stateLock) {
            return state == STATE_DOING;
        }
    }

    @Override
    public boolean start() {
        debugLog("start");
        synchronized (stateLock) {
            if (state != STATE_NONE) return false;
            state = STATE_DOING;
        }
        if (listener != null) listener.onStart(this);
        try {
            initDataFormat();
            while (state == STATE_DOING) {
                // The unlocked check comes first. The command is then taken and cleared under the
                // lock, so one set concurrently is either sent now or kept for the next round, and
                // never sent twice.
                if (command != null) {
                    WifiFlags com = null;
                    synchronized (stateLock) {
                        com = command;
                        command = null;
                    }
                    if (com != null) {
                        if (listener != null) listener.onUpdateStart(com);
                        sendCommand(com);
                        if (listener != null) listener.onUpdateStop(com);
                        // Pauses 100 ms after the flags command before polling again.
                        Thread.sleep(100);
                    }
                }
                // Polled every round, whether or not a flags command was sent.
                sendCommand(new FlagBitsCommand());
                Thread.sleep(200);
            }
        } catch (Exception e) {
            ObdLogger.log("VehicleCheck" + CrashHandler.getStackTrace(e));
            if (listener != null) {
                // The mapping is coarser than the updater's: a state exception means canceled, an
                // error exception means timeout, and everything else means an IO error.
                if (e instanceof ObdStateException) {
                    listener.onError(ObdError.CanceledException);
                } else if (e instanceof ObdErrorException) {
                    listener.onError(ObdError.ChannelTimeOutException);
                } else {
                    listener.onError(ObdError.ChannelIOException);
                }
            }
        } finally {
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }

        // The reset lets the checker be started again.
        synchronized (stateLock) {
            state = STATE_NONE;
        }
        if (listener != null) listener.onStop(this);
        debugLog("stop");
        return true;
    }

    @Override
    public boolean stop() {
        synchronized (stateLock) {
            if (state != STATE_DOING) return false;
            // Nothing is woken; the loop ends when it next tests the state, after the current
            // round's sends and sleeps.
            state = STATE_CANCELING;
            return true;
        }
    }

    public interface CheckListener extends VehicleChannel.ChannelListener {
        void onUpdateStart(WifiFlags flags);

        void onUpdateStop(WifiFlags flags);

        void onError(ObdError error);
    }
}

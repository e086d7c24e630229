/*
 * Base for switching a device on or off. enable and disable return at once when the device is
 * already in the target state; otherwise they run the subclass's doEnable or doDisable between log
 * lines and clear the cancel signal afterwards. Enabling also publishes connect state 11 before
 * the attempt and 13 on success or 12 on failure.
 */
package com.prirevan.gooddriver.obd.ble;

import android.content.Context;

import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.ConnectStateNotifier2;

public abstract class DeviceEnabler extends ChannelBase {
    private static void logEvent(String format) {
        ObdLogger.log("DeviceEnable" + format);
    }
    
    DeviceEnabler(Context context) {
        super(context);
    }

    public abstract boolean cancelWait();

    private boolean performDisable() {
        logEvent(" onDisableStart");
        boolean result = doDisable();
        logEvent(" onDisableResult " + result);
        // Clearing the signal after each attempt means a caller must set a new one before the next
        // call if that call should be cancelable.
        this.setCancelSignal(null);
        return result;
    }

    public final boolean disable() {
        return isDisabled() || performDisable();
    }

    abstract boolean doDisable();

    private boolean performEnable() {
        ConnectStateNotifier2.getInstance().setConnectState(11);
        logEvent(" onEnableStart");
        boolean result = doEnable();
        ConnectStateNotifier2.getInstance().setConnectState(result ? 13 : 12);
        logEvent(" onEnableResult " + result);
        this.setCancelSignal(null);
        return result;
    }

    public final boolean enable() {
        return this.isEnabled() || performEnable();
    }

    abstract boolean doEnable();

    public abstract boolean isDisabled();

    public abstract boolean isEnabled();

    public final boolean restart() {
        // Enabling happens only if disabling succeeded or the device was already disabled.
        return disable() && enable();
    }
}

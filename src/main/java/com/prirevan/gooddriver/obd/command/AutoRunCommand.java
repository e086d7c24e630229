/*
 * Builds the command AUTORUN1 or AUTORUN0 from a flag. When a disabling command gets an OK reply,
 * it blocks the calling thread for three seconds.
 */
package com.prirevan.gooddriver.obd.command;

// AUTORUN
public class AutoRunCommand extends AtCommandBase {
    private final boolean enabled;

    private AutoRunCommand(boolean enabled) {
        super("AUTORUN" + (enabled ? 1 : 0));
        this.enabled = enabled;
    }

    public static AutoRunCommand create(boolean enabled) {
        return new AutoRunCommand(enabled);
    }

    @Override
    protected void analyzeAT(String btData) {
        super.analyzeAT(btData);

        // Only the disable path waits. If the sleep is interrupted, the stack trace is printed and
        // the method returns early.
        if (!enabled) {
            if (AtCommand2.isOK(btData)) {//关闭时, 要等待3秒钟
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

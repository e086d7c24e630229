package com.prirevan.gooddriver.obd.command;

/**
 * The throttle position read while the vehicle waits at standstill between performance runs; a
 * good reply keeps the session counted as alive.
 */
public class IdlePollCommand extends ThrottleAbsolutePosition {
    public IdlePollCommand() {
        super();
    }
}

/*
 * Base for PID commands sent in service 6, the test results.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class AbstractTestResultCommand extends PidBase {
    AbstractTestResultCommand(int pid) {
        super(6, pid);
    }
}

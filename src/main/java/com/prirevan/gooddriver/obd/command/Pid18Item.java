/*
 * Command for PID 18 in decimal (0x12), which inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 18
public class Pid18Item extends NoResultCommand {

    public Pid18Item() {
        super(18);
    }
}

/*
 * Sends "ST" followed by the decimal time through PrefixedCommand, so 50 gives "ST50".
 */
package com.prirevan.gooddriver.obd.command;

// ST
public class StnCommand extends PrefixedCommand {
    public StnCommand(int time) {
        super("ST" + time);
    }
}

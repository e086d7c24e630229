/*
 * Supplies the command text E0, the ELM327 echo-off setting, to the shared base.
 */
package com.prirevan.gooddriver.obd.command;

public class EchoOffCommand extends PrefixedCommand {
    EchoOffCommand() {
        super("E0");
    }
}

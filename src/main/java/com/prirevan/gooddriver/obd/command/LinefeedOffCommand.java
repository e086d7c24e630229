/*
 * Supplies the command text L0, the ELM327 linefeeds-off setting, to the shared base.
 */
package com.prirevan.gooddriver.obd.command;

public class LinefeedOffCommand extends PrefixedCommand {
    LinefeedOffCommand() {
        super("L0");
    }
}

/*
 * Supplies the command text H0, the ELM327 headers-off setting, to the shared base.
 */
package com.prirevan.gooddriver.obd.command;

public class HeadersOffCommand extends PrefixedCommand {
    HeadersOffCommand() {
        super("H0");
    }
}

/*
 * Supplies the command text S0, the ELM327 spaces-off setting, to the shared base.
 */
package com.prirevan.gooddriver.obd.command;

public class SpacesOffCommand extends PrefixedCommand {
    SpacesOffCommand() {
        super("S0");
    }
}

/*
 * Abstract base for AT-style text commands; its package-private constructor hands the command
 * string to TextCommandBase.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class AtCommand extends TextCommandBase{

    AtCommand(String command) {
        super(command);
    }

}

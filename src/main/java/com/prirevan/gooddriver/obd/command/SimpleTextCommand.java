/*
 * Concrete text command that sends its string as given and adds no parsing of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class SimpleTextCommand extends TextCommand2 {

    SimpleTextCommand(String pid) {
        super(pid);
    }

}

/*
 * Package-private abstract layer over TextCommandBase that only forwards the command string.
 */
package com.prirevan.gooddriver.obd.command;

abstract class TextCommand2 extends TextCommandBase {

    TextCommand2(String pid) {
        super(pid);
    }

}

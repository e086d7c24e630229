/*
 * Base for items built with 2 as the first PidBase argument.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class Type2Item extends PidBase {

    Type2Item(int pid) {
        super(2, pid);
    }
}

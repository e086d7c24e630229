/*
 * Base for items built with 3 as the first PidBase argument.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class Type3Item extends PidBase {

    Type3Item(int pid) {
        super(3, pid);
    }
}

/*
 * Base for items built with 4 as the first PidBase argument.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class Type4Item extends PidBase {

    Type4Item(int pid) {
        super(4, pid);
    }

}

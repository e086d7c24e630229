/*
 * A NoResultCommand bound to number 121; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem121 extends NoResultCommand {
    public PidItem121() {
        super(121);
    }
}

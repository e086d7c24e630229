/*
 * A NoResultCommand bound to number 118; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem118 extends NoResultCommand {
    public PidItem118() {
        super(118);
    }
}

/*
 * A NoResultCommand bound to number 116; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem116 extends NoResultCommand {
    public PidItem116() {
        super(116);
    }
}

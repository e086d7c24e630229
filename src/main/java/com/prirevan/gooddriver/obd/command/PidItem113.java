/*
 * A NoResultCommand bound to number 113; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem113 extends NoResultCommand {
    public PidItem113() {
        super(113);
    }
}

/*
 * A NoResultCommand bound to number 64; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem64 extends NoResultCommand {
    public PidItem64() {
        super(64);
    }
}

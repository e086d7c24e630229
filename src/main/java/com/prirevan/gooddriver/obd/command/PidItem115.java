/*
 * A NoResultCommand bound to number 115; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem115 extends NoResultCommand {
    public PidItem115() {
        super(115);
    }
}

/*
 * A NoResultCommand bound to number 114; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem114 extends NoResultCommand {
    public PidItem114() {
        super(114);
    }
}

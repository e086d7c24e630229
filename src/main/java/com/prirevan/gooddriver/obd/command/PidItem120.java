/*
 * A NoResultCommand bound to number 120; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem120 extends NoResultCommand {
    public PidItem120() {
        super(120);
    }
}

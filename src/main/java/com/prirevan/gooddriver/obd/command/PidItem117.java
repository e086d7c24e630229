/*
 * A NoResultCommand bound to number 117; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem117 extends NoResultCommand {
    public PidItem117() {
        super(117);
    }
}

/*
 * A NoResultCommand bound to number 122; all behaviour comes from that base.
 */
package com.prirevan.gooddriver.obd.command;

public class PidItem122 extends NoResultCommand {
    public PidItem122() {
        super(122);
    }
}

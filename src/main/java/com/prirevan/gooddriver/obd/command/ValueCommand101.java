/*
 * Passes 0x65 (101) to NoResultCommand and adds no behaviour of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class ValueCommand101 extends NoResultCommand
{
    public ValueCommand101()
    {
        super(0x65);
    }
}

/*
 * Equivalence-ratio command constructed with the arguments 52, 1 and 1.
 */
package com.prirevan.gooddriver.obd.command;

public class ValueCommand52 extends EquivalenceRatioCommand
{
    public ValueCommand52()
    {
        super(52, 1, 1);
    }
}

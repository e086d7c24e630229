/*
 * Immutable pair of ints holding one parsed range or DDC_COMMAND_FORMAT pair.
 */
package com.prirevan.gooddriver.obd.dict;

public class IntPair
{
    public final int first;
    public final int second;

    public IntPair(int first, int second)
    {
        this.first = first;
        this.second = second;
    }
}

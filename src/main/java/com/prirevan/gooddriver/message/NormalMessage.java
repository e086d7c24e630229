/*
 * Message of type 1, as mapped by parseByType; it adds no fields.
 */
package com.prirevan.gooddriver.message;

public class NormalMessage extends Message2
{
    @Override
    public int getType()
    {
        return 1;
    }
}

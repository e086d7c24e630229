/*
 * A part item labelled 胎压 that passes 3 as its count to PartItem.
 */
package com.prirevan.gooddriver.stat.vehicle.item.part;

public class TirePressureItem extends PartItem
{
    public TirePressureItem()
    {
        super("胎压", 3);
    }
}

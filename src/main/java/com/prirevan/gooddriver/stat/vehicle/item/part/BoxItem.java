/*
 * A part item labelled 盒子 that passes 1 as its count to PartItem.
 */
package com.prirevan.gooddriver.stat.vehicle.item.part;

public class BoxItem extends PartItem
{
    public BoxItem()
    {
        super("盒子", 1);
    }
}

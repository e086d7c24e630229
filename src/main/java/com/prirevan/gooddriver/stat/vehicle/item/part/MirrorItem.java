/*
 * A part item labelled 车镜 that passes 2 as its count to PartItem.
 */
package com.prirevan.gooddriver.stat.vehicle.item.part;

public class MirrorItem extends PartItem
{
    public MirrorItem()
    {
        super("车镜", 2);
    }
}

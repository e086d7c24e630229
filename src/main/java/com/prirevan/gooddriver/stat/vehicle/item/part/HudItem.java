/*
 * A part item labelled HUD that passes 4 as its count to PartItem.
 */
package com.prirevan.gooddriver.stat.vehicle.item.part;

public class HudItem extends PartItem
{
    public HudItem()
    {
        super("HUD", 4);
    }
}

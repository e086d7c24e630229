/*
 * A stat item labelled 移除车辆 that passes 4 as its count to StatItem.
 */
package com.prirevan.gooddriver.stat.vehicle.item;

public class RemoveVehicleItem extends StatItem
{
    public RemoveVehicleItem()
    {
        super("移除车辆", 4);
    }
}

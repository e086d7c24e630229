/*
 * A stat item labelled 车辆详情 that passes 1 as its count.
 */
package com.prirevan.gooddriver.stat.vehicle.item;

public class VehicleDetailItem extends StatItem
{
    public VehicleDetailItem()
    {
        super("车辆详情", 1);
    }
}

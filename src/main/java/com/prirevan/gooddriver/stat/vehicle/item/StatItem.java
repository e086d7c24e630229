/*
 * Package-private base that hands a name and count unchanged to FeatureItem, so the stat items in
 * this package share one constructor.
 */
package com.prirevan.gooddriver.stat.vehicle.item;

import com.prirevan.gooddriver.stat.feature.FeatureItem;

abstract class StatItem extends FeatureItem
{
    StatItem(String itemName, int loginCount)
    {
        super(itemName, loginCount);
    }
}

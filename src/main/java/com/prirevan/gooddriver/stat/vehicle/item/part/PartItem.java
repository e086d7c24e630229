/*
 * Package-private base that hands a part name and count straight to FeatureItem for the part items
 * in this package.
 */
package com.prirevan.gooddriver.stat.vehicle.item.part;

import com.prirevan.gooddriver.stat.feature.FeatureItem;

abstract class PartItem extends FeatureItem
{
    PartItem(String partName, int loginCount)
    {
        super(partName, loginCount);
    }
}

/*
 * A feature item labelled 车镜:去看看 with count 1 and an optional tag; the no-argument constructor
 * passes a null tag.
 */
package com.prirevan.gooddriver.stat.vehicle.item.part.check;

import com.prirevan.gooddriver.stat.feature.FeatureItem;

public class MirrorCheckItem extends FeatureItem
{
    public MirrorCheckItem()
    {
        this(null);
    }

    public MirrorCheckItem(String tag)
    {
        super("车镜:去看看", 1);
        setTag(tag);
    }
}

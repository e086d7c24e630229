package com.prirevan.gooddriver.module.a.d;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.prirevan.gooddriver.navi.marker.CenterPointMarker;

/**
 * A marker showing the image found at its title (an avatar address; see {@link CenterPointMarker}).
 */
public class AvatarMarker extends CenterPointMarker
{
    public AvatarMarker(Context context, AMap map, String title)
    {
        super(context, map, title);
    }

    /** Sets the title: the address of the image the marker shows. */
    public void setAvatarUrl(String title)
    {
        setTitle(title);
    }
}

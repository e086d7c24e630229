package com.prirevan.gooddriver.module.a.d;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.navi.marker.NavMarkers;

/**
 * Marker icons for the map screens (see {@link MapIcons} and {@link NavMarkers}).
 */
public class MarkerIcons
{
    /** The icon drawn from a drawable resource. */
    public static BitmapDescriptor fromResource(int resourceId)
    {
        return MapIcons.getIconFromResource(resourceId);
    }

    /** The icon drawn from a view. */
    public static BitmapDescriptor fromView(View view)
    {
        return MapIcons.getIconFromView(view);
    }

    /** The numbered route label with its travel time (seconds). */
    public static BitmapDescriptor createRouteLabel(Context context, int index, int time)
    {
        return NavMarkers.endpointBitmap(context, index, time);
    }
}

// Stand-in for the sydedex map SDK: a layer drawn over a map view.
package com.sydedex.mapapi.map;

import android.graphics.Canvas;

import com.sydedex.mapapi.core.GeoPoint;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}

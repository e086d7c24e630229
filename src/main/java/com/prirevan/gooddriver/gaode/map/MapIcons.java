/*
 * Builds AMap BitmapDescriptor objects for markers and route textures. Most come from image files
 * under the "amap/" assets folder through the private loadAsset, and two getters pass a resource
 * ID or a View straight to BitmapDescriptorFactory. Each call asks the factory for a new
 * descriptor, and the class keeps no cache of its own.
 */
package com.prirevan.gooddriver.gaode.map;

import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 高德地图图标帮助类
 */

public class MapIcons
{
    public static BitmapDescriptor getEndPointIcon()
    {
        return loadAsset("amap_end_point.png");
    }

    /**
     * resourceId is an Android resource ID, unlike the other getters, which read image files from
     * assets.
     */
    public static BitmapDescriptor getIconFromResource(int resourceId)
    {
        return BitmapDescriptorFactory.fromResource(resourceId);
    }

    public static BitmapDescriptor getIconFromView(View view)
    {
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Prefixes every name with "amap/", so names passed here are relative to that assets
     * subfolder; for example, "end.png" becomes "amap/end.png".
     */
    private static BitmapDescriptor loadAsset(String assetName)
    {
        return BitmapDescriptorFactory.fromAsset("amap/" + assetName);
    }

    /**
     * Like the other texture getters that take a flag, the boolean chooses between a file name
     * with the "_alpha" suffix and one without it.
     */
    public static BitmapDescriptor getBadTexture(boolean withAlpha)
    {
        return loadAsset(withAlpha ? "custtexture_bad.png" : "custtexture_bad_alpha.png");
    }

    public static BitmapDescriptor getEndIcon()
    {
        return loadAsset("end.png");
    }

    public static BitmapDescriptor getSlowTexture(boolean withAlpha)
    {
        return loadAsset(withAlpha ? "custtexture_slow.png" : "custtexture_slow_alpha.png");
    }

    public static BitmapDescriptor getLocationIcon()
    {
        return loadAsset("location_map_gps_locked.png");
    }

    public static BitmapDescriptor getGreenTexture(boolean withAlpha)
    {
        return loadAsset(withAlpha ? "custtexture_green.png" : "custtexture_green_alpha.png");
    }

    public static BitmapDescriptor getTexture()
    {
        return loadAsset("custtexture.png");
    }

    public static BitmapDescriptor getNoTexture(boolean withAlpha)
    {
        return loadAsset(withAlpha ? "custtexture_no.png" : "custtexture_no_alpha.png");
    }

    public static BitmapDescriptor getStartPointIcon()
    {
        return loadAsset("amap_start_point.png");
    }

    public static BitmapDescriptor getGrayRedTexture(boolean withAlpha)
    {
        return loadAsset(withAlpha ? "custtexture_grayred.png" : "custtexture_grayred_alpha.png");
    }

    public static BitmapDescriptor getStartIcon()
    {
        return loadAsset("start.png");
    }

    public static BitmapDescriptor getWayIcon()
    {
        return loadAsset("way.png");
    }
}

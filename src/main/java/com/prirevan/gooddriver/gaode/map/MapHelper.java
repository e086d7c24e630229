/*
 * Applies an AMap's default camera zoom, gesture and control settings and a custom four-colour
 * traffic style. configureGestures is the entry point: it sets the gestures and then calls
 * configureControls, which hides the built-in widgets, installs the style from createTrafficStyle
 * and turns the location layer off. animateToPosition uses getDefaultZoom, so camera moves land
 * three levels below the map's maximum zoom.
 */
package com.prirevan.gooddriver.gaode.map;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyTrafficStyle;

/**
 * 地图样式帮助类
 */
public class MapHelper
{
    /**
     * The zoom is derived from the map's own maximum, so a maximum of 20 gives 17.
     */
    public static float getDefaultZoom(AMap aMap)
    {
        return aMap.getMaxZoomLevel() - 3;
    }

    public static MyTrafficStyle createTrafficStyle()
    {
        MyTrafficStyle sTrafficStyle = new MyTrafficStyle();
        sTrafficStyle.setSmoothColor(Color.parseColor("#94d773"));
        sTrafficStyle.setSlowColor(Color.parseColor("#ded35a"));
        sTrafficStyle.setCongestedColor(Color.parseColor("#e78a6b"));
        sTrafficStyle.setSeriousCongestedColor(Color.parseColor("#c65d73"));
        return sTrafficStyle;
    }

    public static void animateToPosition(AMap aMap, LatLng latLng)
    {
        // Tilt and bearing are both passed as 0, so the animation also undoes any rotation made
        // with the rotate gesture.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, getDefaultZoom(aMap), 0, 0)));
    }

    public static void configureGestures(AMap aMap)
    {
        // 允许通过手势缩放地图
        aMap.getUiSettings().setZoomGesturesEnabled(true);
        // 允许通过手势移动地图
        aMap.getUiSettings().setScrollGesturesEnabled(true);
        // 禁止通过手势倾斜地图
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // 允许通过手势旋转地图
        aMap.getUiSettings().setRotateGesturesEnabled(true);

        configureControls(aMap);
    }

    /**
     * 配置地图控件
     */
    public static void configureControls(AMap aMap)
    {
        // 禁用缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 禁用定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 禁用罗盘
        aMap.getUiSettings().setCompassEnabled(false);
        // 禁用比例尺
        aMap.getUiSettings().setScaleControlsEnabled(false);
        // 禁用室内地图控件
        aMap.getUiSettings().setIndoorSwitchEnabled(false);

        // 设置自定义路况样式
        aMap.setMyTrafficStyle(createTrafficStyle());

        aMap.setMapTextZIndex(1);
        // 关闭定位图层
        aMap.setMyLocationEnabled(false);
    }
}

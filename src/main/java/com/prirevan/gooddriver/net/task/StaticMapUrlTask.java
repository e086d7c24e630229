/*
 * Builds a static map image URL for an encoded polyline. The polyline is decoded into coordinate
 * pairs. The first and last pairs become the two markers, and every pair, in order, joins the
 * semicolon-separated path.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.tool.PolylineDecoder;

import java.util.List;

/**
 * 根据解码信息生成地图url
 */
public class StaticMapUrlTask extends ApiTask
{
    /**
     * 获得地图静态地址
     *
     * @param polyline 解码信息
     */
    public static String getMapUrl(String polyline)
    {
        if (polyline == null) return null;
        return makeMapUrlFromPoints(PolylineDecoder.decodePolyline(polyline));
    }

    private static String makeMapUrl(String startLatLng, String endLatLng, String paths)
    {
        return "http://api.map.baidu.com/staticimage/v2?pathStyles=0x19acbe,4,1&width=320&height=190&ak=key_name" + "&markers=" + startLatLng + "|" + endLatLng + "&paths=" + paths;
    }

    private static String makeMapUrlFromPoints(List<double[]> points)
    {
        // An empty or missing point list gives null, as does a null polyline in getMapUrl.
        if (points == null || points.size() < 1) return null;
        double[] startLatLng = points.get(0);
        double[] endLatLng = points.get(points.size() - 1);
        BasePoint startGeoPoint = new GeoPoint(startLatLng[0], startLatLng[1]);
        BasePoint endGeoPoint = new GeoPoint(endLatLng[0], endLatLng[1]);

        StringBuilder pathsSB = new StringBuilder();
        pathsSB.append(startGeoPoint.formatLngLat());
        pathsSB.append(";");

        // The loop covers only the interior points. A single-point list therefore yields that
        // point twice, as "p;p", and a two-point list yields "start;end".
        for (int i = 1; i < points.size() - 1; i++)
        {
            double[] middleLatLng = points.get(i);
            GeoPoint middleGeoPoint = new GeoPoint(middleLatLng[0], middleLatLng[1]);
            pathsSB.append(middleGeoPoint.formatLngLat());
            pathsSB.append(";");
        }
        pathsSB.append(endGeoPoint.formatLngLat());

        return makeMapUrl(startGeoPoint.formatLngLat(), endGeoPoint.formatLngLat(), pathsSB.toString());
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness()
    {
        throw new AbstractMethodError();
    }

    protected StaticMapUrlTask()
    {
        super(null);
    }
}

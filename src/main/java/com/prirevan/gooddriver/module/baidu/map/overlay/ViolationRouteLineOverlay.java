/*
 * Draws a route around a violation location. The stretch passing through a small square around the
 * center gets the red color, and the parts before and after it get the green color. Start and end
 * markers go at the route's first and last points. The constructor stores the points and the
 * center, draws and shows the line, then builds the address overlay, which stays visible. drawLine
 * rebuilds every segment from the stored points.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.map.model.MapPoint;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.local.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ViolationRouteLineOverlay extends PolylineAgent
{
    private static final int WIDTH = 12;
    private static final int COLOR_RED = 0xfffd0100;
    private static final int COLOR_GREEN = 0xff00b40d;
    /**
     * Side of the square in degrees; it reaches 0.02 each way from the center in latitude and in
     * longitude.
     */
    private static final double RECT_WIDTH = 0.04;
    private GeoPoint center = null;
    private RouteAddressPointOverlay mRouteAddressPointOverlay = null;
    
    public ViolationRouteLineOverlay(MapView mapView, List<MapPoint> datas, GeoPoint center)
    {
        super(mapView);
        for (MapPoint data : datas)
            addPoint(new LatLng(data.getLatitude(), data.getLongitude()));
        // center must be set before drawLine, which reads it.
        this.center = center;
        drawLine();
        setLineVisible();
        // Needs at least one point; the first and last points become start and end, and a single
        // point serves as both.
        initAddress(mapView, datas.get(0), datas.get(datas.size() - 1));
    }
    
    private void initAddress(MapView mapView, MapPoint start, MapPoint end)
    {
        // Only positions are set here, with no address text or time.
        ROUTE_ADDRESS startAddress = new ROUTE_ADDRESS();
        startAddress.setR_LAT(start.getLatitude());
        startAddress.setR_LNG(start.getLongitude());
        
        ROUTE_ADDRESS endAddress = new ROUTE_ADDRESS();
        endAddress.setR_LAT(end.getLatitude());
        endAddress.setR_LNG(end.getLongitude());
        
        mRouteAddressPointOverlay = new RouteAddressPointOverlay(mapView, startAddress, endAddress);
        mRouteAddressPointOverlay.setVisible(true);
    }
    
    /**
     * 判断点是否在矩形中
     * 
     * @param rectangle0
     *            矩形盒子的最大角
     * @param rectangle1
     *            矩形盒子的最小角
     * @param location
     *            点位
     */
    public static boolean simpleContains(LatLng rectangle0, LatLng rectangle1, LatLng location)
    {
        // Inclusive bounds check, where rectangle0 holds the larger latitude and longitude and
        // rectangle1 the smaller.
        return location.latitude <= rectangle0.latitude && location.latitude >= rectangle1.latitude && location.longitude <= rectangle0.longitude && location.longitude >= rectangle1.longitude;
    }
    
    @Override
    void drawLine()
    {
        removeAll();
        
        // With a center of (30.00, 120.00), the box spans latitude 29.98 to 30.02 and longitude
        // 119.98 to 120.02.
        LatLng rectangle0 = new LatLng(center.getLatitude() + RECT_WIDTH / 2, center.getLongitude() + RECT_WIDTH / 2);
        LatLng rectangle1 = new LatLng(center.getLatitude() - RECT_WIDTH / 2, center.getLongitude() - RECT_WIDTH / 2);
        
        List<LatLng> datas0 = new ArrayList<LatLng>();
        List<LatLng> datas1 = new ArrayList<LatLng>();
        List<LatLng> datas2 = new ArrayList<LatLng>();
        // One pass splits the points. datas0 takes points up to and including the first one inside
        // the box, and that point also starts datas1. datas1 takes the following points up to and
        // including the first one outside, and that point also starts datas2, which takes the
        // rest. With points A outside, B and C inside, and D and E outside, the result is datas0 A
        // B, datas1 B C D and datas2 D E. Later re-entries into the box stay in datas2.
        for (int i = 0; i < getPoints().size(); i++)
        {
            LatLng data = getPoints().get(i);
            if (datas1.isEmpty())
            {
                datas0.add(data);
                if (simpleContains(rectangle0, rectangle1, data))
                {
                    datas1.add(data);
                    continue;
                }
                continue;
            }
            if (datas2.isEmpty())
            {
                datas1.add(data);
                if (simpleContains(rectangle0, rectangle1, data))
                    continue;
            }
            datas2.add(data);
        }
        
        // A segment is drawn only with at least two points, so a route that never enters the box
        // yields only datas0, all green.
        if (datas0.size() >= 2)
            addPolyline(datas0, COLOR_GREEN, WIDTH);
        if (datas2.size() >= 2)
            addPolyline(datas2, COLOR_GREEN, WIDTH);
        if (datas1.size() >= 2)
            addPolyline(datas1, COLOR_RED, WIDTH);
    }
    
    @Override
    public void onDestroy()
    {
        // The line is destroyed before the address overlay, the reverse of the order used in
        // RouteTrackLineOverlay.
        super.onDestroy();
        mRouteAddressPointOverlay.onDestroy();
    }
}

/*
 * Draws one recorded route track as a polyline and pairs it with start and end markers built from
 * the track's day-line record. The constructor loads the points, draws the line in the normal
 * style, then creates the address overlay. setHighlighted later switches the line style and shows
 * or hides the address markers with it. onDestroy tears down the address overlay before the line.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.bean.ROUTE_DAY_LINE;
import com.prirevan.gooddriver.model.local.RouteTrack;

public class RouteTrackLineOverlay extends PolylineAgent
{
    /**
     * Normal and highlighted color and width pairs; drawLine() picks one pair by isHighlighted.
     */
    private static final int LINE_COLOR_NORMAL = -16742145;
    private static final int LINE_WIDTH_NORMAL = 6;
    private static final int LINE_COLOR_HIGHLIGHTED = -39424;
    private static final int LINE_WIDTH_HIGHLIGHTED = 8;
    
    /**
     * Created once in the constructor, so it is non-null afterwards; setHighlighted and onDestroy
     * depend on that.
     */
    private RouteAddressPointOverlay mRouteAddressPointOverlay;
    
    private boolean isHighlighted = false;
    
    public RouteTrackLineOverlay(MapView mapView, RouteTrack data)
    {
        super(mapView);
        // Each point array is read as latitude at index 0 and longitude at index 1.
        for (double[] xy : data.getPoints())
            addPoint(new LatLng(xy[0], xy[1]));
        isHighlighted = false;
        drawLine();
        
        initAddress(mapView, data.getRouteLine());
    }
    
    private void initAddress(MapView mapView, ROUTE_DAY_LINE routeDayLine)
    {
        // Only position, address text and time are copied from the day-line record, taken from its
        // Baidu-coordinate fields.
        ROUTE_ADDRESS startAddress = new ROUTE_ADDRESS();
        startAddress.setR_LAT(routeDayLine.getR_START_BAIDU_LAT());
        startAddress.setR_LNG(routeDayLine.getR_START_BAIDU_LNG());
        startAddress.setR_ADDRESS(routeDayLine.getR_START_ADDRESS());
        startAddress.setR_TIME(routeDayLine.getR_START_TIME());
        
        ROUTE_ADDRESS endAddress = new ROUTE_ADDRESS();
        endAddress.setR_LAT(routeDayLine.getR_END_BAIDU_LAT());
        endAddress.setR_LNG(routeDayLine.getR_END_BAIDU_LNG());
        endAddress.setR_ADDRESS(routeDayLine.getR_END_ADDRESS());
        endAddress.setR_TIME(routeDayLine.getR_END_TIME());
        
        mRouteAddressPointOverlay = new RouteAddressPointOverlay(mapView, startAddress, endAddress);
    }
    
    @Override
    void drawLine()
    {
        int lineColor;
        int lineWidth;
        if (isHighlighted)
        {
            lineColor = LINE_COLOR_HIGHLIGHTED;
            lineWidth = LINE_WIDTH_HIGHLIGHTED;
        }
        else
        {
            lineColor = LINE_COLOR_NORMAL;
            lineWidth = LINE_WIDTH_NORMAL;
        }
        drawLine(lineColor, lineWidth);
    }
    
    public RouteAddressPointOverlay getRouteAddressPointOverlay()
    {
        return mRouteAddressPointOverlay;
    }
    
    public boolean setHighlighted(boolean isHighlighted)
    {
        // An unchanged state returns false with no redraw; true means the style was switched.
        if (this.isHighlighted == isHighlighted)
            return false;
        this.isHighlighted = isHighlighted;
        drawLine();
        
        // Address markers follow the highlight. setLineVisible runs only when highlighting, so
        // un-highlighting leaves line visibility as it was.
        mRouteAddressPointOverlay.setVisible(isHighlighted);
        if (isHighlighted)
            setLineVisible();
        
        return true;
    }
    
    @Override
    public final void onDestroy()
    {
        mRouteAddressPointOverlay.onDestroy();
        super.onDestroy();
    }
}

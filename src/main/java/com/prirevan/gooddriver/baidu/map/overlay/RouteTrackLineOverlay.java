/*
 * Draws a whole track as one polyline in a normal or highlighted style and owns a start/end
 * address overlay that is visible only while the track is highlighted. The constructor draws the
 * normal line and builds the hidden address overlay; setHighlighted switches the style, toggles
 * the addresses and, on highlight, fits the map to the track.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.bean.ROUTE_TRACK_LINE;
import com.prirevan.gooddriver.model.local.ROUTE_TRACK_LINE_RESULT;

import java.util.ArrayList;

public class RouteTrackLineOverlay extends BaseGraphicsOverlay
{
    private final int LINE_WIDTH_NORMAL = 6;
    private final int LINE_WIDTH_HIGHLIGHTED = 8;
    private final Symbol.Color LINE_COLOR_NORMAL, LINE_COLOR_HIGHLIGHTED;
    /**
     * Copied into an array on every redraw, so the line reflects this list's contents at that
     * moment.
     */
    private ArrayList<GeoPoint> mGeoPoints = null;

    private MapView mMapView = null;
    private boolean isHighlighted = false;
    private RouteAddressPointOverlay mRouteAddressPointOverlay;

    public RouteTrackLineOverlay(MapView mapView, ROUTE_TRACK_LINE_RESULT result)
    {
	super(mapView);
	mMapView = mapView;
	LINE_COLOR_NORMAL = (new Symbol()).new Color(0xFF0088FF);
	LINE_COLOR_HIGHLIGHTED = (new Symbol()).new Color(0xFFFF6600);

	mGeoPoints = result.getGEOPOINTs();
	isHighlighted = false;
	drawLine(isHighlighted);

	initAddress(mapView, result.getROUTE_TRACK_LINE());
    }

    private void drawLine(boolean highlighted)
    {
	final Symbol.Color lineColor;// 线颜色
	final int lineWidth;// 线宽度
	if (highlighted)
	{
	    lineColor = LINE_COLOR_HIGHLIGHTED;
	    lineWidth = LINE_WIDTH_HIGHLIGHTED;
	}
	else
	{
	    lineColor = LINE_COLOR_NORMAL;
	    lineWidth = LINE_WIDTH_NORMAL;
	}

	// Clearing first means a style switch leaves exactly one line instead of stacking two.
	removeAll();
	GeoPoint[] linePoints = new GeoPoint[mGeoPoints.size()];
	for (int i = 0; i < mGeoPoints.size(); i++)
	{
	    linePoints[i] = mGeoPoints.get(i);
	}
	Geometry lineGeometry = new Geometry();
	lineGeometry.setPolyLine(linePoints);
	Symbol lineSymbol = new Symbol();
	lineSymbol.setLineSymbol(lineColor, lineWidth);
	Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
	setData(lineGraphic);
	super.refreshMapView();
    }

    private void initAddress(MapView mapView, ROUTE_TRACK_LINE trackLine)
    {
	ROUTE_ADDRESS startAddress = new ROUTE_ADDRESS();
	// Coordinates become integer millionths of a degree as GeoPoint expects; for example 31.25
	// becomes 31250000.
	startAddress.setGeoPoint(new GeoPoint((int) (trackLine.getR_START_BAIDU_LAT() * 1E6), (int) (trackLine.getR_START_BAIDU_LNG() * 1E6)));
	startAddress.setR_ADDRESS(trackLine.getR_START_ADDRESS());
	startAddress.setR_TIME(trackLine.getR_START_TIME());

	ROUTE_ADDRESS endAddress = new ROUTE_ADDRESS();
	endAddress.setGeoPoint(new GeoPoint((int) (trackLine.getR_END_BAIDU_LAT() * 1E6), (int) (trackLine.getR_END_BAIDU_LNG() * 1E6)));
	endAddress.setR_ADDRESS(trackLine.getR_END_ADDRESS());
	endAddress.setR_TIME(trackLine.getR_END_TIME());

	mRouteAddressPointOverlay = new RouteAddressPointOverlay(mapView, startAddress, endAddress);
	mRouteAddressPointOverlay.setVisible(false);
    }

    @Override
    public ArrayList<GeoPoint> getGeoPoints()
    {
	return null;
    }

    public RouteAddressPointOverlay getRouteAddressPointOverlay()
    {
	return mRouteAddressPointOverlay;
    }

    /**
     * Returns false and does nothing when the state is unchanged, true after redrawing;
     * un-highlighting hides the addresses but leaves the map view where it is.
     */
    public boolean setHighlighted(boolean highlighted)
    {
	if (isHighlighted == highlighted)
	{
	    return false;
	}
	isHighlighted = highlighted;
	drawLine(highlighted);
	mRouteAddressPointOverlay.setVisible(highlighted);

	if (highlighted)
	{
	    BaiduMapHelper.setLineVisible(mMapView, mGeoPoints);
	}

	return true;
    }
}

/*
 * Draws a grid of colored square cells on a Baidu map, one cell per point, with each cell's color
 * picked from a count that comes with the point. refresh is the entry point: it turns the level
 * into a cell width, replaces both parallel lists, and then drawRouteTrack clears the overlay,
 * adds one Graphic per point and refreshes the map view.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.controler.GeoPointHelper;

import java.util.ArrayList;

public class RouteTrackOverlay extends BaseGraphicsOverlay
{
	/**
	 * Cell width in micro-degrees, derived by setLevel from the clamped level; it stays 0 until
	 * refresh runs.
	 */
	private int mUnitWidthE6 = 0;
	
	private final Symbol mSymbol = new Symbol();
	
	private ArrayList<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();
	/**
	 * Index-aligned with mGeoPoints: entry i is the count for point i.
	 */
	private ArrayList<Integer> mGeoPointCounts = new ArrayList<Integer>();
	
    public RouteTrackOverlay(MapView mapView)
    {
        super(mapView);

        mSymbol.setPointSymbol(new Symbol().new Color(0xAAFF0000));
    }
    
    private final Symbol.Color Color_RED = new Symbol().new Color(255, 255, 0, 0);
    private final Symbol.Color Color_ORANGE = new Symbol().new Color(255, 255, 125, 0);
    private final Symbol.Color Color_YELLOW = new Symbol().new Color(255, 255, 185, 0);
    
    private void drawRouteTrack()
    {
    	// Clearing first keeps cells from an earlier refresh from staying on the map.
    	removeAll();

    	for (int i = 0; i < mGeoPoints.size(); i++)
    	{
    		GeoPoint mPoint = mGeoPoints.get(i);
    		GeoPoint leftPoint = GeoPointHelper.getLeftTopGeoPoint(mPoint, mUnitWidthE6, mUnitWidthE6);
            GeoPoint rightPoint = GeoPointHelper.getRightBottomGeoPoint(mPoint, mUnitWidthE6, mUnitWidthE6);
            
            Geometry localGeometry = new Geometry();
            localGeometry.setEnvelope(leftPoint, rightPoint);
            
            int count = mGeoPointCounts.get(i);

            Symbol mSymbol = new Symbol();
            mSymbol.setPointSymbol(new Symbol().new Color(0xAAFF0000));
            // Thresholds are inclusive: a count of 5 is yellow, 6 to 20 is orange, and 21 or more
            // is red; zero or negative counts also end up yellow.
            if (count <= 5)
            	mSymbol.setPointSymbol(Color_YELLOW);
            else if (count <= 20)
            	mSymbol.setPointSymbol(Color_ORANGE);
            else
            	mSymbol.setPointSymbol(Color_RED);

            setData(new Graphic(localGeometry, mSymbol));
    	}
    	
    	super.refreshMapView();
    }
    
	@Override
	public ArrayList<GeoPoint> getGeoPoints()
	{
		return null;
	}
	
	private void setLevel(int siLevel)
    {
    	// clamp the level to the range 3..13
    	if (siLevel < 3)
    		siLevel = 3;
    	else if (siLevel > 13)
    		siLevel = 13;
    	mUnitWidthE6 = GeoPointHelper.getUnitWidthE6(siLevel);
    }
	
	public void refresh(ArrayList<GeoPoint> geoPoints, ArrayList<Integer> counts, int siLevel)
	{
		// The level is applied before drawing because drawRouteTrack reads mUnitWidthE6 for every
		// cell.
		setLevel(siLevel);

		mGeoPoints.clear();
		mGeoPointCounts.clear();
		
		// counts must be at least as long as geoPoints, since drawRouteTrack calls counts.get(i)
		// for every point index.
		mGeoPoints.addAll(geoPoints);
		mGeoPointCounts.addAll(counts);
		
		drawRouteTrack();
	}
}

/*
 * Draws a recorded route as a chain of two-point polylines, each colored by the speed at its
 * starting point, and can replay that chain one segment at a time on the main thread. The
 * constructor stores the points and speeds, fits the map to the points and draws every segment at
 * once. refreshRouteLine clears the overlay and starts a self-reposting runnable; isReplaying and
 * replayGeneration are shared with doCoding so that a base action can end a replay in progress.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;

import java.util.ArrayList;

public class RouteLineOverlay extends BaseGraphicsOverlay {

	private final int WIDTH = 8;

	final Symbol.Color Color_RED, Color_CYAN, Color_GREEN, Color_BLUE, Color_PURPLE;

	/**
	 * Segment i runs from point i to point i+1 and takes speed i, so the speed list needs at least
	 * one entry fewer than the point list.
	 */
	ArrayList<GeoPoint> mSaveGeoPoints = null;
	ArrayList<Float> mSaveSpeeds = null;
	MapView mMapView = null;

	public RouteLineOverlay(MapView mapView, ArrayList<GeoPoint> geoPoints, ArrayList<Float> speeds) {
		super(mapView);
		mMapView = mapView;

		final Symbol sRed = new Symbol(), sCyan = new Symbol();
		final Symbol sGreen = new Symbol(), sBlue = new Symbol();
		final Symbol sPurple = new Symbol();

		Color_RED = sRed.new Color(0xBBED1B24);
		Color_CYAN = sCyan.new Color(0xBB8EC641);
		Color_GREEN = sGreen.new Color(0xBB009345);
		Color_BLUE = sBlue.new Color(0xBB0170BF);
		Color_PURPLE = sPurple.new Color(0xBB5F0F88);

		mSaveGeoPoints = geoPoints;
		mSaveSpeeds = speeds;
		BaiduMapHelper.setLineVisible(mapView, geoPoints);
		drawLine();
	}

	/**
	 * Replaces all graphics with one per consecutive point pair; with zero or one point nothing is
	 * added and the map is only refreshed. The color bands are under 30 red, under 60 cyan, under
	 * 90 green, under 120 blue, otherwise purple, so 59.9 is cyan and 60 is green.
	 */
	private void drawLine()
	{
		removeAll();
		for (int i = 0; i < mSaveGeoPoints.size() - 1; i++) {
			GeoPoint[] points = { mSaveGeoPoints.get(i), mSaveGeoPoints.get(i + 1) };
			Geometry geometry = new Geometry();
			geometry.setPolyLine(points);
			Symbol symbol = new Symbol();
			float speed = mSaveSpeeds.get(i);
			if (speed < 30) {
				symbol.setLineSymbol(Color_RED, WIDTH);
			} else if (speed < 60) {
				symbol.setLineSymbol(Color_CYAN, WIDTH);
			} else if (speed < 90) {
				symbol.setLineSymbol(Color_GREEN, WIDTH);
			} else if (speed < 120) {
				symbol.setLineSymbol(Color_BLUE, WIDTH);
			} else {
				symbol.setLineSymbol(Color_PURPLE, WIDTH);
			}
			setData(new Graphic(geometry, symbol));
		}
		super.refreshMapView();
	}

	@Override
	public boolean doCoding(int action) {
		// After a successful base action, any running replay is cancelled and the full line is
		// redrawn. The replay runnable sees the cancellation on its next tick and reports
		// onReplayStop.
		boolean result = super.doCoding(action);
		if (result) {
			if (isReplaying) {
				isReplaying = false;
				replayGeneration++;
			}
			drawLine();
		}
		return result;
	}

	@Override
	public ArrayList<GeoPoint> getGeoPoints() {
		return mSaveGeoPoints;
	}

	/**
	 * The generation lets a posted runnable tell whether it still belongs to the current replay;
	 * after doCoding bumps it, an older runnable stops on its next tick.
	 */
	boolean isReplaying = false;
	int replayGeneration = 0;
	float playSpeed = 1;// 播放速度，默认1倍

	/**
	 * While a replay runs, this call only changes playSpeed, which the runnable reads each time it
	 * computes its next delay.
	 */
	public void refreshRouteLine(final Activity activity, float speed, final OnReplayListener listener) {
		playSpeed = speed;
		if(!isReplaying)
		{
			isReplaying = true;
			removeAll();
			super.refreshMapView();
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				private int index = 0;
				private final int SIZE = mSaveGeoPoints.size();
				private final int myGeneration = replayGeneration;

				public void run() {
					if (activity.isFinishing() || !isReplaying || myGeneration != replayGeneration || SIZE < 2)
					{
						// Only the runnable owning the current generation clears the flag, so a
						// stale one cannot switch off a replay started later.
						if (myGeneration == replayGeneration)
						{
							isReplaying = false;
						}
						if(!activity.isFinishing())
						{
							listener.onReplayStop();
						}
						handler.removeCallbacks(this);
						return ;
					}
					// Each tick draws segment index, centers the map on its end point and advances
					// by one.
					if (index < SIZE - 1) {
						GeoPoint[] points = { mSaveGeoPoints.get(index), mSaveGeoPoints.get(index + 1) };
						Geometry geometry = new Geometry();
						geometry.setPolyLine(points);
						Symbol symbol = new Symbol();
						float speed = mSaveSpeeds.get(index);
						if (speed < 30) {
							symbol.setLineSymbol(Color_RED, WIDTH);
						} else if (speed < 60) {
							symbol.setLineSymbol(Color_CYAN, WIDTH);
						} else if (speed < 90) {
							symbol.setLineSymbol(Color_GREEN, WIDTH);
						} else if (speed < 120) {
							symbol.setLineSymbol(Color_BLUE, WIDTH);
						} else {
							symbol.setLineSymbol(Color_PURPLE, WIDTH);
						}
						Graphic mGraphic = new Graphic(geometry, symbol);
						setData(mGraphic);
						mMapView.getController().setCenter(points[1]);
						refreshMapView();
						index++;
						// Faster segments wait less: speed 60 at 2x gives (200-60)/2 = 70 ms,
						// while speed 190 gives 10, raised to the 20 ms floor before dividing.
						int time = (int) (200 - speed);// 默认1倍200-60=140
						if (time < 20) {
							time = 20;
						}
						time = (int) (time / playSpeed);
						handler.postDelayed(this, time);
					} else {
						// Reached once index equals SIZE-1; draws the last segment, centers on the
						// final point, clears the flag and notifies the listener without
						// reposting.
						GeoPoint[] points = { mSaveGeoPoints.get(SIZE - 2), mSaveGeoPoints.get(SIZE - 1) };
						Geometry geometry = new Geometry();
						geometry.setPolyLine(points);
						Symbol symbol = new Symbol();
						float speed = mSaveSpeeds.get(SIZE - 2);
						if (speed < 30) {
							symbol.setLineSymbol(Color_RED, WIDTH);
						} else if (speed < 60) {
							symbol.setLineSymbol(Color_CYAN, WIDTH);
						} else if (speed < 90) {
							symbol.setLineSymbol(Color_GREEN, WIDTH);
						} else if (speed < 120) {
							symbol.setLineSymbol(Color_BLUE, WIDTH);
						} else {
							symbol.setLineSymbol(Color_PURPLE, WIDTH);
						}
						Graphic mGraphic = new Graphic(geometry, symbol);
						setData(mGraphic);
						mMapView.getController().setCenter(points[1]);
						refreshMapView();
						isReplaying = false;
						listener.onReplayStop();
		    			handler.removeCallbacks(this);
					}
				}
			});
		}
	}

	public interface OnReplayListener
	{
		public void onReplayStop();
	}
}

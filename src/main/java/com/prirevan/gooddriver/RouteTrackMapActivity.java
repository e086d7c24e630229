/*
 * Shows a map of track coverage and loads the tracks for an area around the visible region.
 * onCreate sets zoom 7, registers RouteTrackMapViewListener and creates a location helper. The
 * location listener starts on resume unless a location has already succeeded, and stops on stop.
 * The static helpers take the activity as an argument. loadVisibleTracks keeps at most one
 * RouteTrackLoadTask in trackRequest: it cancels the old task before starting a new one, and
 * onDestroy cancels any task still pending.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.baidu.map.controler.GeoPointHelper;
import com.prirevan.gooddriver.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.baidu.map.overlay.RouteTrackOverlay;
import com.prirevan.gooddriver.task.RouteTrackLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;

public class RouteTrackMapActivity extends Activity implements View.OnClickListener
{
	private ImageButton backButton;
	private TextView aboutText;

	MapView mapView;

	RouteTrackOverlay trackOverlay;
	/**
	 * Set to true only through setTracksLoaded.
	 */
	boolean tracksLoaded = false;

	BaiduLocationNowHelper locationHelper = null;

	RouteTrackLoadTask trackRequest = null;

	/**
	 * Zoom and center at the time of the last request. A null lastCenter forces the first call to
	 * request.
	 */
	int lastZoom = 0;
	GeoPoint lastCenter = null;

	// Requests the tracks for an area larger than the visible one when the zoom level changes
	// or the center leaves the visible bounds; the area is clamped to valid coordinates.
	static void loadVisibleTracks(RouteTrackMapActivity activity)
	{
		// Rounds a fractional zoom to an integer and snaps the map to it, so the request and the
		// map use the same level.
		int round = Math.round(activity.mapView.getZoomLevel());
		activity.mapView.getController().setZoom(round);
		int longitudeSpan = activity.mapView.getLongitudeSpan();
		int latitudeSpan = activity.mapView.getLatitudeSpan();
		GeoPoint mapCenter = activity.mapView.getMapCenter();
		// Requests again only if the zoom changed, if no request was made before, or if the center
		// left the box that GeoPointHelper builds around lastCenter from the current spans.
		if (activity.lastZoom != round || activity.lastCenter == null
				|| !GeoPointHelper.isGeoPointInMinAndMax(mapCenter,
						GeoPointHelper.getLeftBottomGeoPoint(activity.lastCenter, longitudeSpan, latitudeSpan),
						GeoPointHelper.getRightTopGeoPoint(activity.lastCenter, longitudeSpan, latitudeSpan)))
		{
			GeoPoint center = activity.mapView.getMapCenter();
			activity.lastZoom = round;
			activity.lastCenter = center;
			GeoPoint minPoint = GeoPointHelper.getExpandMinGeoPoint(center, longitudeSpan, latitudeSpan);
			GeoPoint maxPoint = GeoPointHelper.getExpandMaxGeoPoint(center, longitudeSpan, latitudeSpan);
			int minLatitude = minPoint.getLatitudeE6();
			int minLongitude = minPoint.getLongitudeE6();
			int maxLatitude = maxPoint.getLatitudeE6();
			int maxLongitude = maxPoint.getLongitudeE6();
			// Coordinates are in microdegrees. For example, a minimum latitude of -91.5°
			// (-91500000) is clamped to -90000000.
			if (minLatitude < -90000000)
			{
				minPoint.setLatitudeE6(-90000000);
			}
			if (minLongitude < -180000000)
			{
				minPoint.setLongitudeE6(-180000000);
			}
			if (maxLatitude > 90000000)
			{
				maxPoint.setLatitudeE6(90000000);
			}
			if (maxLongitude > 180000000)
			{
				maxPoint.setLongitudeE6(180000000);
			}
			// Dividing by 1E06 turns microdegrees into degrees, giving "lat,lng" text for the
			// request.
			String minText = StringUtils.formatValue(minPoint.getLatitudeE6() / 1E06) + ","
					+ StringUtils.formatValue(minPoint.getLongitudeE6() / 1E06);
			String maxText = StringUtils.formatValue(maxPoint.getLatitudeE6() / 1E06) + ","
					+ StringUtils.formatValue(maxPoint.getLongitudeE6() / 1E06);
			// Cancels the earlier task before its reference is replaced, so only one request is
			// held at a time.
			if (activity.trackRequest != null)
			{
				activity.trackRequest.cancel();
			}
			// The listener is given the zoom used for this request.
			activity.trackRequest = new RouteTrackLoadTask(round, minText, maxText, new RouteTrackLoadListener(activity, round));
			activity.trackRequest.start();
		}
	}

	static void setTracksLoaded(RouteTrackMapActivity activity)
	{
		activity.tracksLoaded = true;
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == aboutText)
		{
			// The about page is shown by CommonAboutActivity, which receives the title and the
			// body text as TITLE and VALUE extras.
			Intent intent = new Intent(this, CommonAboutActivity.class);
			intent.putExtra("TITLE", "关于足迹");
			intent.putExtra("VALUE", "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0足迹图是指在地图上显示优驾用户的覆盖范围。\n\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0通过足迹图，您可以了解到身边有多少人在使用优驾.");
			ActivityLauncher.startActivity(this, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_track_map);

		backButton = (ImageButton) findViewById(R.id.route_track_map_back_ib);
		backButton.setOnClickListener(this);
		aboutText = (TextView) findViewById(R.id.route_track_map_about_tv);
		aboutText.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.route_track_map_mv);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(7);

		mapView.regMapViewListener(BaiduMapHelper.getBMapManager(), new RouteTrackMapViewListener(this));

		locationHelper = new BaiduLocationNowHelper(this, new RouteTrackLocationListener(this));
	}

	@Override
	protected void onResume()
	{
		// Once a location has succeeded, the listener is not restarted on later resumes.
		if (!locationHelper.isSucceed())
			locationHelper.startListener();
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		locationHelper.stopListener();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// Any pending track request is cancelled before the map is destroyed.
		if (trackRequest != null)
		{
			trackRequest.cancel();
			trackRequest = null;
		}
		mapView.destroy();
		super.onDestroy();
	}

}

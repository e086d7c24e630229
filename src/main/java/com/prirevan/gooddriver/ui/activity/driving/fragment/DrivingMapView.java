/*
 * Runs an AMap-based driving map screen: it wires the tool buttons, gestures, route overlays, the
 * location marker, speed-camera alerts, day/night switching and a network banner. A subclass
 * supplies view lookup, context, finishing state, the DrivingService and the r settings object
 * through the abstract methods. initView must run first, because every other method uses the views
 * and the map it stores. After the map loads, loadData builds mRouteOverLays, a map from each g to
 * its NaviRouteOverlay, and registers a DrivingService.i callback that rebuilds that map on each
 * recommendation; showLine then redraws the overlays and refits the camera. onShow and onHide add
 * and remove the location and network listeners, and two pending runnables (tool auto-hide and
 * day/night switching) are shared across methods.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.b.MapLatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.module.a.b.g;
import com.prirevan.gooddriver.module.a.b.m;
import com.prirevan.gooddriver.module.a.b.n;
import com.prirevan.gooddriver.module.a.b.o;
import com.prirevan.gooddriver.module.a.c.l;
import com.prirevan.gooddriver.module.a.d.NaviRouteOverlay;
import com.prirevan.gooddriver.module.a.d.MarkerIcons;
import com.prirevan.gooddriver.module.a.d.LocationMarkerOverlay;
import com.prirevan.gooddriver.module.d.h;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.driving.p;
import com.prirevan.gooddriver.module.driving.r;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.ui.custom.driving.DrivingCameraImageView;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureFrameLayout;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.ui.view.base.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The public on* methods take the matching lifecycle callbacks of the subclass's host and forward
 * them to the MapView, so the MapView itself is never driven from elsewhere.
 */
public abstract class DrivingMapView
{
	/**
	 * Day/night values written through localRoute.v().b(...) by the day/night button and read back
	 * through v().h() in loadDayNightMode; NONE selects the automatic sunrise/sunset path.
	 */
	public final static int ROAD_DAY_NIGHT_TYPE_NONE = -1;
	public final static int ROAD_DAY_NIGHT_TYPE_DAY = 0;
	public final static int ROAD_DAY_NIGHT_TYPE_NIGHT = 1;
	/**
	 * Traffic values written through v().c(...) by the traffic button and read through v().i();
	 * NONE means no manual choice, so the tool mode decides in isShowRoadTraffic and setToolView.
	 */
	public final static int ROAD_TRAFFIC_TYPE_HIDE = -1;
	public final static int ROAD_TRAFFIC_TYPE_NONE = 0;
	public final static int ROAD_TRAFFIC_TYPE_SHOW = 1;
	/**
	 * Direction values written through v().d(...); onShow treats any stored value other than
	 * VEHICLE as north-up.
	 */
	public final static int ROAD_DIRECT_TYPE_VEHICLE = -1;
	public final static int ROAD_DIRECT_TYPE_NONE = 0;
	public final static int ROAD_DIRECT_TYPE_NORTH = 1;
	/**
	 * Network-banner values: HIDE is stored when the banner is dismissed and keeps it from
	 * reappearing, NONE is stored again when network type 4 arrives.
	 */
	public final static int ROAD_NETWORK_VIEW_TYPE_HIDE = -1;
	public final static int ROAD_NETWORK_VIEW_TYPE_NONE = 0;
	public final static int ROAD_NETWORK_VIEW_TYPE_SHOW = 1;

	/**
	 * Differs between rearview and other layouts; exposed through getLeftView.
	 */
	private GestureFrameLayout mLeftView = null;
	private GestureFrameLayout mMapGestureView = null;
	private MapView mMapView = null;
	/**
	 * Taken from mMapView in initView and null before that.
	 */
	private AMap mAMap = null;

	private TextView mActionBarTextView = null;
	private DrivingCameraImageView mCameraImageView = null;
	private TextView mCameraTextView = null;
	private View mCameraView = null;
	private View mToolView = null;
	private View mToolOpView = null;
	private ImageView mVoiceImageView = null;
	private ImageView mTrafficImageView = null;
	private ImageView mDayNightImageView = null;
	private ImageView mDirectImageView = null;
	private ImageView mAimlessImageView = null;
	private View mRoadLineView = null;
	private TextView mRoadLine1TextView = null;
	private TextView mRoadLine2TextView = null;
	private TextView mRoadLine3TextView = null;
	private View mNetworkView = null;

	public final View getLeftView()
	{
		return mLeftView;
	}

	/**
	 * Voice and aimless buttons are looked up only outside rearview mode, so those two fields stay
	 * null in rearview and every later use checks for null.
	 */
	public final void initView()
	{
		if (isRearview())
			mLeftView = (GestureFrameLayout) findViewById(R.id.fragment_driving_rearview_road_gesture_fl);
		else
			mLeftView = (GestureFrameLayout) findViewById(R.id.driving_navi_road_landscape_fl);
		mMapGestureView = (GestureFrameLayout) findViewById(R.id.fragment_driving_navi_road_fl);
		mMapView = (MapView) findViewById(R.id.fragment_driving_navi_road_map_mv);

		mActionBarTextView = (TextView) findViewById(R.id.fragment_driving_navi_road_actionbar_tv);
		mCameraView = findViewById(R.id.fragment_driving_navi_road_camera_ll);
		mCameraImageView = (DrivingCameraImageView) findViewById(R.id.fragment_driving_navi_road_camera_iv);
		mCameraTextView = (TextView) findViewById(R.id.fragment_driving_navi_road_camera_tv);
		mToolView = findViewById(R.id.fragment_driving_navi_road_tool_fl);
		// The tool panel starts hidden; hideToolDelay shows it and schedules its hiding.
		mToolView.setVisibility(View.GONE);
		mToolOpView = findViewById(R.id.fragment_driving_navi_road_tool_op_fl);
		mTrafficImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_traffic_iv);
		if(isRearview())
			mTrafficImageView.setImageResource(R.drawable.driving_navi_road_tool_traffic_big_close);
		else
			mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);
		// The selected flag doubles as the on/off state for traffic; setTrafficView acts only when
		// the flag differs, so starting unselected with the closed icon keeps flag, icon and map
		// layer in step.
		mTrafficImageView.setSelected(false);
		if(!isRearview())
		{
			mVoiceImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_voice_iv);
			// Voice starts selected, matching setVoiceView(true), which then has nothing to
			// change.
			mVoiceImageView.setSelected(true);
			mVoiceImageView.setImageResource(R.drawable.driving_navi_road_tool_voice_open);
			mAimlessImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_aimless_iv);
		}
		mDirectImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_direct_iv);
		mDayNightImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_daynight_iv);
		mRoadLineView = findViewById(R.id.fragment_driving_navi_road_tool_line_ll);
		mRoadLineView.setVisibility(View.GONE);
		mRoadLine1TextView = (TextView) findViewById(R.id.fragment_driving_navi_road_tool_line1_tv);
		mRoadLine2TextView = (TextView) findViewById(R.id.fragment_driving_navi_road_tool_line2_tv);
		mRoadLine3TextView = (TextView) findViewById(R.id.fragment_driving_navi_road_tool_line3_tv);

		// handleEvent returns true for invalid clicks so they are consumed; a left-to-right swipe
		// anywhere on this view is passed to handleSlideBack.
		mLeftView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter()
		{
			@Override
			public boolean handleEvent(MotionEvent e1, MotionEvent e2)
			{
				if (GestureHandler.isInvalidClick(e1, e2))
					return true;
				return false;
			}

			@Override
			public boolean fromLeftToRight(MotionEvent e1, MotionEvent e2)
			{
				if (handleSlideBack())
					return true;
				return false;
			}
		});
		mLeftView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onShowMainTool();
			}
		});
		mMapGestureView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter()
		{
			@Override
			public boolean fromLeftToRight(MotionEvent e1, MotionEvent e2)
			{
				// Only swipes that begin in the left fifth of the map count as a back gesture;
				// with a width of 1000 px the start x must be at most 200. Other swipes return
				// false so the map keeps handling them.
				if (e1.getX() <= (mMapGestureView.getWidth() / 5))
					return handleSlideBack();
				return false;
			}
		});

		mAMap = mMapView.getMap();
		MapHelper.configureGestures(mAMap);
		// The location marker needs mAMap, so it is built only after getMap().
		mLocationMarker = new LocationMarkerOverlay(mAMap);
		mLocationMarker.addToMap();
		// Both setters act only on a change of the selected flag, so these calls run with both
		// buttons unselected and leave them selected: day and north-up.
		setDayNightView(true);
		setDirectView(true);
		setCameraViewVisibility(View.GONE);
		mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
		{
			@Override
			public void onCameraChangeFinish(CameraPosition position)
			{
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition)
			{
				// Keeps the location marker in line with the camera while the map rotates;
				// changeLocation passes false for the same call.
				mLocationMarker.changeCameraBearing(cameraPosition.bearing, true);
			}
		});
		mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener()
		{
			@Override
			public void onMapLoaded()
			{
				// Re-applies the current map type once the map has loaded.
				mAMap.setMapType(mAMap.getMapType());
				// loadData is deferred by one second after loading and skipped if the host is
				// finishing by then.
				mMapView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (isFinishing())
							return;
						loadData();
					}
				}, 1000);
			}
		});
		mAMap.setOnMapClickListener(new AMap.OnMapClickListener()
		{
			@Override
			public void onMapClick(LatLng latLng)
			{
				// A tap on the map toggles the tool panel (setShowTool(0)).
				setShowTool(0);
			}
		});

		// Each branch flips one control, stores the choice in localRoute when settings exist, then
		// calls setShowTool(1) to restart the 5-second auto-hide; the aimless branch instead hides
		// the panel at once.
		View.OnClickListener toolOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (view == mTrafficImageView)
				{
					setTrafficView(!mTrafficImageView.isSelected());

					// Stored as SHOW or HIDE and never NONE, so a manual choice overrides the
					// tool-mode default in isShowRoadTraffic and setToolView.
					r localRoute = getLocalRoute();
					if (localRoute != null)
						localRoute.v().c(mTrafficImageView.isSelected() ? ROAD_TRAFFIC_TYPE_SHOW : ROAD_TRAFFIC_TYPE_HIDE);
					setShowTool(1);
				}
				else if (view == mDirectImageView)
				{
					setDirectView(!mDirectImageView.isSelected());

					r localRoute = getLocalRoute();
					if (localRoute != null)
						localRoute.v().d(view.isSelected() ? ROAD_DIRECT_TYPE_NORTH : ROAD_DIRECT_TYPE_VEHICLE);
					setShowTool(1);
				}
				else if (view == mDayNightImageView)
				{
					// A manual switch cancels the scheduled automatic switch; otherwise the
					// runnable would flip the mode again at the next dawn or dusk.
					removeDayNightTask();
					setDayNightView(!mDayNightImageView.isSelected());

					r localRoute = getLocalRoute();
					if (localRoute != null)
						localRoute.v().b(!mDayNightImageView.isSelected() ? ROAD_DAY_NIGHT_TYPE_NIGHT : ROAD_DAY_NIGHT_TYPE_DAY);
					setShowTool(1);
				}
				else if(view == mAimlessImageView)
				{
					// When getSpeaker() is true, calls l().f(), the session's m() when a session
					// exists, and f() on the service; afterwards the aimless button is swapped for
					// the direction button, the camera returns to default zoom and the panel hides
					// immediately.
					DrivingService drivingService = getDrivingService();
					if (drivingService != null)
					{
						if (drivingService.getSpeaker())
						{
							drivingService.l().f();
							if (drivingService.getSession() != null)
								drivingService.getSession().m();
							
							drivingService.f();
						}
					}
					mAimlessImageView.setVisibility(View.GONE);
					mDirectImageView.setVisibility(View.VISIBLE);

					mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));
					
					setShowTool(-1);
				}
				else if (view == mRoadLine1TextView || view == mRoadLine2TextView || view == mRoadLine3TextView)
				{
					// Tapping the label that is already selected only restarts the timer;
					// otherwise the selection moves to the tapped label and showLine redraws with
					// the g stored in its tag by showToolRoadView.
					if (!view.isSelected())
					{
						g line = (g) view.getTag();
						if (line != null)
						{
							mRoadLine1TextView.setSelected(view == mRoadLine1TextView);
							mRoadLine2TextView.setSelected(view == mRoadLine2TextView);
							mRoadLine3TextView.setSelected(view == mRoadLine3TextView);

							showLine(line);
						}
					}
					setShowTool(1);
				}
				else if(view == mVoiceImageView)
				{
					r localRoute = getLocalRoute();
					if (localRoute != null)
					{
						// Flips the w().b() flag, writes its inverse into b().j(), then updates
						// the icon; when the new value is false, l().f() is also called on the
						// service.
						localRoute.w().b(!localRoute.w().b());
						localRoute.b().j().b(!localRoute.w().b());
						setVoiceView(localRoute.w().b());
						if (!localRoute.w().b())
						{
							DrivingService drivingService = getDrivingService();
							if (drivingService != null)
								drivingService.l().f();
						}
					}
					setShowTool(1);
				}
			}
		};
		mTrafficImageView.setOnClickListener(toolOnClickListener);
		mDirectImageView.setOnClickListener(toolOnClickListener);
		mDayNightImageView.setOnClickListener(toolOnClickListener);
		mRoadLine1TextView.setOnClickListener(toolOnClickListener);
		mRoadLine2TextView.setOnClickListener(toolOnClickListener);
		mRoadLine3TextView.setOnClickListener(toolOnClickListener);
		// Null for rearview layouts, where these buttons are not looked up.
		if(mVoiceImageView!=null)
			mVoiceImageView.setOnClickListener(toolOnClickListener);
		if(mAimlessImageView!=null)
			mAimlessImageView.setOnClickListener(toolOnClickListener);
	}
	
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		// AMap's MapView needs onCreate with the saved state before it can show the map; the
		// session's l() is then called if a session exists.
		mMapView.onCreate(savedInstanceState);
		DrivingService drivingService = getDrivingService();
		p drivingRoute = drivingService == null ? null : drivingService.getSession();
		if (drivingRoute != null)
			drivingRoute.l();
	}

	public final void onConfigurationChanged(Configuration newConfig)
	{
		// Hiding and re-showing makes hideToolDelay recompute the margins for the new orientation.
		if (mToolView.getVisibility() == View.VISIBLE)
		{
			setShowTool(-1);
			setShowTool(1);
		}
	}

	public final void onDestroy()
	{
		DrivingService drivingService = getDrivingService();
		if (drivingService != null)
			drivingService.startNavi((DrivingService.i) null);

		removeMarkers();
		removeOverLays();
		// false destroys the location marker and clears the whole map.
		clearMap(false);

		// MapView.onDestroy runs 200 ms later, after the overlay and marker removal above.
		mMapView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mMapView.onDestroy();
			}
		}, 200);
	}

	public final void onHide()
	{
		// Undoes onShow: traffic off, day mode, no day/night timer, panel hidden at once, location
		// callback cleared with a null DrivingService.f, and network listener removed.
		mMapView.setVisibility(View.GONE);

		setTrafficView(false);
		setDayNightView(true);
		removeDayNightTask();

		setShowTool(-1);

		DrivingService drivingService = getDrivingService();
		if (drivingService != null)
			drivingService.startNavi((DrivingService.f) null);

		removeNetworkListener();
	}

	public final void onPause()
	{
		mMapView.onPause();
	}

	public final void onResume()
	{
		mMapView.onResume();
	}

	public final void onSaveInstanceState(Bundle savedInstanceState)
	{
		mMapView.onSaveInstanceState(savedInstanceState);
	}

	public final void onShow()
	{
		mMapView.setVisibility(View.VISIBLE);
		r localRoute = getLocalRoute();

		// Restores the toolbar from settings, or without settings uses traffic off, voice on,
		// north-up and tool mode 1.
		setTrafficView(isShowRoadTraffic(localRoute));
		setVoiceView(localRoute == null ? true : localRoute.w().b());

		setDirectView(localRoute == null ? true : localRoute.v().j() != ROAD_DIRECT_TYPE_VEHICLE);

		setToolView(localRoute == null ? 1 : localRoute.G().a());

		DrivingService drivingService = getDrivingService();
		if (drivingService != null)
		{
			drivingService.startNavi(new DrivingService.f()
			{
				@Override
				public void onLocationChanged(Location location)
				{
					// Converts the GPS fix to the map's coordinate system; index 0 is passed on as
					// latitude and index 1 as longitude.
					double lonlats[] = com.prirevan.gooddriver.i.CoordinateUtils.wgsToGcj(location.getLatitude(), location.getLongitude());

					float bearing = location.getBearing();
					// At 8 m/s or less with no positive bearing, the map's own my-location bearing
					// is used if the map has one; e.g. 3 m/s with bearing 0 takes the map's value,
					// while 12 m/s keeps the fix's bearing.
					if (location.getSpeed() <= 8 && location.getBearing() <= 0)
					{
						Location amapLocations = mAMap.getMyLocation();
						if (amapLocations != null)
							bearing = amapLocations.getBearing();
					}

					changeLocation(lonlats[0], lonlats[1], bearing);
				}
			});
		}

		// Places the camera and marker at the service's last location right away, without waiting
		// for the next fix.
		initLocation(drivingService == null ? null : drivingService.e());
		addNetworkListener();
	}

	protected abstract View findViewById(int id);

	protected abstract boolean isFinishing();

	protected abstract boolean handleSlideBack();

	protected abstract boolean isRearview();

	/**
	 * Consulted only in hideToolDelay, and only for non-rearview layouts, to choose the
	 * landscape-phone layout.
	 */
	protected boolean isPhoneLandscape()
	{
		return false;
	}

	protected abstract void onShowMainTool();

	/**
	 * Created and added in initView; clearMap removes and re-adds it, or destroys it.
	 */
	private LocationMarkerOverlay mLocationMarker;

	private void initLocation(Location location)
	{
		// The camera fit must come first, because changeLocation with a location only follows the
		// user when no overlays exist.
		reloadLocation(location);

		r localRoute = getLocalRoute();
		if (localRoute != null)
			loadDayNightMode(location, localRoute);
		else
			setDayNightView(true);
	}

	/**
	 * Merges the path bounds of every overlay; with a result, the camera fits it with 40 dp
	 * padding, and otherwise (no overlays, or none with bounds) it goes to the default zoom.
	 */
	private void reloadLocation(Location location)
	{
		LatLngBounds AMAP_BOUNDS = null;
		if (mRouteOverLays != null)
		{
			for (g line : mRouteOverLays.keySet())
			{
				NaviRouteOverlay poverlay = mRouteOverLays.get(line);
				LatLngBounds AMAP_TO_BOUNDS = poverlay.getRoutePath().getBoundsForPath();
				if (AMAP_TO_BOUNDS != null)
				{
					if (AMAP_BOUNDS != null)
						AMAP_BOUNDS = AMAP_BOUNDS.including(AMAP_TO_BOUNDS.northeast).including(AMAP_TO_BOUNDS.southwest);
					else
						AMAP_BOUNDS = AMAP_TO_BOUNDS;
				}
			}
		}

		if (AMAP_BOUNDS != null)
			mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(AMAP_BOUNDS, com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 40.0F)));
		else
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));

		// Only the marker moves when overlays exist; without overlays the camera also recenters
		// (see changeLocation).
		if (location != null)
			changeLocation(location.getLatitude(), location.getLongitude(), location.getBearing());
	}

	/**
	 * Builds up to three route labels; it returns early without a service, when the recorder's
	 * G().c() is false, or without a session.
	 */
	private void showToolRoadView()
	{
		DrivingService drivingService = getDrivingService();
		if (drivingService == null)
			return;
		if (!drivingService.getRecorder().G().c())
			return;

		p drivingRoute = drivingService.getSession();
		if (drivingRoute == null)
			return;

		g line1 = null;
		g line2 = null;
		g line3 = null;

		com.prirevan.gooddriver.module.a.b.p roadGroup = drivingRoute.c();
		if (roadGroup == null)
		{
			List<g> routes = drivingRoute.a();

			if (routes != null)
			{
				// The first g always becomes line1; later ones need a non-null e() for line2 or
				// line3, and line3 is overwritten by each later match. For entries A, B with null
				// e(), C and D, the result is A, C, D.
				for (g route : routes)
				{
					if (line1 == null)
						line1 = route;
					else if (line2 == null)
					{
						if (route.e() != null)
							line2 = route;
					}
					else if (route.e() != null)
						line3 = route;
				}
			}
		}
		else
		{
			for (m node : roadGroup.t())
			{
				g route = node.i();
				if (route == null)
					continue;

				if (line1 == null)
					line1 = route;
				else if (line2 == null)
				{
					if (route.e() != null)
						line2 = route;
				}
				else if (route.e() != null)
					line3 = route;
			}

			// The start node's g is added by the same rule when it is not already chosen, so it
			// can replace line3.
			m startNode = roadGroup.d();
			if (startNode != null)
			{
				g route = startNode.i();
				if (route != null && route != line1 && route != line2 && route != line3)
				{
					if (line1 == null)
						line1 = route;
					else if (line2 == null)
					{
						if (route.e() != null)
							line2 = route;
					}
					else if (route.e() != null)
						line3 = route;
				}
			}
		}

		// Fewer than two labels leaves the road row hidden and its tags unchanged.
		if (line1 == null || line2 == null)
			return;

		mRoadLine1TextView.setTag(line1);
		mRoadLine2TextView.setTag(line2);
		mRoadLine3TextView.setTag(line3);

		mRoadLineView.setVisibility(View.VISIBLE);
		// Each label's selected state mirrors its g's c().
		mRoadLine1TextView.setSelected(line1.c() ? true : false);
		mRoadLine2TextView.setSelected(line2.c() ? true : false);
		mRoadLine3TextView.setSelected(line3 == null ? false : line3.c());

		// The separator is shown only when a third label exists.
		findViewById(R.id.fragment_driving_navi_road_tool_separator_tv).setVisibility(line3 == null ? View.GONE : View.VISIBLE);

		setToolRoadView(1, line1);
		setToolRoadView(2, line2);
		setToolRoadView(3, line3);
	}

	/**
	 * If the selected label holds a g whose c() is false, showLine restores the overlay whose key
	 * has c() true, or showLine(null) when none has it; the tags are then cleared so a stale g
	 * cannot be reused.
	 */
	private void hideToolRoadView()
	{
		mRoadLineView.setVisibility(View.GONE);

		View view = null;
		if (mRoadLine1TextView.isSelected())
			view = mRoadLine1TextView;
		else if (mRoadLine2TextView.isSelected())
			view = mRoadLine2TextView;
		else if (mRoadLine3TextView.isSelected())
			view = mRoadLine3TextView;

		if (view != null)
		{
			g line = (g) view.getTag();
			if (line != null && !line.c() && mRouteOverLays != null)
			{
				g newLine = null;

				Iterator<g> keys = mRouteOverLays.keySet().iterator();
				while (keys.hasNext())
				{
					g key = keys.next();
					if (key.c())
					{
						newLine = key;
						break;
					}
				}

				showLine(newLine);
			}
		}
		mRoadLine1TextView.setTag(null);
		mRoadLine2TextView.setTag(null);
		mRoadLine3TextView.setTag(null);
	}

	/**
	 * Pending auto-hide for the tool panel; null when none is scheduled.
	 */
	private Runnable mHideToolRunnable = null;

	/**
	 * A positive delay shows the panel and reschedules its hiding; zero or less hides it now. The
	 * existing runnable is cancelled and posted again, so repeated taps extend the window instead
	 * of stacking hides.
	 */
	private void hideToolDelay(long delay)
	{
		if (delay > 0)
		{
			if (mHideToolRunnable != null)
				mToolView.removeCallbacks(mHideToolRunnable);
			else
			{
				mHideToolRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						if (isFinishing())
							return;

						// Cleared before the hide, so the hide branch does not try to remove a
						// callback that has already run.
						mHideToolRunnable = null;
						hideToolDelay(-1);
					}
				};
			}
			mToolView.postDelayed(mHideToolRunnable, delay);
			// The road row is built only when it is not already visible, so restarting the timer
			// does not rebuild the labels or reset their selection.
			if (mRoadLineView.getVisibility() != View.VISIBLE)
				showToolRoadView();
			mToolView.setVisibility(View.VISIBLE);

			if (!isRearview())
			{
				// On a landscape phone the road row sits between the traffic and day/night
				// buttons: both side margins equal the wider button container plus 5 dp. E.g. 60
				// px and 48 px containers at density 2 give margins of 70 px.
				if (isPhoneLandscape())
				{
					FrameLayout.LayoutParams toolLayoutParams = (FrameLayout.LayoutParams) mToolOpView.getLayoutParams();
					toolLayoutParams.bottomMargin = 0;
					mToolOpView.setLayoutParams(toolLayoutParams);

					// 实时路况
					if (mRoadLineView.getVisibility() == View.VISIBLE)
					{
						View trafficParent = (View) mTrafficImageView.getParent();
						int trafficOffset = trafficParent.getMeasuredWidth();
						// A width of 0 means the view has not been laid out yet, so it is measured
						// by hand.
						if (trafficOffset == 0)
						{
							ViewUtil.measureView(trafficParent);
							trafficOffset = trafficParent.getMeasuredWidth();
						}
						trafficOffset += com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 5.0F);// 图片和路况app左边有缝隙

						// 昼夜模式
						View dayNightParent = (View) mDayNightImageView.getParent();
						int dayNightOffset = dayNightParent.getMeasuredWidth();
						if (dayNightOffset == 0)
						{
							ViewUtil.measureView(dayNightParent);
							dayNightOffset = dayNightParent.getMeasuredWidth();
						}
						dayNightOffset += com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 5.0F);// 图片和路况app左边有缝隙

						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoadLineView.getLayoutParams();
						if (trafficOffset > dayNightOffset)
						{
							layoutParams.leftMargin = trafficOffset;
							layoutParams.rightMargin = trafficOffset;
						}
						else
						{
							layoutParams.leftMargin = dayNightOffset;
							layoutParams.rightMargin = dayNightOffset;
						}
						mRoadLineView.setLayoutParams(layoutParams);
					}
				}
				else
				{
					// In portrait the tool buttons are lifted above the road row by its height
					// plus 10 dp, and drop back to 0 when the row is hidden.
					if (mRoadLineView.getVisibility() == View.VISIBLE)
					{
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoadLineView.getLayoutParams();
						layoutParams.leftMargin = 0;
						layoutParams.rightMargin = 0;
						mRoadLineView.setLayoutParams(layoutParams);
						int roadHeight = mRoadLineView.getMeasuredHeight();
						if (roadHeight == 0)
						{
							ViewUtil.measureView(mRoadLineView);
							roadHeight = mRoadLineView.getMeasuredHeight();
						}
						roadHeight += com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 10.0F);// 上下有空隙

						FrameLayout.LayoutParams toolLayoutParams = (FrameLayout.LayoutParams) mToolOpView.getLayoutParams();
						toolLayoutParams.bottomMargin = roadHeight;
						mToolOpView.setLayoutParams(toolLayoutParams);
					}
					else
					{
						FrameLayout.LayoutParams toolLayoutParams = (FrameLayout.LayoutParams) mToolOpView.getLayoutParams();
						toolLayoutParams.bottomMargin = 0;
						mToolOpView.setLayoutParams(toolLayoutParams);
					}
				}
			}
		}
		else
		{
			if (mHideToolRunnable != null)
			{
				mToolView.removeCallbacks(mHideToolRunnable);
				mHideToolRunnable = null;
			}
			if (mRoadLineView.getVisibility() != View.GONE)
				hideToolRoadView();
			mToolView.setVisibility(View.GONE);
		}
	}

	/**
	 * The mode comes from settings' G().a() or from the callbacks: -1 for the numbered node list,
	 * 2 for a route list or node group, 3 for a single route, 1 after onAimless(). Modes -1 and 3
	 * hide the road row, aimless and direction buttons; 2 shows only aimless; others show only
	 * direction.
	 */
	private void setToolView(int type)
	{
		switch (type)
		{
		case -1:
			mRoadLineView.setVisibility(View.GONE);
			if(mAimlessImageView!=null)
				mAimlessImageView.setVisibility(View.GONE);
			mDirectImageView.setVisibility(View.GONE);
			break;
		case 2:
			// In mode 2 a visible panel is rebuilt so the road row is created.
			if (mToolView.getVisibility() == View.VISIBLE)
			{
				setShowTool(-1);
				setShowTool(1);
			}
			if(mAimlessImageView!=null)
				mAimlessImageView.setVisibility(View.VISIBLE);
			mDirectImageView.setVisibility(View.GONE);
			break;
		case 3:
			mRoadLineView.setVisibility(View.GONE);
			if(mAimlessImageView!=null)
				mAimlessImageView.setVisibility(View.GONE);
			mDirectImageView.setVisibility(View.GONE);
			break;
		default:
			mRoadLineView.setVisibility(View.GONE);
			if(mAimlessImageView!=null)
				mAimlessImageView.setVisibility(View.GONE);
			mDirectImageView.setVisibility(View.VISIBLE);
			break;
		}

		r localRoute = getLocalRoute();
		if (localRoute != null)
		{
			switch (type)
			{
			case 2:
			case 3:
				switch (localRoute.v().i())
				{
				// The default label comes first, so values other than -1 and 1 run setTrafficView
				// and then fall through to break; a manual SHOW or HIDE is left untouched.
				default:
					setTrafficView(false);// 未手动设置路况时关闭
				case -1:
				case 1:
					break;
				}
				break;
			default:
				switch (localRoute.v().i())
				{
				default:
					setTrafficView(true);// 未手动设置路况时开启
				case -1:
				case 1:
					break;
				}
			}
		}
	}

	/**
	 * 0 toggles the panel, a positive value shows it for 5000 ms, and a negative value hides it
	 * now.
	 */
	private void setShowTool(int type)
	{
		if (type == 0)
			setShowTool(mToolView.getVisibility() == View.VISIBLE ? -1 : 1);
		else if (type > 0)
			hideToolDelay(5000);
		else
			hideToolDelay(-1);
	}

	/**
	 * Indexes other than 1 to 3 are ignored; a null line hides its label, which is how a missing
	 * third route disappears.
	 */
	private void setToolRoadView(int lineIndex, g line)
	{
		TextView textView = null;
		switch (lineIndex)
		{
		case 1:
			textView = mRoadLine1TextView;
			break;
		case 2:
			textView = mRoadLine2TextView;
			break;
		case 3:
			textView = mRoadLine3TextView;
			break;
		default:
			return;
		}

		if (line != null)
		{
			if (textView.getVisibility() != View.VISIBLE)
				textView.setVisibility(View.VISIBLE);

			String road = line.s();
			// Names of 8 or more characters are cut to 5 plus "..."; a 10-character name shows 5
			// characters, while a 7-character name is kept whole.
			if (road != null && road.length() >= 8)
				road = road.substring(0, 5) + "...";
			textView.setText(road);
			textView.append("\n");

			SpannableString time = new SpannableString(USER_NAVI.formatTime(line.x()));
			// The time line is sized in dp (second argument true): 24 in rearview, 20 otherwise.
			time.setSpan(new AbsoluteSizeSpan(isRearview() ? 24 : 20, true), 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.append(time);
		}
		else
		{
			if (textView.getVisibility() != View.GONE)
				textView.setVisibility(View.GONE);
		}
	}

	private void setCamera(h gpsCamera)
	{
		int type = gpsCamera.a();
		int distance = gpsCamera.b();
		int speedLimit = gpsCamera.c();

		// A zero distance, or a type with no icon (resource 0), hides the camera alert.
		if (distance == 0)
		{
			setCameraViewVisibility(View.GONE);
			return;
		}

		int cameraRes = com.prirevan.gooddriver.module.d.b.c(type);
		if (cameraRes == 0)
		{
			setCameraViewVisibility(View.GONE);
			return;
		}

		mCameraImageView.setImageResource(cameraRes);
		int cameraType = com.prirevan.gooddriver.camera.model.CameraTypes.getMeasureMode(type);
		// Mode -1 clears the limit and 0 or 1 shows speedLimit; any other mode keeps the limit
		// already on the view.
		switch (cameraType)
		{
		case -1:
			mCameraImageView.setSpeeLimit(0);
			break;
		case 0:
		case 1:
			mCameraImageView.setSpeeLimit(speedLimit);
			break;
		}
		mCameraTextView.setText(distance + "米");
		setCameraViewVisibility(View.VISIBLE);
	}

	private void setCameraViewVisibility(int visibility)
	{
		mCameraView.setVisibility(visibility);
		mCameraImageView.setVisibility(visibility);
		mCameraTextView.setVisibility(visibility);
	}

	/**
	 * The action bar shows the time as HH:mm, plus the battery percentage outside rearview; the
	 * camera alert is refreshed only when settings exist.
	 */
	public void setData(r localRoute)
	{
		if (isRearview())
			mActionBarTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(new Date(), "HH:mm"));
		else
			mActionBarTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(new Date(), "HH:mm") + "      电量 " + BatteryManager.b().a() + "%");
		if (localRoute != null)
			setCamera(localRoute.C().a());
	}

	/**
	 * Overlays come from the first source available: the session's node group, then its route
	 * list, then the navi manager's d(), then the session's o() nodes. If none applies,
	 * mRouteOverLays is left as it was before the callback is registered.
	 */
	private void loadData()
	{
		DrivingService drivingService = getDrivingService();
		if (drivingService == null)
			return;

		com.prirevan.gooddriver.module.a.c.e naviManager = drivingService.g();
		p drivingRoute = drivingService.getSession();

		initLocation(drivingService.e());

		com.prirevan.gooddriver.module.a.b.p roadGroup = drivingRoute == null ? null : drivingRoute.c();

		if (roadGroup == null)
		{
			List<g> routes = drivingRoute == null ? null : drivingRoute.a();
			if (routes != null)
			{
				g selectedRoute = null;

				// Each source replaces mRouteOverLays with a new map; the highlighted route is the
				// last one whose c() is true, or none.
				mRouteOverLays = new HashMap<>();
				for (g route : routes)
				{
					mRouteOverLays.put(route, new NaviRouteOverlay(mAMap, route.A(), route.B()));
					if (route.c())
						selectedRoute = route;
				}

				showLine(selectedRoute);
			}
			else
			{
				g route = naviManager.d();
				if (route != null)
				{
					mRouteOverLays = new HashMap<>();
					mRouteOverLays.put(route, new NaviRouteOverlay(mAMap, route.A(), route.B()));
					showLine(route);
				}
				else
				{
					List<m> nodes = drivingRoute == null ? null : drivingRoute.o();

					g firstRoute = null;
					if (nodes != null && !nodes.isEmpty())
					{
						mRouteOverLays = new HashMap<>();

						int index = 0;
						for (m node : nodes)
						{
							g roadLine = node.i();
							// Nodes with no g or no path are skipped, and index counts only added
							// overlays, so labels run 1 to n without gaps.
							if (roadLine == null || roadLine.A() == null)
								continue;

							if (firstRoute == null)
								firstRoute = roadLine;

							NaviRouteOverlay overlay = new NaviRouteOverlay(mAMap, roadLine.A(), roadLine.B());
							overlay.setTrafficShown(MarkerIcons.createRouteLabel(getContext(), ++index, roadLine.x()));
							mRouteOverLays.put(roadLine, overlay);
						}

						showLine(firstRoute);
					}
				}
			}
		}
		else
		{
			mRouteOverLays = new HashMap<>();
			for (m node : roadGroup.t())
			{
				g route = node.i();
				if (route != null)
					mRouteOverLays.put(route, new NaviRouteOverlay(mAMap, route.A(), route.B()));
			}

			m startNode = roadGroup.d();
			if (startNode != null)
			{
				g roadLine = startNode.i();
				if (roadLine != null)
				{
					// The start node's g is marked c(true), and put replaces any overlay made for
					// the same key in the loop; the end node's g is then highlighted.
					roadLine.c(true);
					mRouteOverLays.put(roadLine, new NaviRouteOverlay(mAMap, roadLine.A(), roadLine.B()));
				}
			}

			m endNode = roadGroup.h();
			showLine(endNode == null ? null : endNode.i());
		}

		drivingService.startNavi(new DrivingService.i()
		{
			// Polylines from the previous group, removed before each redraw.
			private List<Polyline> mMainlineGrids = null;

			public void onShowSimulationGroup(com.prirevan.gooddriver.module.a.b.p group)
			{
				m dataNode = group.i();
				if (dataNode != null)
				{
					List<o> grids = dataNode.f();
					if (grids != null && !grids.isEmpty())
					{
						if (mMainlineGrids != null)
						{
							for (Polyline polyline : mMainlineGrids)
								polyline.remove();
							mMainlineGrids.clear();
						}
						else
							mMainlineGrids = new ArrayList<>();

						// Consecutive grids whose m() and n() both differ by at most 3 are joined
						// by a segment in alternating colours; otherwise a short red stub 0.00001
						// latitude long marks the current point. From m 10 to 12 and n 5 to 9, n
						// differs by 4, so a stub is drawn. The first grid draws nothing.
						int colors[] = { 0xFF00FF00, 0xFF00FFFF };
						MapLatLng lastLL = null;
						o lastGrid = null;
						for (int i = 0; i < grids.size(); i++)
						{
							o grid = grids.get(i);
							MapLatLng curLL = new com.prirevan.gooddriver.model.b.GpsLatLng(grid.k(), grid.l()).toMapLatLng();

							if (lastLL != null)
							{
								if (Math.abs(grid.m() - lastGrid.m()) <= 3 && Math.abs(grid.n() - lastGrid.n()) <= 3)
									mMainlineGrids.add(mAMap.addPolyline(new PolylineOptions().color(colors[i % colors.length]).width(10).zIndex(3).add(new LatLng(lastLL.getLat(), lastLL.getLng())).add(new LatLng(curLL.getLat(), curLL.getLng()))));
								else
									mMainlineGrids.add(mAMap.addPolyline(new PolylineOptions().color(Color.RED).width(10).zIndex(3).add(new LatLng(curLL.getLat(), curLL.getLng())).add(new LatLng(curLL.getLat() + 0.00001, curLL.getLng()))));
							}

							lastLL = curLL;
							lastGrid = grid;
						}
					}
				}
			}

			public void onShowSimulationGrid(List<o> grids)
			{
			}

			@Override
			public void onRecommend(List<g> routes, g recommendRoute)
			{
				// Each recommendation callback clears markers, overlays and the map (keeping the
				// location marker), rebuilds the overlays, highlights one route and sets the tool
				// mode.
				removeMarkers();

				removeOverLays();
				clearMap(true);
				mRouteOverLays = new HashMap<>();
				g firstRoute = null;
				for (g route : routes)
				{
					AMapNaviPath amapNaviPath = route.A();
					if (amapNaviPath != null)
					{
						mRouteOverLays.put(route, new NaviRouteOverlay(mAMap, amapNaviPath, route.B()));
						// Only routes with a path get overlays; the last one whose c() is true is
						// highlighted, and with none, showLine(null) draws all of them
						// unhighlighted.
						if (route.c())
							firstRoute = route;
					}
				}
				showLine(firstRoute);

				setToolView(2);
			}

			@Override
			public void onRecommend(g recommendLine)
			{
				removeMarkers();

				removeOverLays();
				clearMap(true);
				mRouteOverLays = new HashMap<>();
				AMapNaviPath amapNaviPath = recommendLine.A();
				if (amapNaviPath != null)
					mRouteOverLays.put(recommendLine, new NaviRouteOverlay(mAMap, amapNaviPath, recommendLine.B()));
				showLine(recommendLine);

				setToolView(3);
			}

			@Override
			public void onRecommend(com.prirevan.gooddriver.module.a.b.p roadGroup, m currentNode)
			{
				removeMarkers();

				removeOverLays();
				clearMap(true);
				mRouteOverLays = new HashMap<>();
				for (m node : roadGroup.t())
				{
					g route = node.i();
					if (route != null)
						mRouteOverLays.put(route, new NaviRouteOverlay(mAMap, route.A(), route.B()));
				}

				m startNode = roadGroup.d();
				if (startNode != null)
				{
					g roadLine = startNode.i();
					if (roadLine != null)
					{
						roadLine.c(true);
						mRouteOverLays.put(roadLine, new NaviRouteOverlay(mAMap, roadLine.A(), roadLine.B()));
					}
				}

				m endNode = roadGroup.h();
				showLine(endNode == null ? null : endNode.i());

				setToolView(2);
			}

			@Override
			public void onAimless(n gridNode, List<m> nodes)
			{
				removeMarkers();

				removeOverLays();
				clearMap(true);
				mRouteOverLays = new HashMap<>();

				int index = 0;
				g firstRoute = null;
				// Same numbered labelling as in loadData, for the aimless node list.
				for (m node : nodes)
				{
					g roadLine = node.i();
					if (roadLine == null || roadLine.A() == null)
						continue;

					if (firstRoute == null)
						firstRoute = roadLine;

					NaviRouteOverlay overlay = new NaviRouteOverlay(mAMap, roadLine.A(), roadLine.B());
					overlay.setTrafficShown(MarkerIcons.createRouteLabel(getContext(), ++index, roadLine.x()));
					mRouteOverLays.put(roadLine, overlay);
				}

				showLine(firstRoute);

				setToolView(-1);
			}

			@Override
			public void onAimless()
			{
				removeMarkers();
				
				removeOverLays();
				clearMap(true);

				// Leaves mRouteOverLays null after removeOverLays, so changeLocation resumes
				// moving the camera with the user.
				setToolView(1);
			}

			public void onShowSimulationRoute(List<com.prirevan.gooddriver.module.driving.b.a> waitSimulations) {
				// Draws one blue 3 dp polyline at zIndex 2 through the points converted to map
				// coordinates; it is not stored, so this class never removes it individually.
				com.amap.api.maps.model.PolylineOptions options = new PolylineOptions().color(Color.BLUE).width(com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 3.0F)).zIndex(2);
				for(com.prirevan.gooddriver.module.driving.b.a waitSimulation : waitSimulations)
				{
					MapLatLng newLatLng = new com.prirevan.gooddriver.model.b.GpsLatLng(waitSimulation.c(), waitSimulation.b()).toMapLatLng();
					options.add(new LatLng(newLatLng.getLat(),newLatLng.getLng()));
				}
				mAMap.addPolyline(options);
			}
		});
	}

	/**
	 * Maps each g to its overlay; null means no routes are shown, which makes changeLocation move
	 * the camera with the user.
	 */
	private Map<g, NaviRouteOverlay> mRouteOverLays = null;
	/**
	 * Time-difference label markers created by showLine, keyed by the route they label.
	 */
	private Map<g, Marker> mRouteMarkers = null;

	private void clearMap(boolean keepUser)
	{
		// With keepUser, the marker is removed, the map cleared while keeping its my-location
		// layer, and the marker added again; otherwise it is destroyed before a full clear.
		if (keepUser)
		{
			mLocationMarker.removeFromMap();
			mAMap.clear(true);
			mLocationMarker.addToMap();
		}
		else
		{
			mLocationMarker.destroy();
			mAMap.clear();
		}
	}

	private void removeMarkers()
	{
		if (mRouteMarkers != null)
		{
			for (g route : mRouteMarkers.keySet())
			{
				Marker marker = mRouteMarkers.get(route);
				marker.remove();
				marker.destroy();
			}
			// Nulling the map afterwards keeps the later null checks meaning that nothing is
			// drawn.
			mRouteMarkers.clear();
			mRouteMarkers = null;
		}
	}

	private void removeOverLays()
	{
		if (mRouteOverLays != null)
		{
			for (g route : mRouteOverLays.keySet())
			{
				NaviRouteOverlay pathOverlay = mRouteOverLays.get(route);
				pathOverlay.clearRoute();
				pathOverlay.destroyRoute();
			}
			mRouteOverLays.clear();
			mRouteOverLays = null;
		}
	}

	/**
	 * Other routes are drawn 16 dp wide with start marker and waypoints hidden, and end marker and
	 * night mode per their i(); the highlighted overlay is drawn after the loop.
	 */
	private void showLine(g newLineObject)
	{
		removeMarkers();

		NaviRouteOverlay popNaviPathOverlay = newLineObject == null ? null : mRouteOverLays.get(newLineObject);
		for (g line : mRouteOverLays.keySet())
		{
			NaviRouteOverlay pathOverlay = mRouteOverLays.get(line);
			if (line == newLineObject)// 选中的路线在循环后处理
				continue;

			pathOverlay.setStartMarkerShown(false);
			pathOverlay.setWayPointsShown(false);
			pathOverlay.setEndMarkerShown(line.i());
			pathOverlay.setNightMode(line.i());
			pathOverlay.setRouteWidth(com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 16.0F));
			pathOverlay.drawRoute();

			// Labels are added only when a highlighted overlay exists and its g's i() is false.
			if (popNaviPathOverlay == null || newLineObject.i())// 没有弹出图标
				continue;

			// 处理弹出图标
			int newLineObjectAllTime = popNaviPathOverlay.getRoutePath().getAllTime();
			// A difference of 90 or more gets the slower prefix, -90 or less the faster one. E.g.
			// totals of 1200 for the highlighted route and 1350 for another give 150 and the label
			// "慢" plus formatShowTime(150).
			int allTime = pathOverlay.getRoutePath().getAllTime() - newLineObjectAllTime;
			String sTime = null;
			if (allTime >= 90)
				sTime = "慢" + USER_NAVI.formatShowTime(allTime);
			else if (allTime <= -90)
				sTime = "快" + USER_NAVI.formatShowTime(-allTime);

			// Without an f() point there is nowhere to put a marker; close times then get the
			// "similar time" text only when a point exists.
			NaviLatLng naviLatLng = line.f();
			if (naviLatLng != null)
			{
				if (sTime == null)
					sTime = "时间相近";
			}
			else if (sTime != null)
			{
				l.a("时间不一样，但路线却重复，没地方可显示标签，不显示标签");
			}

			if (naviLatLng == null)
				continue;

			if (mRouteMarkers == null)
				mRouteMarkers = new HashMap<>();

			// Routes whose d() is true get the recommendation prefix.
			if (line.d())
				sTime = "高德推荐:" + sTime;
			mRouteMarkers.put(line, mAMap.addMarker(c.a(getContext(), sTime, new MapLatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()))));
		}

		if (popNaviPathOverlay != null)
		{
			// Start marker per h(), end marker on, night mode true, width 20 dp, or 16 dp when its
			// i() is true.
			popNaviPathOverlay.setStartMarkerShown(newLineObject.h());
			popNaviPathOverlay.setWayPointsShown(false);
			popNaviPathOverlay.setEndMarkerShown(true);
			popNaviPathOverlay.setNightMode(true);
			popNaviPathOverlay.setRouteWidth(com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), newLineObject.i() ? 16.0F : 20.0F));
			popNaviPathOverlay.drawRoute();
		}

		// The camera is refit to every overlay, then the marker moves to the map's current
		// location.
		reloadLocation(mAMap.getMyLocation());
	}

	private void changeLocation(double latitude, double longitude, float bearing)
	{
		// Without routes, the camera moves with the user and rotates: north-up forces bearing 0,
		// otherwise the heading is used. With routes, the camera stays on the fitted bounds and
		// only the marker moves.
		if (mRouteOverLays == null)
		{
			mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
			float cameraBearing = bearing;
			if (mDirectImageView.isSelected())
				cameraBearing = 0;
			mLocationMarker.changeCameraBearing(cameraBearing, false);
			mAMap.moveCamera(CameraUpdateFactory.changeBearing(cameraBearing));
		}
		mLocationMarker.updateLocation(latitude, longitude, bearing);
	}

	/**
	 * 昼夜模式
	 * @param location 位置信息
	 * @param localRoute 设置
	 */
	private void loadDayNightMode(Location location, r localRoute)
	{
		switch (localRoute.v().h())
		{
			case ROAD_DAY_NIGHT_TYPE_DAY://白天模式
			{
				setDayNightView(true);
				break;
			}
			case ROAD_DAY_NIGHT_TYPE_NIGHT://夜间模式
			{
				setDayNightView(false);
				break;
			}
			case ROAD_DAY_NIGHT_TYPE_NONE://自动模式
			{
				// In automatic mode, b().j().b() decides between sun-time switching and plain day
				// mode.
				if(localRoute.b().j().b())
					onCalSunTime(location);
				else
					setDayNightView(true);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 计算太阳日照时间,设置昼夜模式
	 * @param location 位置信息
	 */
	private void onCalSunTime(Location location)
	{
		// Used when no location is known; with one, SunTimeUtils supplies the times for that
		// latitude and longitude.
		String dawnTime = "6:00"; //日出时间
		String duskTime = "18:00"; //日落时间
		// 计算日照时间
		if (location != null)
		{
			dawnTime = com.prirevan.gooddriver.h.SunTimeUtils.getSunrise(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
			duskTime = com.prirevan.gooddriver.h.SunTimeUtils.getSunset(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
		}
		setDayNightRunnable(dawnTime, duskTime);
	}

	private Runnable mDayNightRunnable = null;

	/**
	 * Sets the mode for the current time and posts a runnable that calls this again at the next
	 * boundary, so switching repeats with the same two strings and the sun times are not
	 * recomputed.
	 */
	private void setDayNightRunnable(final String dawnTime, final String duskTime)
	{
		if (mDayNightRunnable != null)
			mDayNightImageView.removeCallbacks(mDayNightRunnable);

		mDayNightRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				setDayNightRunnable(dawnTime, duskTime);
			}
		};

		long dawnLongTime = com.prirevan.gooddriver.module.a.c.d.a(dawnTime);
		long duskLongTime = com.prirevan.gooddriver.module.a.c.d.a(duskTime);
		long nowTime = System.currentTimeMillis();

		// With dawn 6:00 and dusk 18:00 at 20:00, it is night and the next run comes at dawn plus
		// 24 h, 10 h later; between the two it is day until dusk.
		if (dawnLongTime <= duskLongTime)
		{ // 6:00 18:00
			if (nowTime >= dawnLongTime && nowTime <= duskLongTime)
			{
				setDayNightView(true);
				mDayNightImageView.postDelayed(mDayNightRunnable, duskLongTime - nowTime);
			}
			else
			{
				setDayNightView(false);
				if (nowTime < dawnLongTime)
					mDayNightImageView.postDelayed(mDayNightRunnable, dawnLongTime - nowTime);
				else
					mDayNightImageView.postDelayed(mDayNightRunnable, dawnLongTime + (1000 * 60 * 60 * 24) - nowTime);
			}
		}
		else
		{// 18:00 6:00
			// Dusk earlier than dawn means the night span lies between them.
			if (nowTime >= duskLongTime && nowTime <= dawnLongTime)
			{
				setDayNightView(false);
				mDayNightImageView.postDelayed(mDayNightRunnable, dawnLongTime - nowTime);
			}
			else
			{
				setDayNightView(true);
				if (nowTime < duskLongTime)
					mDayNightImageView.postDelayed(mDayNightRunnable, duskLongTime - nowTime);
				else
					mDayNightImageView.postDelayed(mDayNightRunnable, duskLongTime + (1000 * 60 * 60 * 24) - nowTime);
			}
		}
	}
	
	public void setVoiceView(boolean voice)
	{
		// Null in rearview layouts, where this does nothing.
		if (mVoiceImageView != null)
		{
			if (voice)
			{
				if (!mVoiceImageView.isSelected())
				{
					mVoiceImageView.setSelected(true);
					mVoiceImageView.setImageResource(R.drawable.driving_navi_road_tool_voice_open);
				}
			}
			else
			{
				if (mVoiceImageView.isSelected())
				{
					mVoiceImageView.setSelected(false);
					mVoiceImageView.setImageResource(R.drawable.driving_navi_road_tool_voice_close);
				}
			}
		}
	}

	/**
	 * Acts only when the state changes, keeping the selected flag, the icon and the map traffic
	 * layer in step.
	 */
	private void setTrafficView(boolean traffic)
	{
		if (traffic)
		{
			if (!mTrafficImageView.isSelected())
			{
				mTrafficImageView.setSelected(true);
				if(isRearview())
					mTrafficImageView.setImageResource(R.drawable.driving_navi_road_tool_traffic_big_open);
				else
					mTrafficImageView.setImageResource(R.drawable.amap_traffic_open);
				mAMap.setTrafficEnabled(true);
			}
		}
		else
		{
			if (mTrafficImageView.isSelected())
			{
				mTrafficImageView.setSelected(false);
				if(isRearview())
					mTrafficImageView.setImageResource(R.drawable.driving_navi_road_tool_traffic_big_close);
				else
					mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);
				mAMap.setTrafficEnabled(false);
			}
		}
	}

	/**
	 * true selects the button, shows the night icon and sets map type 4; false shows the day icon
	 * and sets type 3; only a change of state does anything.
	 */
	private void setDayNightView(boolean dayNight)
	{
		if (dayNight)
		{
			if (!mDayNightImageView.isSelected())
			{
				mDayNightImageView.setSelected(true);
				if(isRearview())
					mDayNightImageView.setImageResource(R.drawable.amap_map_type_night_big);
				else
					mDayNightImageView.setImageResource(R.drawable.amap_map_type_night);
				mAMap.setMapType(4);
			}
		}
		else
		{
			if (mDayNightImageView.isSelected())
			{
				mDayNightImageView.setSelected(false);
				if(isRearview())
					mDayNightImageView.setImageResource(R.drawable.amap_map_type_day_big);
				else
					mDayNightImageView.setImageResource(R.drawable.amap_map_type_day);
				mAMap.setMapType(3);
			}
		}
	}

	private void removeDayNightTask()
	{
		if (mDayNightRunnable != null)
		{
			mDayNightImageView.removeCallbacks(mDayNightRunnable);

			mDayNightRunnable = null;
		}
	}

	/**
	 * Changes only the button; the camera effect is applied in changeLocation through
	 * isSelected().
	 */
	private void setDirectView(boolean direct)
	{
		if (direct)
		{
			if (!mDirectImageView.isSelected())
			{
				mDirectImageView.setSelected(true);
				if(isRearview())
					mDirectImageView.setImageResource(R.drawable.rearview_driving_direct_north);
				else
					mDirectImageView.setImageResource(R.drawable.driving_navi_road_tool_direct_north);
			}
		}
		else
		{
			if (mDirectImageView.isSelected())
			{
				mDirectImageView.setSelected(false);
				if(isRearview())
					mDirectImageView.setImageResource(R.drawable.rearview_driving_direct_vehicle);
				else
					mDirectImageView.setImageResource(R.drawable.driving_navi_road_tool_direct_vehicle);
			}
		}
	}

	/**
	 * Without settings, false; a manual SHOW or HIDE decides; otherwise tool modes 2 and 3 turn
	 * traffic off and all other modes turn it on.
	 */
	private static boolean isShowRoadTraffic(r localRoute)
	{
		if (localRoute == null)
			return false;

		switch (localRoute.v().i())
		{
		default: // ROAD_TRAFFIC_TYPE_NONE
			switch (localRoute.G().a())
			{
			case 2:
			case 3:
				return false;
			default:
				return true;
			}
		case ROAD_TRAFFIC_TYPE_SHOW:
			return true;
		case ROAD_TRAFFIC_TYPE_HIDE:
			return false;
		}
	}

	protected abstract Context getContext();

	protected abstract r getLocalRoute();

	protected abstract DrivingService getDrivingService();

	/**
	 * Created once, registered in onShow and unregistered in onHide.
	 */
	private NetworkManager.a mOnNetworkChangedListener = null;

	/**
	 * 设置网络提示状态
	 * @param networkType 网络类型
	 */
	private void setNetworkView(int networkType)
	{
		switch (networkType)
		{
		case -1:
		case 1:
		case 4:
			r localRoute = getLocalRoute();
			if (localRoute != null)
			{
				if(networkType==4)
				{
					if(mNetworkView!=null)
						mNetworkView.setVisibility(View.GONE);
					localRoute.v().e(ROAD_NETWORK_VIEW_TYPE_NONE);
				}
				else if (localRoute.v().k() != ROAD_NETWORK_VIEW_TYPE_HIDE)
				{
					if (mNetworkView == null)
					{
						mNetworkView = ((ViewStub) findViewById(R.id.fragment_driving_navi_road_network_vs)).inflate();
						mNetworkView.findViewById(R.id.fragment_driving_navi_road_network_dismiss_ib).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Dismissal stores HIDE, which keeps types -1 and 1 from showing
								// the banner again until type 4 resets it.
								mNetworkView.setVisibility(View.GONE);

								r localRoute = getLocalRoute();
								if (localRoute != null)
									localRoute.v().e(ROAD_NETWORK_VIEW_TYPE_HIDE);
							}
						});
					}
					mNetworkView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	private void addNetworkListener()
	{
		if (mOnNetworkChangedListener == null)
		{
			mOnNetworkChangedListener = new NetworkManager.a()
			{
				@Override
				public void onNetworkChanged(int oldNetwork, int newNetwork)
				{
					setNetworkView(newNetwork);
				}
			};
		}
		NetworkManager.a().a(mOnNetworkChangedListener);
		// Applies the current network type at once instead of waiting for the next change.
		setNetworkView(NetworkManager.a().c());
	}

	private void removeNetworkListener()
	{
		if (mOnNetworkChangedListener != null)
		{
			NetworkManager.a().b(mOnNetworkChangedListener);
			mOnNetworkChangedListener = null;
		}
	}
}

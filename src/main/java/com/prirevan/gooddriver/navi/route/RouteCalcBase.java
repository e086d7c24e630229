/*
 * Shared machinery for one driving route calculation on the AMap navigator. A caller loads points
 * with setRouteFromRequest, attaches the listener with startListening, then calls requestLocation.
 * That method waits for the network, looks up the current position if no start point was given,
 * and then asks AMap to calculate. Results arrive through NaviEventAdapter and location results
 * through NaviLocationAdapter, which both call back into the abstract hooks. Each terminal path in
 * a subclass calls stopListening, which removes the receiver, the location lookup and the
 * listener.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteCalcBase
{
    private final AMapNaviListener naviListener;
    private final LocationRequester locationRequester;
    /**
     * The start, way and end point lists are owned here and refilled in place by setRoutePoints.
     * The start list can later gain the current position.
     */
    private List<NaviLatLng> startPoints;
    private List<NaviLatLng> wayPoints;
    private List<NaviLatLng> endPoints;
    private int strategy;
    /**
     * The number of calculation attempts since the points were last set.
     */
    int retryCount;
    /**
     * The most recent successful fix. It supplies the start point when none was given.
     */
    USER_NAVI_POINT lastLocation;
    String cityName;
    /**
     * Keeps the AMap listener from being added or removed twice.
     */
    private boolean listening;
    private BroadcastReceiver networkReceiver;
    final Context context;

    RouteCalcBase( Context context2 )
    {
        startPoints = new ArrayList<NaviLatLng>();
        wayPoints = new ArrayList<NaviLatLng>();
        endPoints = new ArrayList<NaviLatLng>();
        strategy = 0;
        lastLocation = null;
        cityName = null;
        listening = false;
        networkReceiver = null;
        context = context2.getApplicationContext();
        locationRequester = new NaviLocationRequester( context );
        locationRequester.setOnLocationResultListener( new NaviLocationAdapter(this) );
        naviListener = new NaviEventAdapter( this );
    }

    /**
     * Without start points, the overload that takes no start list is used. A negative strategy is
     * passed as 0, so -1 becomes 0.
     */
    private void calculateRoute( List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> via, int routeStrategy )
    {
        if ( from != null && from.isEmpty() == false )
        {
            AMapNavi.getInstance( context ).calculateDriveRoute( from, to, via, routeStrategy < 0 ? 0 : routeStrategy );
        }
        else
        {
            AMapNavi.getInstance( context ).calculateDriveRoute( to, via, routeStrategy < 0 ? 0 : routeStrategy );
        }
    }

    /**
     * Every attempt, the first included, comes through here, which keeps retryCount equal to the
     * number of attempts.
     */
    void restartCalculation()
    {
        LogHelper.d( "AMapNaviListener", "reStartCal" );
        retryCount++;
        calculateRoute( startPoints, endPoints, wayPoints, strategy );
    }

    /**
     * The lists passed in are copied, so the caller can change them afterwards. A null list leaves
     * that group empty. The retry count starts again at 0.
     */
    private void setRoutePoints( List<NaviLatLng> starts, List<NaviLatLng> ways, List<NaviLatLng> ends, int routeStrategy )
    {
        startPoints.clear();
        if ( starts != null )
        {
            startPoints.addAll( starts );
        }
        wayPoints.clear();
        if ( ways != null )
        {
            wayPoints.addAll( ways );
        }
        endPoints.clear();
        if ( ends != null )
        {
            endPoints.addAll( ends );
        }
        strategy = routeStrategy;
        retryCount = 0;
    }

    boolean isNetworkAvailable()
    {
        NetworkInfo activeNetworkInfo = ( (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE ) ).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    private void registerNetworkReceiver()
    {
        if ( networkReceiver == null )
        {
            LogHelper.write( "算路，网络不可用，等待网络可用" );
            networkReceiver = new CalcNetworkReceiver( this );
            context.registerReceiver( networkReceiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
        }
    }

    final void unregisterNetworkReceiver()
    {
        if ( networkReceiver != null )
        {
            context.unregisterReceiver( networkReceiver );
            networkReceiver = null;
        }
    }

    /**
     * Also destroys the shared AMapNavi instance, which affects any other user of it.
     */
    public final void destroy()
    {
        stopListening();
        AMapNavi.getInstance( context ).destroy();
    }

    /**
     * Points whose type is not 1, 2 or 3 are skipped. Order within each group follows getPoints.
     */
    final void setRouteFromRequest( NaviRoute naviRequest )
    {
        List<NaviLatLng> starts = new ArrayList<NaviLatLng>();
        List<NaviLatLng> ways = new ArrayList<NaviLatLng>();
        List<NaviLatLng> ends = new ArrayList<NaviLatLng>();
        // Point types: 1 = start, 2 = way point, 3 = end
        for ( NaviPoint naviPoint : naviRequest.getPoints() )
        {
            switch ( naviPoint.getType() )
            {
            case 1:
                starts.add( new NaviLatLng( naviPoint.getLat(), naviPoint.getLng() ) );
                break;
            case 2:
                ways.add( new NaviLatLng( naviPoint.getLat(), naviPoint.getLng() ) );
                break;
            case 3:
                ends.add( new NaviLatLng( naviPoint.getLat(), naviPoint.getLng() ) );
                break;
            }
        }
        setRoutePoints( starts, ways, ends, naviRequest.getStrategy() );
    }

    protected abstract void onLocationUpdated( USER_NAVI_POINT userNavi );

    /**
     * Checked in order: with no end points nothing happens; when a network is needed and missing,
     * a receiver waits; a missing start point is taken from lastLocation; if there is still none,
     * a location lookup starts. Otherwise onCalcSucceeded is reported and then the calculation
     * runs. For example, a route with only an end point and a known lastLocation gains that
     * location as its start and is calculated at once.
     */
    final void requestLocation( boolean needNetwork )
    {
        if ( endPoints.isEmpty() )
        {
            return;
        }
        if ( needNetwork && isNetworkAvailable() == false )
        {
            registerNetworkReceiver();
            return;
        }
        if ( startPoints.isEmpty() && lastLocation != null )
        {
            startPoints.add( new NaviLatLng( lastLocation.getUNP_LAT(), lastLocation.getUNP_LNG() ) );
        }
        if ( startPoints.isEmpty() )
        {
            // No start point yet: locate first, calculation continues once the location arrives
            onLocating();
            locationRequester.requestLocation();
            return;
        }
        onCalcSucceeded();
        restartCalculation();
    }

    protected abstract void onRouteRecalculated( int[] ints );

    public String getCityName()
    {
        return cityName;
    }

    public USER_NAVI_POINT getLastLocation()
    {
        return lastLocation;
    }

    protected abstract void onCalcFailed();

    protected abstract void onCalcSucceeded();

    protected abstract void onLocationLost();

    protected abstract void onLocating();

    public final void startListening()
    {
        if ( listening == false )
        {
            LogHelper.d( "NaviCalRoute", "start" );
            listening = true;
            AMapNavi.getInstance( context ).addAMapNaviListener( naviListener );
        }
    }

    /**
     * Can be called when not listening; the receiver and the location lookup are still cleaned up.
     */
    public final void stopListening()
    {
        unregisterNetworkReceiver();
        locationRequester.stopRequestLocation();
        if ( listening )
        {
            LogHelper.d( "NaviCalRoute", "stop" );
            listening = false;
            AMapNavi.getInstance( context ).removeAMapNaviListener( naviListener );
        }
    }

}

/*
 * Drives an AMap navigation session in one of two modes: route navigation for a NaviRoute, or
 * aimless mode when no route is given. The integers state and subState form a small state machine.
 * Every start, pause, resume and stop method checks them first and returns false when the
 * transition does not apply, so the public calls can be made in any order without side effects.
 * Route calculations run through a RouteCalculator held in calculator, whose results come back
 * through the adapter classes. Progress is reported to the NaviEventListener as integer event
 * codes.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.hud.ble.NavTurnPresenter;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.prefs.ConfigStore;

public class NaviController
{
    public interface NaviCallback
    {
        void clearPending(NaviRoute request);
        void onRouteReady(NaviRoute request);
        void onRouteCancelled(NaviRoute request);
    }
    
    public interface NaviEventListener
    {
        void onNaviEvent(NaviRoute request, int event);

        void onNaviText(NaviRoute request, String text);

        void onNaviInfo(NaviRoute request, NaviInfo info);
    }
    
    private USER_VEHICLE vehicle;
    NaviEventListener eventListener;

    /**
     * The calculation in flight, or null. cancelCalculator stops it, and the adapters clear it
     * once it finishes.
     */
    RouteCalculator calculator;

    /**
     * Created fresh for each route session.
     */
    NavTurnPresenter bleSession;
    // 0 = idle, 1 = route navigation, 2 = aimless mode
    private int state;
    // 0 = idle, 1 = running, 2 = paused
    private int subState;
    /**
     * Read from the vehicle's device setting when a route session starts. It defaults to true.
     */
    boolean hudEnabled;
    Context context;
    /**
     * The route being navigated. It is cleared when the route session stops.
     */
    NaviRoute naviRequest;

    /**
     * Used by saveNaviRecord to decide whether the trip reached its end point.
     */
    AMapNaviLocation lastLocation;
    private NaviPoint currentPoint;
    /**
     * A single listener instance, so the add and remove calls on the shared AMapNavi pair up.
     */
    private final AMapNaviListener naviListener = new DrivingNaviListener( this );

    public NaviController( Context context2 )
    {
        currentPoint = null;
        context = null;
        naviRequest = null;
        lastLocation = null;
        state = 0;
        subState = 0;
        hudEnabled = true;
        eventListener = null;
        context = context2.getApplicationContext();
    }

    private void startAimlessNavi()
    {
        getNavi().addAMapNaviListener( naviListener );
        getNavi().startAimlessMode( 0 );
    }

    final void startRouteNavi()
    {
        getNavi().addAMapNaviListener( naviListener );
        getNavi().startNavi( 1 );
    }

    /**
     * The switch from state 0 to state 1/1 with a route. loadHudSetting reads vehicle, so
     * setVehicle must be called with a non-null vehicle before a route is started.
     */
    private boolean startSession( NaviRoute route )
    {
        if ( state != 0 )
        {
            return false;
        }
        state = 1;
        subState = 1;
        naviRequest = route;
        bleSession = new NavTurnPresenter();
        loadHudSetting();
        startRouteNavi();
        return true;
    }
    
    /**
     * The switch from state 0 to state 2/1. It sends event 11 with no route.
     */
    private boolean startAimlessSession()
    {
        if ( state != 0 )
        {
            return false;
        }
        state = 2;
        subState = 1;
        startAimlessNavi();
        if ( eventListener != null )
        {
            eventListener.onNaviEvent( null, 11 );
        }
        return true;
    }
    
    /**
     * Goes from 1/2 back to 1/1. Instead of restarting navigation directly, it recalculates the
     * stored route through a new NaviMapView. When naviRequest is null, only subState changes.
     */
    private boolean resumeNaviSession()
    {
        if ( state != 1 || subState != 2 )
        {
            return false;
        }
        subState = 1;
        NaviRoute route = naviRequest;
        if ( route != null )
        {
            cancelCalculator();
            RouteCalculator startRouteCalc = new NaviMapView( context );
            calculator = startRouteCalc;
            startRouteCalc.setListener( new NaviCallbackAdapter( this ) );
            startRouteCalc.calculate( route );
        }
        return true;
    }
    
    private boolean resumeAimlessSession()
    {
        if ( state != 2 || subState != 2 )
        {
            return false;
        }
        subState = 1;
        startAimlessNavi();
        return true;
    }
    
    /**
     * Goes from 1/1 to 1/2. Pausing stops navigation and any pending calculation. resume must then
     * recalculate the route.
     */
    private boolean pauseNaviSession()
    {
        if ( state != 1 || subState != 1 )
        {
            return false;
        }
        subState = 2;
        stopRouteNavi();
        return true;
    }
    
    private boolean pauseAimlessSession()
    {
        if ( state != 2 || subState != 1 )
        {
            return false;
        }
        subState = 2;
        stopAimlessNavi();
        return true;
    }
    
    /**
     * The HUD is told to stop only for routes whose isStartNavi is true.
     */
    private void stopRouteNavi()
    {
        cancelCalculator();
        getNavi().removeAMapNaviListener( naviListener );
        getNavi().stopNavi();
        NaviRoute route = naviRequest;
        if ( route != null && route.isStartNavi() )
        {
            HudNaviController.getInstance().stopNavi();
        }
    }
    
    private void stopAimlessNavi()
    {
        getNavi().removeAMapNaviListener( naviListener );
        getNavi().stopAimlessMode();
    }
    
    /**
     * Stops aimless mode from either running or paused. AMap is stopped only if it is running,
     * since pausing has already stopped it. Then event 12 is sent.
     */
    private boolean stopAimlessSession()
    {
        if ( state != 2 )
        {
            return false;
        }
        state = 0;
        if ( subState == 1 )
        {
            stopAimlessNavi();
        }
        subState = 0;
        if ( eventListener != null )
        {
            eventListener.onNaviEvent( null, 12 );
        }
        return true;
    }
    
    /**
     * Ends a route session from either running or paused. Event 3 is sent with the route that was
     * active, and only if one was set.
     */
    public final boolean stopNaviSession()
    {
        if ( state != 1 )
        {
            return false;
        }
        state = 0;
        if ( subState == 1 )
        {
            stopRouteNavi();
        }
        subState = 0;
        NaviRoute route = naviRequest;
        if ( route != null )
        {
            naviRequest = null;
            if ( eventListener != null )
            {
                eventListener.onNaviEvent( route, 3 );
            }
        }
        return true;
    }
    
    private void cancelCalculator()
    {
        RouteCalculator routeCalculator = calculator;
        if ( routeCalculator != null )
        {
            routeCalculator.stopListening();
            calculator = null;
        }
    }
    
    /**
     * Stores the unfinished trip with ConfigStore, timestamped and with its start points removed.
     * If the last known location is near the end point, the stored record is cleared instead.
     * Nothing happens for a missing route or one whose isStartNavi is false.
     */
    private void saveNaviRecord()
    {
        NaviRoute naviRoute = naviRequest;
        if ( naviRoute == null || naviRoute.isStartNavi() == false )
        {
            return;
        }
        boolean nearEnd = false;
        AMapNaviLocation location = lastLocation;
        if ( location != null && naviRoute.isNearEndPoint( location.getCoord().getLatitude(), location.getCoord().getLongitude() ) )
        {
            nearEnd = true;
            clearNaviRecord();
        }
        if ( nearEnd )
        {
            return;
        }
        // Keep the unfinished navigation so it can be resumed later
        USER_NAVI bean = naviRoute.toBean();
        bean.setTime(System.currentTimeMillis());
        bean.clearStartPoints();
        ConfigStore.setNaviLast(context, bean);
    }

    /**
     * For example, a device value of 1 at index 6 enables the HUD, any other value disables it,
     * and a missing setting leaves it enabled.
     */
    private void loadHudSetting()
    {
        hudEnabled = true;
        if ( vehicle.getVehicleSetting() != null && vehicle.getVehicleSetting().getDeviceSetting() != null )
        {
            hudEnabled = vehicle.getVehicleSetting().getDeviceSetting().getWValue( 6 ) == 1;
        }
    }

    public void clearNaviRecord()
    {
        ConfigStore.setNaviLast( context, (USER_NAVI)null );
    }
    
    public void setVehicle( USER_VEHICLE userVehicle )
    {
        vehicle = userVehicle;
    }

    public void setNaviEventListener( NaviEventListener naviEventListener )
    {
        eventListener = naviEventListener;
    }
    
    /**
     * Replaces any calculation in flight. The result reaches naviCallback through
     * RouteCallbackAdapter.
     */
    public void startRouteCalc( NaviRoute route, NaviCallback naviCallback )
    {
        cancelCalculator();
        RouteCalculator startRouteCalc = new NaviMapView( context );
        calculator = startRouteCalc;
        startRouteCalc.setListener( new RouteCallbackAdapter( this, naviCallback ) );
        startRouteCalc.calculate( route );
    }

    /**
     * saveNaviRecord has to run before stop, because stop clears naviRequest and saveNaviRecord
     * needs it.
     */
    public boolean destroy()
    {
        saveNaviRecord();
        stop();
        getNavi().destroy();
        return true;
    }

    public AMapNavi getNavi()
    {
        return AMapNavi.getInstance( context );
    }

    public NaviRoute getCurrentRequest()
    {
        return naviRequest;
    }

    public boolean isAimlessMode()
    {
        return state == 2;
    }
    
    public boolean isNaviMode()
    {
        return state == 1;
    }
    
    /**
     * At most one of the two calls can succeed, since each one checks a different state.
     */
    public boolean pause()
    {
        return pauseNaviSession() || pauseAimlessSession();
    }
    
    public boolean resume()
    {
        return resumeNaviSession() || resumeAimlessSession();
    }
    
    /**
     * A null route selects aimless mode. Both modes fail while any session is active.
     */
    public boolean start( NaviRoute naviRoute )
    {
        if ( naviRoute == null )
        {
            return startAimlessSession();
        }
        return startSession( naviRoute );
    }
    
    /**
     * The pending calculation is cancelled even when no session is active.
     */
    public boolean stop()
    {
        cancelCalculator();
        return stopNaviSession() || stopAimlessSession();
    }

    void setCurrentPoint( NaviPoint naviPoint )
    {
        currentPoint = naviPoint;
    }

    final boolean isNavigating()
    {
        return isNaviMode() && subState == 1;
    }

    final boolean isAimlessNavigating()
    {
        return isAimlessMode() && subState == 1;
    }

    final boolean isActive()
    {
        return state != 0;
    }

}

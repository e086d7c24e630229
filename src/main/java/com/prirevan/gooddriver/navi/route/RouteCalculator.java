/*
 * Turns a NaviRoute into an AMap route calculation and reports its progress to one
 * RouteCalcListener. request is non-null only while a calculation is outstanding. Each terminal
 * hook (failure, lost location, completed route) stops listening and clears request before
 * notifying, so a route is reported finished at most once. Subclasses decide only whether to wait
 * for the network, through needNetwork.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;

public abstract class RouteCalculator extends RouteCalcBase
{
    public interface RouteCalcListener
    {
        void onCalcSucceeded( NaviRoute request );

        void onRouteCompleted( NaviRoute request );

        void onCalcFailed( NaviRoute request );

        void onCalcCancelled( NaviRoute request );

        void onPointReached( NaviRoute request, NaviPoint naviPoint );

        void onLocating( NaviRoute request );
    }

    private NaviRoute request;
    private RouteCalcListener listener;

    RouteCalculator( Context context )
    {
        super( context );
        request = null;
        listener = null;
    }

    public void setListener( RouteCalcListener listener2 )
    {
        listener = listener2;
    }

    /**
     * Listening starts before anything is calculated so no result is missed. The points must be
     * set before requestLocation, because it returns early when there are no end points.
     */
    public final void calculate( NaviRoute naviRoute )
    {
        startListening();
        request = naviRoute;
        setRouteFromRequest( naviRoute );
        requestLocation( needNetwork() );
    }

    @Override
    protected final void onLocating()
    {
        NaviRoute naviRoute = request;
        if ( naviRoute != null )
        {
            RouteCalcListener routeCalcListener = listener;
            if ( routeCalcListener != null )
            {
                routeCalcListener.onLocating( naviRoute );
            }
        }
    }

    /**
     * Called by requestLocation just before the calculation is sent, not when it completes.
     */
    @Override
    protected final void onCalcSucceeded()
    {
        NaviRoute naviRoute = request;
        if ( naviRoute != null )
        {
            RouteCalcListener routeCalcListener = listener;
            if ( routeCalcListener != null )
            {
                routeCalcListener.onCalcSucceeded( naviRoute );
            }
        }
    }

    /**
     * request is read before stopListening and cleared before the listener is notified, so a
     * second failure for the same route finds null and sends nothing.
     */
    @Override
    protected final void onCalcFailed()
    {
        NaviRoute naviRoute = request;
        stopListening();
        if ( naviRoute != null )
        {
            request = null;
            RouteCalcListener routeCalcListener = listener;
            if ( routeCalcListener != null )
            {
                routeCalcListener.onCalcFailed( naviRoute );
            }
        }
    }

    /**
     * A failed start-position lookup is reported to the listener as onCalcCancelled.
     */
    @Override
    protected final void onLocationLost()
    {
        NaviRoute naviRoute = request;
        stopListening();
        if ( naviRoute != null )
        {
            request = null;
            RouteCalcListener routeCalcListener = listener;
            if ( routeCalcListener != null )
            {
                routeCalcListener.onCalcCancelled( naviRoute );
            }
        }
    }

    /**
     * The int array from AMap is not passed on. The listener receives only the route.
     */
    @Override
    protected final void onRouteRecalculated( int[] ints )
    {
        NaviRoute naviRoute = request;
        stopListening();
        if ( naviRoute != null )
        {
            request = null;
            RouteCalcListener routeCalcListener = listener;
            if ( routeCalcListener != null )
            {
                routeCalcListener.onRouteCompleted( naviRoute );
            }
        }
    }

    /**
     * request is not cleared here, because the calculation goes on after the location arrives.
     */
    @Override
    protected final void onLocationUpdated( USER_NAVI_POINT userNavi )
    {
        NaviRoute naviRoute = request;
        if ( naviRoute != null )
        {
            RouteCalcListener routeCalcListener = listener;
            if ( routeCalcListener != null )
            {
                routeCalcListener.onPointReached( naviRoute, NaviPoint.fromBean( userNavi ) );
            }
        }
    }

    // Whether the calculation should wait for a network connection first
    protected abstract boolean needNetwork();
}

/*
 * Connects a RouteCalculator started by NaviController.startRouteCalc to the caller's
 * NaviCallback. It also clears the controller's calculator reference when a calculation ends and
 * records located points on the controller.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;

class RouteCallbackAdapter implements RouteCalculator.RouteCalcListener
{
    final NaviController navi;
    final NaviController.NaviCallback callback;

    RouteCallbackAdapter(NaviController navi, NaviController.NaviCallback callback)
    {
        this.navi = navi;
        this.callback = callback;
    }
    
    @Override
    public void onLocating(NaviRoute naviRoute)
    {
        // The locating step is reported to the callback as onRouteCancelled.
        callback.onRouteCancelled(naviRoute);
    }
    
    @Override
    public void onCalcFailed(NaviRoute naviRoute)
    {
        // Clearing the reference keeps a later cancelCalculator from stopping a calculator that
        // has already finished.
        navi.calculator = null;
        callback.clearPending(naviRoute);
    }
    
    @Override
    public void onCalcCancelled(NaviRoute naviRoute)
    {
        navi.calculator = null;
        callback.clearPending(naviRoute);
    }
    
    /**
     * Nothing is done when the calculation is sent, because only the finished route is reported.
     */
    @Override
    public void onCalcSucceeded(NaviRoute naviRoute)
    {
    }
    
    @Override
    public void onPointReached(NaviRoute naviRoute, NaviPoint naviPoint)
    {
        navi.setCurrentPoint(naviPoint);
    }
    
    @Override
    public void onRouteCompleted(NaviRoute naviRoute)
    {
        navi.calculator = null;
        // The navigator's result is loaded into the route before the callback receives it as
        // ready.
        naviRoute.loadFromNavigator(navi.context);
        callback.onRouteReady(naviRoute);
    }
}

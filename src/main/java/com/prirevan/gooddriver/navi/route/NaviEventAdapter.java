/*
 * Receives AMap route calculation events for a RouteCalcBase, removing any connectivity wait and
 * passing success on or retrying on failure.
 */
package com.prirevan.gooddriver.navi.route;

class NaviEventAdapter extends UiNaviListener
{
    final RouteCalcBase base;

    NaviEventAdapter(RouteCalcBase base)
    {
        this.base = base;
    }
    
    @Override
    public void routeRecalculated(int[] ints)
    {
        base.unregisterNetworkReceiver();
        base.onRouteRecalculated( ints );
    }
    
    /**
     * retryCount is reset to 0 by setRoutePoints and incremented before every attempt. After the
     * first failed attempt it is 1, so that failure and the one at 2 retry, and a failure at 3
     * reports onCalcFailed.
     */
    @Override
    public void recalculateFailed( int code )
    {
        base.unregisterNetworkReceiver();
        // Retry up to three times before reporting failure
        if ( base.retryCount < 3 )
        {
            base.restartCalculation();
            return;
        }
        base.onCalcFailed();
    }
}

/*
 * Receives the start-position lookup for a RouteCalcBase, stores the city and location, and either
 * resumes the route calculation or reports that the location was lost.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.tool.LogHelper;

class NaviLocationAdapter implements LocationRequester.LocationResultListener
{
    final RouteCalcBase base;

    NaviLocationAdapter(RouteCalcBase base)
    {
        this.base = base;
    }
    
    @Override
    public void onLocationChanged(USER_NAVI_POINT userNavi)
    {
        base.unregisterNetworkReceiver();
        LogHelper.d( "AMapNaviListenerAdapter", "onLocationChanged " + userNavi );
        if ( userNavi != null )
        {
            String city = userNavi.getCity();
            if ( city != null )
            {
                // As elsewhere, every "市" character is removed from the city name.
                base.cityName = city.replace( "市", "" );
            }
            base.lastLocation = userNavi;
            base.onLocationUpdated( base.lastLocation );
            // Now that lastLocation is set, this call fills in a missing start point and
            // calculates without checking the network again.
            base.requestLocation( false );
            return;
        }
        base.onLocationLost();
    }
}

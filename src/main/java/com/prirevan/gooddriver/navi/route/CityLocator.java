/*
 * Fills in a LocationSearch's city and start coordinates from the fix it receives, then passes the
 * fix on and stops the search. Each field is set only while it is still null, so values already
 * held by the searcher are kept. The city is stored and reported through onCityKnown before the
 * coordinates are stored.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;

class CityLocator extends NaviLocationRequester
{
    final LocationSearch searcher;

    CityLocator(LocationSearch searcher, Context mContext)
    {
        super( mContext );
        this.searcher = searcher;
    }
    
    @Override
    protected void onLocationChanged(USER_NAVI_POINT location)
    {
        if ( location != null )
        {
            if ( searcher.mCity == null )
            {
                String city = location.getCity();
                if ( city != null )
                {
                    // Every "市" character is removed, so "北京市" is stored as "北京".
                    searcher.mCity = city.replace( "市", "" );
                    searcher.onCityKnown(searcher.mCity);
                }
            }
            if ( searcher.mLatLng == null )
            {
                searcher.mLatLng = new LatLng(location.getUNP_LAT(), location.getUNP_LNG());
            }
        }
        // This runs even for a null fix, so the searcher is told about a failed lookup and is
        // still stopped.
        searcher.onLocationChanged( location );
        searcher.stop();
    }
}

/*
 * Receives the single result from one AMap location client and hands it to the LocationRequester
 * that created that client. It first tears down the network wait and the client, then converts a
 * successful AMapLocation into a USER_NAVI_POINT and persists its coordinates through ConfigStore.
 * Subclass hooks are called before the optional result listener.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.prefs.ConfigStore;

class LocationListenerImpl implements AMapLocationListener
{
    final LocationRequester requester;
    final AMapLocationClient client;

    LocationListenerImpl(LocationRequester requester, AMapLocationClient client)
    {
        this.requester = requester;
        this.client = client;
    }
    
    @Override
    public void onLocationChanged(AMapLocation location)
    {
        requester.unRegisterNetworkBroadcastReceiver();
        // A newer request may have replaced this client. Stopping only when the two still match
        // keeps a late result from an old client from destroying the current one.
        if ( requester.mAMapLocationClient == this.client )
        {
            requester.stopRequestLocation();
        }
        // Both overloads of onLocationChanged are called: first with the raw AMap result, then
        // with the converted point.
        requester.onLocationChanged( location );
        USER_NAVI_POINT userNaviPoint = null;
        // An error code of 0 marks a successful fix. Any other code, or a null location, leaves
        // userNaviPoint null, so hooks and the listener receive null.
        if ( location != null && location.getErrorCode() == 0 )
        {
            userNaviPoint = new USER_NAVI_POINT();
            userNaviPoint.setUNP_NAME( location.getPoiName() );
            userNaviPoint.setUNP_ADDRESS( location.getAddress() );
            userNaviPoint.setUNP_LAT( location.getLatitude() );
            userNaviPoint.setUNP_LNG( location.getLongitude() );
            userNaviPoint.setCity( location.getCity() );
            userNaviPoint.setLocationType( location.getLocationType() );
            ConfigStore.setNaviLatLng( requester.mContext, new ShiftedPoint( userNaviPoint.getUNP_LAT(), userNaviPoint.getUNP_LNG() ) );
        }
        requester.onLocationChanged( userNaviPoint );
        if ( requester.mOnLocationResultListener != null )
        {
            requester.mOnLocationResultListener.onLocationChanged( userNaviPoint );
        }
    }
}

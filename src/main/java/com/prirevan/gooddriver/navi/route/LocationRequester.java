/*
 * Runs one-shot AMap location lookups and can wait for connectivity before starting one.
 * requestLocation(boolean) either builds a fresh AMapLocationClient bound to a
 * LocationListenerImpl, or registers a connectivity receiver while the network is down. The
 * listener later calls back into this class to stop the client and deliver results through the two
 * protected onLocationChanged hooks and the LocationResultListener. At most one client and one
 * receiver are held at a time, and the stop methods release both.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.tool.LogHelper;

public abstract class LocationRequester
{
    public interface LocationResultListener
    {
        void onLocationChanged( USER_NAVI_POINT userNavi );
    }
    
    /**
     * The client for the lookup in progress, or null. LocationListenerImpl compares its own client
     * against this field to tell whether it is still current.
     */
    AMapLocationClient mAMapLocationClient;
    private AMapLocationListener mAMapLocationListener;
    
    Context mContext;
    private BroadcastReceiver mNetwork;
    
    /**
     * Optional receiver of each converted result. It receives null when the lookup fails.
     */
    LocationResultListener mOnLocationResultListener;
    
    /**
     * Only the application context is kept, so an Activity passed in is not retained. The context
     * must not be null.
     */
    LocationRequester( Context context )
    {
        mAMapLocationClient = null;
        mAMapLocationListener = null;
        mContext = null;
        mNetwork = null;
        mOnLocationResultListener = null;
        mContext = context.getApplicationContext();
    }
    
    /**
     * Requests one high-accuracy fix with address data, using an active Wi-Fi scan and not
     * preferring GPS. onSetAMapLocationClientOption can change these settings before they are
     * applied.
     */
    private static AMapLocationClientOption getAMapLocationClientOption()
    {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setWifiActiveScan(true);
        option.setGpsFirst(false);
        return option;
    }
    
    /**
     * Reports the network as usable only if an active network exists and is both available and
     * connected.
     */
    final boolean isNetworkAvailable()
    {
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }
    
    /**
     * The null check means at most one receiver is registered, however often the network turns out
     * to be down.
     */
    private void registerNetworkBroadcastReceiver()
    {
        if ( mNetwork == null )
        {
            LogHelper.write( "定位，网络不可用，等待网络可用" );
            mNetwork = new LocationNetworkReceiver( this );
            mContext.registerReceiver( mNetwork, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
        }
    }
    
    /**
     * Safe to call repeatedly: after the first call the field is null and nothing is unregistered
     * again.
     */
    final void unRegisterNetworkBroadcastReceiver()
    {
        if ( mNetwork != null )
        {
            mContext.unregisterReceiver( mNetwork );
            mNetwork = null;
        }
    }
    
    /**
     * No-op hook that receives the raw AMap result before it is converted. It may be null.
     */
    protected void onLocationChanged( AMapLocation aMapLocation )
    {
    }
    
    /**
     * No-op hook that receives the converted point, or null when the lookup fails.
     */
    protected void onLocationChanged( USER_NAVI_POINT userNavi )
    {
    }
    
    /**
     * Called on each new option just before it is set on the client.
     */
    protected void onSetAMapLocationClientOption( AMapLocationClientOption option )
    {
    }
    
    public abstract void requestLocation();
    
    /**
     * With withNetwork false, the lookup starts regardless of connectivity and any pending network
     * wait is removed. With it true, the lookup starts only when the network is up, and any
     * network receiver is kept. Any previous client is always destroyed before the new one is
     * built.
     */
    void requestLocation( boolean withNetwork )
    {
        if ( !withNetwork || isNetworkAvailable() )
        {
            stopRequestLocation( !withNetwork );
            AMapLocationClient client = new AMapLocationClient(mContext);
            AMapLocationClientOption option = getAMapLocationClientOption();
            onSetAMapLocationClientOption( option );
            client.setLocationOption( option );
            LocationListenerImpl listener = new LocationListenerImpl( this, client);
            mAMapLocationClient = client;
            mAMapLocationListener = listener;
            client.setLocationListener(listener);
            client.startLocation();
        }
        else
        {
            registerNetworkBroadcastReceiver();
        }
    }
    
    public void setOnLocationResultListener( LocationResultListener listener )
    {
        mOnLocationResultListener = listener;
    }
    
    public final void stopRequestLocation()
    {
        stopRequestLocation(true);
    }
    
    /**
     * Always destroys the current client, if any. With stopNetwork false, the connectivity
     * receiver stays registered.
     */
    void stopRequestLocation( boolean stopNetwork )
    {
        if ( stopNetwork )
        {
            unRegisterNetworkBroadcastReceiver();
        }
        if ( mAMapLocationClient != null )
        {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener( mAMapLocationListener );
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
    }
}

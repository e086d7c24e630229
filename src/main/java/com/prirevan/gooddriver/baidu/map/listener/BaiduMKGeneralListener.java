/*
 * Implements the map SDK's general listener with empty network-state and permission-state
 * handlers, so both error codes are received and dropped.
 */
package com.prirevan.gooddriver.baidu.map.listener;

import com.baidu.mapapi.MKGeneralListener;

public class BaiduMKGeneralListener implements MKGeneralListener
{
    @Override
    public void onGetNetworkState(int iError)
    {

    }

    @Override
    public void onGetPermissionState(int iError)
    {

    }
}

package com.prirevan.gooddriver.module.a.c;

import android.content.Context;

import com.prirevan.gooddriver.navi.route.NaviLocationRequester;

/**
 * The phone's position for navigation (see {@link NaviLocationRequester}).
 */
public class PhoneNaviLocation extends NaviLocationRequester implements NaviLocation
{
    public PhoneNaviLocation(Context context)
    {
        super(context);
    }
}

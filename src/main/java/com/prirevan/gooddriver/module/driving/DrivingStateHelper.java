/*
 * Supplies DrivingRouteManager with live values from the driving service: speed and accuracy from
 * the session's OBD state, the target place from the record helper, the vehicle's UV_ID as the map
 * type, and the session's navigation-route switch. Each getter reads the service on every call, so
 * no value is cached here.
 */
package com.prirevan.gooddriver.module.driving;

import android.content.Context;

import com.prirevan.gooddriver.calendar2.NaviRoute;

class DrivingStateHelper extends DrivingRouteManager
{

    final DrivingService service;

    DrivingStateHelper(DrivingService service, Context context)
    {
        super(context);
        this.service = service;
    }

    @Override
    protected int getSpeed()
    {
        return service.session.getObdState().getSpeed();
    }

    @Override
    protected NaviRoute getTargetPlace()
    {
        return service.recordHelper.getCurrentRequest();
    }

    @Override
    protected int getAccuracy()
    {
        return service.session.getObdState().getAccuracy();
    }

    @Override
    protected int getMapType()
    {
        return service.session.getVehicle().getUV_ID();
    }

    @Override
    protected boolean isRouteEnabled()
    {
        return service.session.isNaviRouteEnabled();
    }
}

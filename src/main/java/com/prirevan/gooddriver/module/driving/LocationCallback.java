/*
 * Copies DeviceLocationHelper updates (speed, altitude, bearing and satellite count) into the
 * session heading, and sends provider state changes to the GPS voice reporter.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.module.driving.location.DeviceLocationHelper;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;

class LocationCallback implements DeviceLocationHelper.GpsStatusListener {

    final DrivingService service;

    LocationCallback(final DrivingService service) {
        this.service = service;
    }

    @Override
    public void onProviderState(int state) {
        service.voiceBroadcast.getGpsReporter().announceGps(state);
    }

    @Override
    public void onLocationInfo(LocationInfo info) {
        service.session.getHeading().setSpeed(info.getSpeed());
        service.session.getHeading().setAltitude(info.getAltitude());
        // Bearing is updated only above speed 8; at 5, the previous bearing stays.
        if (info.getSpeed() > 8) {
            service.session.getHeading().setBearing(info.getBearing());
        }
    }

    @Override
    public void onGpsStatusChanged(int satelliteNum) {
        service.session.getHeading().setSatelliteCount(satelliteNum);
    }
}

/*
 * Handles GPS callbacks during a drive. Raw locations are stored on the service and forwarded to
 * the report listener. Processed samples are dropped if they are too near the last accepted one;
 * otherwise they fix the trip start time, may send the start event, and are stored as GPS points.
 * After that they are passed to the camera and the navigation.
 */
package com.prirevan.gooddriver.module.driving;

import android.location.Location;
import android.os.SystemClock;

import com.prirevan.gooddriver.module.driving.analyze.DrivingSaveTask;
import com.prirevan.gooddriver.module.driving.realtime.DrivingCamera;
import com.prirevan.gooddriver.module.driving.location.DeviceLocationHelper;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.GeoUtils;

/**
 * GPS定位事件监听器
 */
class LocationEventListener implements DeviceLocationHelper.LocationCallback {
    final DrivingService service;
    final DrivingSaveTask dataHolder;
    final DrivingCamera eventListener;
    /**
     * Last accepted sample, with its time replaced by elapsed realtime; null until the first
     * sample passes.
     */
    private LocationInfo lastLocation;

    LocationEventListener(DrivingService service, DrivingSaveTask dataHolder,
                          DrivingCamera eventListener) {
        this.service = service;
        this.dataHolder = dataHolder;
        this.eventListener = eventListener;
        lastLocation = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        service.lastLocation = location;
        if (service.reportListener != null) {
            service.reportListener.onLocationChanged(location);
        }
    }

    @Override
    public void onLocationInfo(LocationInfo info) {
        // A sample that GeoUtils.isNearPrecise finds close to the previous accepted one is dropped
        // whole: nothing downstream sees it and lastLocation keeps the older point.
        if (lastLocation != null && GeoUtils.isNearPrecise(lastLocation.getLongitude(),
                lastLocation.getLatitude(), info.getLongitude(), info.getLatitude())) {
            return;
        }
        // The start time is fixed from the sample's own time before that time is replaced with
        // elapsed realtime for storage; the camera and navigation receive the original info
        // argument.
        LocationInfo locationInfo = new LocationInfo(info);
        dataHolder.fixStartTime(locationInfo.getTime());
        if (!service.session.getVehicle().getDEVICE().isbindWebDevice()
                && !service.session.getVehicle().getDEVICE().isbindWeb4GDevice()
                && !dataHolder.isLocationFixed()) {
            // 首次定位成功，提交点火事件
            LogHelper.write("驾驶事件提交：首次定位成功，提交点火事件");
            dataHolder.sendStartEvent(info, service.session.getStartRealtime());
        }

        locationInfo.setTime(SystemClock.elapsedRealtime());
        dataHolder.addGpsPoint(locationInfo);
        lastLocation = locationInfo;
        if (eventListener != null) {
            eventListener.submitData(info);
        }
        if (service.navigation != null) {
            service.navigation.onGpsSample(info);
        }
    }
}

/*
 * Binder that gives clients the DrivingService through a WeakReference, so getService returns null
 * once the service has been garbage-collected.
 */
package com.prirevan.gooddriver.module.driving.service;

import android.os.Binder;

import com.prirevan.gooddriver.module.driving.DrivingService;

import java.lang.ref.WeakReference;

public class DrivingBinder extends Binder {

    private WeakReference<DrivingService> serviceRef;

    public DrivingBinder(DrivingService service) {
        serviceRef = new WeakReference<>(service);
    }

    public DrivingService getService() {
        return serviceRef.get();
    }
}

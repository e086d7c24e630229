/*
 * Loads one HUD device's details, fills its recent location with a reverse-geocoded address when a
 * location is present, saves the device in UsageStore and exposes it as the parse result. A
 * login-expired API error clears the cached data for that device and still counts as success,
 * while any other API error propagates.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.calendar2.GeocodeResult2;
import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.capture.HardwareDevice;
import com.prirevan.gooddriver.net.callback.ApiResultException;

public class HudDeviceDetailTask extends ValuesRequest {
    private int deviceId;

    public HudDeviceDetailTask(int deviceId) {
        super("HudDeviceDetail/" + deviceId);
        this.deviceId = deviceId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            final String data = getData();
            if (data != null) {
                HardwareDevice device = (HardwareDevice) new HardwareDevice().parseJson(data);
                if (device != null) {
                    HardwareDevice.RecentLocation recentLocation = device.getRecentLocation();
                    if (recentLocation != null && recentLocation.getLocation() != null) {
                        // Reverse geocoding runs synchronously in the same background call; if it
                        // fails the device is still saved, just without the address.
                        RegeocodeTask tRegeocodeTask = new RegeocodeTask(recentLocation.getLocation(), true);
                        if (tRegeocodeTask.doTaskSync() == TaskStatus.SUCCEED) {
                            recentLocation.fillFromGeo((GeocodeResult2) tRegeocodeTask.getParseResult());
                        }
                    }
                    UsageStore.saveHudData(device);
                    setParseResult(device);
                    return TaskStatus.SUCCEED;
                }
            }
            return null;
        } catch (ApiResultException e) {
            // This case removes the stored data for this device id and reports SUCCEED; every
            // other ApiResultException is rethrown.
            if (e.getResult().isLoginExpired()) {
                UsageStore.clearHudData(deviceId);
                return TaskStatus.SUCCEED;
            }

            throw e;
        }
    }
}

/*
 * Fetches the IoT device state for one user and vehicle and adds to its most recent location: a
 * reverse-geocoded address and, while the state is 1, a road name from AutoGraspTask. It then
 * caches the device in UsageStore and returns it. When the cached device has the same state and a
 * recent place at the same time, the cached place supplies these details instead of new lookups.
 * The lookups run synchronously inside this task's background work.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.calendar2.GeocodeResult2;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.util.List;

import org.json.JSONObject;

public class UserIotDeviceTask extends ServiceTask {

    private int userId, vehicleId;

    public UserIotDeviceTask(int userId, int vehicleId) {
        super("UserServices/GetUserIOTDevice");
        this.userId = userId;
        this.vehicleId = vehicleId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", userId);
        jsonObject.put("UV_ID", vehicleId);
        try {
            String result = postData(jsonObject.toString());
            if (result == null) {
                return null;
            }

            UserDevice user_device = (UserDevice) new UserDevice().parseJson(result);
            if (user_device == null) {
                return null;
            }

            UserDevice.LocationRecord record = user_device.getRecentPlace();
            if (record != null && record.getLocation() != null) {
                UserDevice _user_device = UsageStore.getIotData(vehicleId);
                // Fresh lookups run when nothing is cached, the state changed, or the recent
                // place's time differs from the cached one.
                if (_user_device == null || _user_device.getState() != user_device.getState() || !record.isSameTime(_user_device.getRecentPlace())) {
                    RegeocodeTask task = new RegeocodeTask(record.getLocation(), true);
                    // If the geocode fails, the record gets no address, but the device is still
                    // cached and returned.
                    if (task.doTaskSync() == TaskStatus.SUCCEED) {
                        record.fromGeocodeResult((GeocodeResult2) task.getParseResult());
                        if (user_device.getState() == 1) {
                            List<UserDevice.LocationRecord> records = record.getPrevPoints();
                            if (records != null) {
                                AutoGraspTask autoGraspTask = new AutoGraspTask(vehicleId, records);
                                if (autoGraspTask.doTaskSync() == TaskStatus.SUCCEED) {
                                    List<UserDevice.LocationRecord> _records = (List<UserDevice.LocationRecord>) autoGraspTask.getParseResult();
                                    if (_records != null && !_records.isEmpty()) {
                                        // The list is scanned from its last entry backwards, so
                                        // the last entry with both a location and a road name
                                        // supplies the road name.
                                        for (int i = _records.size() - 1; i >= 0; i--) {
                                            UserDevice.LocationRecord _record = _records.get(i);
                                            if (_record.getLocation() != null && _record.getRoadName() != null) {
                                                record.setRoadName(_record.getRoadName());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // For an unchanged device, the cached recent place's details are copied onto
                    // the new record.
                    record.copyFrom(_user_device.getRecentPlace());
                }
            }

            UsageStore.saveIotData(user_device);
            setParseResult(user_device);
            return TaskStatus.SUCCEED;
        } catch (ApiResultException e) {
            // On login expiry, the cached data for this vehicle is cleared and the task reports
            // success; other API errors are rethrown.
            if (!e.getResult().isLoginExpired()) {
                throw e;
                // 被踢，视为成功
            } else {
                UsageStore.clearIotData(vehicleId);
                return TaskStatus.SUCCEED;
            }
        }
    }
}

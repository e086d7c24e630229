/*
 * Sets a device state with a GET request to a REST path built from the vehicle's mirror key and
 * the state value. It succeeds only when ApiResult judges the reply true; otherwise it returns
 * null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class SetDeviceStateTask extends BaseRestTask {

    public SetDeviceStateTask(USER_VEHICLE vehicle, int state) {
        // Example: UV_ID 12 and state 1 give "DeviceService/SetDeviceState/" + getMirrorKey(12) +
        // "/1".
        super("DeviceService/SetDeviceState/" +
                UserDevice.getMirrorKey(vehicle.getUV_ID()) + "/" + state);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String mData = getData();

        if (ApiResult.isTrue(mData)) {
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    @Override
    public HttpTask setWaitNetworkSecond(int second) {
        super.setWaitNetworkSecond(second);
        // Returns this so that calls can be chained.
        return this;
    }
}

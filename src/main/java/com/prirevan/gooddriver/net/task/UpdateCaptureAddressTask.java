/*
 * Reverse-geocodes a capture's latitude and longitude, then saves the resulting city address on
 * the capture and in the local database. After that it starts a separate upload of the capture to
 * the server. Geocoding runs synchronously inside this task, and its status is returned unchanged
 * whether or not it succeeded.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.calendar2.GeocodeResult2;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class UpdateCaptureAddressTask extends ApiTask {

    private UserPhoto capture;

    public UpdateCaptureAddressTask(UserPhoto capture) {
        super("http://restapi.amap.com/");

        this.capture = capture;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        RegeocodeTask task = new RegeocodeTask(new ShiftedPoint(capture.getLatitude(), capture.getLongitude()), true);

        TaskStatus t = task.doWebTask();

        if (t == TaskStatus.SUCCEED) {
            GeocodeResult2 r = (GeocodeResult2) task.getParseResult();

            UserDevice.LocationRecord lr = new UserDevice.LocationRecord();
            lr.fromGeocodeResult(r);

            capture.setAddress(lr.getCityAddress());

            CaptureDatabaseAgent.updateAddress(capture);

            // The upload runs as its own task and is not awaited, so this task's result reflects
            // only the geocoding and the local update.
            new UploadCaptureAddressTask(capture).start();

            return t;
        }

        return t;
    }

    /**
     * Posts the capture's JSON and succeeds only on a true result; nothing is changed locally.
     */
    private static class UploadCaptureAddressTask extends ServiceTask {
        private UserPhoto capture;

        UploadCaptureAddressTask(UserPhoto capture) {
            super("UserServices/UpdateRemoteCaptureAddress");

            this.capture = capture;
        }

        @Override
        protected TaskStatus doInBackgroundBusiness() throws Exception {

            String json = postData(capture.toJson());

            if (ApiResult.isTrue(json)) {
                return TaskStatus.SUCCEED;
            }

            return null;
        }
    }

}

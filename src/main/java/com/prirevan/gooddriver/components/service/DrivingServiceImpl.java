/*
 * Adds road widget trip-time updates to each driving session stage. It also runs a power
 * consumption tracker for vehicles whose UV_IS_STAT_ELE is 1.
 */
package com.prirevan.gooddriver.components.service;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.widget.RoadWidgetManager;

public class DrivingServiceImpl extends DrivingService {

    /**
     * Set at a qualifying session start; onSessionPrepare finishes it with the recorder and then
     * clears it.
     */
    private PowerConsumptionTracker recorder;

    @Override
    protected void onSessionStart(DrivingRecorder recorder) {
        super.onSessionStart(recorder);

        RoadWidgetManager.updateTripTime(0, 0);

        if (recorder.getVehicle() != null) {
            if (recorder.getVehicle().getUV_IS_STAT_ELE() == 1) {
                // A recorder that is already finished starts no tracker.
                if (recorder.isFinished() == false) {
                    this.recorder = new PowerConsumptionTracker(getContext());
                }
            }
        }
    }

    @Override
    protected void onSessionPrepare(DrivingRecorder recorder) {
        super.onSessionPrepare(recorder);

        RoadWidgetManager.updateTripTime(-1, -1);

        if (this.recorder != null) {
            this.recorder.finish(recorder);
            this.recorder = null;
        }
    }

    @Override
    protected void onSessionFinish(DrivingRecorder recorder) {
        super.onSessionFinish(recorder);

        // Total time is scaled by 1000 and cast to int; for example, 12.5 becomes 12500.
        RoadWidgetManager.updateTripTime(recorder.getTrip().getStartTime(), (int) (recorder.getTrip().getTotalTime() * 1e3f));
    }

}

package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.connect.VehicleDeviceAdjuster;

/**
 * The box's sensor calibration on the connected car ({@link VehicleDeviceAdjuster}): the screen
 * starts the level step and then the slope step; the listener hears from this thread.
 */
public class AccAdjustThread extends Thread {

    public interface AdjustListener {
        void onParkedChanged(boolean parked);

        void onAngleChanged(float angle);

        void onHorizontalDone();

        /** accAdjust is the calibration to keep with the vehicle. */
        void onSlopeDone(String accAdjust);

        void onAdjustFailed(String message);
    }

    private static final float DEFAULT_SLOPE_THRESHOLD = 4.5f;

    private final AdjustListener listener;
    private final VehicleDeviceAdjuster adjuster;
    private volatile boolean running = true;
    private Boolean parked = null;

    public AccAdjustThread(AdjustListener listener) {
        this.listener = listener;
        VehicleConnector2 connector = VehicleTasks.vehicle();
        adjuster = connector == null ? null : new VehicleDeviceAdjuster(connector);
    }

    /** Starts the level step (the car stands on level ground). */
    public boolean beginHorizontalPhase() {
        return adjuster != null && adjuster.startLevelAdjust();
    }

    /** Starts the slope step (the car stands on a slope). */
    public boolean beginSlopePhase() {
        return adjuster != null && adjuster.startSlopeAdjust();
    }

    /** The least slope angle the slope step accepts, in degrees. */
    public float getSlopeThreshold() {
        return adjuster == null ? DEFAULT_SLOPE_THRESHOLD : adjuster.getSlopeThreshold();
    }

    /** Ends the calibration; repeated calls do nothing more. */
    public void stopRunning() {
        running = false;
        if (adjuster != null)
            adjuster.stop();
    }

    @Override
    public void run() {
        setName("AccAdjustThread");
        if (adjuster == null) {
            listener.onAdjustFailed(VehicleTasks.CAR_NOT_CONNECTED);
            return;
        }
        adjuster.setListener(new VehicleDeviceAdjuster.AdjustListener() {
            @Override
            public void onError(ObdError obdError) {
                if (running && obdError != ObdError.CanceledException)
                    listener.onAdjustFailed(VehicleTasks.message(obdError));
            }

            @Override
            public void onAdjusting(boolean flag) {
                if (parked == null || parked != flag) {
                    parked = flag;
                    listener.onParkedChanged(flag);
                }
            }

            @Override
            public void onAdjustingV(double d) {
                listener.onAngleChanged((float) d);
            }

            @Override
            public void onAdjustH(double[] p) {
                listener.onHorizontalDone();
            }

            @Override
            public void onAdjustV(double d, float f, double[] p) {
                if (p == null)
                    listener.onAdjustFailed("坡度不足" + f + "°，请停到更陡的斜坡上再识别");
            }

            @Override
            public void onResult(String result) {
                if (result != null)
                    listener.onSlopeDone(result);
            }

            @Override
            public void onStart(VehicleChannel channel) {
            }

            @Override
            public void onStop(VehicleChannel channel) {
            }

            @Override
            public boolean isCancel() {
                return !running;
            }
        });
        if (running && !adjuster.start())
            listener.onAdjustFailed("校准正在进行");
    }
}

package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.LogUtil;

/**
 * Shows the drive: once a second, while {@link DrivingCalculateThread} works the trip out, it has
 * the screens refresh their values, and it voices the acceleration events the analyzer found
 * whose sound switch is on.
 */
public class DrivingShowThread extends Thread {

    public interface DrivingListener {
        void onRefresh();

        void onVoiceVPRS(int vprs);

        boolean isTurnPlayOn(int DVI_ID);

        boolean isAccPlayOn(int DVI_ID);

        void onPlayTurn(int DVI_ID, int CORN_TYPE, int CORN_ANGLE);

        void onPlayCustom(int dvc_id, int dvi_id);

        void onPlayAcc(int DVI_ID);

        void onPlay(int DVI_ID);
    }

    private static final long INTERVAL = 1000L;

    private final DrivingCalculateThread calculate;
    private final USER_VEHICLE vehicle;
    private final DrivingListener listener;
    private volatile boolean finished = false;

    /**
     * @param adjust the phone sensor calibration of the vehicle, or null when the box measures
     *               acceleration itself
     */
    public DrivingShowThread(DrivingCalculateThread calculate, USER_VEHICLE vehicle, DICT_VEHICLE_NEW dvn, float[] adjust,
                             DrivingListener listener) {
        super("DrivingShowThread");
        this.calculate = calculate;
        this.vehicle = vehicle;
        this.listener = listener;
        LogUtil.log("DrivingShowThread phoneAdjust=" + (adjust != null));
    }

    public Toggle getToggle() {
        return calculate.getToggle();
    }

    public DrivingAnalyzer getAnalyzer() {
        return calculate.getFit().getAnalyzer();
    }

    /** True once the trip is worked out to its end and the last refresh went out. */
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        LogUtil.log("DrivingShowThread start uv=" + vehicle.getUV_ID());
        while (!calculate.isFinished()) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                break;
            }
            Integer event;
            while ((event = getAnalyzer().pollEvent()) != null) {
                if (listener.isAccPlayOn(event))
                    listener.onPlayAcc(event);
            }
            listener.onRefresh();
        }
        finished = true;
        LogUtil.log("DrivingShowThread stop");
    }
}

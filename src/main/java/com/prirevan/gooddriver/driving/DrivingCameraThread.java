package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.baidu.map.location.LocationData;
import com.prirevan.gooddriver.geo.CameraSpot;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The camera alerts of the older driving service. It is built only with the camera dictionary's
 * offset parameters, which the app does not hold (CameraHelper.getOffsetParams gives null), and
 * placing the stored cameras would need their decoding, which is not written: so it takes the
 * drive's locations and the user's camera records until it quits, and places no camera.
 */
public class DrivingCameraThread extends Thread {

    public interface CameraCallback {
        boolean isCameraVoiceOn(int cameraType);

        void onVoiceCameraData(int cameraType, String lastVoiceDrivingLocation, ArrayList<Integer> camerIds);

        void onNewCameraData(CameraSpot cs);
    }

    private final float[] offsetParams;
    private final CameraCallback callback;
    private final LinkedBlockingQueue<LocationData> locations = new LinkedBlockingQueue<LocationData>();
    private final List<USER_CAMERADATA> records = new ArrayList<USER_CAMERADATA>();
    private volatile boolean running = true;

    public DrivingCameraThread(float[] offsetParams, CameraCallback callback) {
        super("DrivingCameraThread");
        this.offsetParams = offsetParams;
        this.callback = callback;
    }

    public synchronized void submitCameraData(List<USER_CAMERADATA> data) {
        records.addAll(data);
    }

    public void submitLocation(LocationData location) {
        locations.add(location);
    }

    public void quit() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        int count = 0;
        while (running) {
            try {
                if (locations.poll(1, TimeUnit.SECONDS) != null)
                    count++;
            } catch (InterruptedException e) {
                break;
            }
        }
        LogUtil.log("DrivingCameraThread stop locations=" + count + " records=" + records.size());
    }
}

package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.driving.DrivingSendReadThread.Reading;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Takes each value {@link DrivingSendReadThread} reads, shows it in the live values of
 * {@link Driving}, keeps it for the trip's rows, passes it on to {@link DrivingFitThread} and finds
 * the acceleration events in the speed (ids as the sound switches: 21 fierce acceleration, 52
 * hard braking).
 */
public class DrivingAnalyzer extends Thread {

    public static final int EVENT_FIERCE_ACC = 21;
    public static final int EVENT_BRAKE = 52;
    /** km/h gained or lost in one second that make an event. */
    private static final float FIERCE_ACC = 10f;
    private static final float BRAKE = -12f;

    private final DrivingSendReadThread sendRead;
    private final USER_VEHICLE vehicle;
    private final Vector<Reading> obdDatas = new Vector<Reading>();
    private final LinkedBlockingQueue<Reading> fitQueue = new LinkedBlockingQueue<Reading>();
    private final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();
    private volatile boolean finished = false;
    private volatile int eventCount = 0;
    private Reading lastSpeed = null;

    public DrivingAnalyzer(DrivingSendReadThread sendRead, USER_VEHICLE vehicle) {
        super("DrivingAnalyzer");
        this.sendRead = sendRead;
        this.vehicle = vehicle;
    }

    public Toggle getToggle() {
        return sendRead.getToggle();
    }

    /** The rows waiting to be stored; the insert thread drains them. */
    public Vector<Reading> getObdDatas4Insert() {
        return obdDatas;
    }

    /** The next value for the fit, waiting up to timeout ms; null when none came. */
    public Reading poll(long timeout) {
        try {
            return fitQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** The next event id found, or null. */
    public Integer pollEvent() {
        return events.poll();
    }

    public int getEventCount() {
        return eventCount;
    }

    /** True once the reading has ended and the fit took every value. */
    public boolean isFinished() {
        return finished && fitQueue.isEmpty();
    }

    @Override
    public void run() {
        LogUtil.log("DrivingAnalyzer start uv=" + vehicle.getUV_ID());
        while (!sendRead.isFinished()) {
            Reading r = sendRead.poll(500);
            if (r == null)
                continue;
            obdDatas.add(r);
            show(r);
            fitQueue.add(r);
        }
        finished = true;
        LogUtil.log("DrivingAnalyzer stop events=" + eventCount);
    }

    private void show(Reading r) {
        float v = r.value;
        switch (r.key) {
            case "0104": Driving.driving_04_load_pct = v; break;
            case "0105": Driving.driving_05_ect = (int) v; break;
            case "010B": Driving.driving_0b_map = (int) v; break;
            case "010C": Driving.driving_0c_rpm = (int) v; break;
            case "010D":
                Driving.driving_0d_vss_real = (int) v;
                Driving.driving_0d_vss_show = (int) v;
                checkAcc(r);
                break;
            case "010E": Driving.driving_0e_sparkadv = v; break;
            case "010F": Driving.driving_0f_iat = (int) v; break;
            case "0110": Driving.driving_10_maf = v; break;
            case "0111": Driving.driving_11_tp = v; break;
            case "012F": Driving.driving_2f_fli = v; break;
            case "0142": Driving.driving_42_vpwr = v; break;
            case "0146": Driving.driving_46_aat = (int) v; break;
            case "0149": Driving.driving_49_app_d = v; break;
            default: break;
        }
    }

    private void checkAcc(Reading speed) {
        Reading last = lastSpeed;
        lastSpeed = speed;
        if (last == null || speed.time <= last.time)
            return;
        float acc = (speed.value - last.value) * 1000f / (speed.time - last.time);
        int event = acc >= FIERCE_ACC ? EVENT_FIERCE_ACC : acc <= BRAKE ? EVENT_BRAKE : 0;
        if (event != 0) {
            Driving.driving_acc_type = event;
            eventCount++;
            events.add(event);
        }
    }
}

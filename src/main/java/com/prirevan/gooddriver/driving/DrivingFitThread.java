package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.driving.DrivingSendReadThread.Reading;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Puts the analysed values on a fixed one-second grid for {@link DrivingCalculateThread}: the
 * speed is interpolated linearly between its readings, engine speed, air flow, manifold pressure
 * and intake temperature keep their last reading.
 */
public class DrivingFitThread extends Thread {

    public static final int STEP = 1000;

    /** The car's state at one point of the grid. */
    public static final class Sample {
        public int time;
        public float speed;
        public float rpm;
        public float maf;
        public float map;
        public float iat;

        Sample copy(int time) {
            Sample s = new Sample();
            s.time = time;
            s.speed = speed;
            s.rpm = rpm;
            s.maf = maf;
            s.map = map;
            s.iat = iat;
            return s;
        }
    }

    private final DrivingAnalyzer analyzer;
    private final LinkedBlockingQueue<Sample> samples = new LinkedBlockingQueue<Sample>();
    private final Sample state = new Sample();
    private volatile boolean finished = false;
    private int lastSpeedTime = -1;
    private float lastSpeed = 0f;
    private int nextTime = 0;

    public DrivingFitThread(DrivingAnalyzer analyzer) {
        super("DrivingFitThread");
        this.analyzer = analyzer;
    }

    public Toggle getToggle() {
        return analyzer.getToggle();
    }

    public DrivingAnalyzer getAnalyzer() {
        return analyzer;
    }

    /** The next grid point, waiting up to timeout ms; null when none came. */
    public Sample poll(long timeout) {
        try {
            return samples.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    public boolean isFinished() {
        return finished && samples.isEmpty();
    }

    @Override
    public void run() {
        while (!analyzer.isFinished()) {
            Reading r = analyzer.poll(500);
            if (r != null)
                add(r);
        }
        finished = true;
        LogUtil.log("DrivingFitThread stop");
    }

    private void add(Reading r) {
        switch (r.key) {
            case "010D":
                // Grid points up to this reading lie between the last speed reading and this one.
                while (nextTime <= r.time) {
                    float speed = lastSpeedTime < 0 || r.time == lastSpeedTime ? r.value
                            : lastSpeed + (r.value - lastSpeed) * (nextTime - lastSpeedTime) / (r.time - lastSpeedTime);
                    state.speed = speed;
                    samples.add(state.copy(nextTime));
                    nextTime += STEP;
                }
                lastSpeedTime = r.time;
                lastSpeed = r.value;
                state.speed = r.value;
                break;
            case "010C": state.rpm = r.value; break;
            case "0110": state.maf = r.value; break;
            case "010B": state.map = r.value; break;
            case "010F": state.iat = r.value; break;
            default: break;
        }
    }
}

package com.prirevan.gooddriver.obd.calc;

/**
 * Real-time lane change detection from the phone's motion sensors and the vehicle speed.
 * <p>
 * Sensor samples (accelerations in m/s² in the vehicle frame) and speed values are fed in; while
 * started, a sideways acceleration that stays above the threshold and then returns is reported
 * to the listener as one lane change (callback kind 1) with this sample layout: [0] direction
 * (1 left, 2 right), [7] to [9] strength levels 1 to 3, [10] 0 for a plain lane change, [12] the
 * speed in m/s. Subclasses supply the rate calculation and keep the vehicle state snapshots.
 */
public abstract class Sampler {
    /** Sideways acceleration (m/s²) above which a lane change may be under way. */
    private static final double LATERAL_THRESHOLD = 0.8;
    /** Shortest and longest manoeuvre, in sensor samples. */
    private static final int MIN_SAMPLES = 5;
    private static final int MAX_SAMPLES = 200;

    private SampleListener listener;
    private DrivingThresholds thresholds;
    private boolean reversed;
    private volatile boolean started = false;

    private final VehicleState state = new VehicleState();
    private int sampleCount = 0;
    private int manoeuvreSamples = 0;
    private int manoeuvreSign = 0;
    private double peakLateral = 0;

    /**
     * Sets the engine up; it reports nothing until {@link #start()}.
     *
     * @param reverse 1 when left and right are reported swapped
     */
    public final void init(SampleListener listener, DrivingThresholds thresholds, int reverse) {
        this.listener = listener;
        this.thresholds = thresholds;
        this.reversed = reverse == 1;
        reset();
    }

    public final void start() {
        started = true;
    }

    /**
     * Calibration values of the phone mount: the pitch and roll angles in degrees.
     */
    public final void inputParams(double pitch, double roll, int mode) {
        state.pitch = pitch;
        state.roll = roll;
    }

    /**
     * @param value   mode 1: speed in km/h; mode 2: engine rpm; mode 3: throttle in %
     * @param samples the number of sensor samples since the last value
     */
    public final void inputValue(double value, int mode, int samples) {
        switch (mode) {
            case 1:
                double speed = value / 3.6;
                state.accel = computeRate((int) android.os.SystemClock.elapsedRealtime(), speed);
                state.speed = speed;
                break;
            case 2:
                state.wx = value;
                break;
            case 3:
                state.wy = value;
                break;
            default:
                break;
        }
    }

    /**
     * One motion sample: accelerations x (forward), y (sideways), z, the brake and fuel states,
     * the gear, and the sample index.
     */
    public final void inputSensorData(double ax, double ay, double az, int brakeState, int fuelState, int gear, int index) {
        sampleCount++;
        state.ax = ax;
        state.ay = ay;
        state.az = az;
        state.brakeState = brakeState;
        state.fuelState = fuelState;
        state.sampleIndex = index;
        if (!started || listener == null) return;

        double limit = LATERAL_THRESHOLD;
        if (thresholds != null && thresholds.minSpeed > 0 && state.speed * 3.6 < thresholds.minSpeed) {
            manoeuvreSamples = 0;
            peakLateral = 0;
            return;
        }
        int sign = ay > limit ? 1 : (ay < -limit ? -1 : 0);
        if (sign != 0 && (manoeuvreSamples == 0 || sign == manoeuvreSign)) {
            manoeuvreSign = sign;
            manoeuvreSamples++;
            peakLateral = Math.max(peakLateral, Math.abs(ay));
            if (manoeuvreSamples > MAX_SAMPLES) {
                // a long curve, not a lane change
                manoeuvreSamples = MAX_SAMPLES + 1;
                peakLateral = 0;
            }
            return;
        }
        if (manoeuvreSamples >= MIN_SAMPLES && manoeuvreSamples <= MAX_SAMPLES) {
            report(manoeuvreSign, peakLateral);
        }
        manoeuvreSamples = 0;
        peakLateral = 0;
    }

    private void report(int sign, double peak) {
        double[] sample = new double[13];
        boolean left = sign > 0;
        if (reversed) left = !left;
        sample[0] = left ? 1 : 2;
        sample[7] = peak >= 1.5 * LATERAL_THRESHOLD ? 1 : 0;
        sample[8] = peak >= 2.0 * LATERAL_THRESHOLD ? 2 : 0;
        sample[9] = peak >= 3.0 * LATERAL_THRESHOLD ? 3 : 0;
        sample[10] = 0;
        sample[12] = state.speed;
        addSnapshot(state);
        listener.onSample(sample, 1);
    }

    /**
     * @param currentTime the time in milliseconds
     * @return the change of the value per second since the previous call
     */
    protected abstract double computeRate(int currentTime, double currentValue);

    /**
     * Keeps a copy of the vehicle state at each reported lane change.
     */
    protected abstract void addSnapshot(VehicleState value);

    /**
     * Clears what the subclass keeps between runs.
     */
    protected abstract void reset();
}

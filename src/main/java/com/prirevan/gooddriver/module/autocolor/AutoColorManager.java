package com.prirevan.gooddriver.module.autocolor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the phone's light sensor between start() and stop() and tells the listener when the
 * ambient light passes from day to night or back. The two thresholds leave a gap, so a level near
 * one bound does not flip back and forth. Without a light sensor nothing is reported.
 */
public class AutoColorManager implements SensorEventListener {

    public enum ColorLevel {
        LEVEL_DAY, LEVEL_NIGHT
    }

    public interface ColorListener {
        void onColorLevelChanged(ColorLevel level);
    }

    /** Below this many lux it is night. */
    private static final float NIGHT_LUX = 10f;
    /** Above this many lux it is day. */
    private static final float DAY_LUX = 50f;

    private final SensorManager sensorManager;
    private ColorListener listener;
    private ColorLevel level;
    private boolean started;

    public AutoColorManager(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    /** The last level reported, or null before the first one. */
    public ColorLevel getColorLevel() {
        return level;
    }

    public void start() {
        if (started || sensorManager == null) return;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor == null) return;
        level = null;
        started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (!started) return;
        sensorManager.unregisterListener(this);
        started = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        ColorLevel next = level;
        if (lux < NIGHT_LUX) next = ColorLevel.LEVEL_NIGHT;
        else if (lux > DAY_LUX) next = ColorLevel.LEVEL_DAY;
        if (next != null && next != level) {
            level = next;
            if (listener != null) listener.onColorLevelChanged(next);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

package com.prirevan.gooddriver.device.sensor;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.prirevan.gooddriver.driving.Toggle;

import java.util.Vector;

/**
 * Samples the phone's gravity and gyroscope once every {@link #INTERVAL} ms while the drive runs
 * (used when the box has no calibrated acceleration of its own), for the trip's sensor rows.
 */
public class SensorBatch extends Thread implements SensorEventListener {

    private static final long INTERVAL = 200L;

    private final SensorManager sensorManager;
    private final Toggle toggle;
    private final float[] gravity = new float[3];
    private final float[] gyro = new float[3];
    /** Each sample: elapsedRealtime, gravity x y z, gyroscope x y z. */
    private final Vector<double[]> samples = new Vector<double[]>();

    public SensorBatch(Context context, Toggle toggle) {
        super("SensorBatch");
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.toggle = toggle;
    }

    @Override
    public void run() {
        if (sensorManager == null)
            return;
        Sensor g = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        Sensor r = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (g != null)
            sensorManager.registerListener(this, g, SensorManager.SENSOR_DELAY_GAME);
        if (r != null)
            sensorManager.registerListener(this, r, SensorManager.SENSOR_DELAY_GAME);
        while (toggle.isEnabled()) {
            synchronized (this) {
                samples.add(new double[]{SystemClock.elapsedRealtime(), gravity[0], gravity[1], gravity[2],
                        gyro[0], gyro[1], gyro[2]});
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                break;
            }
        }
        sensorManager.unregisterListener(this);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        float[] target = event.sensor.getType() == Sensor.TYPE_GRAVITY ? gravity : gyro;
        System.arraycopy(event.values, 0, target, 0, 3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Writes the samples taken so far into DRIVING_SENSOR_DATA, their time counted from
     * baseRealtime, and drops them.
     */
    public void insert(SQLiteDatabase db, int lrId, long baseRealtime) {
        while (!samples.isEmpty()) {
            double[] s = samples.remove(0);
            ContentValues values = new ContentValues();
            values.put("LR_ID", lrId);
            values.put("SD_TIME", (long) s[0] - baseRealtime);
            values.put("SD_GRA_X", s[1]);
            values.put("SD_GRA_Y", s[2]);
            values.put("SD_GRA_Z", s[3]);
            values.put("SD_GY_X", s[4]);
            values.put("SD_GY_Y", s[5]);
            values.put("SD_GY_Z", s[6]);
            db.insert("DRIVING_SENSOR_DATA", null, values);
        }
    }
}

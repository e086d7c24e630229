/*
 * Wraps a RateRecorder engine that turns sensor, value and parameter samples into lane events and
 * hands them to a single LaneChangeListener. The constructor logs the calibration array, builds
 * thresholds from the speed and rpm limits plus an optional ThresholdConfig, and initialises the
 * engine with a LaneDataListener as its callback. start() then starts the engine. The
 * LaneDataListener calls back into routeLaneChange, handleLaneChange and dispatchEvent, which map
 * directions to event codes before notifying the listener.
 */
package com.prirevan.gooddriver.module.driving.realtime;

import com.prirevan.gooddriver.obd.calc.DrivingThresholds;
import com.prirevan.gooddriver.obd.calc.RateRecorder;
import com.prirevan.gooddriver.obd.calc.SampleListener;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.vehicle.param.ThresholdConfig;

public class LaneChangeCalibrator
{
    private final float[] calibrationData;

    private final SampleListener sensorCallback = new LaneDataListener(this);

    /**
     * When true, direction codes 1 and 2 (and 3 and 4) swap roles before events reach the
     * listener. LaneDataListener can switch it on at runtime.
     */
    boolean reverseReported = false;
    LaneChangeListener listener = null;

    private final RateRecorder engine;

    public LaneChangeCalibrator(float[] calibrationData, float maxSpeed, float maxRpm, ThresholdConfig thresholds, boolean reverseReported) {
        // -1 means no limit: it becomes Float.MAX_VALUE, which no real reading exceeds.
        if (maxSpeed == -1.0F) {
            maxSpeed = Float.MAX_VALUE;
        }
        if (maxRpm == -1.0F) {
            maxRpm = Float.MAX_VALUE;
        }
        this.calibrationData = calibrationData;
        this.reverseReported = reverseReported;
        StringBuilder calibrationLog = new StringBuilder();
        calibrationLog.append("变道校准数据{");
        for (float value : calibrationData) {
            calibrationLog.append(NumberFormatter.format6Decimals(value));
            calibrationLog.append(",");
        }
        calibrationLog.append("};");
        LogHelper.write(calibrationLog.toString());
        DrivingThresholds thresholdValues = new DrivingThresholds(maxSpeed,maxRpm);
        // Without a config the thresholds keep what DrivingThresholds derives from the two limits.
        // With one, seven base values are copied in and then scaleThresholds runs with factor 1.0.
        if (thresholds != null) {
            thresholdValues.baseGain = thresholds.getGearMaxValue();
            thresholdValues.baseRate = thresholds.getGearZeroValue();
            thresholdValues.baseLimit = thresholds.getSpeedValue();
            thresholdValues.baseLowRpm = thresholds.getPowerDownSpeed();
            thresholdValues.baseHighRpm = thresholds.getIdleLevel1();
            thresholdValues.baseMidRpm = thresholds.getIdleLevel2();
            thresholdValues.baseMaxRpm = thresholds.getIdleLevel3();
            thresholdValues.scaleThresholds(1.0);
        }
        this.engine = new RateRecorder();
        // The reverse setting reaches the engine as 1 or 0 only here, at construction. A later
        // change to reverseReported affects only the mapping in this class.
        this.engine.init(this.sensorCallback, thresholdValues, reverseReported ? 1 : 0);
        LogHelper.write("启动实时变道引擎" + (reverseReported ? ",反转方向播报" : ",未反转方向播报"));
    }

    /**
     * Chooses which ID of the pair to report from the direction. Normally direction 1 reports
     * eventId and direction 2 reports fallbackEventId. With reverseReported it is the other way: 2
     * reports eventId and 1 reports fallbackEventId. Any other direction reports nothing, and no
     * speed check is made here.
     */
    final void routeLaneChange(int eventId, int fallbackEventId, double direction, double speed) {
        if (this.reverseReported) {
            if (direction == 2.0D) {
                notifyLaneEvent(eventId, speed);
                return;
            }
            if (direction != 1.0D) {
                return;
            }
        } else if (direction == 1.0D) {
            notifyLaneEvent(eventId, speed);
            return;
        } else if (direction != 2.0D) {
            return;
        }
        notifyLaneEvent(fallbackEventId, speed);
    }

    final void handleLaneChange(int eventId, int fallbackEventId, double direction, double speed) {
        // Only speeds from 25 to 100 inclusive pass. The caller multiplies its raw value by 3.6,
        // so a raw 7 becomes 25.2 and passes, while a raw 6.9 gives 24.84 and is dropped.
        if ((speed >= 25.0D) && (speed <= 100.0D)) {
            routeLaneChange(eventId, fallbackEventId, direction, speed);
        }
    }

    /**
     * Uses the same 25 to 100 speed window, then maps codes 1 to 4 onto ±71 and ±72. Normally 1
     * gives 71, 2 gives -71, 3 gives 72 and 4 gives -72. reverseReported swaps 1 with 2 and 3 with
     * 4, and any other code is dropped.
     */
    void dispatchEvent(double eventId, double speed, double event) {
        if ((speed >= 25.0D) && (speed <= 100.0D)) {
            int eventCode;
            if (this.reverseReported) {
                if (eventId == 2.0D) {
                    eventCode = 71;
                } else if (eventId == 1.0D) {
                    eventCode = -71;
                } else if (eventId == 4.0D) {
                    eventCode = 72;
                } else if (eventId == 3.0D) {
                    eventCode = -72;
                } else {
                    return;
                }
            } else {
                if (eventId == 1.0D) {
                    eventCode = 71;
                } else if (eventId == 2.0D) {
                    eventCode = -71;
                } else if (eventId == 3.0D) {
                    eventCode = 72;
                } else if (eventId == 4.0D) {
                    eventCode = -72;
                } else {
                    return;
                }
            }
            notifyLaneRange(eventCode, speed, event);
        }
    }

    public void sendParams(double value1, double value2, int mode) {
        this.engine.inputParams(value1, value2, mode);
    }

    public void sendLaneMode1(double value, int samples) {
        sendRaw(value, 1, samples);
    }

    public void sendLaneMode2(double value, int samples) {
        sendRaw(value, 2, samples);
    }

    public void sendLaneMode3(double value, int samples) {
        sendRaw(value, 3, samples);
    }

    public void setListener(LaneChangeListener serviceListener) {
        this.listener = serviceListener;
    }

    private void sendRaw(double value, int mode, int samples) {
        this.engine.inputValue(value, mode, samples);
    }

    public void sendSensorData(double[] sensorData, int sensorIndex) {
        // sensorData must hold at least six entries. Entries 3 to 5 are truncated to int before
        // they reach the engine.
        this.engine.inputSensorData(sensorData[0], sensorData[1], sensorData[2], (int)sensorData[3], (int)sensorData[4], (int)sensorData[5], sensorIndex);
    }

    /**
     * Returns the array given to the constructor itself, so any change made through it is shared.
     */
    public float[] getCalibrationData() {
        return this.calibrationData;
    }

    private void notifyLaneEvent(int eventId, double speed) {
        LaneChangeListener listener = this.listener;
        if (listener != null) {
            listener.onLaneEvent(eventId);
        }
    }

    private void notifyLaneRange(int eventId, double speed, double value) {
        LaneChangeListener listener = this.listener;
        if (listener != null) {
            // Speed and value are cut toward zero, so 25.9 reaches the listener as 25.
            listener.onLaneRangeEvent(eventId, (int)speed, (int)value);
        }
    }

    public void start() {
        this.engine.start();
    }

    public static abstract interface LaneChangeListener {
        void onLaneEvent(int eventId);
        void onLaneRangeEvent(int eventId, int speed, int value);
        void onReverseChanged(boolean reversed);
    }
}

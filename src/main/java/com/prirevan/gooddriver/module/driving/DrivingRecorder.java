/*
 * Holds the live state of one drive for the vehicle bound to an OBD channel and turns it into
 * values and strings for display and reports. The constructor finds the vehicle through the
 * channel's data config and resolves its settings. It then builds the helper objects in dependency
 * order and starts the clock from a wall-clock timestamp. Writers push readings in through
 * ParamValues.setValue and setFlag, the package-private setters and the helpers' setters, and
 * getValue and getTimeText read them back as text. The inner (non-static) classes share the
 * recorder's speed, status, params and thresholds, so a reading of item 269 in ParamValues moves
 * status between 2 and 1 (isDriving) until finish sets 3. Times derive from startRealtime plus the
 * monotonic time elapsed since startTiming.
 */
package com.prirevan.gooddriver.module.driving;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.camera.model.CameraAlert2;
import com.prirevan.gooddriver.vehicle.param.DrivingConfig;
import com.prirevan.gooddriver.vehicle.param.TirePressureModel;
import com.prirevan.gooddriver.vehicle.param.UnitVehicleConfig;
import com.prirevan.gooddriver.setting.upload.AlarmSetting;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.module.rearview.StubProvider;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.net.task.AddCheckReportTask;
import com.prirevan.gooddriver.net.task.AddRouteTroubleTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.UserSyncTask2;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行车记录
 */
public final class DrivingRecorder {

    /**
     * Trip figures for the current drive; the recorder builds one in its constructor and hands it
     * out through getTrip. Because it is an inner class, its getSpeed, getMaxSpeed,
     * getCurrentTime, getTotalMileage and getNowFuelMode read the recorder's fields rather than
     * its own. Most other fields are plain values that other code writes through the setters.
     */
    public class TripStats {
        private int id = -1;
        private boolean active = false;
        private float fuelSamples = 0.0F;
        private int level = 0;
        private long startTime = 0;
        private long endTime = 0;
        private float totalTime = 0.0F;
        private float engineDistance = 0;
        private float averageFuel = 0;
        private float totalDistance = 0;
        private float fuelSum = 0;
        private float fuelReference = 0;
        private float totalFuel = 0;
        private float instantFuel = 0;
        private float accelTotal = 0;
        private float brakeTotal = 0;
        private float turnTotal = 0;
        private float idleTotal = 0;
        private float speedingTotal = 0;
        /**
         * Stays -1 until setOverspeedCount runs; getValue(5) shows this unset state as "0".
         */
        private int overspeedCount = -1;
        /**
         * Starts at -1 like overspeedCount and is written only through setOverspeedLimit.
         */
        private int overspeedLimit = -1;
        private float fuelCost = 0;
        private int brakeCount = 0;
        private int accelCount = 0;
        private float loadedFuel = 0;
        private float emptyFuel = 0;
        private float remainingFuel = 0;
        private int idleSeconds = 0;
        private float drivingFuel = 0;
        private int drivingSeconds = 0;
        private float idleFuel = 0;
        private float drivingDistance = 0;
        private int startCount = 0;
        private int turnCount = 0;
        private int laneChangeCount = 0;
        private int stopCount = 0;

        /**
         * Package-private, so only code in this package can create one; the recorder does so once
         * in its constructor.
         */
        TripStats() {}

        public float getLoadedFuel() {
            return loadedFuel;
        }

        public long getStartTime() {
            return startTime;
        }

        public float getEmptyFuel() {
            return emptyFuel;
        }

        public float getDrivingDistance() {
            return drivingDistance;
        }

        public int getStartCount() {
            return startCount;
        }

        public float getIdleFuel() {
            return idleFuel;
        }

        public int getDrivingSeconds() {
            return drivingSeconds;
        }

        public float getDrivingFuel() {
            return drivingFuel;
        }

        public int getIdleSeconds() {
            return idleSeconds;
        }

        public boolean isActive() {
            return active;
        }

        public float getAverageSpeed() {
            // Guards the division, so a trip with no recorded time averages 0 rather than NaN or
            // infinity. For example totalDistance 30 and totalTime 0.5 give 60, in whatever units
            // the writers use for the two.
            return (totalTime == 0.0F) ? 0.0F : totalDistance / totalTime;
        }

        public void setTotalFuel(float totalFuel) {
            this.totalFuel = totalFuel;
        }

        public void setTurnCount(int turnCount) {
            this.turnCount = turnCount;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public float getTotalFuel() {
            return totalFuel;
        }

        public void setInstantFuel(float instantFuel) {
            this.instantFuel = instantFuel;
        }

        public void setStopCount(int stopCount) {
            this.stopCount = stopCount;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public float getInstantFuel() {
            return instantFuel;
        }

        public void setSpeedingTotal(float speedingTotal) {
            this.speedingTotal = speedingTotal;
        }

        public void setLaneChangeCount(int laneChangeCount) {
            this.laneChangeCount = laneChangeCount;
        }

        public float getSpeedingTotal() {
            return speedingTotal;
        }

        public void setIdleTotal(float idleTotal) {
            this.idleTotal = idleTotal;
        }

        public void setAccelCount(int accelCount) {
            this.accelCount = accelCount;
        }

        public float getIdleTotal() {
            return idleTotal;
        }

        public void setTurnTotal(float turnTotal) {
            this.turnTotal = turnTotal;
        }

        public void setOverspeedCount(int overspeedCount) {
            this.overspeedCount = overspeedCount;
        }

        public float getTurnTotal() {
            return turnTotal;
        }

        public void setBrakeTotal(float brakeTotal) {
            this.brakeTotal = brakeTotal;
        }

        public void setOverspeedLimit(int overspeedLimit) {
            this.overspeedLimit = overspeedLimit;
        }

        public float getBrakeTotal() {
            return brakeTotal;
        }

        public void setAccelTotal(float accelTotal) {
            this.accelTotal = accelTotal;
        }

        public void setBrakeCount(int brakeCount) {
            this.brakeCount = brakeCount;
        }

        public float getAccelTotal() {
            return accelTotal;
        }

        public void setFuelCost(float fuelCost) {
            this.fuelCost = fuelCost;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public float getFuelCost() {
            return fuelCost;
        }

        public void setTotalDistance(float totalDistance) {
            this.totalDistance = totalDistance;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getTotalDistance() {
            return totalDistance;
        }

        public void setEngineDistance(float engineDistance) {
            this.engineDistance = engineDistance;
        }

        public void setStartCount(int startCount) {
            this.startCount = startCount;
        }

        public float getEngineDistance() {
            return engineDistance;
        }

        public void setFuelSamples(float fuelSamples) {
            this.fuelSamples = fuelSamples;
        }

        public void setDrivingSeconds(int drivingSeconds) {
            this.drivingSeconds = drivingSeconds;
        }

        public float getFuelSamples() {
            return fuelSamples;
        }

        public void setRemainingFuel(float remainingFuel) {
            this.remainingFuel = remainingFuel;
        }

        public void setIdleSeconds(int idleSeconds) {
            this.idleSeconds = idleSeconds;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setAverageFuel(float averageFuel) {
            this.averageFuel = averageFuel;
        }

        public int getStopCount() {
            return stopCount;
        }

        public void setTotalTime(float totalTime) {
            this.totalTime = totalTime;
        }

        public int getLaneChangeCount() {
            return laneChangeCount;
        }

        public void setFuelSum(float fuelSum) {
            this.fuelSum = fuelSum;
        }

        public int getAccelCount() {
            return accelCount;
        }

        public void setFuelReference(float fuelReference) {
            this.fuelReference = fuelReference;
        }

        public float getRemainingFuel() {
            return remainingFuel;
        }

        public void setLoadedFuel(float loadedFuel) {
            this.loadedFuel = loadedFuel;
        }

        public float getAverageFuel() {
            return averageFuel;
        }

        public void setEmptyFuel(float emptyFuel) {
            this.emptyFuel = emptyFuel;
        }

        public int getOverspeedCount() {
            return overspeedCount;
        }

        public void setDrivingDistance(float drivingDistance) {
            this.drivingDistance = drivingDistance;
        }

        public int getOverspeedLimit() {
            return overspeedLimit;
        }

        public void setIdleFuel(float idleFuel) {
            this.idleFuel = idleFuel;
        }

        public int getBrakeCount() {
            return brakeCount;
        }

        public void setDrivingFuel(float drivingFuel) {
            this.drivingFuel = drivingFuel;
        }

        public int getLevel() {
            return level;
        }

        public float getTotalTime() {
            return totalTime;
        }

        public float getFuelAverage() {
            // Mean of the accumulated fuel figures, with -1 marking that no sample was counted
            // yet. fuelSum 24 and fuelSamples 3 give 8; fuelSamples of 0 or below gives -1.
            if (fuelSamples > 0.0F) {
                return fuelSum / fuelSamples;
            }
            return -1.0F;
        }

        public float getFuelSum() {
            return fuelSum;
        }

        public float getFuelReference() {
            return fuelReference;
        }
        // Figures the trip calculators write and the screens, the voice report and the saved
        // route read. Names used by the callers that mean a value held above are joined to it.
        private float averageFuelPerHour = 0;
        private float instantFuelPerHour = 0;
        private float avgSpeed = 0;
        private float tripDistance = 0;
        private long tripTime = 0;
        private long duration = 0;
        private float power = 0;
        private float torque = 0;
        private int pedalState = -1;
        private int currentGear = -1;
        private int suggestedGear = -1;
        private int levelDistance = 0;
        private int roundedDistance = 0;
        /**
         * Five slots, written by setMinuteFuelPer100Km1 to 5 and read by getAvgFuel1 to 5 in the
         * same order; slot 0 backs both the first setter and the first getter.
         */
        private final float[] minuteFuel = new float[5];
        private float fuelRate = 0;
        private float rangeMileage = 0;
        private int gold = 0;
        private int expValue = 0;
        private int waitCount = 0;
        private int waitTime = 0;
        private float waitFuel = 0;
        private float waitCost = 0;
        private int idleDuration = 0;
        private float idleDurationFuel = 0;
        private int speedMode = 0;
        private int speedLevel = 0;
        private int fuelLevel = 0;
        private int voiceCount = 0;
        private int alertCount = 0;
        private int tipCount = 0;

        public float getDistance() {
            // Same value as getTotalDistance; both read totalDistance.
            return totalDistance;
        }

        public void setTripDistance(float value) {
            tripDistance = value;
        }

        public float getTripDistance() {
            return tripDistance;
        }

        /** The odometer: the mileage the device reported at the start plus the distance since. */
        public float getTotalMileage() {
            // For example, item 4096 at 12000 and engineDistance 35.5 give 12035.5. No flag is
            // checked, so before item 4096 arrives this is 0 plus the distance since. getValue(39)
            // differs: it returns null until flag 4096 is set.
            return params.getValue(4096) + engineDistance;
        }

        public float getOdometerOffset() {
            // The raw item 4096 value without the distance driven since; the same number that
            // getTotalMileage adds engineDistance to.
            return params.getValue(4096);
        }

        public float getAvgFuelConsumptionH() {
            return averageFuelPerHour;
        }

        public void setAverageFuelPerHour(float value) {
            averageFuelPerHour = value;
        }

        public float getInstantFuelPerHour() {
            return instantFuelPerHour;
        }

        public void setInstantFuelPerHour(float value) {
            instantFuelPerHour = value;
        }

        /** 1 while the vehicle stands (the figure is then per hour), else 0 (per 100 km). */
        public int getNowFuelMode() {
            // Reads the recorder's speed, set through DrivingRecorder.setSpeed; any positive speed
            // gives 0, and zero or a negative value gives 1.
            return speed > 0 ? 0 : 1;
        }

        /** The reference consumption for the current speed band. */
        public float getSumA() {
            return fuelRate;
        }

        public void setSumA(float value) {
            fuelRate = value;
        }

        public int getFuelState() {
            return pedalState;
        }

        public void setPedalState(int value) {
            pedalState = value;
        }

        public float getAvgSpeed() {
            return avgSpeed;
        }

        public void setAverageSpeed(float value) {
            avgSpeed = value;
        }

        public float getSpeed() {
            // The recorder's speed, not a TripStats field; it changes whenever
            // DrivingRecorder.setSpeed runs.
            return speed;
        }

        public float getMaxSpeed() {
            // The recorder's maxSpeed from setMaxSpeed. It is separate from
            // ParamValues.getMaxSpeed, which is the running maximum of item 269.
            return maxSpeed;
        }

        public long getCurrentTime() {
            // Delegates to the recorder so that trip readers see the same startRealtime-based
            // clock.
            return DrivingRecorder.this.getCurrentTime();
        }

        public void setTotalDuration(long value) {
            duration = value;
        }

        public long getDrivingTime() {
            // The value from setTotalDuration, kept apart from drivingSeconds; getDrivingMillis
            // derives from drivingSeconds instead.
            return duration;
        }

        public long getDrivingMillis() {
            // The 1000L literal makes the product long, so 3600 seconds gives 3,600,000 ms without
            // int overflow.
            return drivingSeconds * 1000L;
        }

        public void setTripTime(long value) {
            tripTime = value;
        }

        public long getTripTime() {
            return tripTime;
        }

        public void setPower(float value) {
            power = value;
        }

        public float getSumP() {
            return power;
        }

        public float getTorque() {
            return torque;
        }

        public void setTorque(float value) {
            torque = value;
        }

        public void setCurrentGear(int value) {
            currentGear = value;
        }

        public void setSuggestedGear(int value) {
            suggestedGear = value;
        }

        public int getNowGear() {
            return currentGear;
        }

        public int getNextGear() {
            return suggestedGear;
        }

        public void setLevelDistance(int value) {
            levelDistance = value;
        }

        public int getLevelDistance() {
            return levelDistance;
        }

        public void setRoundedDistance(int value) {
            roundedDistance = value;
        }

        public int getRoundedDistance() {
            return roundedDistance;
        }

        public void setMinuteFuelPer100Km1(float value) {
            minuteFuel[0] = value;
        }

        public void setMinuteFuelPer100Km2(float value) {
            minuteFuel[1] = value;
        }

        public void setMinuteFuelPer100Km3(float value) {
            minuteFuel[2] = value;
        }

        public void setMinuteFuelPer100Km4(float value) {
            minuteFuel[3] = value;
        }

        public void setMinuteFuelPer100Km5(float value) {
            minuteFuel[4] = value;
        }

        public float getAvgFuel1() {
            return minuteFuel[0];
        }

        public float getAvgFuel2() {
            return minuteFuel[1];
        }

        public float getAvgFuel3() {
            return minuteFuel[2];
        }

        public float getAvgFuel4() {
            return minuteFuel[3];
        }

        public float getAvgFuel5() {
            return minuteFuel[4];
        }

        public int getRemainingRange() {
            // The cast truncates toward zero, so 123.9 becomes 123 and -0.5 becomes 0; getSumT
            // returns the unrounded value.
            return (int) rangeMileage;
        }

        public float getSumT() {
            return rangeMileage;
        }

        public void setSumT(float value) {
            rangeMileage = value;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int value) {
            gold = value;
        }

        public int getExpValue() {
            return expValue;
        }

        public void setExpValue(int value) {
            expValue = value;
        }

        // Idle ("wait") figures: count of stops, seconds, fuel (ml) and its cost.
        public int getWaitCount() {
            return waitCount;
        }

        public void setWaitCount(int value) {
            waitCount = value;
        }

        public int getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(int value) {
            waitTime = value;
        }

        public float getWaitFuel() {
            return waitFuel;
        }

        public void setWaitFuel(float value) {
            waitFuel = value;
        }

        public float getWaitCost() {
            return waitCost;
        }

        public void setWaitCost(float value) {
            waitCost = value;
        }

        /** Seconds of the idle spell going on now, 0 while moving. */
        public int getCountB() {
            return idleDuration;
        }

        public void setCountB(int value) {
            idleDuration = value;
        }

        /** Fuel (ml) of the idle spell going on now. */
        public void setSumCAlt(float value) {
            idleDurationFuel = value;
        }

        public float getSumCAlt() {
            return idleDurationFuel;
        }

        /** 1 idle, 3 idle after moving, 2 moving, 4 at or above the HUD speed page's limit. */
        public int getRouteType() {
            return speedMode;
        }

        public void setCountH(int value) {
            speedMode = value;
        }

        public void setCountI(int value) {
            speedLevel = value;
        }

        public int getCountI() {
            return speedLevel;
        }

        public void setCountJ(int value) {
            fuelLevel = value;
        }

        public int getCountJ() {
            return fuelLevel;
        }

        // The three voice-report counters, kept in the route as TripStatistics/VoiceReport
        // (average speed, average consumption, hard acceleration).
        public int getVoiceCount() {
            return voiceCount;
        }

        public void setVoiceCount(int value) {
            voiceCount = value;
        }

        public int getAlertCount() {
            return alertCount;
        }

        public void setAlertCount(int value) {
            alertCount = value;
        }

        public int getTipCount() {
            return tipCount;
        }

        public void setTipCount(int value) {
            tipCount = value;
        }
    }

    private int mode;
    private final USER_VEHICLE vehicle;
    /**
     * Compared with startRealtime in hasLocalData. Only setStartTime writes it, so it stays 0
     * until a caller provides the trip's start.
     */
    private long startTime;
    private long pauseTime = 0;
    private long lastTime = 0;
    private long stopTime = 0;

    /**
     * Written only by the constructor and setSpeed; TripStats.getSpeed, ObdState.getSpeed and
     * getNowFuelMode all read this one field.
     */
    private float speed = 0;
    private float maxSpeed = 0;

    /**
     * Held for callers through setOffset and getOffset; nothing in the recorder computes with it.
     */
    private long offset = 0;
    /**
     * The wall-clock start passed to startTiming, paired with baseRealtime, the
     * SystemClock.elapsedRealtime reading taken at the same moment. Both are needed because
     * getCurrentTime adds the monotonic time elapsed since baseRealtime to this value.
     */
    private long startRealtime = 0;
    private long baseRealtime = 0;

    private DICT_VEHICLE_NEW dictVehicle = null;
    /**
     * 2 at start, 1 while item 269 is nonzero and 3 after finish; ParamValues.setValue stops
     * changing it once it is 3.
     */
    private int status = 2;

    private static String format(float value) {
        // Shared by getValue for the items shown through DisplayFormatter.formatWhole.
        return DisplayFormatter.formatWhole(value);
    }

    public DrivingConfig getVehicleInfo() {
        // Parsed from the vehicle on every call; callers that need it often should keep the
        // result.
        return VehicleDataHelper.parseCommonInfo(this.vehicle);
    }

    public UnitVehicleConfig getVehicleDetail() {
        return VehicleDataHelper.parseCommonInnerInfo(this.vehicle);
    }

    /**
     * 是否正在驾驶
     */
    public boolean isDriving() {
        return status == 1;
    }

    public boolean isFinished() {
        return status == 3;
    }

    public boolean isRearview() {
        return rearview;
    }

    private boolean rearview;

    public void finish(){
        // Final state: later item 269 readings in ParamValues.setValue leave status at 3, so
        // isDriving stays false from here on.
        status = 3;
    }

    /**
     * 启动时的基准时间
     */
    public long getBaseRealtime() {
        return baseRealtime;
    }

    private ObdChannel session;
    /**
     * The helper objects are created in the constructor and never replaced, so a reference taken
     * from a getter stays current for the whole drive.
     */
    private final StateFlags flags;
    private final TimeRecord timeRecord;
    private final ObdState obdState;
    private final SensorSet sensors;
    private final DeviceFlags deviceFlags;
    private final TroubleCodes troubles;
    private final ObdItems itemList;
    private final Thresholds thresholds;
    private final VehicleSetting obdData;
    private final ParamValues params;
    private final Heading heading;
    private final CameraState cameraState;
    private final TripStats trip;

    // Figures of an unfinished route that this drive continues (see DrivingService.startDriving).
    private int startType;
    private long routeId;
    private long endTime;
    private float savedFuel;
    private float savedDistance;
    private long savedDuration;
    private long drivingStartTime;

    /**
     * Created with the recorder, with paired starting false.
     */
    private final RemoteState remote = new RemoteState();

    /** The pairing state of the device's remote control for this drive. */
    public RemoteState getRemote() {
        return remote;
    }

    /** Whether the remote control is paired with the device; false until setPaired(true). */
    public static class RemoteState {
        private boolean paired;

        public boolean isPaired() {
            return paired;
        }

        public void setPaired(boolean paired) {
            this.paired = paired;
        }
    }

    /** The wall-clock time now, measured on the monotonic clock from startTiming. */
    public long getCurrentTime() {
        // Using elapsedRealtime means a change of the device clock during the drive does not shift
        // the result. Example: startTiming(1,000,000) runs while elapsedRealtime reads 50,000;
        // when elapsedRealtime later reads 53,000 this returns 1,003,000.
        return startRealtime + (SystemClock.elapsedRealtime() - baseRealtime);
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public int getStartType() {
        return startType;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setDrivingStartTime(long value) {
        drivingStartTime = value;
    }

    public long getDrivingStartTime() {
        return drivingStartTime;
    }

    public void setFuel(float fuel) {
        savedFuel = fuel;
    }

    public void setMileage(float mileage) {
        savedDistance = mileage;
    }

    public void setDuration(long duration) {
        savedDuration = duration;
    }

    public float getSavedFuel() {
        return savedFuel;
    }

    public float getSavedDistance() {
        return savedDistance;
    }

    public long getSavedDuration() {
        return savedDuration;
    }

    /** The trip began before this recorder was built: the box delivers data it stored. */
    public boolean hasLocalData() {
        // With startRealtime 1,000,000, a startTime of 940,000 gives true. A startTime of 0 (never
        // set), or one at or after 1,000,000, gives false.
        return startTime > 0 && startTime < startRealtime;
    }

    /** True while a navigation route is set. */
    public boolean isNaviRouteEnabled() {
        // deviceData is set by ObdState.setDeviceData and cleared by ObdState.reset.
        return obdState.getDeviceData() != null;
    }


    public CameraState getCameraState() {
        return cameraState;
    }

    public TripStats getTrip() {
        return trip;
    }

    public ObdState getObdState() {
        return obdState;
    }

    public final ObdItems getItemList() {
        return itemList;
    }

    public Thresholds getThresholds() {
        return thresholds;
    }

    public DeviceFlags getDeviceFlags() {
        return deviceFlags;
    }

    public ParamValues getParams() {
        return params;
    }

    public String getValue(int valueId) {
        // Maps a display slot from 0 to 40 to text. Slots backed by a ParamValues item whose flag
        // is unset break out of the switch and return null, so callers must treat null as "no
        // reading". Slots without a flag check return their formatted value directly, even before
        // it arrives. Any other ID throws.
        switch (valueId) {
            case 0:
                return DisplayFormatter.formatFloatOrDash(trip.getFuelSum());
            case 1:
                return DisplayFormatter.formatFloatOrDash(trip.getTotalFuel());
            case 2:
                return DisplayFormatter.formatAdaptive(trip.getAverageFuel());
            case 3:
                return DisplayFormatter.formatAdaptiveTail(trip.getTotalTime());
            case 4:
                return DisplayFormatter.formatCompact(trip.getTotalDistance());
            case 5:
                // Needs a nonzero gear count from Thresholds (hasType); without one this slot
                // returns null.
                if (thresholds.hasType()) {
                    int overspeedCount = trip.getOverspeedCount();
                    return overspeedCount == -1 ? "0" : "" + overspeedCount;
                }
                break;
            case 6:
                return heading.getDirectionText();
            case 7:
                // Adding 0.5 before the int cast rounds non-negative distances to nearest: 12.6
                // gives 13 and 12.4 gives 12.
                return "" + (int) (heading.getDistance() + 0.5F);
            case 8:
                return "" + (int) heading.getAccuracy();
            case 9:
                // The gate is item 303's flag, which ParamValues.hasFlag(303) reports as true when
                // flag -303 is set or the item is active. The value shown is still the trip's
                // remaining fuel.
                if (this.params.hasFlag(303)) {
                    return DisplayFormatter.formatPlain(trip.getRemainingFuel());
                }
                break;
            case 10:
                if (this.params.hasFlag(260)) {
                    return format(params.getValue(260));
                }
                break;
            case 11:
                return "" + (int) params.getValue(261);
            case 12:
                if (this.params.hasFlag(267)) {
                    return String.valueOf((int) params.getValue(267));
                }
                break;
            case 13:
                return String.valueOf((int) params.getValue(268));
            case 14:
                // Reads the derived value kept under -269 (see ParamValues.setValue, case 269),
                // not the raw item 269.
                return String.valueOf((int) params.getValue(-269));
            case 15:
                return format(params.getValue(270));
            case 16:
                if (this.params.hasFlag(271)) {
                    return String.valueOf((int) params.getValue(271));
                }
                break;
            case 17:
                if (this.params.hasFlag(272)) {
                    return format(params.getValue(272));
                }
                break;
            case 18:
                return format(params.getValue(273));
            case 19:
                if (this.params.hasFlag(277)) {
                    return format(params.getValue(277));
                }
                break;
            case 20:
                if (this.params.hasFlag(303)) {
                    return format(params.getValue(303));
                }
                break;
            case 21:
                if (this.params.hasFlag(308)) {
                    return format(params.getValue(308));
                }
                break;
            case 22:
                if (this.params.hasFlag(316)) {
                    return format(params.getValue(316));
                }
                break;
            case 23:
                return format(params.getValue(322));
            case 24:
                if (this.params.hasFlag(323)) {
                    return format(params.getValue(323));
                }
                break;
            case 25:
                if (this.params.hasFlag(326)) {
                    return String.valueOf((int) params.getValue(326));
                }
                break;
            case 26:
                if (this.params.hasFlag(329)) {
                    return format(params.getValue(329));
                }
                break;
            case 27:
                return "" + trip.getStartCount();
            case 28:
                return format(trip.getIdleFuel());
            case 29:
                return format(trip.getDrivingFuel());
            case 30:
                return format(trip.getDrivingDistance());
            case 31:
                if (this.params.hasFlag(262)) {
                    return format(params.getValue(262));
                }
                break;
            case 32:
                if (this.params.hasFlag(263)) {
                    return format(params.getValue(263));
                }
                break;
            case 33:
                return format(trip.getLoadedFuel());
            case 34:
                return format(trip.getEmptyFuel());
            case 35:
                return format(trip.getLoadedFuel() * 1.36F);
            case 36:
                if (this.params.hasFlag(367)) {
                    return format(params.getValue(367));
                }
                break;
            case 37:
                return DisplayFormatter.formatCompact(trip.getFuelCost());
            case 38:
                return DisplayFormatter.formatFloatOrDash(vehicle.getUV_T_AVG_FC_KM());
            case 39:
                // Gated on flag 4096. The value matches TripStats.getTotalMileage, formatted with
                // formatPrecise.
                if (this.params.hasFlag(4096))
                    return DisplayFormatter.formatPrecise(params.getValue(4096) + trip.getEngineDistance());
                break;
            case 40:
                return DisplayFormatter.formatCompact(trip.getAverageSpeed());
            default:
                // Unknown IDs are a caller error, unlike known IDs without data, which return null
                // below.
                throw new IllegalArgumentException("illegal ID " + valueId);
        }

        // Reached only by the cases whose flag check failed.
        return null;
    }

    public USER_VEHICLE getVehicle() {
        return vehicle;
    }

    public Heading getHeading() {
        return heading;
    }

    void setSpeed(float value) {
        speed = value;
    }

    public StateFlags getFlags() {
        return flags;
    }

    void setStopTime(long value) {
        stopTime = value;
    }

    public TroubleCodes getTroubles() {
        return troubles;
    }

    public void setDictVehicle(DICT_VEHICLE_NEW vehicle) {
        // Keeps the given dictionary entry, which getDictVehicle then returns instead of building
        // its default. Null is accepted and lets getDictVehicle build the default later.
        this.dictVehicle = vehicle;
        // A comprehensive figure of 0 is replaced by 10 on the passed object itself, so the
        // caller's instance changes too.
        if (vehicle != null && vehicle.getDVN_COMPREHENSIVE_CONDITION() == 0) {
            vehicle.setDVN_COMPREHENSIVE_CONDITION(10);
        }
        // The reference volume prefers the vehicle's own average figure. Only when that is zero or
        // negative does it fall back to the dictionary entry VehicleDataHelper finds for the
        // vehicle, which need not be the argument. If neither yields a value, the non-positive
        // average is passed on as it is.
        float referenceVolume = this.vehicle.getUV_T_AVG_FC_KM();
        if (referenceVolume <= 0) {
            DICT_VEHICLE_NEW dv = VehicleDataHelper.getDictVehicle(this.vehicle);
            if (dv != null) {
                referenceVolume = dv.getDVN_COMPREHENSIVE_CONDITION();
            }
        }
        params.dataSource.setReferenceVolume(referenceVolume);
    }

    void setMaxSpeed(float value) {
        maxSpeed = value;
    }

    public SensorSet getSensors() {
        return sensors;
    }

    void setOffset(long value) {
        offset = value;
    }

    public TimeRecord getTimeRecord() {
        return timeRecord;
    }

    public Context getContext() {
        // Delegates to the channel given to the constructor.
        return session.getContext();
    }

    public ObdChannel getSession() {
        return session;
    }

    public final VehicleSetting getObdData() {
        return obdData;
    }

    public DrivingRecorder(ObdChannel session) {
        dictVehicle = null;
        pauseTime = 0;
        lastTime = 0;
        stopTime = 0;

        speed = 0;
        maxSpeed = 0;

        offset = 0;
        startRealtime = 0;
        baseRealtime = 0;

        status = 2;

        // The order below matters. vehicle must be set before Thresholds, whose constructor reads
        // the outer vehicle; obdData before thresholds.setEnabled and SensorSet; thresholds before
        // params.setEnabled; and params before any TripStats call that reads it.
        this.session = session;
        this.itemList = new ObdItems();
        //初始化车辆数据
        vehicle = VehicleController.getVehicleById(this.session.getDataConfig().getRetryCount());
        if (vehicle == null)
            throw new NullPointerException("vehicle is null:uv_id=" + this.session.getDataConfig().getRetryCount());
        // Read once, so later changes to the rearview setting do not reach this recorder.
        this.rearview = RearviewController.isEnabled(this.session.getContext());
        this.obdData = VehicleSetting.resolveForVehicle(session.getContext(), this.vehicle);
        this.thresholds = new Thresholds(session.getContext(), vehicle);
        // obdData must already be resolved here; a disabled gear prompt turns threshold checks
        // off.
        thresholds.setEnabled(obdData.getAuxSetting().isEnabled());
        // Threshold checks are disallowed for device type 1; isAllowed needs both this and
        // enabled.
        this.thresholds.setAllowed(DeviceTypes.getDeviceType(this.vehicle.getDEVICE()) != 1);
        this.params = new ParamValues(session.getContext(), vehicle);
        // The speed adjust from the parsed vehicle info replaces the default factor 5 used to
        // derive the item 269 value.
        this.params.setFactor(VehicleDataHelper.parseCommonInfo(vehicle).getSpeedAdjust());
        // For a vehicle without FLI support (hasDevice false), ParamValues.isActive stays false.
        // hasFlag(303) is then true only when flag -303 is set.
        this.params.setEnabled(thresholds.hasDevice);
        this.troubles = new TroubleCodes();
        // Alarm settings are loaded once here, and CameraState reads the same object for every
        // later check.
        this.cameraState = new CameraState(AlarmSetting.loadCurrent());
        // Tyre settings come from the resolved vehicle settings, so obdData must be ready first.
        this.sensors = new SensorSet(this.obdData.getTireSetting());
        this.heading = new Heading();
        this.trip = new TripStats();
        this.flags = new StateFlags();
        this.deviceFlags = new DeviceFlags();
        this.timeRecord = new TimeRecord();
        this.obdState = new ObdState();
        // Starts the clock from UserHelper's timestamp; calling startTiming again later rebases
        // it.
        startTiming(UserHelper.getValidTimestamp());
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLastTime(long value) {
        lastTime = value;
    }

    public int getMode() {
        return mode;
    }

    public DICT_VEHICLE_NEW getDictVehicle() {
        // Built on first use when no entry was set, with fixed condition figures plus the
        // vehicle's DVN_PL, weight, brand and series copied in. Later calls return the same
        // object.
        if (dictVehicle == null) {
            dictVehicle = new DICT_VEHICLE_NEW();
            dictVehicle.setDVN_SUBURBAN_CONDITION(6);
            dictVehicle.setDVN_COMPREHENSIVE_CONDITION(8);
            dictVehicle.setDVN_URBAN_CONDITION(10);
            dictVehicle.setDVN_PL(vehicle.getDVN_PL());
            dictVehicle.setDVN_WEIGHT(vehicle.getDV_WEIGHT());
            dictVehicle.setDVN_BRAND(vehicle.getDB_NAME());
            dictVehicle.setDVN_SERIES(vehicle.getDVS_NAME());
        }
        return dictVehicle;
    }

    public float getSpeed() {
        return speed;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(long value) {
        pauseTime = value;
    }

    public long getOffset() {
        return offset;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTimeText(int timeType) {
        // Types 0, 2 and 3 format values from the trip, type 1 is the current time of day, and any
        // other type throws.
        switch (timeType) {
            case 0:
                return TimeUtils.formatMillisAsHhMmSs(trip.getStartTime());
            case 1:
                // Uses the device clock through new Date, not the recorder's getCurrentTime.
                return DateUtils.formatDate(new Date(), "HH:mm:ss");
            case 2:
                // Seconds are turned into milliseconds before formatting; 90 seconds becomes
                // 90,000 ms.
                return TimeUtils.formatMillisAsHhMmSs((long) (trip.getDrivingSeconds() * 1000));
            case 3:
                return TimeUtils.formatMillisAsHhMmSs((long) (trip.getIdleSeconds() * 1000));
        }

        throw new IllegalArgumentException("illegal ID " + timeType);
    }

    public void startTiming(long tripStartTime) {
        // Records the wall-clock start and the matching monotonic reading together. Calling it
        // again rebases getCurrentTime and the times TroubleCodes writes.
        this.startRealtime = tripStartTime;
        this.baseRealtime = SystemClock.elapsedRealtime();
    }

    public long getStartRealtime() {
        return startRealtime;
    }

    /**
     * Trouble codes of the drive: stored and pending lists, plus the last record built from them.
     * As an inner class, createTrouble and upload read the recorder's vehicle, items, params,
     * heading, session and clock.
     */
    public class TroubleCodes {
        private VEHICLE_ROUTE_TROUBLE trouble;
        private List<String> pendingCodes;
        private List<String> storedCodes;

        TroubleCodes() {
            this.trouble = null;
            this.pendingCodes = null;
            this.storedCodes = null;
        }

        public List<String> getAllCodes() {
            // Returns one of the lists itself when the other is null, and null when both are, so
            // callers must check for null and should not modify the result.
            if (pendingCodes == null) {
                return storedCodes;
            } else if (storedCodes == null) {
                return pendingCodes;
            }
            // Stored codes come first, then each pending code not already present. Stored [A, B]
            // and pending [B, C] give [A, B, C] in a new list.
            List<String> all = new ArrayList<>(storedCodes);
            for (String code : pendingCodes) {
                if (!all.contains(code)) {
                    all.add(code);
                }
            }
            return all;
        }

        public void setTrouble(VEHICLE_ROUTE_TROUBLE value) {
            this.trouble = value;
        }

        public void setPendingCodes(List<String> value) {
            pendingCodes = value;
        }

        public int getCodeCount() {
            VEHICLE_ROUTE_TROUBLE trouble = getTrouble();
            // With a record, this is the record's count. Without one it is 0 when param flag 257
            // is set, otherwise -1 to mark no data.
            return (trouble != null) ? trouble.getVRT_CODE_COUNT() : (getParams().hasFlag(257) ? 0 : -1);
        }

        public void setStoredCodes(List<String> value) {
            storedCodes = value;
        }

        public List<String> getStoredCodes() {
            return storedCodes;
        }

        public VEHICLE_ROUTE_TROUBLE getTrouble() {
            return trouble;
        }

        public VEHICLE_ROUTE_TROUBLE createTrouble() {
            // Builds the record from whatever update last placed in the stored codes, together
            // with the current readings and the vehicle.
            VEHICLE_ROUTE_TROUBLE trouble = VEHICLE_ROUTE_TROUBLE.toTrouble(getStoredCodes(), getItemList().getReadings(), getVehicle());
            long realTime = getStartRealtime();
            trouble.setR_START_TIME(new Date(realTime));
            // The trouble time is the recorder clock now: the start wall time plus the monotonic
            // time elapsed since startTiming, the same value getCurrentTime gives.
            realTime += SystemClock.elapsedRealtime() - getBaseRealtime();
            trouble.setVRT_TIME(new Date(realTime));

            trouble.setU_ID(getVehicle().getU_ID());
            trouble.setUV_ID(getVehicle().getUV_ID());
            // Kept locally first, so the record exists even when the network step below is
            // skipped.
            RouteTroubleManager.addTrouble(trouble);
            // No network work is done while the session reports failure; the record is still
            // returned.
            if (!getSession().isFailure()) {
                HttpTask<Void> task;
                //故障记录同步
                if (trouble.getVRT_CODE_COUNT() > 0) {
                    GeoPoint gp = getHeading().getEndPoint();
                    if (gp == null) {
                        task = new AddRouteTroubleTask(trouble);
                    } else {
                        trouble.setVRT_LAT(gp.getLatitude());
                        trouble.setVRT_LNG(gp.getLongitude());
                        ShiftedPoint sp = gp.toShiftedPoint();
                        new RouteTroubleAddressTask(this, sp, false, trouble).start();
                        return trouble;
                    }
                } else {
                    // A zero-code record is not sent as a trouble; a fault-marked user status
                    // carrying the record's time is synced instead.
                    UserStatus us = new UserStatus();
                    us.setVehicle(getVehicle());
                    us.markFault();
                    us.setRunTime(trouble.getVRT_TIME());
                    task = new UserSyncTask2(us);
                }
                task.start();
            }
            return trouble;
        }

        public void upload() {
            // Builds a diagnosis report of the current parameters, readings and trouble code
            // groups. It saves the report locally to get a local id, then uploads it unless the
            // session reports failure.
            DiagnosisRecord record = new DiagnosisRecord();
            record.setUserId(getVehicle().getU_ID());
            record.setVehicleId(getVehicle().getUV_ID());
            record.setStartTime(new Date(getStartRealtime()));
            record.setRecordTime(new Date(getStartRealtime() + SystemClock.elapsedRealtime() - getBaseRealtime()));
            int type = 0;
            // The report type is the item list mode only when device bit 0x100 is set; a zero or
            // negative mode, or the bit being unset, gives 0.
            if (getDeviceFlags().isFlag256()) {
                type = getItemList().getMode();
                if (type <= 0)
                    type = 0;
            }
            record.setType(type);
            record.setObdItems(DiagnosisRecord.ObdItem.fromSnapshot(getParams()));
            List<BaseObdCommand> readings = getItemList().getReadings();
            record.setCanItems(DiagnosisRecord.ValueItem.fromList(readings));
            record.setDtcGroups(DiagnosisRecord.TroubleCodeGroup.buildGroups(getTroubles().getStoredCodes(), readings));
            // The local id is set on the record before the upload task receives it.
            int localId = CheckReportAgent.addReport(record);
            record.setLocalId(localId);
            if (!getSession().isFailure()) {
                AddCheckReportTask task = new AddCheckReportTask(record);
                // 后视镜模式且未在行驶时，等待网络60秒
                task.setWaitNetworkSecond((isRearview() && !isDriving()) ? 60 : 0);
                task.start();
            }
        }

        /** -1 the error was reported, 0 nothing pending. */
        private int errorState;

        /** Rebuilds the stored codes from the DTC readings in the item list. */
        public void update() {
            setStoredCodes(getItemList().collectCodes());
        }

        public void resetError() {
            errorState = 0;
        }

        public void notifyTroubleChanged() {
            errorState = -1;
        }

        public int getErrorState() {
            return errorState;
        }
    }

    /**
     * The OBD commands chosen for this drive and the latest reading of each, matched by
     * isSameCommand. A mode widens which commands accepts lets through.
     */
    public static class ObdItems {
        private List<ObdCommand> items;
        private List<BaseObdCommand> readings;
        private int mode;

        public ObdItems() {
            items = null;
            readings = null;
            mode = 0;
        }

        public List<BaseObdCommand> getReadings() {
            return readings;
        }

        public void setMode(int value) {
            mode = value;
        }

        public void addReading(BaseObdCommand item) {
            // Created lazily, so getReadings returns null before the first reading.
            if (this.readings == null) {
                this.readings = new ArrayList<>();
            }
            int index = -1;
            // Linear search for an earlier reading of the same command; the first match wins.
            for (int i = 0; i < (this.readings.size()); i++) {
                if (((this.readings.get(i)).isSameCommand(item))) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // A DTC reading without a valid result does not replace an existing reading for
                // the same command that has one; the earlier reading is kept.
                if (item instanceof AbstractDtcCommand && !item.hasValidResult() && this.readings.get(index).hasValidResult()) {
                    return;
                }
                // Replacing in place keeps each command at the position of its first reading,
                // while new commands go to the end.
                this.readings.set(index, item);
            } else {
                this.readings.add(item);
            }
        }

        public void setItems(List<ObdCommand> value) {
            items = value;
        }

        public List<ObdCommand> getItems() {
            return items;
        }

        public boolean accepts(ObdCommand entity) {
            // Mode 2 or -2 takes every command. Any other mode, including the default 0, takes
            // only those whose isFixedType is true.
            switch (mode) {
                case 2:
                case -2:
                    return true;
            }
            return entity.isFixedType();
        }

        public int getMode() {
            return mode;
        }

        public List<String> collectCodes() {
            // Returns null when there are no readings or none yields codes; otherwise it returns
            // the distinct codes in first-seen order. Only supported DTC readings count.
            List<String> codes = null;
            if (readings != null) {
                for (BaseObdCommand command : readings) {
                    if ((command instanceof AbstractDtcCommand) &&
                            command.isSupport()) {
                        AbstractDtcCommand c = (AbstractDtcCommand) command;
                        // Multi-frame DTC readings add nothing here.
                        if (c.isMultiFrame()) {
                            continue;
                        }
                        List<String> itemCodes = c.getValues();
                        if (itemCodes != null) {
                            if (codes == null) {
                                codes = new ArrayList<>();
                            }
                            for (String code : itemCodes) {
                                // Deduplicates across readings: codes [A, B] followed by [B, C]
                                // give [A, B, C].
                                if (!codes.contains(code)) {
                                    codes.add(code);
                                }
                            }
                        }
                    }
                }
            }
            return codes;
        }
    }

    /**
     * Engine and gear thresholds for the vehicle. As an inner class, its constructor reads the
     * outer vehicle field, so the recorder must assign that field first.
     */
    public class Thresholds {
        private int type;
        private float speedLimit;
        private final boolean hasDevice;
        private boolean allowedFlag;
        private boolean enabled;
        private float threshold;
        private float[] curve;

        Thresholds(Context context, USER_VEHICLE vehicle) {
            curve = null;
            // Default threshold until setThreshold runs. isAboveThreshold compares inclusively, so
            // 115 itself counts as above.
            threshold = 115;
            allowedFlag = true;
            enabled = true;

            // Decided once from the vehicle; the recorder passes it to params.setEnabled, which
            // gates ParamValues.isActive.
            this.hasDevice = (VehicleDataHelper.getFliSupport(vehicle) != -1);
            type = VehicleDataHelper.getGearCount(vehicle);
            // The speed limit comes from VehicleDataHelper.getMileage for the recorder's vehicle,
            // read through DrivingRecorder.this.
            setSpeedLimit(VehicleDataHelper.getMileage(context, DrivingRecorder.this.vehicle));
        }

        void setAllowed(boolean value) {
            allowedFlag = value;
        }

        void setCurve(float[] curve) {
            this.curve = curve;
        }

        public boolean isAboveThreshold(float rpm) {
            return (rpm >= threshold);
        }

        float[] getCurve() {
            return curve;
        }

        public float getSpeedLimit() {
            return speedLimit;
        }

        public void setSpeedLimit(float value) {
            speedLimit = value;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getType() {
            return type;
        }

        void setThreshold(float value) {
            threshold = value;
        }

        public float getThreshold() {
            return threshold;
        }

        public boolean hasCurve() {
            return (getCurve() != null);
        }

        boolean isAllowed() {
            // Both switches are needed: enabled follows the gear prompt setting and allowedFlag
            // follows the device type.
            return this.enabled && this.allowedFlag;
        }

        public boolean hasType() {
            // A gear count of 0 means no gear data, and getValue(5) then returns null.
            return (type != 0);
        }

        public boolean isEnabled() {
            return enabled;
        }

        private boolean roadVoiceEnabled = true;

        /** 1 at or above the coolant alarm threshold, else 0. */
        public int getLevel(float ect) {
            return isAboveThreshold(ect) ? 1 : 0;
        }

        public boolean isRoadVoiceEnabled() {
            return roadVoiceEnabled;
        }

        public void setRoadVoiceEnabled(boolean value) {
            roadVoiceEnabled = value;
        }

        void setGearCount(int count) {
            type = count;
        }
    }

    /**
     * Per-drive prompt and display state: a bit set plus plain fields. Bits are only added by
     * setFlag1 and setFlag2, and only cleared through markFlag4 or markFlag8 with false.
     */
    public class StateFlags {
        private int bits;
        private int sign;
        private int phase;
        private int pendingCount;
        private int completedCount;
        private int startValue;
        private int endValue;

        StateFlags() {
            bits = 0;
            sign = 0;
            // -1 marks the start and end values as unset until their setters run.
            startValue = -1;
            endValue = -1;

            phase = 0;
            pendingCount = 0;
            completedCount = 0;
        }

        /**
         * 设置或清除 0x4 标志位
         */
        public void markFlag4(boolean active) {
            setOrClearBits(active, 0x4);
        }

        public boolean isAvailable() {
            return false;
        }

        public int getStartValue() {
            return startValue;
        }

        public void setStartValue(int startValue) {
            this.startValue = startValue;
        }

        /**
         * 设置或清除 0x8 标志位
         */
        public void markFlag8(boolean active) {
            setOrClearBits(active, 0x8);
        }

        public int getCompletedCount() {
            return completedCount;
        }

        /**
         * Setting uses OR and clearing uses AND-NOT, so other bits are untouched: bits 0b0101
         * become 0b0001 after markFlag4(false).
         */
        private void setOrClearBits(boolean active, int mask) {
            if (active) {
                setBit0(mask);
            } else {
                clearBit0(mask);
            }
        }

        public void setEndValue(int endValue) {
            this.endValue = endValue;
        }

        public boolean hasFlag2() {
            return hasBit0(0x2);
        }

        public int getPhase() {
            return phase;
        }

        public int getPendingCount() {
            return pendingCount;
        }

        public void setPendingCount(int pendingCount) {
            this.pendingCount = pendingCount;
        }

        public int getEndValue() {
            return endValue;
        }

        private void setBit0(int bit) {
            bits = (bit | bits);
        }

        public boolean isFlag8Set() {
            return hasBit0(0x8);
        }
        public void setPhase(int phase) {
            this.phase = phase;
        }

        public void setFlag1() {
            setBit0(0x1);
        }

        public void setFlag2() {
            setBit0(0x2);
        }
        public void setSign(boolean reverse) {
            // A sign of 0 means not yet decided; isWaitingForLocation fills it lazily.
            sign = (reverse ? -1 : 1);
        }

        public boolean hasFlag4() {
            return hasBit0(0x4);
        }

        public boolean isWaitingForLocation() {
            // In rearview mode this is always false, and sign is left as it is.
            if (isRearview()) {
                return false;
            } else if (sign == 0) {
                // On the first call the HUD setting decides: reverse view active now gives sign -1
                // (waiting), otherwise 1. The result is cached, so later setting changes are seen
                // only after setSign.
                HudSetting setting = obdData.getHudSetting();
                setSign(setting.isReverseView() && setting.isActiveNow());
                // The recursion runs once, because sign is now nonzero and the second call returns
                // from the check below.
                return isWaitingForLocation();
            }

            return (sign == -1);
        }

        public void setCompletedCount(int value) {
            this.completedCount = value;
        }

        private void clearBit0(int val) {
            bits = ((~val) & bits);
        }
        private boolean hasBit0(int bit) {
            // True only when every bit of the mask is set; for single-bit masks that is the plain
            // test.
            return ((bits & bit) == bit);
        }

        // Bits: 1 DTC ignored, 2 coolant alarm ignored, 4 DTC guide shown, 8 coolant guide shown.
        private boolean guideShown;
        private boolean indexStarted;
        private boolean hudMode;
        private boolean showReflect;
        private boolean naviFlag;
        private boolean dataEventMuted;
        private int hudPage;
        private int dayNightMode;
        private int directMode;
        private int networkMode;
        private int trafficMode;

        public boolean isTroubleMuted() {
            return hasBit0(0x1);
        }

        public void markDtcGuideShown() {
            markFlag4(true);
        }

        public boolean isGuideShown() {
            return guideShown;
        }

        public void setGuideShown(boolean value) {
            guideShown = value;
        }

        public boolean isIndexStarted() {
            return indexStarted;
        }

        public void setIndexStarted(boolean value) {
            indexStarted = value;
        }

        public boolean isHudMode() {
            return hudMode;
        }

        public void setHudShowing(boolean value) {
            hudMode = value;
        }

        public boolean isShowReflect() {
            return showReflect;
        }

        public void setShowReflect(boolean value) {
            showReflect = value;
        }

        public boolean isNaviFlag() {
            return naviFlag;
        }

        public void setNaviFlag(boolean value) {
            naviFlag = value;
        }

        public boolean isDataEventMuted() {
            return dataEventMuted;
        }

        public void setDataEventMuted(boolean value) {
            dataEventMuted = value;
        }

        public int getHudPage() {
            return hudPage;
        }

        public void setHudPage(int value) {
            hudPage = value;
        }

        public int getDayNightMode() {
            return dayNightMode;
        }

        public void setDayNightMode(int value) {
            dayNightMode = value;
        }

        public int getDirectMode() {
            return directMode;
        }

        public void setDirectMode(int value) {
            directMode = value;
        }

        public int getNetworkMode() {
            return networkMode;
        }

        public void setNetworkMode(int value) {
            networkMode = value;
        }

        public int getTrafficMode() {
            return trafficMode;
        }

        public void setTrafficMode(int value) {
            trafficMode = value;
        }
    }

    /**
     * Capability bits for the connected device. addBits only adds, so a bit stays set once added
     * for the whole drive.
     */
    public static class DeviceFlags {
        private int bits;

        DeviceFlags() {
            bits = 0;
        }

        private boolean hasBits(int b0) {
            // All bits of b0 must be present: with bits 0x6, hasBits(0x2) is true and hasBits(0x3)
            // is false.
            return ((bits & b0) == b0);
        }

        public void addBits(int b0) {
            bits = b0 | bits;
        }

        public boolean isFlag2() {
            return hasBits(0x2);
        }

        public boolean isFlag4() {
            return hasBits(0x4);
        }

        public boolean isFlag16() {
            return hasBits(0x10);
        }

        public boolean isFlag1() {
            return hasBits(0x1);
        }

        public boolean isFlag64() {
            return hasBits(0x40);
        }

        public boolean isFlag8() {
            return hasBits(0x8);
        }

        public boolean isFlag128() {
            return hasBits(0x80);
        }

        public boolean isFlag256() {
            return hasBits(0x100);
        }

        public boolean isFlag512() {
            return hasBits(0x200);
        }

        public static boolean isDeviceOk(DrivingRecorder recorder) {
            USER_VEHICLE vehicle;
            // Without a recorder, the vehicle is looked up through the auto-connect manager's
            // current channel; no channel means no vehicle.
            if (recorder == null) {
                ObdChannel channel = AutoConnectManager.getInstance().getDeviceConnect();
                if (channel != null) {
                    vehicle = VehicleController.getVehicleById(channel.getDataConfig().getRetryCount());
                } else {
                    vehicle = null;

                }
            } else {
                vehicle = recorder.getVehicle();
            }

            // True when the vehicle's device type is web-bound or, with a recorder, when its
            // device bit 0x4 is set. Without a recorder only the first test can succeed.
            return (DeviceTypes.isWebBound(vehicle != null ? vehicle.getDEVICE() : null)
                    || (recorder != null && recorder.getDeviceFlags().isFlag4()));
        }

        public boolean supportsExtraInit() {
            // Reads bit 0x20, the same bit needsCommandSupport tests.
            return hasBits(0x20);
        }

        public boolean needsCommandSupport() {
            return hasBits(0x20);
        }
    }

    /**
     * Four tyre pressure slots, filled by updateSensor. buildResult combines them with the device
     * settings, calibration rows and alarm rules into a TireGroup. setResult and getResult only
     * keep the last group a caller stores.
     */
    public static class SensorSet {
        private final PressureConfig device0;
        private TirePressure[] sensors;
        private TirePressureModel source;
        private float[][] calibration = null;
        private TireGroup result = null;
        private int[] indexes;

        public final TireGroup buildResult() {
            TireGroup.TireGroupBuilder builder2 = new TireGroup.TireGroupBuilder();
            // Every slot must have been filled by updateSensor first, because createSensor calls
            // methods on the stored TirePressure.
            for (int i = 0; i < sensors.length; i++) {
                builder2.setTire(i, createSensor(i));
            }
            builder2.setSettings(device0);
            return builder2.build();
        }

        public final ObdCodeFormatter applyIndexes(ObdCodeFormatter data) {
            // The indexes parsed from the device's exchange setting are handed to the formatter's
            // withValues.
            return data.withValues(indexes);
        }

        public final void setResult(TireGroup value) {
            result = value;
        }

        public void setSource(TirePressureModel value) {
            source = value;
        }

        final void setCalibration(float[][] values) {
            // Accepts null or exactly four rows, one per tyre. Any other length is stored as null,
            // and createSensor then passes null for every tyre.
            this.calibration = (values == null || values.length == 4) ? values : null;
        }

        public PressureConfig getDevice() {
            return device0;
        }

        public void updateSensor(ObdCodeFormatter data) {
            // The formatter's index picks the slot and must be 0 to 3; a newer reading replaces
            // the earlier one.
            sensors[(data.getIndex())] = TirePressure.fromObdData(data, null);
        }

        SensorSet(PressureConfig device0) {
            calibration = null;
            result = null;

            this.device0 = device0;
            indexes = PressureConfig.parseIntArray(this.device0.getUsExchange());
            // Fixed at four tyres, and buildResult walks all four.
            sensors = new TirePressure[4];
        }

        private TirePressure createSensor(int index) {
            // Settings, the last-week maximum row and the alarm rule are reapplied on every build,
            // so changes to the source or calibration reach the next result.
            sensors[index].loadSettings(device0);
            sensors[index].setLastWeekMaxPressures((calibration == null) ? null : calibration[index]);
            sensors[index].setAlarmRule(source);
            return sensors[index];
        }

        public TireGroup getResult() {
            return result;
        }
    }

    public static class TimeRecord {
        private long time;
        private int count;

        TimeRecord() {
            count = 0;
            time = 0;
        }

        public long getTime() {
            return time;
        }

        public int getCount() {
            return count;
        }

        void setTime(long value) {
            time = value;
        }

        void setCount(int value) {
            count = value;
        }

        public int getType() {
            return count;
        }
    }

    /**
     * GPS-derived figures: start and end points, bearing, distance and accuracy, plus speed,
     * altitude and satellite count. The setters for bearing, distance, accuracy and sample count
     * are package-private.
     */
    public static class Heading {
        private GeoPoint startPoint;
        private GeoPoint endPoint;
        private float bearing;
        private float distance;
        private float accuracy;
        private int sampleCount;

        Heading() {
            startPoint = null;
            endPoint = null;
            // -1 marks an unknown bearing, and getDirectionText then returns its fallback text.
            bearing = -1;
            distance = 0;
            accuracy = 0;
            sampleCount = 0;
        }

        public float getBearing() {
            return bearing;
        }

        public GeoPoint getStartPoint() {
            return startPoint;
        }

        public GeoPoint getEndPoint() {
            return endPoint;
        }

        public String getDirectionText() {
            // Fallback text used for a negative bearing.
            String direction = "方向";
            if (!(bearing < 0)) {
                float angle = bearing;
                // Eight 45-degree sectors centred on the compass points, each closed at its upper
                // edge. A bearing of 100 falls in (67.5, 112.5] and gives 东, 22.5 still gives 北,
                // and 337.6 wraps to 北.
                if (angle <= 22.5f || angle > 337.5f) {
                    direction = "北";
                } else if (angle <= 67.5f) {
                    direction = "东北";
                } else if (angle <= 112.5f) {
                    direction = "东";
                } else if (angle <= 157.5f) {
                    direction = "东南";
                } else if (angle <= 202.5f) {
                    direction = "南";
                } else if (angle <= 247.5f) {
                    direction = "西南";
                } else if (angle <= 292.5f) {
                    direction = "西";
                } else if (angle <= 337.5f) {
                    direction = "西北";
                }
            }

            return direction;
        }

        public float getAccuracy() {
            return accuracy;
        }

        void setAccuracy(float value) {
            accuracy = value;
        }

        public float getDistance() {
            return distance;
        }

        void setDistance(float value) {
            distance = value;
        }

        public void setStartPoint(GeoPoint value) {
            startPoint = value;
        }

        void setBearing(float value) {
            bearing = value;
        }

        void setSampleCount(int value) {
            sampleCount = value;
        }

        public void setEndPoint(GeoPoint value) {
            endPoint = value;
        }

        private float speed;
        private float altitude;
        private int satelliteCount;

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float value) {
            speed = value;
        }

        public float getAltitude() {
            return altitude;
        }

        public void setAltitude(float value) {
            altitude = value;
        }

        public int getSatelliteCount() {
            return satelliteCount;
        }

        public void setSatelliteCount(int value) {
            satelliteCount = value;
        }
    }

    /**
     * Item values and availability flags keyed by numeric item IDs. setValue and setFlag ignore
     * IDs outside their switches, and getValue and hasFlag return -999999 or false for them. Item
     * 269 also drives the recorder's status and maxValue, and item 303 feeds the oil record.
     */
    public class ParamValues {
        private String text;
        private float maxValue;
        private int factor;
        private int percentBase;
        private boolean enabled;
        private boolean flag260;
        private boolean flag261;
        private boolean flagNeg261;
        private boolean flag262;
        private boolean flag263;
        private boolean flag267;
        private boolean flag271;
        private boolean flag272;
        private boolean flag273;
        private boolean flag277;
        private boolean flag303;
        private boolean flagNeg303;
        private boolean flag308;
        private boolean flag316;
        private boolean flag323;
        private boolean flag326;
        private boolean flag329;
        private boolean flag367;
        private boolean flag4096;
        private float value260;
        private float value261;
        private float value262;
        private float value263;
        private float value267;
        private float value268;
        private float value269;
        private float value269Computed;
        private float value270;
        private float value271;
        private float value272;
        private float value273;
        private float value277;
        private float value303;
        private float valueNeg303;
        private float value308;
        private float value316;
        private float value322;
        private float value323;
        private float value326;
        private float value329;
        private float value367;
        private float value4096;
        private boolean ready;
        private final VehicleOilRecord dataSource;

        ParamValues(Context context, USER_VEHICLE vehicle) {
            text = null;
            percentBase = 100;
            enabled = true;
            flag260 = false;
            flag261 = false;
            flagNeg261 = false;
            flag262 = false;
            flag263 = false;
            flag267 = false;
            flag271 = false;
            flag272 = false;
            flag273 = false;
            flag277 = false;
            flag303 = false;
            flagNeg303 = false;
            flag308 = false;
            flag316 = false;
            flag323 = false;
            flag326 = false;
            flag329 = false;
            flag367 = false;
            flag4096 = false;
            value260 = 0;
            value261 = 0;
            value262 = 0;
            value263 = 0;
            value267 = 0;
            value268 = 0;
            value269 = 0;
            value269Computed = 0;
            value270 = 0;
            value271 = 0;
            value272 = 0;
            value273 = 0;
            value277 = 0;
            value303 = 0;
            valueNeg303 = 0;
            value308 = 0;
            value316 = 0;
            value322 = 0;
            value323 = 0;
            value326 = 0;
            value329 = 0;
            value367 = 0;
            value4096 = 0;
            ready = false;

            this.maxValue = 0;
            // Default added-speed factor, replaced in the recorder constructor by the vehicle's
            // speed adjust.
            this.factor = 5;
            this.percentBase = 100;

            // hasOilRecord tests this field for null.
            dataSource = VehicleDataHelper.getOilInfo(context, vehicle);
        }

        public float getMaxValue() {
            return maxValue;
        }

        public float getValue(int itemId) {
            switch (itemId) {
                case 260:
                    return value260;
                case 261:
                    return value261;
                case 262:
                    return value262;
                case 263:
                    return value263;
                case 267:
                    return value267;
                case 268:
                    return value268;
                case 269:
                    return value269;
                case 270:
                    return value270;
                case 271:
                    return value271;
                case 272:
                    return value272;
                case 273:
                    return value273;
                case 277:
                    return value277;
                case 303:
                    // When active (enabled and flag 303 set), the item's own value wins. Otherwise
                    // the -303 value is used if its flag is set, else value303.
                    if (isActive()) {
                        return value303;
                    }

                    return flagNeg303 ? valueNeg303 : value303;
                case 308:
                    return value308;
                case 316:
                    return value316;
                case 322:
                    return value322;
                case 323:
                    return value323;
                case 326:
                    return value326;
                case 329:
                    return value329;
                case 367:
                    return value367;
                case 4096:
                    return value4096;
                case -269:
                    return value269Computed;
            }

            // Sentinel for an ID without a case; callers should compare against it before using
            // the result.
            return -999999;
        }

        void setMaxValue(float maxValue) {
            this.maxValue = maxValue;
        }

        public void setValue(int itemId, float value) {
            // IDs without a case are dropped. -303 writes valueNeg303, but the derived -269 value
            // changes only through writes to 269.
            switch (itemId) {
                case 260:
                    value260 = value;
                    break;
                case 261:
                    value261 = value;
                    break;
                case 262:
                    value262 = value;
                    break;
                case 263:
                    value263 = value;
                    break;
                case 267:
                    value267 = value;
                    break;
                case 268:
                    value268 = value;
                    break;
                case 269:
                    // A finished drive keeps status 3. Otherwise a value of 0 sets status 2 and
                    // any other value sets 1.
                    if (status != 3)
                        status = value == 0 ? 2 : 1;
                    // maxValue only grows, and getMaxSpeed returns it.
                    if (value > maxValue) {
                        maxValue = value;
                    }
                    value269 = value;
                    // Device bit 0x40 selects percentage scaling by percentBase: 60 with base 105
                    // gives 63. Otherwise the value grows by factor per 60 units: 60 with factor 5
                    // gives 60 + 1 × 5 = 65.
                    if (getDeviceFlags().isFlag64()) {
                        value269Computed = (value * (float) percentBase / 100.0f);
                    } else {
                        value269Computed = (value + (value / 60.0f) * (float) factor);
                    }
                    break;
                case 270:
                    value270 = value;
                    break;
                case 271:
                    value271 = value;
                    break;
                case 272:
                    value272 = value;
                    break;
                case 273:
                    value273 = value;
                    break;
                case 277:
                    value277 = value;
                    break;
                case 303:
                    value303 = value;
                    // Every write is also forwarded to the oil record.
                    dataSource.setOilPercent(value);
                    break;
                case 308:
                    value308 = value;
                    break;
                case 316:
                    value316 = value;
                    break;
                case 322:
                    value322 = value;
                    break;
                case 323:
                    value323 = value;
                    break;
                case 326:
                    value326 = value;
                    break;
                case 329:
                    value329 = value;
                    break;
                case 367:
                    value367 = value;
                    break;
                case 4096:
                    value4096 = value;
                    break;
                case -303:
                    valueNeg303 = value;
                    break;
            }
        }

        public void setFlag(int stateId, boolean value) {
            // 4096 and -4096 set the same flag, and IDs without a case, such as 257, are ignored.
            switch (stateId) {
                case 260:
                    flag260 = value;
                    break;
                case 261:
                    flag261 = value;
                    break;
                case 262:
                    flag262 = value;
                    break;
                case 263:
                    flag263 = value;
                    break;
                case 267:
                    flag267 = value;
                    break;
                case 271:
                    flag271 = value;
                    break;
                case 272:
                    flag272 = value;
                    break;
                case 273:
                    flag273 = value;
                    break;
                case 277:
                    flag277 = value;
                    break;
                case 303:
                    flag303 = value;
                    break;
                case 323:
                    flag323 = value;
                    break;
                case 326:
                    flag326 = value;
                    break;
                case 329:
                    flag329 = value;
                    break;
                case 367:
                    flag367 = value;
                    break;
                case 4096:
                case -4096:
                    flag4096 = value;
                    break;
                case -303:
                    flagNeg303 = value;
                    break;
                case 308:
                    flag308 = value;
                    break;
                case 316:
                    flag316 = value;
                    break;
                case -261:
                    flagNeg261 = value;
                    break;
            }
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setReady(boolean value) {
            this.ready = value;
        }

        public VehicleOilRecord getDataSource() {
            return dataSource;
        }

        void setEnabled(boolean value) {
            this.enabled = value;
        }

        public String getText() {
            return text;
        }

        void setFactor(int factor) {
            this.factor = factor;
        }

        public boolean hasFlag(int stateId) {
            // 303 and 261 combine flags: 303 is true when flag -303 is set or the item is active,
            // and 261 is true when either 261 or -261 is set. Other IDs without a case, including
            // 268, 270 and 322, give false.
            switch (stateId) {
                case 260:
                    return flag260;
                case 262:
                    return flag262;
                case 263:
                    return flag263;
                case 267:
                    return flag267;
                case 271:
                    return flag271;
                case 272:
                    return flag272;
                case 273:
                    return flag273;
                case 277:
                    return flag277;
                case 308:
                    return flag308;
                case 316:
                    return flag316;
                case 323:
                    return flag323;
                case 326:
                    return flag326;
                case 329:
                    return flag329;
                case 367:
                    return flag367;
                case 4096:
                    return flag4096;
                case -303:
                    return flagNeg303;
                case 303:
                    return flagNeg303 || isActive();
                case -261:
                    return flagNeg261;
                case 261:
                    return flag261 || flagNeg261;
            }

            return false;
        }

        public boolean isActive() {
            // enabled comes from Thresholds.hasDevice through the recorder constructor.
            return enabled && flag303;
        }

        public void setPercentBase(int value) {
            this.percentBase = value;
        }

        public boolean isReady() {
            return ready;
        }

        private String vin;
        private boolean vinValid;

        public boolean hasOilRecord() {
            return dataSource != null;
        }

        /** The highest speed seen (the maximum of item 269). */
        public float getMaxSpeed() {
            return maxValue;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getVin() {
            return vin;
        }

        /** Whether the VIN read matches the one stored for the vehicle (or needs no check). */
        public void setVinValid(boolean value) {
            vinValid = value;
        }

        public boolean isPassed() {
            return vinValid;
        }

        public void setGearCount(int count) {
            // Writes the outer thresholds' gear count, which changes hasType and so whether
            // getValue(5) returns a value.
            thresholds.setGearCount(count);
        }
    }

    /**
     * Decides which camera alert types may be announced, from the loaded alarm settings and a mode
     * that setReverse changes. configure updates the held CameraAlert2.
     */
    public static class CameraState {
        private int mode;
        private final CameraAlert2 camera;
        private final AlarmSetting source;

        CameraState(AlarmSetting loadCurrent) {
            this.mode = 0;
            this.source = loadCurrent;
            this.camera = new CameraAlert2();

        }

        boolean isItemEnabled(int index) {
            // Mode 0 follows the camera master switch in the settings, mode -1 turns every item
            // off, and mode 1 skips the master switch. Index 1 to 7 then picks its own setting,
            // and other indexes give false.
            if (((mode == 0) && (!source.isCamera())) || (mode == -1)) {
                return false;
            }
            switch (index) {
                case 0x1:
                    return source.isSpeedInterval();
                case 0x2:
                    return source.isSpeedLimit();
                case 0x3:
                    return source.isCapture();
                case 0x4:
                    return source.isTrafficLight();
                case 0x5:
                    return source.isSpeedVariable();
                case 0x6:
                    return source.isRoadSign();
                case 0x7:
                    return source.isMonitor();
                default:
                    return false;
            }
        }

        public CameraAlert2 getCamera() {
            return camera;
        }

        public void setReverse(boolean active) {
            // Nothing here returns the mode to 0 once this has run.
            this.mode = active ? 1 : -1;
        }

        public void configure(int cameraType, int frontDistance, int rearDistance) {
            // Passes the figures straight to the held CameraAlert2.
            this.camera.update(cameraType, frontDistance, rearDistance);
        }
    }

    /**
     * Navigation state for the drive: the current route and its summary figures, the latest road
     * reading with a freshness timeout, and a flag whose value 2 or 3 marks a route in use. As an
     * inner class, speed, accuracy and the voice switch come from the recorder.
     */
    public class ObdState {
        private int state;
        private int count;
        private String message;
        private int timeout;
        private int retryCount;
        private int priority;
        private String tag;
        private long lastReadTime;
        private NaviRoad connection;
        private NaviRoute deviceData;
        private StubProvider rearviewData;
        private int flag;

        ObdState() {
            this.state = -1;
            this.count = -1;
            this.message = null;
            this.timeout = -1;
            this.retryCount = -1;
            this.priority = 9;
            this.tag = null;
            this.lastReadTime = 0;
            this.flag = 0;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Returns the route data to the constructor defaults; flag, lastReadTime and rearviewData
         * are left as they are.
         */
        void reset() {
            setCount(-1);
            setState(-1);
            setPriority(9);
            setRetryCount(-1);
            setTimeout(-1);
            setMessage(null);
            setTag((String) null);
            setConnection(null);
            setDeviceData(null);
        }

        public StubProvider getRearviewData() {
            return rearviewData;
        }

        void setTag(String value) {
            tag = value;
        }

        public int getState() {
            return state;
        }

        void setState(int value) {
            state = value;
        }

        public int getPriority() {
            return priority;
        }

        void setPriority(int value) {
            priority = value;
        }

        public int getRetryCount() {
            return retryCount;
        }

        void setTimeout(int value) {
            timeout = value;
        }

        void setRetryCount(int value) {
            retryCount = value;
        }

        public String getMessage() {
            return message;
        }

        void setCount(int value) {
            count = value;
        }

        void setMessage(String value) {
            message = value;
        }

        public int getCount() {
            return count;
        }

        void setConnection(NaviRoad value) {
            connection = value;
            // The timestamp is taken only for a non-null road, on the same monotonic clock that
            // getConnection compares against.
            if (value != null)
                lastReadTime = SystemClock.elapsedRealtime();
        }

        public NaviRoad getConnection() {
            if (this.connection != null) {
                // 超过5秒未更新则丢弃
                if (SystemClock.elapsedRealtime() - lastReadTime > 5000) {
                    // A stale road is dropped on read: once 5000 ms pass, every later call returns
                    // null until setConnection stores a new one.
                    connection = null;
                    lastReadTime = 0;
                }
                return connection;
            }
            return null;
        }

        public void setFlag(int value) {
            this.flag = value;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isConnected() {
            return flag == 3;
        }

        public void setDeviceData(NaviRoute data) {
            this.deviceData = data;
            // Name, total length and total time are copied into tag, count and state; a null route
            // leaves those fields unchanged.
            if (data != null) {
                setTag(data.getName());
                setCount(data.getAllLength());
                setState(data.getAllTime());
            }
        }

        public NaviRoute getDeviceData() {
            return deviceData;
        }

        public boolean isWaiting() {
            return flag == 2;
        }

        public void setMode(int mode) {
            setFlag(mode);
        }

        public int getStepRemainTime() {
            return timeout;
        }

        public boolean isActive() {
            return isConnected();
        }

        /** A navigation route (via-point or start) is in use. */
        public boolean isReady() {
            return flag == 2 || flag == 3;
        }

        public boolean isNaviVoiceOn() {
            // Follows the recorder thresholds' enabled switch.
            return thresholds.isEnabled();
        }

        public int getSpeed() {
            // Truncates the recorder's speed, so 59.9 gives 59.
            return (int) speed;
        }

        public int getAccuracy() {
            return (int) heading.getAccuracy();
        }
    }
}

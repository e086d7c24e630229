package com.prirevan.gooddriver.driving;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.prirevan.gooddriver.baidu.map.location.BaseDrivingLocationThread;
import com.prirevan.gooddriver.baidu.map.location.LocationData;
import com.prirevan.gooddriver.camera.model.CameraAlert;
import com.prirevan.gooddriver.database.driving.DrivingCameraDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingGpsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingObdDatabase;
import com.prirevan.gooddriver.database.driving.DrivingPhoneDatabase;
import com.prirevan.gooddriver.database.driving.DrivingRouteDatabase;
import com.prirevan.gooddriver.database.driving.DrivingSmsDatabase;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.device.extra.ExtraBatch;
import com.prirevan.gooddriver.device.phone.PhoneHelper;
import com.prirevan.gooddriver.device.sensor.SensorBatch;
import com.prirevan.gooddriver.driving.DrivingSendReadThread.Reading;
import com.prirevan.gooddriver.geo.CameraSpot;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.module.phone.call.CallSession;
import com.prirevan.gooddriver.module.phone.record.CallLog;
import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.Date;
import java.util.List;

/**
 * The last thread of the older driving pipeline: every {@link #INTERVAL} ms it writes the rows the
 * drive gathered (values read, locations, calls, messages, phone sensors, cameras passed) under
 * the trip's row, and when the drive is shown to its end it writes the trip itself from
 * {@link Driving}. A trip of no distance is removed and reported as null; so is every drive of a
 * Pro user, who has no trip row.
 */
public class DrivingInsertThread extends Thread {

    public interface StopListener {
        void onStop(ROUTE r);
    }

    private static final long INTERVAL = 5000L;

    private final DrivingAnalyzer analyzer;
    private final DrivingShowThread show;
    private final SensorBatch sensors;
    private final BaseDrivingLocationThread locations;
    private final ExtraBatch extras;
    private final List<CameraSpot> cameras;
    private final PhoneHelper phone;
    private final int lrId;
    private final ROUTE lastRoute;
    private final boolean isGooddriver;
    private final StopListener listener;
    private final long baseRealtime = SystemClock.elapsedRealtime();
    private final Date startTime = new Date();
    /** ms a merged trip had already run; rows of this drive follow on after it. */
    private final int timeOffset;
    private LocationData firstLocation = null;
    private LocationData lastLocation = null;

    public DrivingInsertThread(DrivingAnalyzer analyzer, DrivingShowThread show, SensorBatch sensors,
                               BaseDrivingLocationThread locations, ExtraBatch extras, List<CameraSpot> cameras,
                               PhoneHelper phone, int lrId, ROUTE lastRoute, boolean isGooddriver, StopListener listener) {
        super("DrivingInsertThread");
        this.analyzer = analyzer;
        this.show = show;
        this.sensors = sensors;
        this.locations = locations;
        this.extras = extras;
        this.cameras = cameras;
        this.phone = phone;
        this.lrId = lrId;
        this.lastRoute = lastRoute;
        this.isGooddriver = isGooddriver;
        this.listener = listener;
        this.timeOffset = lastRoute == null ? 0 : (int) (lastRoute.getR_TIMELENGTH() * 60000f);
    }

    @Override
    public void run() {
        while (!show.isFinished()) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                break;
            }
            if (!isGooddriver)
                insertRows();
        }
        final ROUTE route = isGooddriver ? null : saveRoute();
        LogUtil.log("DrivingInsertThread stop route=" + (route == null ? null : route.getLR_ID()));
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onStop(route);
            }
        });
    }

    private int time(long realtime) {
        return (int) (realtime - baseRealtime) + timeOffset;
    }

    private void insertRows() {
        VehicleDatabaseUtil.resetDatabase();
        SQLiteDatabase db = null;
        try {
            db = VehicleDatabaseUtil.getWritableDatabase2();
            db.beginTransaction();
            try {
                List<Reading> obd = analyzer.getObdDatas4Insert();
                while (!obd.isEmpty()) {
                    Reading r = obd.remove(0);
                    DrivingObdDatabase.insertObdData(db, lrId, r.key, r.time + timeOffset, r.value);
                }
                List<LocationData> gps = locations.getLocationDatas4Insert();
                while (!gps.isEmpty()) {
                    LocationData l = gps.remove(0);
                    if (firstLocation == null)
                        firstLocation = l;
                    lastLocation = l;
                    LocationInfo li = new LocationInfo();
                    li.setLatitude(l.getLat());
                    li.setLongitude(l.getLng());
                    li.setSpeed(l.getSpeed());
                    li.setBearing(l.getBearing());
                    li.setAltitude(l.getAltitude());
                    li.setTime(time(l.getTime()));
                    DrivingGpsDatabase.insertLocation(db, lrId, li);
                }
                List<CallSession> calls = phone.getCallSessions4Insert();
                while (!calls.isEmpty()) {
                    CallSession call = calls.remove(0);
                    call.setStartTime(time(call.getStartTime()));
                    call.setEndTime(time(call.getEndTime()));
                    DrivingPhoneDatabase.insertPhoneData(db, lrId, call);
                }
                List<CallLog> messages = extras.getMessages4Insert();
                while (!messages.isEmpty()) {
                    CallLog message = messages.remove(0);
                    message.setCallTime(time(message.getCallTime()));
                    DrivingSmsDatabase.insertSms(db, lrId, message);
                }
                if (sensors != null)
                    sensors.insert(db, lrId, baseRealtime - timeOffset);
                while (!cameras.isEmpty()) {
                    CameraSpot c = cameras.remove(0);
                    DrivingCameraDatabaseOperation.insert(db, lrId,
                            new CameraAlert(c.id, c.type, c.direction, c.limitSpeed, c.lng, c.lat));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtil.log("DrivingInsertThread insert " + e);
        } finally {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }
    }

    private ROUTE saveRoute() {
        insertRows();
        ROUTE route = lastRoute != null ? lastRoute : VehicleRouteDatabaseOperation.getRouteById(lrId);
        if (route == null)
            return null;
        if (lastRoute == null)
            route.setR_START_TIME(startTime);
        route.setR_END_TIME(new Date());
        route.setR_TIMELENGTH(Driving.driving_time / 60000f);
        route.setR_MILEAGE((int) (Driving.driving_mileage * 1000f));
        route.setR_FUEL(Driving.driving_fuel);
        route.setR_COST(Driving.driving_cost);
        route.setR_AVG_SPEED(Driving.driving_avg_speed);
        route.setR_MAX_SPEED(Driving.driving_max_speed);
        route.setR_AVG_FUEL_CONSUMPTION_KM(Driving.driving_avg_fuel_lp100km);
        route.setR_AVG_FUEL_CONSUMPTION_H(Driving.driving_avg_fuel_lph);
        route.setR_GOLD(Driving.driving_gold);
        route.setR_EXP_VALUE(Driving.driving_experience);
        route.setLR_WAIT_COUNT(Driving.driving_all_wait_count);
        route.setLR_WAIT_TIME(Driving.driving_all_wait_time);
        route.setLR_WAIT_FUEL(Driving.driving_all_wait_fuel);
        route.setLR_WAIT_COST(Driving.driving_all_wait_cost);
        if (firstLocation != null && lastRoute == null)
            route.setLR_START_POINT(new GeoPoint(firstLocation.getLat(), firstLocation.getLng()).formatLatLng());
        if (lastLocation != null)
            route.setLR_END_POINT(new GeoPoint(lastLocation.getLat(), lastLocation.getLng()).formatLatLng());
        if (route.isZeroMileage()) {
            VehicleRouteDatabaseOperation.deleteRouteById(lrId);
            return null;
        }
        route.setLR_UPLOAD(0);
        DrivingRouteDatabase.updateRoute(route);
        return route;
    }
}

/*
 * Runs a background worker that writes one route record from queued trip data and keeps the
 * record's totals current until stop is called. The queued data is GPS fixes, OBD and motion
 * readings, phone events, cell snapshots and camera alerts. Producer methods append to
 * synchronized Vector queues and call notifyData, which wakes the worker parked in waitForData on
 * the shared lock. State goes from 0 to 1 when saving begins and to 2 after stop, which lets the
 * loop finish with a final write. Most stored times are rebased by subtracting the base realtime
 * and adding timeOffset. Virtual sessions and web-bound devices only have their queues emptied,
 * while other sessions also store and report a voltage trace and later start address, last-stop
 * and event requests.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.prirevan.gooddriver.camera.model.CameraAlert;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltagePoint;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.net.api.VehicleDatabase;
import com.prirevan.gooddriver.database.driving.DeviceSensorData;
import com.prirevan.gooddriver.database.driving.DrivingCameraDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingCanDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingCellDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingDeviceSensorDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingGpsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingObdDatabase;
import com.prirevan.gooddriver.database.driving.DrivingPhoneDatabase;
import com.prirevan.gooddriver.database.driving.DrivingRouteDatabase;
import com.prirevan.gooddriver.database.driving.DrivingSensorDatabase;
import com.prirevan.gooddriver.database.driving.DrivingSmsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingTireDatabase;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.f.drivesetting.TripStatistics;
import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.SMART_ORANGE_DATA;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.realtime.LaneChangeCalibrator;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.phone.call.CallSession;
import com.prirevan.gooddriver.module.phone.state.CallStateSnapshot;
import com.prirevan.gooddriver.module.phone.display.PhoneEvent;
import com.prirevan.gooddriver.module.phone.record.CallLog;
import com.prirevan.gooddriver.module.phone.wifi.WifiHelper;
import com.prirevan.gooddriver.capture.SignalSummary;
import com.prirevan.gooddriver.capture.VehicleEvent;
import com.prirevan.gooddriver.capture.VehicleStay;
import com.prirevan.gooddriver.net.task.AddSubHealthyTask;
import com.prirevan.gooddriver.net.task.DrivingEventRequest;
import com.prirevan.gooddriver.net.task.RouteAddressTask2;
import com.prirevan.gooddriver.net.task.UpdateLastCarStopInfoTask;
import com.prirevan.gooddriver.obd.command.AccCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.CrashHandler;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 行程线程
 */
public class DrivingSaveTask extends BaseDrivingChannel
{
    /**
     * The route row this task fills: its id, start and end times come from the constructor, and
     * the save loop updates every other column.
     */
    private final ROUTE route;
    /**
     * Created lazily by addCallSession and read only in the final pass of the save loop, after
     * state has left 1.
     */
    private List<CallSession> phoneRecords;
    private List<CallLog> phoneSamples;

    private static void logDebug(String msg)
    {
        LogHelper.d("DrivingSave", msg);
    }

    /**
     * Adds the tag into the message text because the write call takes a single string.
     */
    private static void logWrite(final String msg)
    {
        LogHelper.write("DrivingSave " + msg);
    }

    /**
     * Called on the worker thread. onSaveStart fires when doSave begins. onSaveFinish gets the
     * route after the queues are drained, or after the database writes and follow-up requests are
     * done. onSaveEnd is the last step, after the reporter has been started.
     */
    public interface SaveListener
    {
        void onSaveStart();

        void onSaveFinish(ROUTE route);

        void onSaveEnd();
    }

    /**
     * Increased from outside. The save loop compares it with 10 on each pass, writes the whole
     * route row mid-trip when it reaches that, and resets it to 0.
     */
    private int reportCount = 0;

    /**
     * An optional calibrator fed GPS, OBD and motion samples during the save. When it is null,
     * every reporter branch is skipped.
     */
    private LaneChangeCalibrator reporter = null;

    private int state = 0; // 0：停止 1：运行中 2:即将停止
    /**
     * Guards state changes and the wait and notify hand-off between producers and the worker.
     */
    private final Object lock = new Object();
    /**
     * True only while the worker is inside lock.wait, so notifyData skips the notify when nobody
     * is parked.
     */
    private boolean waiting = false;
    /**
     * Milliseconds added to every rebased sample time, set to start realtime minus pause time. For
     * example, a start of 1,000,500 and a pause of 1,000,000 give 500. A nonzero value also causes
     * the HB row to be inserted and the address fields to be cleared.
     */
    private int timeOffset;
    /**
     * Set by fixStartTime when the start moved and timeOffset is not positive. The save loop then
     * rewrites the stored start time once and clears the flag.
     */
    private boolean needFixStartTime = false;
    /**
     * Set by sendStartEvent. While it is false, the save loop sends a start event without
     * coordinates once five minutes have passed since the base realtime.
     */
    private boolean locationFixed = false;
    private boolean endSent = false;
    private SaveListener callback = null;

    /**
     * Builds a record with status 1 and the summary's JSON when ss is given, or status 0 and no
     * JSON when ss is null. The record is stamped with the current time and the heading's end
     * point if one is known, and the upload is then started. Nothing is sent when the vehicle has
     * no checked card.
     */
    private void uploadEvent(final SignalSummary ss) {
        if (UserHelper.findCheckedCardForVehicle(drivingContext.getVehicle()) == null) {
            return;
        }

        final AddSubHealthyTask.SubHealthyData subHealthyData = new AddSubHealthyTask.SubHealthyData();
        subHealthyData.setStatus(ss == null ? 0 : 1);
        subHealthyData.setUserId(drivingContext.getVehicle().getU_ID());
        subHealthyData.setUvId(drivingContext.getVehicle().getUV_ID());
        subHealthyData.setCode("BP02");
        subHealthyData.setTime(new Date());
        subHealthyData.setJson(ss == null ? null : ss.toJson());
        // Coordinates are narrowed to float. They stay unset when no end point has been recorded,
        // for example before the first GPS fix.
        final BasePoint heading = drivingContext.getHeading().getEndPoint();
        if (heading != null) {
            subHealthyData.setLatitude((float) heading.getLatitude());
            subHealthyData.setLongitude((float) heading.getLongitude());
        }
        new AddSubHealthyTask(subHealthyData).start();
    }

    /**
     * Turns the voltage frames into one VoltageRecord with its point series and stores both. It
     * then reports a summary when the voltage took at least 2000 ms to climb back to 10 from its
     * minimum. A null or empty list stores and reports nothing.
     */
    private void saveObdData(final List<ReadVoltageCommand> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        final long baseTime = dataList.get(0).getTimestamp();
        // Maps the first frame's elapsed-clock timestamp onto wall-clock time: start wall time
        // minus how long before the base realtime the frame was taken. For example, start
        // 1,700,000,000,000, base 50,000 and frame 48,000 give 1,699,999,998,000.
        final long realTime = drivingContext.getStartRealtime() - (drivingContext.getBaseRealtime() - baseTime);
        VoltageRecord measure = new VoltageRecord();
        measure.setUserId(drivingContext.getVehicle().getU_ID());
        measure.setUserVehicleId(drivingContext.getVehicle().getUV_ID());
        measure.setState(-1);
        measure.setVoltageTime(new Date(realTime));
        measure.setStartTime(measure.getVoltageTime());
        // The end time adds the span between the first and last frames to that start.
        measure.setEndTime(new Date(realTime + (dataList.get(dataList.size() - 1).getTimestamp() - baseTime)));
        measure.setStartValue(dataList.get(0).getVoltage());
        measure.setEndValue(dataList.get(dataList.size() - 1).getVoltage());
        List<VoltagePoint> datas = new ArrayList<>();
        // Running extremes. Because the comparison is strict, minDate keeps the first point at
        // which the lowest voltage was seen.
        float maxValue = Float.MIN_VALUE;
        float minValue = Float.MAX_VALUE;
        VoltagePoint minDate = null;
        for (ReadVoltageCommand saveData : dataList) {
            VoltagePoint data = new VoltagePoint();
            // Point times are offsets from the first frame, narrowed to int milliseconds.
            data.setTime((int) (saveData.getTimestamp() - baseTime));
            data.setValue(saveData.getVoltage());

            datas.add(data);

            if (maxValue < saveData.getVoltage()) {
                maxValue = saveData.getVoltage();
            }
            if (minValue > saveData.getVoltage()) {
                minValue = saveData.getVoltage();
                minDate = data;
            }
        }
        measure.setMaxValue(maxValue);
        measure.setMinValue(minValue);

        // 计算上升时间
        if (minDate != null) {
            // Scans forward from the minimum to the first point at or above 10 and stores the gap
            // as the restore time. For example, a minimum at 300 and the first reading of 10 or
            // more at 2,600 give 2,300. If no later point reaches 10, the restore time is not set
            // here.
            for (int index = datas.indexOf(minDate); index < datas.size(); index++) {
                VoltagePoint temp = datas.get(index);

                if (temp.getValue() >= 10.0f) {
                    measure.setRestoreTime(temp.getTime() - minDate.getTime());
                    break;
                }
            }
        }
        // 写入sqlite
        int sdId = VoltageDatabaseAgent.insertVoltage(measure);
        // The row id returned by the insert links the point rows to their record.
        measure.setSourceId(sdId);
        VoltageDatabaseAgent.insertVoltageDatas(sdId, datas);

        // Restore times of 2000 or more produce a full summary. Anything shorter uploads a null
        // summary, which uploadEvent sends with status 0.
        if (measure.getRestoreTime() >= 2000) {
            final SignalSummary ss = new SignalSummary();
            ss.setOriginal(measure.getStartValue());
            ss.setMin(measure.getMinValue());
            ss.setMax(measure.getMaxValue());
            ss.setStable(measure.getEndValue());
            ss.setDuration(measure.getRestoreTime());
            ss.setTime(measure.getVoltageTime());

            // Serialises the points as time,value pairs joined by semicolons, such as 0,v0;200,v1,
            // with each value formatted by formatShortest1.
            StringBuilder sb = null;
            for (VoltagePoint data : datas) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(";");
                }
                sb.append(data.getTime());
                sb.append(",");
                sb.append(NumberFormatter.formatShortest1(data.getValue()));
            }
            ss.setLine(sb == null ? null : sb.toString());
            uploadEvent(ss);
        } else {
            uploadEvent(null);
        }
    }

    /**
     * Runs the whole save on the worker thread. It marks the task running and notifies the
     * listener, then drains or persists the queues until stop. Finally it starts the reporter and
     * announces the end.
     */
    private void doSave() {
        synchronized (lock) {
            // Only a task still at 0 is promoted. If stop came first, state stays 2, so the drain
            // loops make at most one pass and then finish.
            if (state == 0) {
                state = 1;
            }
        }

        if (callback != null) {
            callback.onSaveStart();
        }

        // Demo sessions and web-bound devices never touch the database. Queued data is
        // thrown away.
        if (drivingContext.getSession().isVirtual() || isWebDevice()) {// 仅仅发送数据的
            drainQueues();
        } else {// 需要写入数据库
            saveToDatabase();
        }

        // The reporter is started only after the save has finished feeding it samples.
        if (reporter != null) {
            reporter.start();
        }

        // Returns to the stopped state, so any later waitForData call returns immediately.
        state = 0;

        if (callback != null) {
            callback.onSaveEnd();
        }
    }

    /**
     * Discards everything queued while state stays 1, sleeping in waitForData between rounds, then
     * reports the route as the constructor built it. Collected call sessions are left as they are.
     */
    private void drainQueues() {
        // 这里是上传数据使用的，不需要写入数据库
        while (state == 1) {
            while (!obdQueue.isEmpty()) {
                obdQueue.remove(0);
            }

            while (!eventQueue.isEmpty()) {
                eventQueue.remove(0);
            }

            while (!gpsQueue.isEmpty()) {
                gpsQueue.remove(0);
            }

            while (!sensorQueue.isEmpty()) {
                sensorQueue.remove(0);
            }

            while (!cameraQueue.isEmpty()) {
                cameraQueue.remove(0);
            }

            // Sleeps for up to 10 seconds, or until a producer or stop calls notifyData.
            waitForData();
        }

        if (callback != null) {
            callback.onSaveFinish(route);
        }
    }

    /**
     * Writes the trip. It attaches device info, stores the route's initial row and the voltage
     * record, then loops under the database lock draining queues into the writable database and
     * updating route totals until stop. After an exception it retries; when done it saves the last
     * location and starts address and last-stop requests.
     */
    private void saveToDatabase() {
        if (DeviceType.smartOrange) {
            Context context = drivingContext.getContext();
            WifiHelper wifiHelper = new WifiHelper(context);
            // Waits up to 10 seconds for the MAC. The JSON with serial number and MAC is attached
            // only when the MAC, the device and its serial number are all present.
            final String mac = wifiHelper.waitForMacAddress(10000L);
            if (mac != null) {
                final DEVICE curDevice = drivingContext.getVehicle().getDEVICE();
                if (curDevice != null) {
                    final String sn = curDevice.getD_NUMBER();
                    if (sn != null) {
                        SMART_ORANGE_DATA sodata = new SMART_ORANGE_DATA();
                        sodata.setD_NUMBER(sn);
                        sodata.setWIFI_MAC(mac);
                        String json = JsonHelper.toJson(sodata);
                        route.setLR_SO_JSON(json);
                    }
                }
            }
        }
        // 写数据库
        DrivingRouteDatabase.updateRouteBeforeDriving(route);

        final VehicleConnector2 connectDevice = AutoConnectManager.getInstance().getVehicleConnect();
        List<ReadVoltageCommand> readVoltageFrames = null;
        if (connectDevice != null) {
            // The frames are read once here and used both for the voltage record and for the raw
            // rows inserted on the first attempt.
            readVoltageFrames = connectDevice.getDataListIfConnected();
        }
        saveObdData(readVoltageFrames);

        VehicleDatabase database = VehicleDatabase.getInstance();
        SQLiteDatabase db = null;
        int count = 0;
        boolean needOpen = true;
        boolean gpsEnable = false;
        boolean accFirst = true;
        // Each exception closes and unlocks the database and counts one attempt. Count is reset to
        // 0 after every completed pass, so the loop gives up only after three failed attempts in a
        // row.
        while (count < 3) {
            try {
                // 数据库操作，是个同步耗时操作
                database.lock();
                db = database.getWritableDatabase();

                // needOpen is cleared before the inserts, so a retry never writes these initial
                // rows again.
                if (needOpen) {
                    needOpen = false;
                    if (timeOffset != 0) {
                        // Stores the HB row with the gap from pause to stop as its time and the
                        // gap from stop to the new start as its value.
                        DrivingObdDatabase.insertObdData(db,
                                route.getLR_ID(),
                                "HB",
                                (int) (drivingContext.getStopTime() - drivingContext.getPauseTime()),
                                (int) (drivingContext.getStartRealtime() - drivingContext.getStopTime()));
                    }

                    if (readVoltageFrames != null && readVoltageFrames.size() > 0) {
                        for (ReadVoltageCommand voltageCommand : readVoltageFrames) {
                            // Each buffered frame is stored under code 42 at its rebased time, and
                            // the list is then cleared.
                            DrivingObdDatabase.insertObdData(db,
                                    route.getLR_ID(),
                                    "42",
                                    (int) (voltageCommand.getTimestamp() - drivingContext.getBaseRealtime() + timeOffset),
                                    voltageCommand.getVoltage());
                        }
                        readVoltageFrames.clear();
                    } else {
                        // Without a buffered series, one supported last frame is stored at time
                        // timeOffset, the beginning of this leg's timeline.
                        ReadVoltageCommand frame = connectDevice == null ? null : connectDevice.getLastFrame();
                        if (frame != null && frame.isSupport()) {
                            DrivingObdDatabase.insertObdData(db,
                                    route.getLR_ID(),
                                    "42",
                                    timeOffset,
                                    frame.getVoltage());
                        }
                    }
                }

                // Each pass drains the queues, refreshes route totals and may flush the route.
                // While state is 1 it sleeps and repeats. The first pass that finds state is not 1
                // writes the late phone data and the final route row, then exits.
                while (true) {
                    // 先把gps坐标写入
                    // 第一个点为起点坐标
                    if (!gpsQueue.isEmpty()) {
                        LocationInfo gps = gpsQueue.remove(0);
                        final GeoPoint point = drivingContext.getHeading().getStartPoint();
                        // The first fix becomes both start and end point; later fixes only move
                        // the end point.
                        if (point == null) {
                            drivingContext.getHeading().setStartPoint(new GeoPoint(gps.getLatitude(), gps.getLongitude()));
                            drivingContext.getHeading().setEndPoint(drivingContext.getHeading().getStartPoint());
                        } else {
                            drivingContext.getHeading().setEndPoint(new GeoPoint(gps.getLatitude(), gps.getLongitude()));
                        }

                        // Rebases the fix from the elapsed clock to trip time. For example, a fix
                        // at 65,000 with base 60,000 and offset 0 gives 5,000.
                        gps.setTime(gps.getTime() - drivingContext.getBaseRealtime() + timeOffset);
                        DrivingGpsDatabase.insertLocation(db, route.getLR_ID(), gps);

                        if (reporter != null) {
                            gpsEnable = true;
                            // gpsEnable stays set once the first fix has gone to the reporter. OBD
                            // and motion data are forwarded only after that.
                            reporter.sendParams(gps.getBearing(), gps.getSpeed() / 3.6, (int) gps.getTime());
                        }

                        continue;
                    }

                    while (!obdQueue.isEmpty()) {
                        // The type checks run in order and the first match wins. A command
                        // matching none of them is removed without being stored.
                        ObdCommand obd = obdQueue.remove(0);

                        // PID times are stored by adding only timeOffset, whereas GPS, event and
                        // cell times also subtract the base realtime.
                        if (obd instanceof PidItem) {
                            PidItem pid = (PidItem) obd;
                            DrivingObdDatabase.insertObdData(db, route.getLR_ID(), pid.getSetCommand(), pid.getTime() + timeOffset, pid.getValue());

                            if (gpsEnable && reporter != null) {
                                switch (pid.getCode()) {
                                    case 0x010D:// 车速
                                        // Speed is divided by 3.6 before forwarding, so 72 becomes
                                        // 20.
                                        final double speed = (double) pid.getValue() / 3.6;
                                        reporter.sendLaneMode1(speed, pid.getTime() + timeOffset);
                                        break;
                                    case 0x0111:// 节气门开度
                                        reporter.sendLaneMode2(pid.getValue(), pid.getTime() + timeOffset);
                                        break;
                                    case 0x0149:// 油门开度(踏板D)
                                        reporter.sendLaneMode3(pid.getValue(), pid.getTime() + timeOffset);
                                        break;
                                }
                            }
                            continue;
                        }

                        // On a trip with timeOffset 0 and a reporter, the first motion sample adds
                        // a calibration row at time -1. It holds the six calibration values times
                        // 1,000,000, so 0.0123 becomes 12300. Every sample is then stored with its
                        // first three values times 1000 and its last three truncated to int.
                        if (obd instanceof AccCommand) {
                            if (timeOffset == 0 && reporter != null) {
                                // 保存角度数据
                                if (accFirst) {
                                    accFirst = false;
                                    DeviceSensorData data = new DeviceSensorData();
                                    data.setTime(-1);
                                    final float[] degree = reporter.getCalibrationData();
                                    data.setGraX((int) (degree[0] * 1000000));
                                    data.setGraY((int) (degree[1] * 1000000));
                                    data.setGraZ((int) (degree[2] * 1000000));
                                    data.setGyX((int) (degree[3] * 1000000));
                                    data.setGyY((int) (degree[4] * 1000000));
                                    data.setGyZ((int) (degree[5] * 1000000));
                                    DrivingDeviceSensorDatabaseOperation.insert(db, route.getLR_ID(), data);
                                }
                            }
                            // Cleared even when no calibration row was written, so only the first
                            // motion sample of the save can produce that row.
                            accFirst = false;

                            DeviceSensorData data = new DeviceSensorData();
                            data.setTime(obd.getTime() + timeOffset);
                            final double[] velocity = ((AccCommand) obd).getValues();
                            data.setGraX((int) (velocity[0] * 1000));
                            data.setGraY((int) (velocity[1] * 1000));
                            data.setGraZ((int) (velocity[2] * 1000));
                            data.setGyX((int) (velocity[3]));
                            data.setGyY((int) (velocity[4]));
                            data.setGyZ((int) (velocity[5]));
                            DrivingDeviceSensorDatabaseOperation.insert(db, route.getLR_ID(), data);

                            if (gpsEnable && reporter != null) {
                                reporter.sendSensorData(velocity, data.getTime());
                            }
                            continue;
                        }

                        if (obd instanceof ObdCodeFormatter) {
                            DrivingTireDatabase.insertTire(db, route.getLR_ID(), (ObdCodeFormatter) obd, obd.getTime() + timeOffset);
                            continue;
                        }

                        if (obd instanceof BaseObdCommand) {
                            BaseObdCommand baseObdCommand = (BaseObdCommand) obd;
                            DrivingCanDatabaseOperation.insert(db, route.getLR_ID(), baseObdCommand.getCode(), baseObdCommand.getTime() + timeOffset, baseObdCommand.getValue());
                        }
                    }

                    // 异常事件
                    while (!eventQueue.isEmpty()) {
                        PhoneEvent event = eventQueue.remove(0);
                        // Event times and cell snapshot times are rebased like GPS fixes; camera
                        // alerts are stored without a time change.
                        event.setTime(event.getTime() - drivingContext.getBaseRealtime() + timeOffset);
                        DrivingSensorDatabase.insertSensor(db, route.getLR_ID(), event);
                    }

                    while (!sensorQueue.isEmpty()) {
                        CallStateSnapshot snapshot = sensorQueue.remove(0);
                        snapshot.setTimestamp(snapshot.getTimestamp() - drivingContext.getBaseRealtime() + timeOffset);
                        DrivingCellDatabaseOperation.insert(db, route.getLR_ID(), snapshot);
                    }

                    while (!cameraQueue.isEmpty()) {
                        CameraAlert alert = cameraQueue.remove(0);
                        DrivingCameraDatabaseOperation.insert(db, route.getLR_ID(), alert);
                    }

                    // The stored start time is corrected once, inside the same database session,
                    // after fixStartTime asked for it.
                    if (needFixStartTime) {
                        needFixStartTime = false;
                        logWrite("检测到需要修正行程开始时间");
                        logDebug("检测到需要修正行程开始时间");
                        DrivingRouteDatabase.updateRouteStartTime(db, route);
                    }

                    // If no start event has been sent within 300,000 ms (five minutes) of the base
                    // realtime, one is sent without coordinates. sendStartEvent sets
                    // locationFixed, so this fires once.
                    if (!locationFixed && SystemClock.elapsedRealtime() - drivingContext.getBaseRealtime() > 5 * 60 * 1000) {
                        LogHelper.write("驾驶事件提交：开始驾驶5分钟没有定位成功，提交点火事件");
                        sendStartEvent(null, drivingContext.getStartRealtime());
                    }

                    // Route totals are refreshed in memory on every pass, but reach the database
                    // only in the periodic and final updates.
                    route.setR_FUEL(drivingContext.getTrip().getTotalFuel());
                    // Distance is multiplied by 1000 and rounded half up, so 12.3456 becomes
                    // 12346.
                    route.setR_MILEAGE((int) (drivingContext.getTrip().getTotalDistance() * 1000 + 0.5f));
                    route.setR_COST(drivingContext.getTrip().getFuelCost());
                    route.setR_AVG_FUEL_CONSUMPTION_KM(drivingContext.getTrip().getAverageFuel());
                    route.setR_AVG_FUEL_CONSUMPTION_H(drivingContext.getTrip().getAvgFuelConsumptionH());
                    route.setR_AVG_SPEED(drivingContext.getTrip().getAvgSpeed());
                    route.setR_MAX_SPEED(drivingContext.getParams().getMaxSpeed());
                    route.setR_END_TIME(new Date(drivingContext.getLastTime()));
                    // Driving time is converted from milliseconds to minutes, so 90,000 gives 1.5.
                    route.setR_TIMELENGTH(drivingContext.getTrip().getDrivingTime() / 1000f / 60f);
                    route.setR_EXP_VALUE(drivingContext.getTrip().getExpValue());
                    route.setR_GOLD(drivingContext.getTrip().getGold());
                    route.setLR_WAIT_COUNT(drivingContext.getTrip().getWaitCount());
                    route.setLR_WAIT_TIME(drivingContext.getTrip().getWaitTime());
                    route.setLR_WAIT_FUEL(drivingContext.getTrip().getWaitFuel());
                    route.setLR_WAIT_COST(drivingContext.getTrip().getWaitCost());

                    if (reportCount >= 10) {
                        // json 保存
                        final TripStatistics tripStatistics = new TripStatistics();
                        // The voice count goes into the avgSpeed field and the alert count into
                        // avgFuelConsumption before serialising.
                        tripStatistics.setAvgSpeed(drivingContext.getTrip().getVoiceCount());
                        tripStatistics.setAvgFuelConsumption(drivingContext.getTrip().getAlertCount());
                        route.setR_VOICE_REPORT(tripStatistics.toJson());

                        // The start point is written once and then kept, while the end point is
                        // overwritten on every update.
                        if (route.getLR_START_POINT() == null) {
                            BasePoint point = drivingContext.getHeading().getStartPoint();
                            if (point != null) {
                                route.setLR_START_POINT(point.formatLatLng());
                            }
                        }
                        BasePoint point = drivingContext.getHeading().getEndPoint();
                        if (point != null) {
                            route.setLR_END_POINT(point.formatLatLng());
                        }
                        DrivingRouteDatabase.updateRouteAfterDriving(db, route);
                        reportCount = 0;
                    }

                    // A completed pass resets the failure count.
                    count = 0;
                    if (state == 1) {// 保存中，继续等待信息
                        waitForData();
                        continue;
                    }

                    // 处理在用户结束的时候，通话和短信信息发送来的太晚了
                    if (phoneRecords != null) {
                        for (CallSession sms : phoneRecords) {
                            sms.setStartTime(sms.getStartTime() - drivingContext.getBaseRealtime() + timeOffset);
                            sms.setEndTime(sms.getEndTime() - drivingContext.getBaseRealtime() + timeOffset);
                            DrivingPhoneDatabase.insertPhoneData(db, route.getLR_ID(), sms);
                        }
                    }
                    if (phoneSamples != null) {
                        for (CallLog sms : phoneSamples) {
                            sms.setCallTime(sms.getCallTime() - drivingContext.getBaseRealtime() + timeOffset);
                            DrivingSmsDatabase.insertSms(db, route.getLR_ID(), sms);
                        }
                    }

                    // The final write repeats the periodic update regardless of reportCount.
                    final TripStatistics tripStatistics = new TripStatistics();
                    tripStatistics.setAvgSpeed(drivingContext.getTrip().getVoiceCount());
                    tripStatistics.setAvgFuelConsumption(drivingContext.getTrip().getAlertCount());
                    route.setR_VOICE_REPORT(tripStatistics.toJson());

                    if (route.getLR_START_POINT() == null) {
                        BasePoint point = drivingContext.getHeading().getStartPoint();
                        if (point != null) {
                            route.setLR_START_POINT(point.formatLatLng());
                        }
                    }
                    BasePoint point = drivingContext.getHeading().getEndPoint();
                    if (point != null) {
                        route.setLR_END_POINT(point.formatLatLng());
                    }
                    DrivingRouteDatabase.updateRouteAfterDriving(db, route);
                    break;
                }
                // Reaching this point means the final write succeeded, so the retry loop ends
                // without counting an attempt.
                break;
            } catch (Exception ex) {
                ex.printStackTrace();
                logWrite("Exception " + CrashHandler.getStackTrace(ex));
            } finally {
                // The connection is closed and the database lock released after every attempt,
                // successful or not, before any retry.
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    db = null;
                }

                database.unlock();
            }
            count++;
        }

        // A nonzero offset overwrites the stored address fields with empty strings.
        if (timeOffset != 0) {
            VehicleRouteDatabaseOperation.updateAddressById(route.getLR_ID(), "", "");
        }

        // The post-save requests need an end point. The address lookup and last-stop update also
        // need a start point, and both use the shifted form of the coordinates.
        GeoPoint gpsPoint_ = drivingContext.getHeading().getEndPoint();
        if (gpsPoint_ != null) {
            ConfigStore.saveLastLocation(drivingContext.getContext(), gpsPoint_.toShiftedPoint());
            GeoPoint gpsPoint = drivingContext.getHeading().getStartPoint();
            if (gpsPoint != null) {
                RouteAddressTask2 cityInfoTask = new RouteAddressTask2(gpsPoint.toShiftedPoint(), gpsPoint_.toShiftedPoint(), route.getLR_ID());
                cityInfoTask.start();

                VehicleStay stay = new VehicleStay();
                stay.setUserId(drivingContext.getVehicle().getU_ID());
                stay.setVehicleId(drivingContext.getVehicle().getUV_ID());
                stay.updateLastStation(gpsPoint_, 0);
                stay.setLastStayTime(route.getR_END_TIME());

                UpdateLastCarStopInfoTask task = new UpdateLastCarStopInfoTask(stay);
                // Rearview sessions let the last-stop update wait 60 for the network; others pass
                // 0.
                task.setWaitNetworkSecond(drivingContext.isRearview() ? 60 : 0);
                task.start();
            }
        }

        if (callback != null) {
            callback.onSaveFinish(route);
        }
    }

    /**
     * True when the vehicle's device is bound to either web device type; a missing device gives
     * false.
     */
    private boolean isWebDevice() {
        final DEVICE device = drivingContext.getVehicle().getDEVICE();
        return device != null && (device.isbindWebDevice()
                || device.isbindWeb4GDevice());
    }

    /**
     * Parks the worker on the lock for up to 10 seconds, but only while state is 1, so an earlier
     * stop makes it return at once. An interrupt just ends the wait early.
     */
    private void waitForData() {
        synchronized (lock) {
            if (state != 1) {
                return;
            }
            waiting = true;
            try {
                lock.wait(10000);
            } catch (InterruptedException e) {
            }
            waiting = false;
        }
    }

    /**
     * Called by every producer and by stop. The notify is sent only when the worker is inside
     * wait.
     */
    private void notifyData() {
        synchronized (lock) {
            if (waiting) {// 线程等待中，需要立即唤醒它
                lock.notify();
            }
        }
    }

    /**
     * Takes timeOffset from the recorder's start realtime and pause time. Seeds the route with the
     * recorder's mode as LR_ID, pause time as start, last time as end and start time as R_ID.
     */
    public DrivingSaveTask(DrivingRecorder ds) {
        super("DrivingSave", ds);
        locationFixed = false;
        timeOffset = (int) (ds.getStartRealtime() - ds.getPauseTime());
        route = new ROUTE();
        route.setLR_ID(ds.getMode());
        route.setR_START_TIME(new Date(ds.getPauseTime()));
        route.setR_END_TIME(new Date(ds.getLastTime()));
        route.setR_ID(ds.getStartTime());
    }

    @Override
    protected void runTask() {
        logWrite("start");
        logDebug("start");
        doSave();
        logDebug("stop");
        logWrite("stop");
    }

    public void setCallback(SaveListener callback) {
        this.callback = callback;
    }

    /**
     * The field is read afresh on each loop pass, so a reporter set later only receives samples
     * processed after that.
     */
    public void setReporter(LaneChangeCalibrator nr) {
        reporter = nr;
    }

    /**
     * Counts toward the threshold of ten that triggers a mid-trip route write.
     */
    public void increaseReportCount() {
        reportCount++;
    }

    /**
     * Sets state to 2 under the lock and wakes the worker. The save loop then makes one more pass
     * and finishes with the final write.
     */
    public void stop() {
        synchronized (lock) {
            state = 2;
        }
        notifyData();
    }

    /**
     * Compares the recorded start with a GPS time. Timing restarts at the GPS time when the start
     * is more than a day earlier or more than 30 days later. GPS times before a fixed cutoff are
     * ignored.
     */
    public void fixStartTime(final long gpsTime) {
        Date validateTime = DateUtils.parseDateWithPattern("2012-09-01", "yyyy-MM-dd");
        if (gpsTime < validateTime.getTime()) {
            LogHelper.write("gps时间比2012年9月1日要早，不进行修正");
            return;
        }
        boolean modify = false;
        Date a, b;
        // 24*60*60*1000 is 86,400,000 ms. The later bound starts with a long literal because 30
        // days, 2,592,000,000 ms, exceeds the int range.
        if (drivingContext.getStartRealtime() < gpsTime - 24 * 60 * 60 * 1000) {// 开始时间小于gps时间
            modify = true;
            a = new Date(drivingContext.getStartRealtime());
            b = new Date(gpsTime);
            LogHelper.write("检测出当前行程开始时间比gps时间小1天，行程时间为" + a.toString() + ",gps时间为" + b.toString());
        } else if (drivingContext.getStartRealtime() > gpsTime + 30L * 24 * 60 * 60 * 1000) {// 开始时间大于gps时间
            modify = true;
            a = new Date(drivingContext.getStartRealtime());
            b = new Date(gpsTime);
            LogHelper.write("检测出当前行程开始时间比gps时间大1个月，行程时间为" + a.toString() + ",gps时间为" + b.toString());
        }

        if (modify) {
            drivingContext.startTiming(gpsTime);
            // With a positive offset only timeOffset is recomputed from the new start. Otherwise
            // the route's start time itself is replaced, and the save loop is asked to rewrite it.
            if (timeOffset > 0) {
                timeOffset = (int) (drivingContext.getStartRealtime() - drivingContext.getPauseTime());
            } else {
                route.setR_START_TIME(new Date(gpsTime));
                needFixStartTime = true;
            }
        }
    }

    /**
     * Producers append and wake the worker. Each Vector call is synchronized on its own, covering
     * appends here and removals by the worker.
     */
    public void addGpsPoint(final LocationInfo location) {
        gpsQueue.add(location);
        notifyData();
    }

    public void addObdRecord(final ObdCommand obdCommand) {
        obdQueue.add(obdCommand);
        notifyData();
    }

    public void addCameraData(final CameraAlert data) {
        cameraQueue.add(data);
        notifyData();
    }

    /**
     * Queues shared between producer threads and the worker. Each is drained from index 0, so
     * items are stored in arrival order.
     */
    private final List<ObdCommand> obdQueue = new Vector<>();
    private final List<LocationInfo> gpsQueue = new Vector<>();
    private List<CameraAlert> cameraQueue = new Vector<>();
    private List<CallStateSnapshot> sensorQueue = new Vector<>();
    private List<PhoneEvent> eventQueue = new Vector<>();

    /**
     * Calls are only collected here; the save loop writes them in its final pass.
     */
    public void addCallSession(final CallSession statistic) {
        if (phoneRecords == null) {
            phoneRecords = new ArrayList<>();
        }
        phoneRecords.add(statistic);
    }

    /**
     * Sends a type 1 event with the fix's coordinates, or 0,0 when location is null. It sets
     * locationFixed, so the save loop's five-minute fallback does not fire afterwards.
     */
    public void sendStartEvent(final LocationInfo location, final long time) {
        VehicleEvent event = new VehicleEvent();
        event.setUserId(drivingContext.getVehicle().getU_ID());
        event.setUserVehicleId(drivingContext.getVehicle().getUV_ID());
        event.setType(1);
        event.setTime(new Date(time));
        if (location != null) {
            event.setLat(location.getLatitude());
            event.setLng(location.getLongitude());
        } else {
            event.setLat(0.0);
            event.setLng(0.0);
        }
        locationFixed = true;
        new DrivingEventRequest(event).start();
    }

    /**
     * Works like the start event but with type 2, and records in endSent that it was sent.
     */
    public void sendEndEvent(final LocationInfo location, final long time) {
        VehicleEvent event = new VehicleEvent();
        event.setUserId(drivingContext.getVehicle().getU_ID());
        event.setUserVehicleId(drivingContext.getVehicle().getUV_ID());
        event.setType(2);
        event.setTime(new Date(time));
        if (location != null) {
            event.setLat(location.getLatitude());
            event.setLng(location.getLongitude());
        } else {
            event.setLat(0.0);
            event.setLng(0.0);
        }
        endSent = true;
        new DrivingEventRequest(event).start();
    }

    public boolean isEndSent() {
        return endSent;
    }

    public boolean isLocationFixed() {
        return locationFixed;
    }
}

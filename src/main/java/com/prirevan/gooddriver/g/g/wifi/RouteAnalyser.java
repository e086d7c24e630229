/*
 * Rebuilds one recorded trip from three semicolon-delimited log files (a GPS track, motion-sensor
 * samples and OBD PID readings), then fills in and saves the ROUTE row. analyse() drives the work:
 * it runs the OBD-format parse, then the GPS-format parse, then the MPU-format parse. Each parse
 * reads its file one character at a time, splits records at ';', and flushes parsed points to the
 * vehicle database in batches of up to 500, keyed by the route's LR_ID. The shared route object
 * carries state between steps: the OBD parse writes R_START_TIME, which the GPS parse reads at its
 * begin marker, so the order matters.
 */
package com.prirevan.gooddriver.g.g.wifi;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.prirevan.gooddriver.net.api.VehicleDatabase;
import com.prirevan.gooddriver.database.driving.DeviceSensorData;
import com.prirevan.gooddriver.database.driving.DrivingDeviceSensorDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingGpsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingObdDatabase;
import com.prirevan.gooddriver.database.driving.DrivingRouteDatabase;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.log.LogWrapper;
import com.prirevan.gooddriver.fuel.FuelConsumptionCalculator;
import com.prirevan.gooddriver.fuel.FuelSampler;
import com.prirevan.gooddriver.fuel.VehicleFuelState;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.obd.command.AccCommand;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.f.drivesetting.TripStatistics;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.GeoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Every parse mutates the route passed in, so the caller's ROUTE object holds the results after
 * analyse() returns. The GPS start point depends on the first fix parsed.
 */
public class RouteAnalyser
{
    /**
     * Callbacks fired by analyse() on its calling thread, in the order start, route analysed, end;
     * none fire while no listener is set.
     */
    public static interface AnalyseListener
    {
        void onAnalyseStart();

        /**
         * Receives the same route instance given to the constructor, already updated and written
         * to the database.
         */
        void onRouteAnalysed(ROUTE route);

        void onAnalyseEnd();
    }

    /**
     * Read only by the OBD parse, which builds the fuel state that yields fuel, cost, distance and
     * idle figures.
     */
    private USER_VEHICLE vehicle = null;
    /**
     * Its LR_ID keys every inserted GPS, sensor and OBD row and every status update in the index
     * table.
     */
    private ROUTE route = null;
    /**
     * Each of the three files may be null; analyse() then skips the parse that file would feed.
     */
    private File gpsFile = null;
    private File mpuFile = null;
    private File obdFile = null;

    public RouteAnalyser(USER_VEHICLE vehicle, File gpsFile, File mpuFile, File obdFile, ROUTE route)
    {
        super();
        this.vehicle = vehicle;
        this.gpsFile = gpsFile;
        this.mpuFile = mpuFile;
        this.obdFile = obdFile;
        this.route = route;
    }

    /**
     * The parsers use logError for progress and whole-file failures, and logInfo for single bad
     * records; both prefix the same fixed tag.
     */
    private static void logError(String msg)
    {
        LogWrapper.writeMessage("WifiDataAnalyse " + msg);
    }

    private static void logInfo(String msg)
    {
        LogWrapper.writeLog("WifiDataAnalyse " + msg);
    }

    /**
     * Swallows any exception, so it can run in a finally block whether the normal close already
     * happened or the reader was never opened.
     */
    private static void closeQuietly(InputStreamReader reader)
    {
        if (reader == null) return;
        try
        {
            reader.close();
        } catch (Exception ex)
        {
        }
    }

    /**
     * Writes the buffered fixes under the database lock in one transaction. Errors are logged, not
     * rethrown, so parsing goes on. When an insert fails, endTransaction runs without
     * setTransactionSuccessful, so SQLite rolls the whole batch back.
     */
    private void saveGpsPoints(List<LocationInfo> list)
    {
        VehicleDatabase database = VehicleDatabase.getInstance();
        SQLiteDatabase db = null;
        try
        {
            database.lock();
            db = database.getWritableDatabase();
            db.beginTransaction();
            // remove(0) drains the caller's list, so after a successful write the list is empty;
            // an insert that throws leaves the remaining fixes in it.
            while (!list.isEmpty())
                DrivingGpsDatabase.insertLocation(db, route.getLR_ID(), list.remove(0));
            db.setTransactionSuccessful();
        } catch (Exception ex)
        {
            logError(ex.getMessage());
        } finally
        {
            if (db != null)
            {
                try
                {
                    db.endTransaction();
                    db.close();
                } catch (Exception ex)
                {
                }
            }
            // Unlock sits in finally so that a failed open or insert never leaves the shared lock
            // held.
            database.unlock();
        }
    }

    /**
     * Parses GPS records: an optional GPS_BEGIN header, then records of time, latitude, longitude,
     * bearing and speed in knots. Each fix gets the running offset timeLen as its time, is
     * converted with GeoUtils.wgsToBd09, and updates the route's start and end points.
     */
    private void parseGpsFile(File file)
    {
        final String LOG_FLAG_GPS_BEGIN = "GPS_BEGIN,";

        logError("开始解析GPS文件");
        long startTime = SystemClock.elapsedRealtime();
        int VEHICLE_GPS_MAX_COUNT = 500;// 车的GPS点上限

        long timeLen = 0;// 运行时间（毫秒）
        long GPS_START_TIME = 0;// GPS类型运行记录开始时间
        boolean isStartTimeCalculate = false;
        // sn counts every record with at least five fields, including ones that later fail to
        // parse, so the start point is set only if the first such record parses.
        int sn = 0;
        // Whole-hour offset added to times parsed from the file; for example, an offset of 8 adds
        // 8 × 3,600,000 = 28,800,000 ms.
        int timeZoneHours = TimeUtils.getTimeZoneOffsetHours();

        List<LocationInfo> locationInfoList = new ArrayList<>(); //记录点

        InputStreamReader inputStream = null;
        try
        {
            String temp = "";
            // Uses the platform default charset; text after the final ';' is never handled.
            inputStream = new InputStreamReader(new FileInputStream(file));
            while (true)
            {
                int c = inputStream.read();
                if (c == -1)
                {
                    break;
                }
                char b = (char) c;
                if (b == ';')
                {
                    if (temp.startsWith(LOG_FLAG_GPS_BEGIN))
                    {
                        // A start time already on the route, such as one set by the OBD parse, is
                        // used in place of the header's own timestamp.
                        Date startTime2 = route.getR_START_TIME();
                        if (startTime2 != null)
                        {
                            GPS_START_TIME = startTime2.getTime();
                        } else
                        {
                            GPS_START_TIME = DateUtils.parseDateWithPattern(temp.replace(LOG_FLAG_GPS_BEGIN, ""),
                                    "yyyyMMdd HHmmss.SSS").getTime() + timeZoneHours * 60 * 60 * 1000;
                        }
                    } else
                    {
                        String[] strings = temp.split(",");
                        // Records with fewer than five fields are dropped silently, without
                        // logging.
                        if (strings.length >= 5)
                        {
                            sn++;
                            int index = 0;

                            try
                            {
                                // 时间判断
                                if (strings[index].length() <= 13)
                                { // 时间偏移量（十六进制）
                                    // A time field of up to 13 chars is a hex delta added to
                                    // timeLen; for example, "3E8" adds 1000.
                                    timeLen += Integer.parseInt(strings[index], 16);
                                } else if (!isStartTimeCalculate)
                                { // 计算第一个GPS点时间与开始时间的差值
                                    // Only the first absolute yyyyMMddHHmmss time is used. It sets
                                    // timeLen to its distance from GPS_START_TIME, so a fix at
                                    // 10:00:05 after a 10:00:00 start gives 5000. Later absolute
                                    // times leave timeLen unchanged, and with no start time the
                                    // first one changes nothing.
                                    isStartTimeCalculate = true;
                                    if (GPS_START_TIME > 0)
                                    {
                                        String lastGpsTime = strings[index];
                                        timeLen = DateUtils.parseDateWithPattern(lastGpsTime,
                                                "yyyyMMddHHmmss").getTime() + timeZoneHours * 60 * 60 * 1000 - GPS_START_TIME;
                                    }
                                }

                                index++;
                                // Latitude is a hemisphere letter, two degree digits, then decimal
                                // minutes: "N3130.6" gives 31 + 30.6/60 = 31.51, negated for S.
                                double lat = Double.valueOf(strings[index].substring(1, 3)) + Double.valueOf(strings[index].substring(3)) / 60d;
                                if (strings[index].substring(0, 1).equals("S"))
                                {
                                    lat = -lat;
                                }

                                index++;
                                // Longitude uses three degree digits: "E12130.0" gives 121 + 30/60
                                // = 121.5, negated for W.
                                double lng = Double.valueOf(strings[index].substring(1, 4)) + Double.valueOf(strings[index].substring(4)) / 60d;
                                if (strings[index].substring(0, 1).equals("W"))
                                {
                                    lng = -lng;
                                }

                                index++;
                                float bearing = Float.valueOf(strings[index]);

                                index++;
                                // Knots to km/h; for example, 10 knots becomes 18.52.
                                float speed = Float.valueOf(strings[index]) * 1.852f;// 海里/小时转公里/小时 （千米每小时）

                                LocationInfo locationInfo = new LocationInfo();
                                locationInfo.setTime(timeLen);
                                // The converted pair comes back longitude first, latitude second.
                                double[] wg_lat_lon = GeoUtils.wgsToBd09(lat, lng);
                                locationInfo.setLongitude(wg_lat_lon[0]);
                                locationInfo.setLatitude(wg_lat_lon[1]);
                                locationInfo.setSpeed(speed);
                                locationInfo.setBearing(bearing);
                                if (sn == 1)
                                {
                                    route.setLR_START_POINT(locationInfo.getLongitude() + "," + locationInfo.getLatitude());
                                }
                                // Overwritten by every good fix, so it ends as the last one
                                // parsed.
                                route.setLR_END_POINT(locationInfo.getLongitude() + "," + locationInfo.getLatitude());

                                // When the buffer already holds 500 fixes it is flushed before the
                                // new fix is added, so no batch exceeds 500.
                                if (locationInfoList.size() < VEHICLE_GPS_MAX_COUNT)
                                {
                                    locationInfoList.add(locationInfo);
                                } else
                                {
                                    saveGpsPoints(locationInfoList);
                                    locationInfoList.clear();
                                    locationInfoList.add(locationInfo);
                                }
                            } catch (Exception ex)
                            {
                                // A bad record is logged and skipped; reading continues with the
                                // next record.
                                logInfo(ex.getMessage() + "，异常数据：" + temp);
                            }
                        }
                    }
                    // Runs after every ';', header or not, so each record starts from empty text.
                    temp = "";
                } else
                {
                    temp += b;
                }
            }
            inputStream.close();
            // Flushes the final partial batch. A read failure jumps past this line, so fixes still
            // buffered at that point are not stored.
            saveGpsPoints(locationInfoList);
            locationInfoList.clear();
        } catch (Exception ex)
        {
            logError(ex.getMessage());
        } finally
        {
            closeQuietly(inputStream);
        }

        // 记录GPS点 结束
        WifiIndexTableOperation.updateAnalyseStatus(route.getLR_ID(), 2, 1);
        // Reached, along with the status update, even when the file failed to open or read, since
        // that failure is only logged.
        logError("解析GPS结束，耗时" + (SystemClock.elapsedRealtime() - startTime) + "毫秒");
    }

    /**
     * Same locked, single-transaction batch write as for GPS fixes, applied here to sensor
     * samples.
     */
    private void saveMpuPoints(List<DeviceSensorData> list)
    {
        VehicleDatabase database = VehicleDatabase.getInstance();
        SQLiteDatabase db = null;
        try
        {
            database.lock();
            db = database.getWritableDatabase();
            db.beginTransaction();
            while (!list.isEmpty())
                DrivingDeviceSensorDatabaseOperation.insert(db, route.getLR_ID(), list.remove(0));
            db.setTransactionSuccessful();
        } catch (Exception ex)
        {
            logError(ex.getMessage());
        } finally
        {
            if (db != null)
            {
                try
                {
                    db.endTransaction();
                    db.close();
                } catch (Exception ex)
                {
                }
            }
            database.unlock();
        }
    }

    /**
     * Parses sensor records made of a hex time delta and four fields decoded by AccCommand. It
     * skips MPU_BEGIN and MPU_END markers and records with fewer than five fields. Each accepted
     * sample stores gravity scaled by 1000, the gyro values truncated to int, and the running
     * time.
     */
    private void parseMpuFile(File file)
    {
        final String LOG_FLAG_MPU_BEGIN = "MPU_BEGIN,";
        final String LOG_FLAG_MPU_END = "MPU_END,";
        logError("开始解析MPU文件");
        long startTime = SystemClock.elapsedRealtime();
        int VEHICLE_MPU_MAX_COUNT = 500;// 车的MPU点的数量上限

        long timeLen = 0;// 运行时间（用MPU前面的时间差来累加）
        List<DeviceSensorData> mpu_data = new ArrayList<>();
        InputStreamReader inputStream = null;
        try
        {
            String temp = "";
            inputStream = new InputStreamReader(new FileInputStream(file));
            while (true)
            {
                int c = inputStream.read();
                if (c == -1) break;

                char b = (char) c;
                if (b == ';')
                {
                    // 跳过MPU文件首尾标志
                    if (!temp.startsWith(LOG_FLAG_MPU_BEGIN) && !temp.startsWith(LOG_FLAG_MPU_END))
                    {
                        String[] strings = temp.split(",");
                        // The continue must clear temp itself, because it skips the reset at the
                        // end of the ';' branch.
                        if (strings.length < 5)
                        {
                            temp = "";
                            continue;
                        }

                        int index = 0;

                        try
                        {
                            AccCommand accCommand = new AccCommand();
                            int time = Integer.parseInt(strings[index], 16);
                            // Each delta counts twice: "A" (10) adds 20 to timeLen.
                            timeLen += time * 2;// 时间差按2倍累加
                            index++;

                            // Fields 1 to 4 are rebuilt into a '|'-prefixed, comma-joined string
                            // for AccCommand to decode; the length check above guarantees these
                            // fields exist.
                            accCommand.setResultString("|" + strings[index] + "," + strings[index + 1] + "," + strings[index + 2] + "," + strings[index + 3]);

                            if (accCommand.isSupport() && accCommand.getValues() != null)
                            {
                                double[] values = accCommand.getValues();
                                // Fewer than six decoded values means there is no full gravity and
                                // gyro triple, so the record is dropped.
                                if (values.length < 6)
                                {
                                    temp = "";
                                    continue;
                                }
                                try
                                {
                                    DeviceSensorData data = new DeviceSensorData();
                                    data.setSequence(route.getLR_ID());
                                    // timeLen is narrowed to int for storage.
                                    data.setTime((int) timeLen);

                                    // Gravity is kept in thousandths and truncated, so 0.9816
                                    // becomes 981.
                                    data.setGraX((int) (values[0] * 1000));
                                    data.setGraY((int) (values[1] * 1000));
                                    data.setGraZ((int) (values[2] * 1000));

                                    // Gyro values are truncated toward zero, not scaled.
                                    data.setGyX((int) values[3]);
                                    data.setGyY((int) values[4]);
                                    data.setGyZ((int) values[5]);

                                    // Same rule as for GPS: flush at 500, then start the new batch
                                    // with this sample.
                                    if (mpu_data.size() < VEHICLE_MPU_MAX_COUNT)
                                    {
                                        mpu_data.add(data);
                                    } else
                                    {
                                        saveMpuPoints(mpu_data);
                                        mpu_data.clear();
                                        mpu_data.add(data);
                                    }
                                } catch (Exception ex)
                                {
                                    logInfo("mpu illegal data: " + temp);
                                }
                            } else
                            {
                                logInfo("mpu not support command: " + accCommand.getCommand() + ", value: " + Arrays.toString(accCommand.getValues()));
                            }
                        } catch (Exception ex)
                        {
                            logInfo(ex.getMessage() + "，异常数据：" + temp);
                        }
                    }
                    temp = "";
                } else
                {
                    temp += b;
                }
            }
            inputStream.close();
            // Flushes the remaining samples; skipped if reading threw.
            saveMpuPoints(mpu_data);
            mpu_data.clear();
        } catch (Exception ex)
        {
            logError(ex.getMessage());
        } finally
        {
            closeQuietly(inputStream);
        }

        // Status is updated even after a failed read, as in the GPS parse.
        WifiIndexTableOperation.updateAnalyseStatus(route.getLR_ID(), 3, 1);
        logError("解析MPU结束，耗时" + (SystemClock.elapsedRealtime() - startTime) + "毫秒");
    }

    /**
     * Each entry is cast to PidItem, so the list must hold only PidItem instances. Each row stores
     * the PID code, its time and its decoded value.
     */
    private void saveObdPoints(List<PidCommand> list)
    {
        VehicleDatabase database = VehicleDatabase.getInstance();
        SQLiteDatabase db = null;
        try
        {
            database.lock();
            db = database.getWritableDatabase();
            db.beginTransaction();
            while (!list.isEmpty())
            {
                PidItem pidItem = (PidItem) list.remove(0);
                DrivingObdDatabase.insertObdDataCommand(db, route.getLR_ID(), pidItem.getCode(), pidItem.getTime(), pidItem.getValue());
            }
            db.setTransactionSuccessful();
        } catch (Exception ex)
        {
            logError(ex.getMessage());
        } finally
        {
            if (db != null)
            {
                try
                {
                    db.endTransaction();
                    db.close();
                } catch (Exception ex)
                {
                }
            }
            database.unlock();
        }
    }

    /**
     * Parses OBD records while feeding a VehicleFuelState that accumulates fuel, cost, distance,
     * idle and peak figures, then copies those results onto the route. OBD_BEGIN and GPS| records
     * anchor the start time. Other records hold two hex time chars, two PID hex chars and the
     * reply bytes. Unlike the other parsers, this one also sets R_START_TIME, R_END_TIME and the
     * route's summary values.
     */
    private void parseObdFile(File file)
    {
        final String LOG_FLAG_GPS = "GPS|";

        final String LOG_FLAG_OBD_BEGIN = "OBD_BEGIN,";
        final String LOG_FLAG_OBD_END = "OBD_END,";
        logError("开始解析OBD文件");
        long startTime = SystemClock.elapsedRealtime();
        int VEHICLE_OBD_MAX_COUNT = 500;// 车的OBD点的数量上限

        long timeLen = 0;// 运行时间（用OBD前面的时间差来累加）

        VehicleFuelState mRouteState = new VehicleFuelState(vehicle);
        mRouteState.setSequence(route.getLR_ID());
        mRouteState.setDuration(SystemClock.elapsedRealtime());
        mRouteState.setVehicleSpec(VehicleDataHelper.getDictVehicle(mRouteState.getVehicle()));
        // 燃油模式检测：收集一批样本后判断模式
        List<PidItem> fuelModeDetectionBuffer = new ArrayList<>();
        // fuelSampler stays null until a fuel mode is detected; until then, supported items
        // collect in fuelModeDetectionBuffer.
        FuelSampler fuelSampler = null;
        FuelConsumptionCalculator fuelCalculator = null;
        // Created lazily at the top of the loop, and replaced with a new list rather than cleared
        // after each flush.
        List<PidCommand> obd_data = null;

        int timeZoneHours = TimeUtils.getTimeZoneOffsetHours();
        boolean isStartTimeCalculate = false;
        InputStreamReader inputStream = null;
        try
        {
            String temp = "";
            inputStream = new InputStreamReader(new FileInputStream(file));
            while (true)
            {
                if (obd_data == null)
                {
                    obd_data = new ArrayList<>();
                }
                int c = inputStream.read();
                // At end of input, only leftover text without a trailing ';' is checked for
                // OBD_END. An OBD_END record closed by ';' reaches the data branch instead, where
                // its non-hex first chars make parseInt throw and the record is logged as bad.
                if (c < 0)
                {
                    if (temp.startsWith(LOG_FLAG_OBD_END))
                    { // OBD信息尾
                        mRouteState.setEndTime(DateUtils.parseDateWithPattern(temp.replace(LOG_FLAG_OBD_END, ""),
                                "yyyyMMdd HHmmss.SSS").getTime() + timeZoneHours * 60 * 60 * 1000);
                    }
                    break;
                }

                char b = (char) c;
                if (b == ';')
                {
                    if (temp.startsWith(LOG_FLAG_OBD_BEGIN))
                    { // OBD信息头
                        // Header time sets both sample time and start time; the first GPS| record,
                        // if any, replaces them.
                        long obdTime = DateUtils.parseDateWithPattern(temp.replace(LOG_FLAG_OBD_BEGIN, ""),
                                "yyyyMMdd HHmmss.SSS").getTime() + timeZoneHours * 60 * 60 * 1000;
                        mRouteState.setSampleTime(obdTime);
                        mRouteState.setStartTime(obdTime);
                    } else if (temp.startsWith(LOG_FLAG_GPS))
                    {
                        // Only the first GPS| record counts. The start time becomes GPS time +
                        // offset − timeLen elapsed so far, so a GPS time of 10:00:30 reached after
                        // 30000 of timeLen gives a start of 10:00:00.
                        if (!isStartTimeCalculate)
                        { // 计算GPS时间与OBD时间的差值
                            isStartTimeCalculate = true;
                            String lastGpsTime = temp.replace(LOG_FLAG_GPS, "");

                            long timezoneDiff = DateUtils.parseDateWithPattern(lastGpsTime, "yyyyMMdd HHmmss").getTime()
                                    + timeZoneHours * 60 * 60 * 1000 - timeLen;
                            mRouteState.setSampleTime(timezoneDiff);
                            mRouteState.setStartTime(timezoneDiff);
                        }
                    } else
                    { // OBD数据
                        try
                        {
                            if (temp.length() >= 5)
                            {
                                // Data record layout, e.g. "050D28": the time delta "05" adds 10
                                // to timeLen, the PID "0D" becomes command 0x010D (269), and the
                                // reply is rebuilt as "410D28" for PidItem to decode.
                                String commandHex = temp.substring(2, 4).toUpperCase();
                                int time = Integer.parseInt(temp.substring(0, 2), 16);
                                timeLen += time * 2; // 时间差按2倍累加

                                PidItem pidItem = null;
                                try
                                {
                                    // An unknown PID leaves pidItem null and the record is
                                    // skipped, but its time delta has already been added, so
                                    // timing stays continuous.
                                    pidItem = PidItem.create(Integer.parseInt("01" + commandHex, 16));
                                } catch (Exception ex)
                                {
                                    logInfo("obd illegal pid: " + commandHex + ", line: " + temp);
                                }
                                if (pidItem != null)
                                {
                                    pidItem.setResultString(new StringBuilder().append("41").append(commandHex).append(temp.substring(4)).toString());
                                    // Command 0100 (code 256) is kept out of storage, the
                                    // switches and fuel tracking.
                                    if (pidItem.isSupport() && pidItem.getCode() != 256)
                                    { // OBD PID指令
                                        // Narrowed to int, like the sensor times.
                                        pidItem.setTime((int) timeLen);
                                        if (obd_data.size() < VEHICLE_OBD_MAX_COUNT)
                                        {
                                            obd_data.add(pidItem);
                                        } else
                                        {
                                            saveObdPoints(obd_data);
                                            obd_data = new ArrayList<>();
                                            obd_data.add(pidItem);
                                        }
                                        // Every stored PID sets its flag and feeds the peak
                                        // tracking; the route's max speed is read later from
                                        // getPeakValue().
                                        mRouteState.getSwitches().setFlag(pidItem.getCode(), true);
                                        mRouteState.getSwitches().updatePeak(pidItem.getCode(), pidItem.getValue());

                                        // 燃油计算：模式检测 + 采样器
                                        if (fuelSampler == null)
                                        {
                                            fuelModeDetectionBuffer.add(pidItem);
                                            // Detection first tries at 101 buffered items and
                                            // retries on each further item while detectMode
                                            // returns null. On success the buffer is replayed into
                                            // the sampler in arrival order and emptied, and later
                                            // items go straight to the sampler.
                                            if (fuelModeDetectionBuffer.size() > 100)
                                            {
                                                FuelCalMode calMode = FuelCalMode.detectMode(fuelModeDetectionBuffer);
                                                if (calMode != null)
                                                {
                                                    fuelSampler = new FuelSampler(mRouteState, calMode);
                                                    fuelCalculator = new FuelConsumptionCalculator(mRouteState, calMode, fuelSampler.getSamples());
                                                    // 回放缓冲区数据
                                                    while (!fuelModeDetectionBuffer.isEmpty())
                                                        fuelSampler.accept(fuelModeDetectionBuffer.remove(0));
                                                }
                                            }
                                        }
                                        else
                                        {
                                            fuelSampler.accept(pidItem);
                                        }
                                    }
                                    else
                                    {
                                        logInfo("obd not support command: " + pidItem.getCommand() + ", value: " + pidItem.getValue());
                                    }
                                }
                            }
                        } catch (Exception ex)
                        {
                            logInfo(ex.getMessage() + "，异常数据：" + temp);
                        }
                    }
                    temp = "";
                } else
                {
                    temp += b;
                }
            }
            inputStream.close();
            // Flushes the last batch; skipped if reading threw.
            saveObdPoints(obd_data);
        } catch (Exception ex)
        {
            logError(ex.getMessage());
        } finally
        {
            closeQuietly(inputStream);
        }

        // 补齐采样并计算
        if (fuelSampler != null)
        {
            // Pads the samples up to the final timeLen before the calculator processes them all.
            // With no detected mode, both steps are skipped.
            fuelSampler.fillUntil(timeLen);
            if (fuelCalculator != null) fuelCalculator.processAll();
        }

        // Uses the start time taken from OBD_BEGIN or from the first GPS| record.
        route.setR_START_TIME(new Date(mRouteState.getStartTime()));

        // 计算结束时间
        long r_end_time = mRouteState.getStartTime() + timeLen;// 路程结束时间
        long r_end_time2 = mRouteState.getEndTime();

        // Gap in minutes between start + timeLen and the OBD_END time.
        double diff = Math.abs(r_end_time - r_end_time2) / 1000f / 60f;

        // The OBD_END time is used only when it falls after the start and within 3 minutes of the
        // computed end. For example, a 09:00 start with a timeLen of 3,600,000 gives 10:00, so an
        // OBD_END of 10:01 (gap 1) is used but one of 10:05 (gap 5) is not.
        if (r_end_time2 > mRouteState.getStartTime() && diff > 0 && diff < 3)
            route.setR_END_TIME(new Date(r_end_time2));
        else
            route.setR_END_TIME(new Date(r_end_time));
        // Duration in minutes; 45 minutes between start and end gives 45.0.
        route.setR_TIMELENGTH(
                (route.getR_END_TIME().getTime() - route.getR_START_TIME().getTime()) / 1000f / 60f);
        route.setR_FUEL(mRouteState.getMetrics().getTotalFuel());
        route.setR_COST(mRouteState.getMetrics().getCost());
        route.setR_GOLD(mRouteState.getMetrics().getDistanceKm());
        route.setR_MAX_SPEED(mRouteState.getSwitches().getPeakValue());

        route.setR_EXP_VALUE(mRouteState.getMetrics().getLevelDistance());

        route.setR_AVG_FUEL_CONSUMPTION_H(mRouteState.getMetrics().getFuelRate());
        // Distance × 1000 rounded half up: 12.3456 becomes 12346. R_AVG_SPEED then divides this by
        // 1000 and by the duration in hours, so 30000 over 45 minutes gives 40.
        route.setR_MILEAGE((int) (mRouteState.getMetrics().getDistance() * 1000f + 0.5f));
        route.setR_AVG_FUEL_CONSUMPTION_KM(mRouteState.getMetrics().getInstantConsumption());// 百公里油耗
        // 公里/小时
        route.setR_AVG_SPEED(route.getR_MILEAGE() / 1000f / (route.getR_TIMELENGTH() / 60f));

        // Voice-report JSON holding the average speed and the consumption rounded to whole
        // numbers.
        TripStatistics tripStatistics = new TripStatistics();
        tripStatistics.setAvgSpeed(Math.round(mRouteState.getMetrics().getAvgSpeed()));
        tripStatistics.setAvgFuelConsumption(Math.round(mRouteState.getMetrics().getInstantConsumption()));
        route.setR_VOICE_REPORT(tripStatistics.toJson());

        // Idle figures (wait cost, count, time and fuel) come straight from the fuel-state
        // metrics.
        route.setLR_WAIT_COST(mRouteState.getMetrics().getWaitCost());
        route.setLR_WAIT_COUNT(mRouteState.getMetrics().getIdleCount());
        route.setLR_WAIT_TIME(mRouteState.getMetrics().getWaitTime());
        route.setLR_WAIT_FUEL(mRouteState.getMetrics().getWaitFuel());

        // Recorded only after every route field above has been set.
        WifiIndexTableOperation.updateAnalyseStatus(route.getLR_ID(), 1, 1);
        logError("解析OBD结束，耗时" + (SystemClock.elapsedRealtime() - startTime) + "毫秒");
    }

    /**
     * Null means analyse() fires no callbacks.
     */
    private AnalyseListener listener = null;

    /**
     * Must be called before analyse() for any callback to arrive.
     */
    public void setListener(AnalyseListener l)
    {
        listener = l;
    }

    /**
     * Runs the whole analysis synchronously on the caller's thread. Parse failures are only
     * logged, so a failed parse does not stop the route from being saved or the callbacks from
     * firing.
     */
    public void analyse()
    {
        if (listener != null) listener.onAnalyseStart();
        logError("行程" + route.getLR_ID() + "开始解析线程");
        long startTime = SystemClock.elapsedRealtime();
        // [B] 开始解析行程
        if (gpsFile != null) parseObdFile(gpsFile);
        if (mpuFile != null) parseGpsFile(mpuFile);
        if (obdFile != null) parseMpuFile(obdFile);
        // [E] 解析行程

        // [B] 封装&保存ROUTE
        route.setLR_UPLOAD(0);// 将上传列修改为0（未上传）

        // Writes the updated route, with LR_UPLOAD reset to 0, then sets the route's status in the
        // index table.
        DrivingRouteDatabase.updateRoute(route);
        WifiIndexTableOperation.updateRouteStatus(route.getLR_ID(), 0);
        // [E] 封装&保存ROUTE

        logError("行程" + route.getLR_ID() + "解析结束，耗时" + (SystemClock.elapsedRealtime() - startTime) + "毫秒");
        if (listener != null) listener.onRouteAnalysed(route);
        if (listener != null) listener.onAnalyseEnd();
    }
}

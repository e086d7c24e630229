/*
 * Tracks seven counters per user and vehicle that mark which kinds of data are waiting to be
 * synced: route, mileage, fault, oil volume, tire, stay and voltage. It also holds two embedded
 * JSON strings, one for a run time and one for tire pressure. The mark methods set counters to 1,
 * add sums them, and hasNew and hasBetterValues compare them field by field. startSync and syncNow
 * compare an old status with a new one and launch the matching network tasks; the first starts
 * each task and the second runs each through doTaskSync. toJson writes only positive counters and
 * non-null JSON strings, and fromJson reads missing counters back as 0.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.tire.TireGroup;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetBatteryVoltageHistoryTask;
import com.prirevan.gooddriver.net.task.GetCanOilVolumeTask;
import com.prirevan.gooddriver.net.task.GetLastRouteTroubleTask;
import com.prirevan.gooddriver.net.task.GetMaintainWithCycleTask;
import com.prirevan.gooddriver.net.task.GetUserVehicleLastTireTask;
import com.prirevan.gooddriver.net.task.LastCarStopInfoTask;
import com.prirevan.gooddriver.net.task.LastCheckReportListTask;
import com.prirevan.gooddriver.net.task.RoutesWithAnalyseTask;
import com.prirevan.gooddriver.net.task.UserSyncDataTask;
import com.prirevan.gooddriver.net.task.VehicleConditionTask;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户状态信息，只做传输以及存储用
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public class UserStatus extends JsonModel {

    // region 私有成员

    private int route = 0;
    private int mileage = 0;
    private int fault = 0;
    private int oilVolume = 0;
    private int tire = 0;
    private int stay = 0;
    private int voltage = 0;

    // endregion

    private int userId;
    private int userVehicleId;
    private Date lastUpTime;
    // JSON object string with a VRT_TIME entry, built by setRunTime, read by getRunTime and stored
    // under the key USD_FAULT.
    private String runTimeJson;

    // Raw TireGroup JSON, parsed again on every getTirePressure call.
    private String tirePressureJson;

    // region 构造以及赋值

    /**
     * 合并
     *
     * @param us 要合并的数据
     */
    public void add(UserStatus us) {
        // Counters are added rather than maxed, so merging two statuses that each marked a route
        // leaves route at 2. Ids and JSON strings are not touched.
        if (us == null) return;
        this.route += us.route;
        this.mileage += us.mileage;
        this.fault += us.fault;
        this.oilVolume += us.oilVolume;
        this.tire += us.tire;
        this.stay += us.stay;
        this.voltage += us.voltage;
    }

    /**
     * 设置用户id以及用户车辆id
     *
     * @param uId  用户id
     * @param uvId 用户车辆id
     * @return UserStatus
     */
    public UserStatus setIds(int uId, int uvId) {
        setUserId(uId);
        setUserVehicleId(uvId);
        return this;
    }

    public UserStatus setUserVehicleId(int uvId) {
        userVehicleId = uvId;
        return this;
    }

    private boolean hasNewRoute(UserStatus status) {
        // With no other status, any positive count is new; otherwise this count must exceed the
        // other's. Route 1 against a status with route 0 is new, but 1 against 1 is not. The six
        // checks below follow the same rule.
        return status == null ? getRoute() > 0 : getRoute() > status.getRoute();
    }

    private boolean hasNewMileage(UserStatus status) {
        return status == null ? getMileage() > 0 : getMileage() > status.getMileage();
    }

    private boolean hasNewFault(UserStatus status) {
        return status == null ? getFault() > 0 : getFault() > status.getFault();
    }

    private boolean hasNewOilVolume(UserStatus status) {
        return status == null ? getOilVolume() > 0 : getOilVolume() > status.getOilVolume();
    }

    private boolean hasNewTire(UserStatus status) {
        return status == null ? getTire() > 0 : getTire() > status.getTire();
    }

    private boolean hasNewStay(UserStatus status) {
        return status == null ? getStay() > 0 : getStay() > status.getStay();
    }

    private boolean hasNewVoltage(UserStatus status) {
        return status == null ? getVoltage() > 0 : getVoltage() > status.getVoltage();
    }

    public boolean hasNew(UserStatus oldStatus) {
        // Stops at the first category that is new, and is true if any one of the seven is.
        return hasNewRoute(oldStatus) || hasNewMileage(oldStatus) ||
                hasNewFault(oldStatus) || hasNewTire(oldStatus) ||
                hasNewOilVolume(oldStatus) || hasNewStay(oldStatus) || hasNewVoltage(oldStatus);
    }

    /**
     * 比较两个UserStatus是否合并为一条更好，即是否有更新的值
     *
     * @param us us
     * @return boolean
     */
    public boolean hasBetterValues(UserStatus us) {
        if (us == null) return false;
        // Mirror of hasNew: true when the argument has a higher count than this status in any
        // category. A null argument gives false rather than being treated as zero.
        return us.getRoute() > getRoute() ||
                us.getMileage() > getMileage() ||
                us.getFault() > getFault() ||
                us.getOilVolume() > getOilVolume() ||
                us.getTire() > getTire() ||
                us.getStay() > getStay() ||
                us.getVoltage() > getVoltage();
    }

    // endregion

    // region 开始同步

    public static void startSync(UserStatus oldStatus, UserStatus newStatus, USER_VEHICLE userVehicle) {
        // Each check is called on oldStatus with newStatus as the argument. A task therefore runs
        // when oldStatus has the larger count, or any positive count if newStatus is null.
        if (oldStatus.hasNewRoute(newStatus)) {
            LogHelper.write("1同步行程数据");
            int u_id = userVehicle.getU_ID();
            new RoutesWithAnalyseTask(u_id, new Date()).start();
            new VehicleConditionTask(userVehicle).start();
        }

        if (oldStatus.hasNewMileage(newStatus)) {
            LogHelper.write("1同步里程数据");
            new GetMaintainWithCycleTask(userVehicle).start();
        }

        // Fault and tire share UserSyncDataTask, and the else-if makes it start at most once. New
        // tire data triggers it here only when there is no new fault.
        if (oldStatus.hasNewFault(newStatus)) {
            LogHelper.write("1同步故障码数据");
            new LastCheckReportListTask(userVehicle).start();
            new GetLastRouteTroubleTask(userVehicle).start();
            (new UserSyncDataTask(oldStatus)).start();
        } else if (oldStatus.hasNewTire(newStatus)) {
            LogHelper.write("1同步胎压数据");
            (new UserSyncDataTask(oldStatus)).start();
        }

        if (oldStatus.hasNewOilVolume(newStatus)) {
            LogHelper.write("1同步剩余油量数据");
            new GetCanOilVolumeTask(userVehicle).start();
        }

        if (oldStatus.hasNewStay(newStatus)) {
            LogHelper.write("1同步停车位置数据");
            new LastCarStopInfoTask(userVehicle).start();
        }

        if (oldStatus.hasNewVoltage(newStatus)) {
            LogHelper.write("1同步电压数据");
            GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams params =
                    new GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams();
            params.setUserId(userVehicle.getU_ID());
            params.setUvId(userVehicle.getUV_ID());
            params.setPageSize(7);
            // Voltage history is requested with a page size of 7.
            new GetBatteryVoltageHistoryTask(params).start();
        }
    }

    // Blocking counterpart of startSync: each chosen task runs through doTaskSync in turn, so the
    // caller waits until all of them have finished.
    public static void syncNow(UserStatus oldStatus, UserStatus newStatus, USER_VEHICLE userVehicle) {
        // 查询车辆绑定的设备
        final boolean bindWebDevice = userVehicle.getDEVICE() != null && (userVehicle.getDEVICE().isbindWebDevice() || userVehicle.getDEVICE().isbindWeb4GDevice());
        // If the device reports either web-bound kind, every category except voltage runs
        // regardless of the counters. A null device counts as not bound.
        if (oldStatus.hasNewRoute(newStatus) || bindWebDevice) {
            LogHelper.write("同步行程数据");
            new VehicleConditionTask(userVehicle).doTaskSync();
            int u_id = userVehicle.getU_ID();
            new RoutesWithAnalyseTask(u_id, new Date()).doTaskSync();
        }

        if (oldStatus.hasNewMileage(newStatus) || bindWebDevice) {
            LogHelper.write("同步里程数据");
            new GetMaintainWithCycleTask(userVehicle).doTaskSync(); //里程（保养）
        }

        if (oldStatus.hasNewFault(newStatus) || bindWebDevice) {
            LogHelper.write("同步故障码数据");
            new GetLastRouteTroubleTask(userVehicle).doTaskSync();
            new LastCheckReportListTask(userVehicle).doTaskSync();
            new UserSyncDataTask(oldStatus).doTaskSync();
        }

        // Unlike startSync, fault and tire are separate ifs here, so UserSyncDataTask can run
        // twice in one call. Tire also fetches the latest tire record.
        if (oldStatus.hasNewTire(newStatus) || bindWebDevice) {
            LogHelper.write("同步胎压数据");
            new UserSyncDataTask(oldStatus).doTaskSync();
            new GetUserVehicleLastTireTask(userVehicle).doTaskSync();
        }

        if (oldStatus.hasNewOilVolume(newStatus) || bindWebDevice) {
            LogHelper.write("同步剩余油量数据");
            new GetCanOilVolumeTask(userVehicle).doTaskSync();
        }

        if (oldStatus.hasNewStay(newStatus) || bindWebDevice) {
            LogHelper.write("同步停车位置数据");
            new LastCarStopInfoTask(userVehicle).doTaskSync();
        }

        // Voltage ignores bindWebDevice and runs only when its counter says so.
        if (oldStatus.hasNewVoltage(newStatus)) {
            LogHelper.write("同步电压数据");
            GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams params =
                    new GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams();
            params.setUserId(userVehicle.getU_ID());
            params.setUvId(userVehicle.getUV_ID());
            params.setPageSize(7);
            new GetBatteryVoltageHistoryTask(params).doTaskSync();
        }
    }

    // endregion

    // region JsonModel

    @Override
    protected void fromJson(JSONObject json) {
        // Absent counter keys read as 0, which matches toJson leaving out counters that are not
        // positive.
        setUserId(getInt(json, "U_ID", 0));
        setUserVehicleId(getInt(json, "UV_ID", 0));
        route = getInt(json, "US_ROUTE", 0);
        mileage = getInt(json, "US_MILEAGE", 0);
        fault = getInt(json, "US_FAULT", 0);
        oilVolume = getInt(json, "US_OIL_VOLUME", 0);
        tire = getInt(json, "US_TIRE", 0);
        stay = getInt(json, "US_STAY", 0);
        voltage = getInt(json, "US_VOLTAGE", 0);
        lastUpTime = getTime(json, "US_LASTUP_TIME");
        runTimeJson = getString(json, "USD_FAULT");
        tirePressureJson = getString(json, "USD_TP");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("U_ID", getUserId());
            json.put("UV_ID", getUV_ID());
            // Zero or negative counters are left out, so an unmarked status writes only its ids,
            // its time and any JSON strings.
            if (route > 0) {
                json.put("US_ROUTE", route);
            }
            if (mileage > 0) {
                json.put("US_MILEAGE", mileage);
            }
            if (fault > 0) {
                json.put("US_FAULT", fault);
            }
            if (oilVolume > 0) {
                json.put("US_OIL_VOLUME", oilVolume);
            }
            if (tire > 0) {
                json.put("US_TIRE", tire);
            }
            if (stay > 0) {
                json.put("US_STAY", stay);
            }
            if (voltage > 0) {
                json.put("US_VOLTAGE", voltage);
            }
            putTime(json, "US_LASTUP_TIME", lastUpTime);
            if (runTimeJson != null) {
                json.put("USD_FAULT", runTimeJson);
            }
            if (tirePressureJson != null) {
                json.put("USD_TP", tirePressureJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public UserStatus markRoute() {
        // Sets rather than increments, so marking twice still leaves 1; only add can raise a
        // counter above 1.
        route = 1;
        return this;
    }

    public UserStatus markMileage() {
        mileage = 1;
        return this;
    }

    public UserStatus markFault() {
        fault = 1;
        return this;
    }

    public UserStatus markOilVolume() {
        oilVolume = 1;
        return this;
    }

    public UserStatus markTire() {
        tire = 1;
        return this;
    }

    public UserStatus markStay() {
        stay = 1;
        return this;
    }

    public UserStatus markVoltage() {
        voltage = 1;
        return this;
    }

    public int getUV_ID() {
        return userVehicleId;
    }

    public Date getRunTime() {
        // Parses runTimeJson on each call. Malformed JSON is logged and gives null, as does having
        // no run time at all.
        if (runTimeJson == null) return null;
        try {
            JSONObject jsonObject = new JSONObject(runTimeJson);
            return getTime(jsonObject, "VRT_TIME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public UserStatus setRunTime(Date runTime) {
        String json = null;
        // A null runTime clears the stored JSON. If putTime throws, json stays null, so the stored
        // value is cleared as well.
        if (runTime != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                putTime(jsonObject, "VRT_TIME", runTime);
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        runTimeJson = json;
        return this;
    }

    public UserStatus setTirePressureJson(String tirePressureJson) {
        this.tirePressureJson = tirePressureJson;
        return this;
    }

    public TireGroup getTirePressure() {
        if (tirePressureJson == null) return null;
        // Parsed fresh on each call, so changes to the returned group are not written back here.
        return (TireGroup) new TireGroup().parseJson(tirePressureJson);
    }

    public Date getTirePressureTime() {
        TireGroup tireGroup = getTirePressure();
        // Null when there is no tire data; otherwise the group's latest time, which mergeTimes
        // compares.
        return tireGroup == null ? null : tireGroup.getLatestTime();
    }

    public int getUserId() {
        return userId;
    }

    public UserStatus setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public UserStatus setVehicle(USER_VEHICLE vehicle) {
        // Copies only the two ids from the vehicle.
        setIds(vehicle.getU_ID(), vehicle.getUV_ID());
        return this;
    }

    // endregion

    // region 是否有未同步的数据

    private int getRoute() {
        return route;
    }

    private int getMileage() {
        return mileage;
    }

    private int getFault() {
        return fault;
    }

    private int getOilVolume() {
        return oilVolume;
    }

    private int getTire() {
        return tire;
    }

    private int getStay() {
        return stay;
    }

    private int getVoltage() {
        return voltage;
    }

    // endregion

    public void copyJsonFrom(UserStatus other) {
        // Copies each JSON string only when the other status has one, so existing values are never
        // cleared. Unlike mergeTimes, it ignores which value is newer.
        if (other == null) return;
        if (other.runTimeJson != null) {
            this.runTimeJson = other.runTimeJson;
        }
        if (other.tirePressureJson != null) {
            this.tirePressureJson = other.tirePressureJson;
        }
    }

    public void mergeTimes(UserStatus other) {
        if (other == null) return;

        // 步骤1：找出较新的runTime
        Date otherRunTime = other.getRunTime();
        if (otherRunTime != null) {
            Date myRunTime = getRunTime();
            // Takes the other run time when this status has none or has a strictly earlier one;
            // equal times keep this one. For example, with this status at 08:00 and the other at
            // 09:00, the other's JSON is taken.
            if (myRunTime == null || myRunTime.compareTo(otherRunTime) < 0) {
                this.runTimeJson = other.runTimeJson;
            }
        }

        // 步骤2：找出较新的tirePressure
        Date otherTpTime = other.getTirePressureTime();
        if (otherTpTime != null) {
            Date myTpTime = getTirePressureTime();
            // Same rule for tire pressure, judged by each group's latest time. If the other status
            // has no time, its data is never taken.
            if (myTpTime == null || myTpTime.compareTo(otherTpTime) < 0) {
                this.tirePressureJson = other.tirePressureJson;
            }
        }
    }
}

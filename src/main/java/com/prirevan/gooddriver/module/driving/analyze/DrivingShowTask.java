/*
 * Runs a polling loop over a DrivingRecorder's live data and raises driving alerts through a
 * DrivingListener and background tasks. After start the loop waits up to ten seconds per tick, or
 * less when woken. Each tick it updates the trip's idle-wait statistics and feeds the recorder to
 * nested monitors for speed, trip time, gear, fuel rate, voltage, coolant, dashboard rules,
 * mileage, fuel level and tires. The oil and tire monitors are built lazily, on the first tick
 * where their data flag is present. The state field moves 0 to 1 on start and to 2 on requestStop.
 * Once the loop ends it posts trouble codes and saves tire, fuel and mileage data before returning
 * to 0.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import android.content.Context;

import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.data.tire.TireRealtime;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.net.task.AddSubHealthyTask;
import com.prirevan.gooddriver.net.task.ErrorLogTask;
import com.prirevan.gooddriver.net.task.SyncServerTimeTask;
import com.prirevan.gooddriver.net.task.UpdateVehicleByKeyTask;
import com.prirevan.gooddriver.net.task.UserSyncTask2;
import com.prirevan.gooddriver.obd.command.ControlModuleVoltage;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrivingShowTask extends BaseDrivingChannel
{
    /**
     * Read by the loop without the lock, so it is volatile. Writes to 1 and 2 happen under
     * syncObject, so a stop request cannot slip between waitShow's state check and its wait.
     */
    private volatile int state = 0;                     // 0 停止/1 运行/2 请求停止

    private final static String TAG = "DrivingShow";

    public DrivingShowTask(DrivingRecorder recorder)
    {
        super(TAG, recorder);
    }

    /**
     * 预警类
     */
    static class AlertMonitor
    {
        /**
         * The three raw rates are read from the dictionary vehicle. updateSpeedLevel compares
         * against them, and createOilMonitor may receive comprehensiveRate.
         */
        final float suburbanRate;                       // 郊区预期油耗
        final float comprehensiveRate;                  // 综合预期油耗
        final float urbanRate;                          // 城区预期油耗
        final int alertInterval;                        // 油耗提醒间隔（秒）
        /**
         * The adjusted rates are the raw rates scaled by the overweight level. Only updateFuelRate
         * uses them.
         */
        final float adjustedSuburban;                   // 调整后的郊区油耗
        final float adjustedComprehensive;              // 调整后的综合油耗
        final float adjustedUrban;                      // 调整后的城区油耗
        final boolean ratioInterval;                    // 车辆的 UV_RATIOINTERVAL_FINAL 设置

        /**
         * items, itemCounts and itemFired are parallel, so index i in each array always refers to
         * the same dashboard item.
         */
        List<DashboardSetting.DashboardItem> items;     // 仪表盘设置
        int[] itemCounts;                               // 仪表盘计时间隔次数
        boolean[] itemFired;                            // 是否触发过

        int speedThreshold;                             // 高速阈值
        boolean overSpeed = false;                      // 是否已超过120，防止重复提示
        boolean highSpeedWarned = false;                // 是否已警告高速，防止重复
        boolean tripWarned = false;                     // 是否已警告疲劳驾驶，防止重复

        /**
         * Used only by checkVoltage, and shared by the under-charge and over-charge cases. A
         * direct switch from one to the other therefore does not raise a second event.
         */
        int coolantState = 0;                           // 0=正常/1=异常/-1=异常后恢复
        /**
         * Set by checkCoolantTemp. While it is 1, checkRules keeps the item with ID 2 silent.
         */
        int detectState = 0;                            // 0=正常/1=异常/-1=异常后恢复
        int lastFuelTime = 0;                           // 模拟油耗上次推送时间
        int lastGear = -1;                              // 上次提醒的值，防重复

        /**
         * The counter and flag arrays are sized from items here, so the item list must not change
         * size after construction.
         */
        AlertMonitor(DrivingRecorder recorder)
        {
            items = DashboardSetting.defaultItems(recorder.getObdData().getVoiceSetting());
            itemCounts = new int[items.size()];
            itemFired = new boolean[items.size()];

            suburbanRate = recorder.getDictVehicle().getDVN_SUBURBAN_CONDITION();
            comprehensiveRate = recorder.getDictVehicle().getDVN_COMPREHENSIVE_CONDITION();
            urbanRate = recorder.getDictVehicle().getDVN_URBAN_CONDITION();
            {
                // Overweight level 1 keeps the rates and alerts every 5 s. Level 2 multiplies by
                // 1.5 with 10 s, and any other level multiplies by 1.3 with 8 s. For example, an
                // urban rate of 8 gives 12 at level 2 and 10.4 by default.
                switch (recorder.getObdData().getAuxSetting().getOverweightLevel())
                {
                    case 1:
                        alertInterval = 5;
                        adjustedSuburban = suburbanRate;
                        adjustedComprehensive = comprehensiveRate;
                        adjustedUrban = urbanRate;
                        break;
                    case 2:
                        alertInterval = 10;
                        adjustedSuburban = suburbanRate * 1.5f;
                        adjustedComprehensive = comprehensiveRate * 1.5f;
                        adjustedUrban = urbanRate * 1.5f;
                        break;
                    default:
                        alertInterval = 8;
                        adjustedSuburban = suburbanRate * 1.3f;
                        adjustedComprehensive = comprehensiveRate * 1.3f;
                        adjustedUrban = urbanRate * 1.3f;
                        break;
                }
            }
            ratioInterval = recorder.getVehicle().getUV_RATIOINTERVAL_FINAL();

            // Integer division rounds the voice-setting value down to a multiple of ten, so 95
            // becomes 90. Results below 40 or above 120 fall back to 120; 30 or 130 both give 120.
            speedThreshold = recorder.getObdData().getVoiceSetting().getOverSpeedValue() / 10 * 10;
            if (speedThreshold < 40 || speedThreshold > 120)
            {
                speedThreshold = 120;
            }
        }

        /**
         * Hook for a dashboard item whose condition checkRules found met. The instances the loop
         * uses come from createAlertMonitor.
         */
        protected void onItemAlarm(DashboardSetting.DashboardItem item)
        {
            throw null;
        }

        /**
         * Hook that carries an alarm type together with the value that triggered it, such as a
         * speed or fuel reading.
         */
        protected void onAlarmValue(int type, float value)
        {
            throw null;
        }

        /**
         * Hook for type-only alarms: 1 after a coolant alert and 2 after an under-charge alert.
         */
        protected void onAlarm(int type)
        {
            throw null;
        }

        // 限速检查
        private void checkSpeed(float speed)
        {
            // The fixed 120 limit is checked first, so when speedThreshold is 120 type 19 can
            // never fire.
            int type = 0;
            if (speed >= 120)
            {
                // Each flag allows one alarm per episode and clears only when speed falls below
                // its limit. With threshold 100, a drop from 125 to 110 clears overSpeed and, if
                // not already warned, fires type 19.
                if (overSpeed) return;
                overSpeed = true;
                type = 17;
            } else
            {
                overSpeed = false;
                if (speed >= speedThreshold)
                {
                    if (highSpeedWarned) return;
                    highSpeedWarned = true;
                    type = 19;
                } else
                {
                    highSpeedWarned = false;
                    return;
                }
            }
            this.onAlarmValue(type, speed);
        }

        // 疲劳驾驶检查
        private void checkTripTime(int now)
        {
            // now is in seconds, so the alarm fires once, on the first tick after four hours
            // (14400 s). The value is passed in milliseconds.
            if (!tripWarned && now > 4 * 60 * 60)
            {
                tripWarned = true;
                onAlarmValue(20, now * 1000);
            }
        }

        // 模式切换检查
        private void checkGear(DrivingRecorder recorder)
        {
            int min = recorder.getTrip().getNowGear();
            int max = recorder.getTrip().getNextGear();
            // A current gear of -1 means there is no gear data, so lastGear is left untouched.
            if (min == -1) return;
            if (min == max)
            {
                // When the gears match, clearing lastGear lets the next pending change be
                // announced again, even to the same gear.
                lastGear = -1;
                return;
            }
            // Type 21 is announced once per distinct target gear, and only when the vehicle's
            // ratio-interval setting is on.
            if (ratioInterval && lastGear != max)
            {
                lastGear = max;
                this.onAlarmValue(21, max);
            }
        }

        // 车速预警检查
        private void updateSpeedLevel(DrivingRecorder recorder, float speed, int now)
        {
            if (speed >= 1)
            {
                float rate;
                // The trip's average speed chooses the reference rate: 28 or below is urban, above
                // 40 is suburban, and anything between is comprehensive.
                if (recorder.getTrip().getAvgSpeed() <= 28)
                {
                    rate = urbanRate;
                    // Float division. For example, now 3 and speed 2 give 1.5, so countI becomes
                    // 4; now 1 and speed 2 give 0.5, so countI becomes 1.
                    if (now / speed >= 1)
                    {
                        recorder.getTrip().setCountI(4);
                    } else
                    {
                        recorder.getTrip().setCountI(1);
                    }
                } else
                {
                    if (recorder.getTrip().getAvgSpeed() > 40)
                    {
                        rate = suburbanRate;
                    } else
                    {
                        rate = comprehensiveRate;
                    }
                    recorder.getTrip().setCountI(2);
                }
                // countJ ranks sumA against a fixed ladder: below the vehicle's UV_B_AVG_KM gives
                // 3, below comprehensiveRate gives 4, at or below the chosen rate gives 2, and
                // otherwise 1.
                if (recorder.getTrip().getSumA() < recorder.getVehicle().getUV_B_AVG_KM())
                {
                    recorder.getTrip().setCountJ(3);
                } else if (recorder.getTrip().getSumA() < comprehensiveRate)
                {
                    recorder.getTrip().setCountJ(4);
                } else if (recorder.getTrip().getSumA() <= rate)
                {
                    recorder.getTrip().setCountJ(2);
                } else
                {
                    recorder.getTrip().setCountJ(1);
                }
            } else
            {
                // Below 1 both counters are zeroed, so the trip shows no speed-level
                // classification.
                recorder.getTrip().setCountI(0);
                recorder.getTrip().setCountJ(0);
            }
        }

        // 仪表盘设置预警
        void checkRules(float speed, float maxSpeed, float rateModel, int now)
        {
            String date;
            for (int i = 0; i < items.size(); i++)
            {
                DashboardSetting.DashboardItem item = items.get(i);
                // Items of any type other than 2 are periodic, with a period of effectiveTime
                // minutes. itemCounts[i] holds how many whole periods have already been announced.
                if (item.getType() != 2)
                {
                    // With a 15-minute period (900 s), now 1000 fires once and sets the count to
                    // 1, and the next fire is at 1800. A jump to 2000 sets the count to 2 with a
                    // single alarm, so skipped periods are not replayed.
                    if (now >= (itemCounts[i] + 1) * (item.getEffectiveTime() * 60))
                    {
                        itemCounts[i] = now / (item.getEffectiveTime() * 60);
                    } else
                    {
                        continue;
                    }
                } else
                {
                    // Type-2 items are condition alarms chosen by ID. For IDs 2, 4, 5 and 6 a
                    // value of 0 disables the item. The itemFired flag keeps one alarm per
                    // episode.
                    switch (item.getID())
                    {
                        case 2:
                            // ID 2 re-arms when its input drops below the value. While a coolant
                            // alert is active it is marked as fired without an alarm, so that
                            // episode stays silent even after the coolant recovers.
                            if (item.getValue() == 0 || speed < item.getValue())
                            {
                                itemFired[i] = false;
                                continue;
                            }
                            if (detectState == 1)
                            {
                                itemFired[i] = true;
                                continue;
                            }
                            if (itemFired[i]) continue;
                            itemFired[i] = true;
                            break;
                        case 3:
                            if (itemFired[i]) continue;
                            // ID 3 compares the wall clock in HH:mm with the item's value
                            // formatted by TimeUtils.formatMinutesAsClock. It never re-arms, so it
                            // fires at most once per monitor.
                            date = DateUtils.formatDate(new Date(), "HH:mm");
                            if (!date.equals(TimeUtils.formatMinutesAsClock((int) (item.getValue()))))
                            {
                                continue;
                            }
                            itemFired[i] = true;
                            break;
                        case 4:
                            // IDs 4 and 6 also never re-arm. ID 6 compares now against the value
                            // in minutes, so a value of 30 fires once now reaches 1800 s.
                            if (item.getValue() == 0 || rateModel < item.getValue()) continue;
                            if (itemFired[i]) continue;
                            itemFired[i] = true;
                            break;
                        case 5:
                            // ID 5 re-arms whenever its input drops below the value, so it can
                            // fire again on each new crossing.
                            if (item.getValue() == 0 || maxSpeed < item.getValue())
                            {
                                itemFired[i] = false;
                                continue;
                            }
                            if (itemFired[i]) continue;
                            itemFired[i] = true;
                            break;
                        case 6:
                            if (item.getValue() == 0 || now < item.getValue() * 60) continue;
                            if (itemFired[i]) continue;
                            itemFired[i] = true;
                            break;
                        default:
                            continue;
                    }
                }
                this.onItemAlarm(item);
            }
        }

        // 车辆电压
        void checkVoltage(DrivingRecorder recorder)
        {
            // The reading of parameter 322 is classified by ControlModuleVoltage into
            // under-charge, over-charge or normal.
            float value = recorder.getParams().getValue(322);
            if (ControlModuleVoltage.isUnderCharge(value))
            {
                // Under-charge sends health event BP02 plus alarms 22 and 2. Over-charge sends
                // only event BP01. Each fires only when coolantState is not already 1.
                if (coolantState != 1)
                {
                    coolantState = 1;
                    sendEvent(recorder, "BP02", 1, null);
                    onAlarmValue(22, value);
                    onAlarm(2);
                }
            } else if (ControlModuleVoltage.isOverCharge(value))
            {
                if (coolantState != 1)
                {
                    coolantState = 1;
                    sendEvent(recorder, "BP01", 1, null);
                }
            } else
            {
                // A return to normal marks the state as recovered (-1) instead of 0. It then stays
                // -1, and any later abnormal reading fires again.
                if (coolantState != 0)
                {
                    coolantState = -1;
                }
            }
        }

        // 水温
        void checkCoolantTemp(DrivingRecorder recorder, float temperature)
        {
            // Crossing the recorder's threshold fires once per episode. It sends a JSON detect
            // record as health event CO01 and raises alarms 14 and 1.
            if (recorder.getThresholds().isAboveThreshold(temperature))
            {
                if (detectState != 1)
                {
                    detectState = 1;
                    VEHICLE_SYSTEM_DETECT detect = new VEHICLE_SYSTEM_DETECT();
                    detect.setCode("05");
                    detect.setNum(4);
                    detect.setCurrent(temperature);
                    // Max and min both carry the single threshold value.
                    detect.setMax(recorder.getThresholds().getThreshold());
                    detect.setMin(recorder.getThresholds().getThreshold());
                    detect.setLevel(1);
                    detect.setDesc("水温过高");
                    detect.setTime(new Date());
                    sendEvent(recorder, "CO01", 1, JsonHelper.toJson(detect));
                    onAlarmValue(14, temperature);
                    onAlarm(1);
                }
            } else
            {
                // Recovery works the same way as in checkVoltage: the state moves to -1 so that
                // the next over-threshold reading alerts again.
                if (detectState != 0) detectState = -1;
            }
        }

        // 模拟计算瞬时油耗
        void updateFuelRate(DrivingRecorder recorder, float speed, int now)
        {
            // The adjusted rate for the speed band (28 or below, up to 40, above 40) is written
            // into the trip's sumA. Both this method and updateSpeedLevel read it.
            if (speed <= 28)
            {
                recorder.getTrip().setSumA(this.adjustedUrban);
            } else if (speed <= 40)
            {
                recorder.getTrip().setSumA(this.adjustedComprehensive);
            } else
            {
                recorder.getTrip().setSumA(this.adjustedSuburban);
            }
            // Active means the instant fuel use is above the band's rate while speed is at least
            // 20.
            recorder.getTrip().setActive(recorder.getTrip().getInstantFuel() > recorder.getTrip().getSumA() && speed >= 20);
            if (recorder.getTrip().isActive())
            {
                // Alarm 12 repeats at most once per alertInterval seconds while active. For
                // example, with interval 8, an inactive tick at 90 followed by an active tick at
                // 100 gives delta 10 and fires.
                int delta = now - lastFuelTime;
                if (delta >= alertInterval)
                {
                    lastFuelTime = now;
                    onAlarmValue(12, recorder.getTrip().getInstantFuel());
                }
            } else
            {
                // While inactive, lastFuelTime tracks now, so the first alarm after becoming
                // active still has to wait a full interval.
                lastFuelTime = now;
            }
        }
    }

    /**
     * 轮胎故障追踪
     */
    static class FaultMonitor
    {
        /**
         * Each counter/time pair throttles one fault category in shouldRecord. The Slot pair
         * covers several faulty tires, A and B single-tire status groups, C pressure difference,
         * and D other group error codes.
         */
        private int lastTimeSlot = 0;
        private int countSlot = 0;

        private int lastFaultTime = 0;
        private int faultCountA = 0;

        private int lastTimeB = 0;
        private int countB = 0;

        private int lastTimeC = 0;
        private int countC = 0;

        private int lastTimeD = 0;
        private int countD = 0;

        /**
         * Writes a tire's JSON to the file log, skipping empty positions.
         */
        private static void logItem(TirePressure t)
        {
            if (t != null) logInfo(t.toJson());
        }

        /**
         * Hook that receives the tire group each time shouldRecord accepts a fault.
         */
        protected void onFault(TireGroup g)
        {
            throw null;
        }

        /**
         * Hook that receives the index of the single low-battery tire, or -1 when more than one
         * tire has a low battery.
         */
        protected void onCode(int index)
        {
            throw null;
        }

        // 每类故障最多记录3次，间隔超过60秒
        private boolean shouldRecord(TireGroup group, int now)
        {
            // The group's error count picks the category. One erroring tire is classified by its
            // status code, two or more share the Slot counter, and none falls through to the
            // difference and error-code checks.
            int faultCount = group.getStateErrorCount();
            if (faultCount > 0)
            {
                if (faultCount == 1)
                {
                    // Status codes 1-4 and 10 go to counter B, and 11-14 go to counter A. Any
                    // other single-tire code is never recorded.
                    switch (group.getOnlyStateErrorTire().getStatusCode())
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 10:
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            // Each category allows at most three records. The first is recorded at
                            // once, and each later one only more than 60 s after the previous
                            // record. For example, a record at 100 blocks 150 but allows 161, then
                            // 222, and after that nothing for this monitor's lifetime.
                            if (faultCountA >= 3)
                            {
                                return false;
                            }
                            if (faultCountA == 0 || now - lastFaultTime > 60)
                            {
                                lastFaultTime = now;
                                faultCountA++;
                                return true;
                            } else
                            {
                                return false;
                            }
                        default:
                            return false;
                    }
                    if (countB >= 3)
                    {
                        return false;
                    }
                    if (countB == 0 || now - lastTimeB > 60)
                    {
                        lastTimeB = now;
                        countB++;
                        return true;
                    } else
                    {
                        return false;
                    }
                } else
                {
                    if (countSlot >= 3)
                    {
                        return false;
                    }
                    if (countSlot == 0 || now - lastTimeSlot > 60)
                    {
                        lastTimeSlot = now;
                        countSlot++;
                        return true;
                    } else
                    {
                        return false;
                    }
                }
            } else
            {
                if (group.hasDiffExceeded())
                {
                    if (countC >= 3)
                    {
                        return false;
                    }
                    if (countC == 0 || now - lastTimeC > 60)
                    {
                        lastTimeC = now;
                        countC++;
                        return true;
                    } else
                    {
                        return false;
                    }
                } else
                {
                    // Error codes 0 and -3 are not treated as faults. Other codes use counter D,
                    // which falls through to false inside the 60 s window.
                    if (!(group.getErrorCode() == 0 || group.getErrorCode() == -3))
                    {
                        if (countD >= 3)
                        {
                            return false;
                        }
                        if (countD == 0 || now - lastTimeD > 60)
                        {
                            lastTimeD = now;
                            countD++;
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        void saveTires(DrivingRecorder recorder)
        {
            int code = Integer.MAX_VALUE;
            // Reads the result that checkFaults stored on the sensors, so it is null until
            // checkFaults has run at least once.
            TireGroup group = recorder.getSensors().getResult();
            if (group == null) return;
            for (int i = 0; i < 4; i++)
            {
                TirePressure t = group.getTire(i);
                // Only tires with valid data and a low battery count. code stays at MAX_VALUE for
                // none, becomes the tire's index for one, and becomes -1 from the second one on;
                // for example, low tires 1 and 3 give -1.
                if (t == null || t.isErrorData() || t.hasDataIssue() || !t.isBatteryLow())
                    continue;
                if (code == Integer.MAX_VALUE)
                {
                    code = t.getIndex();
                } else
                {
                    code = -1;
                    break;
                }
            }
            if (code != Integer.MAX_VALUE)
            {
                onCode(code);
            }
            // Merges the current readings into the vehicle's stored tire record. Note that this
            // TireGroup is the stored data type, not the sensor group above.
            com.prirevan.gooddriver.data.tire.TireGroup old = VehicleDataHelper.getTireInfo(recorder.getVehicle());
            if (old == null) old = new com.prirevan.gooddriver.data.tire.TireGroup();
            List<TireRealtime> ts = new ArrayList<>();
            for (int i = 0; i < 4; i++)
            {
                TireRealtime ot = old.findTire(i);
                TirePressure t = group.getTire(i);
                if (t != null)
                {
                    // The reading's timestamp is an offset from the recorder's start realtime.
                    // When the conversion yields null, the stored tire is kept for that position.
                    long time = recorder.getStartRealtime() + t.getTimestamp();
                    TireRealtime tr = TirePressure.toRecordAt(t, new Date(time));
                    if (tr != null) ot = tr;
                }
                // Positions that have neither a stored nor a current tire are dropped from the
                // saved list.
                if (ot != null) ts.add(ot);
            }
            old.setTires(ts);
            TireStore.saveLastTire(recorder.getObdData().getUV_ID(), old);
            // Virtual sessions keep the result local only. In rearview mode the sync is allowed to
            // wait up to 60 s for a network.
            if (!recorder.getSession().isVirtual()) {
                UserStatus userStatus = new UserStatus();
                userStatus.setVehicle(recorder.getVehicle());
                userStatus.markTire();
                userStatus.setTirePressureJson(old.toJson());
                UserSyncTask2 userSyncTask2 = new UserSyncTask2(userStatus);
                userSyncTask2.setWaitNetworkSecond(recorder.isRearview() ? 60 : 0);
                userSyncTask2.start();
            }
        }

        void checkFaults(DrivingRecorder recorder, int now)
        {
            // The built result is stored on the sensors so that the main loop's leak check and
            // saveTires read the same group this tick produced.
            TireGroup group = recorder.getSensors().buildResult();
            recorder.getSensors().setResult(group);
            if (shouldRecord(group, now))
            {
                for (int i = 0; i < 4; i++)
                {
                    FaultMonitor.logItem(group.getTire(i));
                }
                onFault(group);
            }
        }
    }

    /**
     * 累计里程检查
     */
    static class MileageMonitor
    {
        /**
         * Loaded per vehicle from CommonConfigStore. A value of -1 is reset to 0 once a reading at
         * or below 1500 arrives.
         */
        int mileageState;                               // 累计里程状态（0:未超过1500/1:已超过1500）
        /**
         * Starting at -600 lets the first alarm pass the ten-minute spacing check as soon as now
         * reaches 0.
         */
        int lastAlarmTime = -10 * 60;
        int lastWarnTime = 0;
        int lastHeatAlarm = -10 * 60;
        int lastHeatWarn = 0;

        MileageMonitor(DrivingRecorder recorder)
        {
            mileageState = CommonConfigStore.getVehicleMileageState(recorder.getContext(), recorder.getVehicle().getUV_ID());
        }

        protected void onAlarm(int type, float data)
        {
            throw null;
        }

        void checkMileage(DrivingRecorder recorder, int now)
        {
            // Adds parameter 4096 to the distance the trip has covered. The final block of
            // runShowLoop persists the same sum.
            final float mileage = recorder.getParams().getValue(4096) + recorder.getTrip().getEngineDistance();
            if (mileage <= 1500)
            {
                int rpm;
                int temperature;
                // Mileage sets the limits: 500 or less uses 2200 and 80, 1000 or less uses 2500
                // and 100, and 1500 or less uses 3000 and 120.
                if (mileage <= 500)
                {
                    rpm = 2200;
                    temperature = 80;
                } else if (mileage <= 1000)
                {
                    rpm = 2500;
                    temperature = 100;
                } else
                {
                    rpm = 3000;
                    temperature = 120;
                }
                float currentRpm = recorder.getParams().getValue(268);
                if (currentRpm >= rpm)
                {
                    // lastHeatWarn is the last tick below the limit, so this is how long the value
                    // has stayed at or above it. Alarm 26 needs 3 s of that and ten minutes since
                    // the last alarm; for example, a reading of 2600 at 800 km from 100 to 110
                    // fires, and the next can come no earlier than 710.
                    int overrpm = now - lastHeatWarn;
                    if (overrpm >= 3 && now - lastHeatAlarm >= 10 * 60)
                    {
                        lastHeatAlarm = now;
                        onAlarm(26, currentRpm);
                    }
                } else
                {
                    lastHeatWarn = now;
                }
                int currentTemperature = (int) recorder.getParams().getValue(269);
                if (currentTemperature >= temperature)
                {
                    // Same scheme for parameter 269 and alarm 25, with a 5 s hold and its own
                    // ten-minute spacing.
                    int overTemp = now - lastWarnTime;
                    if (overTemp >= 5 && now - lastAlarmTime >= 10 * 60)
                    {
                        lastAlarmTime = now;
                        onAlarm(25, (float) currentTemperature);
                    }
                } else
                {
                    lastWarnTime = now;
                }
                if (mileageState == -1)
                {
                    mileageState = 0;
                    CommonConfigStore.setVehicleMileageState(recorder.getContext(), recorder.getVehicle().getUV_ID(), mileageState);
                }
            } else
            {
                // Passing 1500 fires alarm 27 and persists state 1, so this happens once per
                // vehicle. A stored -1 above 1500 does not fire.
                if (mileageState == 0)
                {
                    mileageState = 1;
                    CommonConfigStore.setVehicleMileageState(recorder.getContext(), recorder.getVehicle().getUV_ID(), mileageState);
                    onAlarm(27, mileage);
                }
            }
        }
    }

    /**
     * 油量监测
     */
    static class OilMonitor
    {
        private boolean oilWarned = false;      // 油量过低（只警告一次）
        private int oilLevelStage = 0;          // 提醒等级（0~3）
        private final float tankCapacity;

        OilMonitor(float tankCapacity)
        {
            this.tankCapacity = tankCapacity;
        }

        private void checkOil(DrivingRecorder recorder, int now)
        {
            float level = recorder.getParams().getValue(303);
            // A reading of 0 or less is ignored completely, including the alarms.
            if (level > 0)
            {
                recorder.getVehicle().setUV_OIL_PERCENT(level);
                if (tankCapacity > 0)
                {
                    // sumT is UV_OIL_VOLUME divided by tankCapacity, multiplied by the level. It
                    // is left unchanged when tankCapacity is not positive.
                    recorder.getTrip().setSumT(recorder.getVehicle().getUV_OIL_VOLUME() / tankCapacity * level);
                }
                int minOil = recorder.getVehicle().getVehicleSetting().getVoiceSetting().getFuelValue();
                // Alarm 15 fires once per monitor, the first time the level drops below the
                // voice-setting fuel value.
                if (level < minOil && !oilWarned)
                {
                    oilWarned = true;
                    onAlarmValue(15, level);
                }
                // && binds tighter than ||, so each tier matches on the level or on a positive
                // sumT below 100, 125 or 150. Tiers are checked from the most severe downward.
                if (level < minOil || recorder.getTrip().getSumT() > 0 && recorder.getTrip().getSumT() < 100)
                {
                    // Within the first 5 s the stage is not raised, so the alarm can still fire on
                    // a later tick. Stages only rise, and jumping straight to 3 gives a single
                    // alarm; for example, minOil 10 with level 13 gives stage 2, and a later level
                    // of 9 gives stage 3.
                    if (now <= 5) return;
                    if (oilLevelStage >= 3) return;
                    oilLevelStage = 3;
                } else if (level < minOil + 5 || recorder.getTrip().getSumT() > 0 && recorder.getTrip().getSumT() < 125)
                {
                    if (now <= 5) return;
                    if (oilLevelStage >= 2) return;
                    oilLevelStage = 2;
                } else if (level < minOil + 10 || recorder.getTrip().getSumT() > 0 && recorder.getTrip().getSumT() < 150)
                {
                    if (now <= 5) return;
                    if (oilLevelStage >= 1) return;
                    oilLevelStage = 1;
                } else
                {
                    return;
                }
                onAlarm(-1);
            }
        }

        protected void onAlarmValue(int type, float data)
        {
            throw null;
        }

        protected void onAlarm(int type)
        {
            throw null;
        }
    }

    /**
     * 健康事件发送
     */
    static private void sendEvent(DrivingRecorder recorder, String code, int result, String json)
    {
        // Health events are sent only when UserHelper finds a checked card for the vehicle.
        // Otherwise the call does nothing.
        if (UserHelper.findCheckedCardForVehicle(recorder.getVehicle()) != null)
        {
            AddSubHealthyTask.SubHealthyData shd = new AddSubHealthyTask.SubHealthyData();
            shd.setStatus(result);
            shd.setUserId(recorder.getVehicle().getU_ID());
            shd.setUvId(recorder.getVehicle().getUV_ID());
            shd.setCode(code);
            shd.setTime(new Date());
            shd.setJson(json);
            // The location is attached only when the heading has an end point.
            BasePoint store = recorder.getHeading().getEndPoint();
            if (store != null)
            {
                shd.setLatitude((float) store.getLatitude());
                shd.setLongitude((float) store.getLongitude());
            }
            AddSubHealthyTask addSubHealthyTask = new AddSubHealthyTask(shd);
            addSubHealthyTask.start();
        }
    }

    /**
     * Brackets the loop with start and stop markers in both the file log and the debug log.
     */
    @Override
    protected void runTask()
    {
        logInfo("start");
        logDebug("start");
        runShowLoop();
        logDebug("stop");
        logInfo("stop");
    }

    private static void logInfo(String value)
    {
        LogHelper.write("DrivingShow " + value);
    }

    private static void logDebug(String value)
    {
        LogHelper.d(TAG, value);
    }

    // ------------------------------------------------------------------------------------------ //
    private final Object syncObject = new Object();
    /**
     * Set only while the loop is inside wait. wakeUp sends a notify only then, so a wake-up that
     * arrives mid-tick is dropped and the next wait can last the full ten seconds.
     */
    private boolean isWait = false;

    /**
     * One flag per tire index, so each slow leak is reported at most once per task instance.
     */
    private boolean[] sended = {false, false, false, false};

    private void waitShow()
    {
        synchronized (syncObject)
        {
            // Waiting only in state 1 means a stop requested earlier returns at once instead of
            // blocking for ten seconds.
            if (state != 1)
            {
                return;
            }
            isWait = true;
            try
            {
                // Waits up to ten seconds, or until wakeUp or requestStop sends a notify. An
                // interrupt just ends the wait early.
                syncObject.wait(1000 * 10);
            } catch (InterruptedException e)
            {
                // 被中断时直接继续下一轮
            }
            isWait = false;
        }
    }

    public void wakeUp()
    {
        synchronized (syncObject)
        {
            if (isWait)
            {
                syncObject.notify();
            }
        }
    }

    public void requestStop()
    {
        synchronized (syncObject)
        {
            // Set under the lock so waitShow's check and this write cannot interleave. The wakeUp
            // that follows ends a wait already in progress.
            state = 2;
        }
        wakeUp();
    }

    // ------------------------------------------------------------------------------------------ //

    DrivingListener drivingListener = null;

    public void setListener(DrivingListener drivingListener)
    {
        this.drivingListener = drivingListener;
    }

    private OilMonitor createOilMonitor(float totalOilConsumption)
    {
        // Uses the vehicle's UV_T_AVG_FC_KM when it is non-zero, and otherwise the given fallback,
        // which the loop fills with the alert monitor's comprehensive rate.
        return new ThresholdEventForwarder(this, drivingContext.getVehicle().getUV_T_AVG_FC_KM() != 0 ? drivingContext.getVehicle().getUV_T_AVG_FC_KM() : totalOilConsumption);
    }

    private MileageMonitor createMileageMonitor()
    {
        // Returns null when parameter 4096 is not available, and the loop checks for that before
        // each use.
        return drivingContext.getParams().hasFlag(4096) ?
                new FloatEventForwarder(this, drivingContext)
                : null;
    }

    private FaultMonitor createFaultMonitor()
    {
        return new IntEventForwarder(this);
    }

    private AlertMonitor createAlertMonitor()
    {
        return new SampleEventForwarder(this, drivingContext);
    }

    private void runShowLoop()
    {
        synchronized (syncObject)
        {
            // A stop requested before start keeps state 2. The loop body then never runs, but the
            // closing persistence still does.
            if (state != 2) state = 1;
        }
        if (drivingListener != null) drivingListener.onStart();
        // Seconds are derived from millisecond values throughout. The wait counters continue from
        // the values already stored on the trip.
        int preTime = (int) (drivingContext.getOffset() / 1000);
        int preTime20 = preTime;
        float startSumC = drivingContext.getSpeed();
        float preSumC = startSumC;
        int countD = drivingContext.getTrip().getWaitTime();
        int preActive = 0;
        int idleAlertCount = 0;                         // 怠速提醒次数（每120秒一次）
        int hasMoved = 0;
        int countG = drivingContext.getTrip().getWaitCount();
        float sumB = drivingContext.getTrip().getWaitFuel();
        float price = drivingContext.getVehicle().getPrice();

        int maxSpeed = 0;
        US_HUD_SETTING hudSetting = HudSetting.buildHudSetting(drivingContext.getObdData().getHudSetting(), drivingContext.getVehicle());
        // The HUD speed limit is used only when some page has type 4. Otherwise maxSpeed stays 0
        // and disables the speed-based countH of 4.
        for (US_HUD_PAGE page : hudSetting.getUS_HUD_PAGEs())
        {
            if (page.getTYPE() != 4) continue;
            maxSpeed = hudSetting.getSPEED();
            break;
        }
        MileageMonitor mileageMonitor = createMileageMonitor();
        AlertMonitor alertMonitor = createAlertMonitor();
        // The first tick runs only after one wait, up to ten seconds or until a wake-up.
        waitShow();
        FaultMonitor faultMonitor = null;
        OilMonitor oilMonitor = null;
        while (state == 1)
        {
            float sumC = drivingContext.getTrip().getTotalFuel();
            float sumC20 = drivingContext.getTrip().getTotalTime();
            int nowTime = (int) (drivingContext.getTrip().getStartTime() / 1000);
            int nowTime2 = (int) (drivingContext.getTrip().getEndTime() / 1000);
            int rpm = (int) (drivingContext.getParams().getValue(269));
            int speed = (int) (drivingContext.getParams().getValue(-269));
            alertMonitor.checkTripTime(nowTime2);                   // 疲劳驾驶 > 4小时
            alertMonitor.checkGear(drivingContext);
            if (mileageMonitor != null) mileageMonitor.checkMileage(drivingContext, nowTime2);          // 累计里程
            // A zero value of parameter 269 counts as idle. countH is 3 once the vehicle has moved
            // during this task and 1 before that.
            if (rpm == 0)
            {
                drivingContext.getTrip().setCountH(hasMoved != 0 ? 3 : 1);
                // Idle time and fuel accumulate from the previous tick's values. The fuel is
                // scaled by 1000, so the cost divides by 1000 again.
                countD += (nowTime - preTime);
                sumB += (sumC - preSumC) * 1000;
                drivingContext.getTrip().setWaitCost(price * sumB / 1000);
                drivingContext.getTrip().setWaitFuel(sumB);
                drivingContext.getTrip().setWaitTime(countD);
                // preActive makes the wait count rise once per idle episode, not once per tick.
                if (preActive == 0)
                {
                    preActive = 1;
                    countG = countG + 1;
                    drivingContext.getTrip().setWaitCount(countG);
                }
                // preTime20 and startSumC are reset on every moving tick, so countB and sumCAlt
                // measure only the current idle episode.
                drivingContext.getTrip().setCountB(nowTime - preTime20);
                drivingContext.getTrip().setSumCAlt((sumC - startSumC) * 1000);
                int countB = drivingContext.getTrip().getCountB();
                // Fires every 120 s of idle with the idle minutes. For example, countB 130 fires
                // and sets the count to 1, 140 is below 240 and stays silent, and 250 fires again.
                if (countB >= (idleAlertCount + 1) * 120)
                {
                    if (drivingListener != null) drivingListener.onValue(16, drivingContext.getTrip().getCountB() / 60);
                    idleAlertCount++;
                }
            } else
            {
                drivingContext.getTrip().setCountH(maxSpeed != 0 && speed >= maxSpeed ? 4 : 2);
                drivingContext.getTrip().setCountB(0);
                drivingContext.getTrip().setSumCAlt(0);
                alertMonitor.checkSpeed((float) speed);
                preTime20 = nowTime;
                startSumC = sumC;
                preActive = 0;
                idleAlertCount = 0;
                hasMoved = 1;
            }
            // updateFuelRate receives the value of parameter 269 as speed. updateSpeedLevel
            // receives the trip's total time and the wait count.
            alertMonitor.updateFuelRate(drivingContext, rpm, nowTime2);
            alertMonitor.updateSpeedLevel(drivingContext, sumC20, countG);
            if (drivingContext.getParams().hasFlag(303))
            {
                // Built once, the first time parameter 303 is available, and reused for the rest
                // of the loop.
                if (oilMonitor == null) oilMonitor = createOilMonitor(alertMonitor.comprehensiveRate);
                oilMonitor.checkOil(drivingContext, nowTime2);
            }
            alertMonitor.checkVoltage(drivingContext);   // 电压
            float temperature = drivingContext.getParams().getValue(261);
            alertMonitor.checkCoolantTemp(drivingContext, temperature);
            // Argument order: the coolant reading is passed as speed, the current speed as
            // maxSpeed, the trip total time as rateModel, and the start-time seconds as now.
            alertMonitor.checkRules(temperature, speed, sumC20, nowTime);         // 仪表盘设置
            if (drivingContext.getDeviceFlags().isFlag4())
            {
                // Created only while the device's fourth flag is set. Its existence later decides
                // whether saveTires runs.
                if (faultMonitor == null) faultMonitor = createFaultMonitor();
                faultMonitor.checkFaults(drivingContext, nowTime2);
                TireGroup tireGroup = drivingContext.getSensors().getResult();
                for (int i = 0; i < 4; i++)
                {
                    TirePressure t = tireGroup.getTire(i);
                    // Reports a slow leak once per tire, once the leak's stable state is positive.
                    // A stable state of 2 is logged as new, and any other as old.
                    if (t != null && t.isSlowLeak() && t.getStableState() > 0)
                    {
                        if (!sended[i])
                        {
                            sended[i] = true;
                            reportTpmsLeak(i, t.getStableState() == 2);
                        }
                    }
                }
            }

            // The listener sees the recorder after every tick, just before the next wait.
            if (drivingListener != null) drivingListener.onRecordUpdate(drivingContext);
            waitShow();
            preTime = nowTime;
            preSumC = sumC;
        }

        // 发送DTC、保存轮胎、油量和里程
        VEHICLE_ROUTE_TROUBLE dtcs = drivingContext.getTroubles().getTrouble();
        // Pending trouble codes reach the listener only when the trouble record reports an error.
        if (dtcs != null && dtcs.isError() && drivingListener != null)
        {
            drivingListener.onDataEvent(1, dtcs);
        }
        if (faultMonitor != null)
        {
            faultMonitor.saveTires(drivingContext);
        }
        drivingContext.getTroubles().upload();
        if (drivingContext.getParams().hasFlag(303))
        {
            Context context = drivingContext.getContext();
            // The fuel record gets a fresh update time and is saved locally. It is sent to the
            // server only for non-virtual sessions, waiting up to 60 s for a network in rearview
            // mode.
            VehicleOilRecord fli = drivingContext.getParams().getDataSource();
            fli.setUpdateTime(new Date());
            CommonConfigStore.saveFli(context, fli);
            if (!drivingContext.getSession().isVirtual()) {
                UpdateVehicleByKeyTask uvbk = new UpdateVehicleByKeyTask(drivingContext.getParams().getDataSource());
                uvbk.setWaitNetworkSecond(drivingContext.isRearview() ? 60 : 0);
                uvbk.start();
            }
        }
        if (drivingContext.getParams().hasFlag(4096))
        {
            // Same sum as checkMileage. It is stored on the vehicle and persisted as an integer,
            // so the fraction is dropped.
            float mileage = drivingContext.getParams().getValue(4096) + drivingContext.getTrip().getEngineDistance();
            drivingContext.getVehicle().setUV_CURRENT_MILEAGE(mileage);
            CommonConfigStore.setAtkm(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), (int) mileage);
        }

        // 收尾
        CommonConfigStore.setLastCheckTime(drivingContext.getContext(), drivingContext.getVehicle().getUV_ID(), new Date(drivingContext.getLastTime()));
        (new SyncServerTimeTask()).start();
        UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
        // state returns to 0 only after all persistence is done, just before onStop.
        state = 0;
        if (drivingListener != null) drivingListener.onStop();
    }

    private void reportTpmsLeak(int index, boolean large)
    {
        // Logs error code 6006 with the tire index and whether the leak is new or old.
        ErrorLogTask elt = new ErrorLogTask(drivingContext.getContext(), drivingContext.getVehicle(), 6006, "TPMS ID: " + index + ",INFO:slow leak " + (large ? "new" : "old"));
        elt.start();
    }

    /**
     * 驾驶显示回调
     */
    public interface DrivingListener
    {
        void onStart();
        /**
         * The loop uses type 16 for idle alerts, with the idle minutes as the value.
         */
        void onValue(int type, float value);
        void onItemAlarm(DashboardSetting.DashboardItem item);
        void onEvent(int event);
        /**
         * The loop uses code 1 for the trip's trouble record once the loop ends.
         */
        void onDataEvent(int code, Object data);
        void onRecordUpdate(DrivingRecorder recorder);
        void onFaultReport(TireGroup group);
        void onStop();
    }

}

/*
 * Turns queued OBD samples into live trip figures in one blocking loop that runTask starts and
 * stop ends. Each pass peeks at the head of every needed list in the shared PID map. Only when a
 * full set of seven counted inputs is present does it remove those heads and derive distance, fuel
 * flow, pedal state, current and suggested gear, power and torque. It writes these into the trip
 * of the driving context and hands the context to the listener. Between complete sets the loop
 * sleeps on a lock until onDataReceived or stop wakes it, or ten seconds pass.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.vehicle.param.CoefficientConfig;
import com.prirevan.gooddriver.vehicle.param.DrivingConfig;
import com.prirevan.gooddriver.vehicle.param.FuelConsumptionConfig;
import com.prirevan.gooddriver.vehicle.param.GearShiftConfig;

import java.util.List;
import java.util.Map;

/**
 * 计算驾驶行为数据
 */
public class DrivingCalculator extends BaseDrivingChannel {

    private static final String TAG = "DrivingCal";

    private static void logDebug(String info) {
        LogHelper.d(TAG, info);
    }

    private static void logInfo(String info) {
        LogHelper.write(TAG + " " + info);
    }

    /**
     * Lifecycle of the loop. calculate only moves NONE to START, stop forces STOP from any state,
     * and the loop runs only while the value is START. Nothing moves it back, so a stopped
     * calculator does not run again.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;
    /**
     * Volatile because the loop reads it without the lock on every pass and must see the STOP
     * written by a caller of stop.
     */
    private volatile int state = STATE_NONE;
    /**
     * Session distance summed from every computed interval; getDistance adds the saved distance
     * from the context to it.
     */
    private float totalDistance = 0;
    /**
     * Session fuel summed from every interval; getFuel adds the saved fuel to it, and getCost
     * multiplies that by the price.
     */
    private float totalFuel = 0;
    /**
     * Millisecond time of the last computed sample, taken from the speed item. It starts at 0, so
     * the first interval stretches from 0 to the first sample time, and getDuration uses it as the
     * session duration.
     */
    private int lastTime = 0;

    /**
     * Guards state changes and the waiting flag, and is the monitor that waitForData waits on and
     * wakeWaiter notifies.
     */
    private final Object lock = new Object();
    /**
     * True only while the loop is inside lock.wait, so wakeWaiter notifies only when someone is
     * waiting; it is read and written under the lock.
     */
    private boolean waiting = false;

    /**
     * 计算器监听
     */
    public interface CalcListener {
        /**
         * Called once after the loop ends, including the case where stop came first and no sample
         * was ever computed.
         */
        void onFinish();

        /**
         * Called after every computed sample with the same context object whose trip was just
         * updated.
         */
        void onData(DrivingRecorder driving);

        /**
         * Called once when calculate begins, even if stop has already set STOP.
         */
        void onStart();
    }

    private CalcListener listener = null;

    /**
     * The map is shared with whoever fills it. The loop removes the head of each list it uses, so
     * every list acts as a queue and the heads of different keys are treated as one sample. The
     * fuel price is read once here.
     */
    public DrivingCalculator(DrivingRecorder driving, FuelCalMode mode, final Map<Integer, List<PidItem>> obdData) {
        super(TAG, driving);
        this.calcMode = mode;
        this.obdData = obdData;
        this.price = driving.getVehicle().getPrice();
    }

    /**
     * Selects the intake-air formula. A mode not handled in the switch never reaches seven inputs,
     * so with such a mode the loop only waits.
     */
    private final FuelCalMode calcMode;
    private final Map<Integer, List<PidItem>> obdData;
    private final float price;// 油价

    /**
     * Runs the whole loop on the calling thread and returns only after state leaves START. Fuel,
     * gear and coefficient parameters are read into locals once before the loop. Per-sample
     * history such as last speed, gear, fuel rate, timers and minute buckets also lives in locals.
     * Totals and lastTime are fields, because the helper getters read them.
     */
    @SuppressWarnings("ConstantConditions")
    private void calculate() {
        // Checking under the lock keeps a stop that already happened: STOP is never overwritten
        // with START, and the loop condition then ends calculate at once.
        synchronized (lock) {
            if (this.state == STATE_NONE)
                this.state = STATE_START;
        }
        // Copied to a local so a concurrent setListener cannot change it between the null check
        // and the call; onData and onFinish use the same pattern.
        CalcListener startListener = this.listener;
        if (startListener != null) {
            startListener.onStart();
        }

        // The density comes from the vehicle's fuel grade and is used only in the litres-per-hour
        // formula.
        FuelGrade fuelGrade = new FuelGrade(drivingContext.getVehicle().getUV_GAS());
        float density = fuelGrade.getDensity(); // 当前使用燃料的密度

        // 油耗计算参数
        final FuelConsumptionConfig fuelConsumptionConfig =
                FuelConsumptionConfig.fromJsonString(drivingContext.getVehicle().getUV_FUEL_PARAMS());

        // These come from the vehicle's fuel parameter JSON. They shape the volumetric efficiency
        // in the intake modes and the diesel correction, and they scale every distance and fuel
        // step.
        final float FUEL_CAL_LOAD = fuelConsumptionConfig.getFuelCalLoad();// 计算油耗发动机负荷
        final float FUEL_VE_REVISER = fuelConsumptionConfig.getFuelVeReviser();// 测试油耗体积效率修正系数
        final float FUEL_VE = fuelConsumptionConfig.getFuelVe();// 测试油耗体积效率
        final float FUEL_CAL_CORRECTION = fuelConsumptionConfig.getFuelCalCorrection();// 计算油耗修正系数
        final float MILEAGE_COEFF = fuelConsumptionConfig.getMileageCoefficient();// 里程系数
        final float CONSUMPTION_COEFF = fuelConsumptionConfig.getConsumptionCoefficient();// 油耗系数

        final float WHEEL_C = drivingContext.getVehicle().getUV_WHEEL_CIRCUMFERENCE();// 轮胎周长
        // Stays null when gears are unsupported or the string is missing; gear lookup then always
        // gives 0. Parse errors are logged and leave it null.
        float[] ri = null;// 齿比集合
        // The ratio string is read as a semicolon list, so "3.5;2.1;1.4" gives three ratios. Any
        // entry that fails to parse drops the whole list.
        if (drivingContext.getThresholds().hasType()) {// 支持档位计算时才解析
            String ris = drivingContext.getVehicle().getUV_RATIO_INTERVAL();
            if (ris != null) {
                try {
                    String[] ris_split = ris.split(";");
                    ri = new float[ris_split.length];
                    for (int i = 0; i < ri.length; i++) {
                        ri[i] = Float.parseFloat(ris_split[i]);
                    }
                } catch (Exception e) {
                    ri = null;
                    logInfo(e.toString());
                }
            }
        }

        final float MIN_APP_D = drivingContext.getVehicle().getUV_MIN_APP_D();// 最小踏板开度
        final float MIN_TP = drivingContext.getVehicle().getUV_MIN_TP();// 最小节气门开度

        // 滑行参数
        final CoefficientConfig coefficientConfig =
                CoefficientConfig.fromJsonString(drivingContext.getVehicle().getUV_ZEROFUEL_RULE());

        // 换挡参数
        final DrivingConfig DriveConfig = drivingContext.getVehicleInfo();
        // Gear change rules from the driving config take priority. Only when they parse to null is
        // the vehicle's rule string used, through a parser that falls back to defaults.
        GearShiftConfig gearShiftConfig = GearShiftConfig.fromJsonString(DriveConfig.getGearChangeRules());
        if (gearShiftConfig == null) {
            gearShiftConfig = GearShiftConfig.fromJsonStringOrDefault(drivingContext.getVehicle().getUV_GEAR_CHANGE_RULES());
        }

        final GearShiftConfig gearShift = gearShiftConfig;
        final float VSS_CHANGE_GEAR2 = gearShift.getChangeVss2();
        final float VSS_CHANGE_GEAR3 = gearShift.getChangeVss3();
        final float VSS_CHANGE_GEAR4 = gearShift.getChangeVss4();
        final float VSS_CHANGE_GEAR5 = gearShift.getChangeVss5();
        final float VSS_CHANGE_GEAR6;
        // For a five-gear type the sixth-gear thresholds are copied from the fifth. The sixth-gear
        // branch below then fires at fifth-gear speed and rpm, and its result is capped at the
        // type.
        if (drivingContext.getThresholds().getType() == 5) {
            VSS_CHANGE_GEAR6 = gearShift.getChangeVss5();
        } else {
            VSS_CHANGE_GEAR6 = gearShift.getChangeVss6();
        }
        final int RPM_CHANGE_GEAR2 = gearShift.getChangeRpm2();
        final int RPM_CHANGE_GEAR3 = gearShift.getChangeRpm3();
        final int RPM_CHANGE_GEAR4 = gearShift.getChangeRpm4();
        final int RPM_CHANGE_GEAR5 = gearShift.getChangeRpm5();
        final int RPM_CHANGE_GEAR6;
        if (drivingContext.getThresholds().getType() == 5) {
            RPM_CHANGE_GEAR6 = gearShift.getChangeRpm5();
        } else {
            RPM_CHANGE_GEAR6 = gearShift.getChangeRpm6();
        }
        final float LAST_TIME = gearShift.getLastTime();
        final float VSS_DOWN_GEAR1 = gearShift.getDownVss1();
        final float VSS_DOWN_GEAR2 = gearShift.getDownVss2();
        final float VSS_DOWN_GEAR3 = gearShift.getDownVss3();
        final float VSS_DOWN_GEAR4 = gearShift.getDownVss4();
        final float VSS_DOWN_GEAR5 = gearShift.getDownVss5();
        final float DOWN_DURATION = gearShift.getDownDuration();

        // Scaled by 1/1000 and used as a factor in the carburettor and intake-pressure flow
        // formulas.
        final float LOAD_WEIGHT = drivingContext.getDictVehicle().getDVN_PL() / 1000.0f;
        // Mass used by the rolling and acceleration terms of the power estimate; the driving
        // config load is added to the dictionary weight.
        final int WEIGHT = drivingContext.getDictVehicle().getDVN_WEIGHT() + DriveConfig.getLoadWeight();// 汽车质量
        final float FORWARD_AREA = DriveConfig.getWindwardArea(); // 迎风面积
        final float CD = DriveConfig.getAirResistance(); // 风阻系数

        // Divisor for the speed change between samples: 53.6 after 50 gives (53.6 - 50) / 1.8 =
        // 2.0.
        final float SMOOTH_KOUST = 1.8f;// 平滑加速度系数
        // Five one-minute buckets. Index 0 is the current minute and higher indices are older;
        // they shift when the minute of the sample time advances.
        float[] mile_dist_cal = new float[5];// 行驶里程缓存
        float[] fuel_dist_cal = new float[5];// 燃油缓存
        float[] fuel_per100km_dist_cal = new float[5];// 百公里油耗缓存

        float level_distance_coeff = 0;// 等级里程加成
        {
            int level = UserHelper.getCurrentUser().getU_LEVEL_EXP();
            // Float division gives a smooth multiplier: level 1 gives 1.0, level 6 gives 5 / 10.0
            // + 1 = 1.5, and level 11 gives 2.0.
            level_distance_coeff = ((level - 1) / 10.0f) + 1.0f;
        }

        // -1 until the first computed sample; after each sample it holds that sample's gear for
        // the shift filter.
        int last_gear = -1;
        float last_vss = 0;
        // Time of the last sample whose rpm was above the filter threshold; the short pulse filter
        // measures from it how long rpm has stayed low.
        int last_high_rpm_time = 0;
        // Start of the current coasting stretch; it is reset to the sample time whenever the
        // coasting condition fails.
        int last_coast_time = 0;
        float last_mille_hour = 0;
        float last_mille_hour_acc = 0;
        // Set to 1 when a sample's torque was cut back, which forces the next sample to run the
        // spike check as well.
        int torque_spike = 0;// 上次扭矩是否异常
        int last_calc_minute = 0;

        // Start time and direction of the pending gear suggestion, used to hold back a shift until
        // it has lasted long enough.
        int last_gear_change_time = 0;
        int last_gear_change_type = 0; // -1 downgrade; 1 upgrade
        // Re-reads the volatile state on every pass, so stop ends the loop after the current
        // sample or wait.
        while (state == STATE_START) {
            // Counts the inputs ready for one sample: rpm and speed, then four keys that count
            // either when present or when the vehicle does not support them, then the mode's
            // intake input. Six lets the mode branch run; seven lets the sample be computed.
            int value_flag = 0;// flag_PID
            int time = 0;// 数据时间
            float strEngineRpm = 0;//转速
            float strVehicleSpeed = 0;//车速
            float strEngineLoad = 100;//发动机负荷
            // Starts at 1 because it is a divisor in the fuel formula; the other values here stay
            // as defaults when their key is missing or unsupported.
            float strThrottleOpening = 1.0f;
            float strAccelPedalPos = 0;//加速踏板位置
            float strFuelRelative = 0;
            float strMaf = 0;//进气量

            // 转速
            List<PidItem> pid268 = obdData.get(268);
            // Heads are only read here, not removed. They stay queued until all seven inputs are
            // present, so a partial set is retried on the next pass.
            if (pid268 != null && !pid268.isEmpty()) {
                strEngineRpm = PidItem.roundToInt(pid268.get(0).getValue());
                value_flag++;
            }

            // 速度
            PidItem v = null;
            List<PidItem> pid269 = obdData.get(269);
            if (pid269 != null && !pid269.isEmpty()) {
                v = pid269.get(0);
                strVehicleSpeed = PidItem.roundOneDecimal(v.getValue());
                // The sample time comes from the speed item alone and drives every interval, timer
                // and minute bucket.
                time = v.getTime();
                value_flag++;
            }

            // 发动机负荷
            List<PidItem> pid260 = obdData.get(260);
            // An unsupported key still counts toward the six, so vehicles without it can be
            // computed with the default value.
            if (drivingContext.getParams().hasFlag(260)) {// PID支持才能获取
                if (pid260 != null && !pid260.isEmpty()) {
                    strEngineLoad = PidItem.roundOneDecimal(pid260.get(0).getValue());
                    value_flag++;
                }
            } else {
                value_flag++;
            }

            List<PidItem> pid308 = obdData.get(308);
            if (drivingContext.getParams().hasFlag(308)) {// PID支持才能获取
                if (pid308 != null && !pid308.isEmpty()) {
                    strThrottleOpening = PidItem.roundThreeDecimals(pid308.get(0).getValue());
                    // Zero is replaced by 1 because this value divides the litres-per-hour
                    // formula.
                    if (strThrottleOpening == 0) {
                        strThrottleOpening = 1;
                    }
                    value_flag++;
                }
            } else {
                value_flag++;
            }

            // 加速踏板
            List<PidItem> pid329 = obdData.get(329);
            if (drivingContext.getParams().hasFlag(329)) {// PID支持才能获取
                if (pid329 != null && !pid329.isEmpty()) {
                    strAccelPedalPos = PidItem.roundTwoDecimals(pid329.get(0).getValue());
                    value_flag++;
                }
            } else {
                value_flag++;
            }

            List<PidItem> pid273 = obdData.get(273);
            if (drivingContext.getParams().hasFlag(273)) {// PID支持才能获取
                if (pid273 != null && !pid273.isEmpty()) {
                    strFuelRelative = PidItem.roundOneDecimal(pid273.get(0).getValue());
                    value_flag++;
                }
            } else {
                value_flag++;
            }

            // 计算进气量
            if (value_flag == 6) {
                // The intake inputs are removed as soon as they are read, while the other heads
                // wait for the seven-input check. Each handled case that finds its lists non-empty
                // adds the seventh count.
                switch (calcMode) {
                    case FUEL_CAL_MODE1: { // MAF
                        List<PidItem> pid272 = obdData.get(272);
                        if (pid272 != null && !pid272.isEmpty()) {
                            strMaf = PidItem.roundTwoDecimals(pid272.remove(0).getValue());
                            // With the engine stopped the flow is forced to 0, so no fuel is
                            // counted for that sample.
                            if (strEngineRpm == 0) {
                                strMaf = 0;
                            }
                            value_flag++;
                        }
                        break;
                    }
                    case FUEL_CAL_MODE2: { // carburettor
                        List<PidItem> pid323 = obdData.get(323);
                        if (pid323 != null && !pid323.isEmpty()) {
                            // Flow estimate from key 323: the percentage is divided by 100 and
                            // scaled by LOAD_WEIGHT and by rpm / 120.
                            strMaf = 1.184f * LOAD_WEIGHT * PidItem.roundOneDecimal(pid323.remove(0).getValue()) / 100.0f
                                    * strEngineRpm / 120.0f;
                            value_flag++;
                        }
                        break;
                    }
                    case FUEL_CAL_MODE3: { // D-PA
                        List<PidItem> pid271 = obdData.get(271);
                        List<PidItem> pid267 = obdData.get(267);
                        if (pid271 != null && pid267 != null && !pid271.isEmpty() && !pid267.isEmpty()) {
                            // Efficiency starts at FUEL_VE and grows with load above
                            // FUEL_CAL_LOAD. With FUEL_VE 0.85, reviser 0.002 and load 60, f = (60
                            // * 0.002 + 85) / 100 = 0.8512.
                            float f = FUEL_VE;
                            if (drivingContext.getParams().hasFlag(260)) {// PID支持才能获取
                                // 大于负荷
                                if (strEngineLoad > FUEL_CAL_LOAD) {
                                    f = (strEngineLoad * FUEL_VE_REVISER + FUEL_VE * 100) / 100.0f;
                                }
                            }
                            float intake_pressure = PidItem.roundOneDecimal(pid267.remove(0).getValue());// 进气歧管绝对压力
                            float inhale_temperature = PidItem.roundToInt(pid271.remove(0).getValue());// 进气温度
                            // Speed-density estimate: pressure over absolute temperature (the
                            // reading plus 273.15), times the constants, rpm / 60, LOAD_WEIGHT / 2
                            // and the efficiency f.
                            strMaf = intake_pressure / (inhale_temperature + 273.15f) * 29.0f / 8.3145f * strEngineRpm
                                    / 60.0f * LOAD_WEIGHT / 2.0f * f;
                            value_flag++;
                        }
                        break;
                    }
                    // Same formula as the previous mode, with the temperature taken from key 360
                    // instead of 271.
                    case FUEL_CAL_MODE5: { // D-PI
                        List<PidItem> pid360_DPI = obdData.get(360);
                        List<PidItem> pid267_DPI = obdData.get(267);
                        if (pid360_DPI != null && pid267_DPI != null && !pid360_DPI.isEmpty() && !pid267_DPI.isEmpty()) {
                            float f = FUEL_VE;
                            if (drivingContext.getParams().hasFlag(260)) {// PID支持才能获取
                                // 大于负荷
                                if (strEngineLoad > FUEL_CAL_LOAD) {
                                    f = (strEngineLoad * FUEL_VE_REVISER + FUEL_VE * 100) / 100.0f;
                                }
                            }
                            float intake_pressure_DPI = PidItem.roundOneDecimal(pid267_DPI.remove(0).getValue());// 进气歧管绝对压力
                            float inhale_temperature_DPI = PidItem.roundToInt(pid360_DPI.remove(0).getValue());// 进气温度
                            strMaf = intake_pressure_DPI / (inhale_temperature_DPI + 273.15f) * 29.0f / 8.3145f
                                    * strEngineRpm / 60.0f * LOAD_WEIGHT / 2.0f * f;
                            value_flag++;
                        }
                        break;
                    }
                    // Same formula again, with key 367 giving the pressure and key 360 the
                    // temperature.
                    case FUEL_CAL_MODE4: { // LNG/diesel
                        List<PidItem> pid360 = obdData.get(360);
                        List<PidItem> pid367 = obdData.get(367);
                        if (pid360 != null && pid367 != null && !pid360.isEmpty() && !pid367.isEmpty()) {
                            float f = FUEL_VE;
                            if (drivingContext.getParams().hasFlag(260)) {// PID支持才能获取
                                // 大于负荷
                                if (strEngineLoad > FUEL_CAL_LOAD) {
                                    f = (strEngineLoad * FUEL_VE_REVISER + FUEL_VE * 100) / 100.0f;
                                }
                            }
                            float intake_pressure = PidItem.roundOneDecimal(pid367.remove(0).getValue());
                            float inhale_temperature = PidItem.roundToInt(pid360.remove(0).getValue());// 进气温度
                            strMaf = intake_pressure / (inhale_temperature + 273.15f) * 29.0f / 8.3145f * strEngineRpm
                                    / 60.0f * LOAD_WEIGHT / 2.0f * f;
                            value_flag++;
                        }
                        break;
                    }
                    // Any other mode adds nothing, so value_flag stays at six and the loop waits.
                    default:
                        break;
                }
            }

            // 7个都有值时才计算
            if (value_flag == 7) {
                // The remaining heads are consumed here together, which keeps every list aligned
                // to the same sample. Lists of unsupported keys are left untouched.
                float f;
                pid268.remove(0);
                pid269.remove(0);
                if (drivingContext.getParams().hasFlag(260)) {// PID支持才能获取
                    pid260.remove(0);
                    // 按燃料类型以发动机负荷修正进气量
                    if (fuelGrade.isDiesel()) {
                        // For diesel the flow is scaled by the correction and the load percentage:
                        // flow 20, correction 1.1 and load 50 give 20 * 1.1 * 50 / 100 = 11.
                        f = (strMaf * FUEL_CAL_CORRECTION * strEngineLoad) / 100.0f;
                        strMaf = f;
                    }
                }
                if (drivingContext.getParams().hasFlag(308)) {// PID支持才能获取
                    pid308.remove(0);
                }
                if (drivingContext.getParams().hasFlag(329)) {// PID支持才能获取
                    pid329.remove(0);
                }
                if (drivingContext.getParams().hasFlag(273)) {// PID支持才能获取
                    pid273.remove(0);
                }
                // Uses the speed of the previous computed sample, so the first sample measures
                // from 0.
                float smooth_v = (strVehicleSpeed - last_vss) / SMOOTH_KOUST;// 平滑加速度

                // 踏板状态
                int bEON = -1;
                // Pedal state is -1 when neither the pedal key nor key 273 is usable with its
                // minimum set, and 0 when the reading is above the minimum. At or below the
                // minimum it is 1 if the smoothed speed change exceeds coefA, otherwise 2. The
                // pedal key is checked first.
                if ((MIN_APP_D != -1 && drivingContext.getParams().hasFlag(329))) {// PID支持才能获取
                    if (strAccelPedalPos <= MIN_APP_D) {
                        if (smooth_v > coefficientConfig.getCoefA()) {
                            bEON = 1;
                        } else {
                            bEON = 2;
                        }
                    } else {
                        bEON = 0;
                    }
                } else if (MIN_TP != -1 && drivingContext.getParams().hasFlag(273)) {// PID支持才能获取
                    if (strFuelRelative <= MIN_TP) {
                        if (smooth_v > coefficientConfig.getCoefA()) {
                            bEON = 1;
                        } else {
                            bEON = 2;
                        }
                    } else {
                        bEON = 0;
                    }
                }
                // The distance step below averages the previous and current speed over the elapsed
                // milliseconds. At 60 and 60 km/h over 1000 ms this gives 60 * 1000 / 1000 / 3600
                // = 0.0167 km before MILEAGE_COEFF.
                drivingContext.getTrip().setPedalState(bEON);

                // 本次时间差内的里程
                float fuel_dist_hz = (last_vss + strVehicleSpeed) / 2.0f * (time - lastTime) / 1000.0f / 60.0f / 60.0f
                        * MILEAGE_COEFF;

                // Set to 1 when rpm has stayed at or below Hir + 200 for more than Kdd seconds
                // since the last higher reading. Both gears are then 0, and the sample cannot
                // count as coasting.
                int bIMD = 0;// 短脉冲滤波标志
                int curGear = 0;
                if (drivingContext.getThresholds().hasType()) {
                    int minGear = 0;
                    // A stopped vehicle reports -1 for both gears and skips the ratio search.
                    if (strVehicleSpeed == 0) {
                        minGear = -1;
                        curGear = -1;
                    } else {
                        // 短脉冲滤波
                        if (strEngineRpm <= coefficientConfig.getHir() + 200) {
                            if ((time - last_high_rpm_time) > coefficientConfig.getKdd() * 1000) {
                                bIMD = 1;
                            }
                        } else {
                            last_high_rpm_time = time;
                        }
                        if (bIMD == 0) {
                            // 瞬时传动比，未匹配到齿比时为0
                            curGear = 0;
                            if (ri != null) {
                                // Ratio of rpm to speed, scaled by the wheel circumference: 2000
                                // rpm, circumference 2.0 and 60 km/h give 2000 * 60 * 2.0 / 60 /
                                // 1000 = 4.0. The first entry not above it picks the gear, so
                                // "3.5;2.1;1.4" gives gear 1. A ratio below every entry leaves 0.
                                float instant_ratio = strEngineRpm * 60 * WHEEL_C / strVehicleSpeed / 1000;
                                for (int i = 0; i < ri.length; i++) {
                                    if (instant_ratio >= ri[i]) {
                                        curGear = i + 1;// 查找当前档位
                                        break;
                                    }
                                }
                            }

                            // The gear found is capped at the gear count of the type.
                            if (curGear > drivingContext.getThresholds().getType()) {
                                curGear = drivingContext.getThresholds().getType();
                            }
                            // Shifts are suggested only while the pedal state is 0. Upshift checks
                            // run from sixth down to second and stop at the first match. Downshift
                            // checks run only if no upshift matched; otherwise the suggestion
                            // equals the current gear.
                            if (bEON == 0) {
                                if (strVehicleSpeed > VSS_CHANGE_GEAR6 && strEngineRpm > RPM_CHANGE_GEAR6
                                        && curGear < 6) {
                                    minGear = curGear + 1;
                                    if (minGear > drivingContext.getThresholds().getType()) {
                                        minGear = drivingContext.getThresholds().getType();
                                    }
                                } else if (strVehicleSpeed > VSS_CHANGE_GEAR5 && strEngineRpm > RPM_CHANGE_GEAR5
                                        && curGear < 5) {
                                    minGear = curGear + 1;
                                } else if (strVehicleSpeed > VSS_CHANGE_GEAR4 && strEngineRpm > RPM_CHANGE_GEAR4
                                        && curGear < 4) {
                                    minGear = curGear + 1;
                                } else if (strVehicleSpeed > VSS_CHANGE_GEAR3 && strEngineRpm > RPM_CHANGE_GEAR3
                                        && curGear < 3) {
                                    minGear = curGear + 1;
                                } else if (strVehicleSpeed > VSS_CHANGE_GEAR2 && strEngineRpm > RPM_CHANGE_GEAR2
                                        && curGear < 2) {
                                    minGear = curGear + 1;
                                } else if (strVehicleSpeed < VSS_DOWN_GEAR1 && curGear > 1) {
                                    minGear = curGear - 1;
                                } else if (strVehicleSpeed < VSS_DOWN_GEAR2 && curGear > 2) {
                                    minGear = curGear - 1;
                                } else if (strVehicleSpeed < VSS_DOWN_GEAR3 && curGear > 3) {
                                    minGear = curGear - 1;
                                } else if (strVehicleSpeed < VSS_DOWN_GEAR4 && curGear > 4) {
                                    minGear = curGear - 1;
                                } else if (strVehicleSpeed < VSS_DOWN_GEAR5 && curGear > 5) {
                                    minGear = curGear - 1;
                                } else {
                                    minGear = curGear;
                                }
                            } else {
                                minGear = curGear;
                            }
                        } else {
                            // While the low-rpm filter is active, no gear is reported.
                            minGear = 0;
                            curGear = 0;
                        }
                    }

                    // 短脉冲升档滤波
                    if (curGear < minGear) {
                        // An upshift suggestion is shown only after it has lasted LAST_TIME
                        // seconds on the same current gear. With LAST_TIME 2: at t=0, gear 3 with
                        // a suggested 4 starts the timer and 3 is reported. At t=1000 the
                        // suggestion is still held, and at t=3000 the 4 passes.
                        if (curGear == last_gear && last_gear_change_type == 1) {
                            if ((time - last_gear_change_time) <= LAST_TIME * 1000) {
                                minGear = curGear;
                            }
                        } else {
                            minGear = curGear;
                            last_gear_change_time = time;
                        }
                        last_gear_change_type = 1;
                    } else if (curGear > minGear) {
                        // Downshift suggestions are held the same way for DOWN_DURATION seconds.
                        if (curGear == last_gear && last_gear_change_type == -1) {
                            if ((time - last_gear_change_time) <= DOWN_DURATION * 1000) {
                                minGear = curGear;
                            }
                        } else {
                            minGear = curGear;
                            last_gear_change_time = time;
                        }
                        last_gear_change_type = -1;
                    } else {
                        // With no shift suggested, the timer follows the sample time and the
                        // direction resets, so the next suggestion starts a fresh hold period.
                        last_gear_change_time = time;
                        last_gear_change_type = 0;
                    }

                    drivingContext.getTrip().setCurrentGear(curGear);
                    drivingContext.getTrip().setSuggestedGear(minGear);
                } else {
                    // Without gear support no gear is computed; last_gear keeps its start value of
                    // -1, and so does curGear.
                    curGear = last_gear;
                }

                // 瞬时油耗 L/h
                float instant_mille_hour = strMaf / (strThrottleOpening * 14.64f * density) * 3.6f;
                // 本次时间差内的油耗
                float fuel_interval = (last_mille_hour + instant_mille_hour) / 2.0f * (time - lastTime) / 1000.0f
                        / 60.0f / 60.0f * CONSUMPTION_COEFF;
                // The fuel rate above is flow / (divisor * 14.64 * density) * 3.6. The interval
                // fuel averages it with the previous rate over the elapsed time, like the distance
                // step. Pedal state 1 above coefV, with load at most coefE (or rpm above 1000
                // without load support) and no low-rpm filter, counts as coasting. Once coasting
                // lasts coefD seconds, the sample's fuel is set to 0.
                if ((bEON == 1 && (strVehicleSpeed > coefficientConfig.getCoefV() && ((drivingContext
                        .getParams().hasFlag(260)) ? (strEngineLoad <= coefficientConfig.getCoefE())
                        : (strEngineRpm > 1000f)) && (bIMD == 0)))) {
                    if (((time - last_coast_time) >= (coefficientConfig.getCoefD() * 1000))) {
                        instant_mille_hour = 0;
                        fuel_interval = 0;
                    }
                } else {
                    last_coast_time = time;
                }

                drivingContext.getTrip().setInstantFuelPerHour(instant_mille_hour);
                // Per-100-km figure: 6 L/h at 60 km/h gives 6 / 60 * 100 = 10. At speed 0 the
                // 999.9 marker is written instead.
                if (strVehicleSpeed != 0) {
                    drivingContext.getTrip().setInstantFuel(instant_mille_hour / strVehicleSpeed * 100.0f);
                } else {
                    drivingContext.getTrip().setInstantFuel(999.9f);
                }

                // 计算加速度
                float acceleration = smooth_v;
                // A negative speed change is clipped so braking adds no power.
                if (acceleration < 0) {
                    acceleration = 0;
                }
                // 计算扭矩

                // 车速 m/s
                float Avg_VSS = strVehicleSpeed / 3.6f;
                // 风阻公式
                float Fad = 0.6121f * Avg_VSS * Avg_VSS * Avg_VSS * CD * FORWARD_AREA / 1000.0f;
                // 滚动阻力，平均滚动阻力系数0.015
                float Fmb = WEIGHT * 9.8f * 0.015f * Avg_VSS / 1000.0f;
                // Power sums the acceleration, air and rolling terms. Torque is 9550 times that
                // power divided by rpm, or 0 when the engine is stopped.
                float Fj = WEIGHT * acceleration * Avg_VSS / 1000.0f + Fad + Fmb;
                float T = strEngineRpm == 0 ? 0 : (9550.0f * Fj / strEngineRpm);
                // Runs when acceleration rose by more than 0.6 since the last sample, or the last
                // sample was already cut. Torque counts as a spike when sumP is at most 50 and T
                // is over three times it (sumP 40, T 130), or when sumP is above 50 and T exceeds
                // it by 120 or more. A spike drops the acceleration term.
                if (acceleration - last_mille_hour_acc > 0.6f || torque_spike != 0) {
                    // 扭矩突变时去掉加速部分
                    if ((drivingContext.getTrip().getSumP() <= 50 &&
                            T > drivingContext.getTrip().getSumP() * 3) ||
                            (drivingContext.getTrip().getSumP() > 50 && T -
                                    drivingContext.getTrip().getSumP() >= 120)) {
                        Fj = Fad + Fmb;
                        T = strEngineRpm == 0 ? 0 : (9550.0f * Fj / strEngineRpm);
                        torque_spike = 1;
                    } else {
                        torque_spike = 0;
                    }
                }

                // Saved only for computed samples, so the next interval averages against this one.
                last_mille_hour = instant_mille_hour;
                last_mille_hour_acc = acceleration;
                last_vss = strVehicleSpeed;

                // Sample time in whole minutes, so 125000 ms gives minute 2. When it passes the
                // last minute, the buckets shift by one slot and slot 0 restarts, however many
                // minutes have passed.
                int cur_calc_minute = time / 1000 / 60;
                if (cur_calc_minute > last_calc_minute) {
                    for (int i = 4; i >= 1; i--) {
                        mile_dist_cal[i] = mile_dist_cal[i - 1];
                        fuel_dist_cal[i] = fuel_dist_cal[i - 1];
                        fuel_per100km_dist_cal[i] = fuel_per100km_dist_cal[i - 1];
                    }
                    mile_dist_cal[0] = 0;
                    fuel_dist_cal[0] = 0;
                    fuel_per100km_dist_cal[0] = 0;
                }
                mile_dist_cal[0] += fuel_dist_hz;//里程
                fuel_dist_cal[0] += fuel_interval;
                // An empty current minute gets the 999.9 marker instead of a division by zero
                // distance.
                if (mile_dist_cal[0] == 0) {
                    fuel_per100km_dist_cal[0] = 999.9f;
                } else {
                    fuel_per100km_dist_cal[0] = fuel_dist_cal[0] / mile_dist_cal[0] * 100;
                }
                drivingContext.getTrip().setPower(Fj);
                drivingContext.getTrip().setTorque(T);

                // 近5分钟每分钟的百公里油耗
                drivingContext.getTrip().setMinuteFuelPer100Km5(fuel_per100km_dist_cal[4]);
                drivingContext.getTrip().setMinuteFuelPer100Km4(fuel_per100km_dist_cal[3]);
                drivingContext.getTrip().setMinuteFuelPer100Km3(fuel_per100km_dist_cal[2]);
                drivingContext.getTrip().setMinuteFuelPer100Km2(fuel_per100km_dist_cal[1]);
                drivingContext.getTrip().setMinuteFuelPer100Km1(fuel_per100km_dist_cal[0]);

                // These totals cover only this run; the getters below add the saved totals from
                // the context.
                totalDistance += fuel_dist_hz;
                drivingContext.getTrip().setTripDistance(totalDistance);

                totalFuel += fuel_interval;
                // lastTime is updated before the getters run, so the duration and averages include
                // this sample.
                lastTime = time;

                drivingContext.getTrip().setTripTime((long) (time));
                drivingContext.getTrip().setTotalFuel(getFuel());
                drivingContext.getTrip().setAverageFuel(getFuelPer100Km());
                drivingContext.getTrip().setAverageFuelPerHour(getFuelPerHour());
                drivingContext.getTrip().setAverageSpeed(getAverageSpeed());

                float distance = getDistance();
                drivingContext.getTrip().setTotalDistance(distance);
                // Rounded half up by adding 0.5 and truncating, so 12.5 becomes 13.
                drivingContext.getTrip().setRoundedDistance((int) (0.5f + distance));
                // Same rounding after the level multiplier: 10.3 km at 1.5 gives 15.45 + 0.5,
                // stored as 15.
                drivingContext.getTrip().setLevelDistance((int) (distance * level_distance_coeff + 0.5f));

                drivingContext.getTrip().setFuelCost(getCost());
                drivingContext.getTrip().setTotalDuration(getDuration());

                // Called on the loop's thread after every trip value for this sample is set.
                CalcListener dataListener = this.listener;
                if (dataListener != null) {
                    dataListener.onData(this.drivingContext);
                }
                // Stored last so the shift filter above compares against the previous sample's
                // gear.
                last_gear = curGear;
                last_calc_minute = cur_calc_minute;
            } else {
                // An incomplete set leaves all heads in place. The loop checks again after new
                // data, a stop, or the ten-second timeout.
                waitForData();
            }
        }

        // Reached once state is no longer START.
        CalcListener finishListener = this.listener;
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Litres per 100 km over the saved plus session totals: 5 L over 50 km gives 10, and zero
     * distance gives 999.9.
     */
    private float getFuelPer100Km() {
        float mileage = getDistance();
        return mileage != 0 ? (getFuel() / mileage * 100) : 999.9f;
    }

    /**
     * Fuel divided by duration in hours: 2 L over 1800000 ms gives 2 * 3600 / 1800 = 4 L/h, and
     * zero duration gives 999.9.
     */
    private float getFuelPerHour() {
        long time = getDuration();
        return time != 0 ? (getFuel() * 60 * 60 / (time / 1000.0f)) : 999.9f;
    }

    // 平均车速
    private float getAverageSpeed() {
        // 单位KM/H
        long time = getDuration();
        // Same scaling for distance: 30 km over 1800000 ms gives 60 km/h, and zero duration gives
        // 0.
        return time != 0 ? (getDistance() * 60 * 60 / (time / 1000.0f)) : 0;
    }

    /**
     * Uses the price captured in the constructor and the combined fuel.
     */
    private float getCost() {
        return price * getFuel();
    }

    private float getDistance() {
        return this.drivingContext.getSavedDistance() + totalDistance;
    }

    private float getFuel() {
        return this.drivingContext.getSavedFuel() + totalFuel;
    }

    /**
     * Saved duration plus lastTime, the time of the last computed sample.
     */
    private long getDuration() {
        return this.drivingContext.getSavedDuration() + lastTime;
    }

    /**
     * State is checked under the same lock that stop uses, so a stop issued earlier returns at
     * once instead of sleeping ten seconds. An interrupt is swallowed and only ends the wait
     * early.
     */
    private void waitForData() {
        synchronized (lock) {
            if (state != STATE_START) {
                return;
            }
            waiting = true;
            try {
                // The lock is released while waiting so stop and wakeWaiter can enter. A notify
                // and the 10000 ms timeout both return to the loop, which re-checks state and
                // data.
                lock.wait(10 * 1000);
            } catch (InterruptedException ignored) {

            }
            waiting = false;
        }
    }

    /**
     * Wakes at most one waiter, which is enough because only waitForData waits on this lock.
     */
    private void wakeWaiter() {
        synchronized (lock) {
            if (waiting) {
                lock.notify();
            }
        }
    }

    /**
     * Runs the blocking loop between the start and stop log lines and returns only after stop.
     */
    @Override
    protected void runTask() {
        logInfo("start");
        logDebug("start with " + calcMode);
        calculate();
        logDebug("stop");
        logInfo("stop");
    }

    /**
     * The field is read afresh before each callback, so a new listener takes effect from the next
     * event.
     */
    public void setListener(CalcListener listener) {
        this.listener = listener;
    }

    /**
     * The item itself is not used. The call only wakes a waiting loop, which then sees whatever is
     * already in the shared map.
     */
    public void onDataReceived(PidItem dataItem) {
        wakeWaiter();
    }

    /**
     * Sets STOP under the lock and then wakes the loop. A sample being computed finishes first,
     * and the loop ends at its next state check.
     */
    public void stop() {
        synchronized (lock) {
            state = STATE_STOP;
        }
        wakeWaiter();
    }
}

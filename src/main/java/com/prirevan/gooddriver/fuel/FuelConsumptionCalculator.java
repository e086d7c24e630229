/*
 * Turns queued OBD PID readings into running fuel, distance and cost totals for one vehicle. The
 * constructor reads the price, fuel grade density, calibration factors and cut-off rule from the
 * vehicle settings in a VehicleFuelState. processSample reads the head item of each PID list in
 * the shared data map and derives an air-flow figure by the chosen FuelCalMode. It converts that
 * figure to a fuel flow and applies the fuel cut-off and neutral rules. It then integrates fuel
 * and distance over the interval since the previous committed sample and pushes the totals into
 * the state's FuelMetrics. Each committed sample removes the items it used, so processAll keeps
 * calling processSample until one required list runs dry.
 */
package com.prirevan.gooddriver.fuel;

import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.FloatFormatter;
import com.prirevan.gooddriver.vehicle.param.CoefficientConfig;
import com.prirevan.gooddriver.vehicle.param.FuelConsumptionConfig;

import java.util.List;
import java.util.Map;

/**
 * One instance carries running totals and previous-sample values, so it should handle exactly one
 * time-ordered stream of samples.
 */
public class FuelConsumptionCalculator {
    private final FuelCalMode fuelCalMode;
    /**
     * Keys are PID codes and values are lists read from the head; processSample removes items from
     * these caller-owned lists.
     */
    private final Map<Integer, List<PidItem>> data;
    
    private VehicleFuelState state;
    private final float price;
    private final FuelGrade gasModel;
    private final float gasDensity;
    /**
     * baseConsumption is used only as an engine-load threshold: when switch 260 is on and load
     * exceeds it, the air-flow scale becomes (100*idleFactor + accelFactor*load)/100 instead of
     * idleFactor.
     */
    private final float baseConsumption;
    private final float accelFactor;
    private final float idleFactor;
    /**
     * Applied only to diesel grades with switch 260 on, where air flow is multiplied by
     * loadFactor*load/100.
     */
    private final float loadFactor;
    /**
     * corrFactor multiplies each distance step and dragFactor each fuel step, both after the
     * trapezoid averaging.
     */
    private final float corrFactor;
    private final float dragFactor;
    /**
     * A value of -1 disables the pedal (329) cut-off test for minRateLimit or the throttle (273)
     * test for minTempLimit.
     */
    private final float minRateLimit;
    private final float minTempLimit;
    private float totalDistance = 0;
    private float totalFuel = 0;
    /**
     * Time of the last committed sample in PidItem time units; the divisions by 1000 and 3600
     * treat these as milliseconds.
     */
    private int lastTime = 0;
    private CoefficientConfig zeroFuelRule = null;
    /**
     * Time of the last sample not in a confirmed cut-off; fuel is zeroed only once cut-off has
     * lasted coefD seconds past it.
     */
    private int lastMoveTime = 0;
    /**
     * Refreshed only while the vehicle moves with engine speed above the neutral threshold.
     */
    private int lastCheckTime = 0;
    private float engineDisplacement = 0;
    /**
     * Previous fuel flow and speed, starting at 0, are averaged with the current values for
     * trapezoid integration.
     */
    private float lastFuelRate = 0f;
    private float lastSpeed = 0f;
    private final float levelFactor;

    public FuelConsumptionCalculator(VehicleFuelState state, FuelCalMode fuelCalMode, Map<Integer, List<PidItem>> data) {
        super();

        this.fuelCalMode = fuelCalMode;
        this.data = data;
        this.state = state;

        this.price = this.state.getVehicle().getPrice();
        this.gasModel = new FuelGrade(this.state.getVehicle().getUV_GAS());
        this.gasDensity = this.gasModel.getDensity();

        FuelConsumptionConfig fuelConsumptionConfig = FuelConsumptionConfig.fromJsonString(this.state.getVehicle().getUV_FUEL_PARAMS());
        this.baseConsumption = fuelConsumptionConfig.getFuelCalLoad();
        this.accelFactor = fuelConsumptionConfig.getFuelVeReviser();
        this.idleFactor = fuelConsumptionConfig.getFuelVe();
        this.loadFactor = fuelConsumptionConfig.getFuelCalCorrection();
        this.corrFactor = fuelConsumptionConfig.getMileageCoefficient();
        this.dragFactor = fuelConsumptionConfig.getConsumptionCoefficient();

        this.minRateLimit = this.state.getVehicle().getUV_MIN_APP_D();
        this.minTempLimit = this.state.getVehicle().getUV_MIN_TP();

        this.zeroFuelRule = CoefficientConfig.fromJsonString(this.state.getVehicle().getUV_ZEROFUEL_RULE());

        // For example, a DVN_PL of 1600 gives 1.6; every air-flow formula except mode 1 scales by
        // this.
        this.engineDisplacement = this.state.getVehicleSpec().getDVN_PL() / 1000.0f;

        // A U_LEVEL_EXP of 3 gives (3-1)/10+1 = 1.2 and a level of 1 gives 1.0; the factor only
        // scales levelDistance.
        this.levelFactor = (UserHelper.getCurrentUser().getU_LEVEL_EXP() - 1) / 10.0f + 1;
    }

    /**
     * Gives fuel per 100 distance units, e.g. 0.5 fuel over 5 distance gives 10; a zero distance
     * returns the 999.9 sentinel instead of dividing.
     */
    private float computeConsumptionRate() {
        float distance = getTotalDistance();
        if (distance == 0) return 999.9f;//异常

        return (getTotalFuel() / distance * 100);
    }

    /**
     * Divides total fuel by lastTime in seconds and multiplies by 3600, so the rate is counted
     * from time 0; e.g. 0.2 fuel at 720000 gives 0.2*3600/720 = 1.0.
     */
    private float computeFuelRate() {
        long time = getLastTime();
        if (time == 0) return 999.9f;//异常

        return getTotalFuel() * 60 * 60 / (time / 1000.0f);
    }

    /**
     * Same scaling as computeFuelRate but for distance, and at time 0 it returns 0 rather than a
     * sentinel.
     */
    private float computeAverageSpeed() {
        long time = getLastTime();
        if (time == 0) return 0;//异常

        return getTotalDistance() * 60 * 60 / (time / 1000.0f);
    }

    /**
     * Total fuel is rounded to four decimals before being multiplied by price.
     */
    private float computeCost() {
        return this.price * FloatFormatter.formatFourDecimals(getTotalFuel());
    }

    private float getTotalDistance() {
        return totalDistance;
    }

    private float getTotalFuel() {
        return totalFuel;
    }

    private long getLastTime() {
        return lastTime;
    }

    /**
     * 处理一个采样数据
     * <p>
     * 返回值：是否处理成功（如果数据不全，则无法处理返回false）
     */
    public boolean processSample() {
        // A sample commits only when readyCount reaches 7. PIDs 268 and 269 count one each. PIDs
        // 260, 308, 329 and 273 each count one when switched off or when they hold an item, and
        // the air-flow input counts one more. A false return removes nothing from the lists, so it
        // is safe to call again after more data arrives.
        List<PidItem> pidArray268Items = this.data.get(268);
        float engineSpeed = 0.0f;
        int readyCount = 0;
        if (pidArray268Items != null && !pidArray268Items.isEmpty()) {
            // Engine speed is rounded to a whole number but kept as a float for the formulas
            // below.
            engineSpeed = FloatFormatter.roundToInt(pidArray268Items.get(0).getValue());
            ++readyCount;
        }
        List<PidItem> pid269Items = this.data.get(269);
        float speed = 0.0F;
        int speedTime = 0;
        if (pid269Items != null && !pid269Items.isEmpty()) {
            ++readyCount;
            PidCommand pidCommand269 = pid269Items.get(0);
            speed = FloatFormatter.formatOneDecimal(pidCommand269.getValue());
            // The 269 item's time serves as the timestamp of the whole sample for every interval
            // computed below.
            speedTime = pidCommand269.getTime();
        }
        List<PidItem> pidArray260Items = this.data.get(260);
        float engineLoad = 0.0F;
        // With switch 260 on but no item, load still falls back to 100 yet is not counted, so the
        // sample cannot commit; with the switch off, load is fixed at 100 and counts as ready.
        if (this.state.getSwitches().getFlag(260)) {
            if (pidArray260Items != null && !pidArray260Items.isEmpty()) {
                engineLoad = FloatFormatter.formatOneDecimal(pidArray260Items.get(0).getValue());
                ++readyCount;
            } else {
                engineLoad = 100.0F;
            }
        } else {
            ++readyCount;
            engineLoad = 100.0F;
        }
        List<PidItem> pidArray308Items = this.data.get(308);
        float lambdaValue = 1.0F;
        if (this.state.getSwitches().getFlag(308)) {
            if (pidArray308Items != null && !pidArray308Items.isEmpty()) {
                lambdaValue = FloatFormatter.formatThreeDecimals(pidArray308Items.get(0).getValue());
                // A lambda of 0 is replaced by 1 so the fuel-flow division below never divides by
                // zero through this factor.
                if (lambdaValue == 0.0F) {
                    lambdaValue = 1.0F;
                }

                ++readyCount;
            }
        } else {
            ++readyCount;
        }
        List<PidItem> pidArray329Items = this.data.get(329);
        float pedalPosition = 0.0F;
        if (this.state.getSwitches().getFlag(329)) {
            if (pidArray329Items != null && !pidArray329Items.isEmpty()) {
                pedalPosition = FloatFormatter.formatTwoDecimals(pidArray329Items.get(0).getValue());
                ++readyCount;
            }
        } else {
            ++readyCount;
        }
        List<PidItem> pidArray273Items = this.data.get(273);
        float throttlePosition = 0.0F;
        if (this.state.getSwitches().getFlag(273)) {
            if (pidArray273Items != null && !pidArray273Items.isEmpty()) {
                throttlePosition = FloatFormatter.formatOneDecimal(pidArray273Items.get(0).getValue());
                ++readyCount;
            }
        } else {
            ++readyCount;
        }
        float airFlow = 0.0F;
        // 其余数据齐全时才按计算模式读取进气数据
        if (readyCount == 6) {
            // Each successful mode leaves the labelled block and skips the return false. Missing
            // input or an unknown mode breaks only the switch and reaches that return. The
            // air-flow item is removed only in the success path.
            airFlowReady:
            {
                switch (fuelCalMode) {
                    case FUEL_CAL_MODE1: {
                        List<PidItem> pidArray272Items = this.data.get(272);
                        if (pidArray272Items == null || pidArray272Items.isEmpty()) {
                            break;
                        }
                        float pidValueLogs = FloatFormatter.formatTwoDecimals(pidArray272Items.remove(0).getValue());
                        airFlow = pidValueLogs;
                        break airFlowReady;
                    }
                    case FUEL_CAL_MODE2: {
                        List<PidItem> pidInjectionEfficiencyItems = this.data.get(323);
                        if (pidInjectionEfficiencyItems == null || pidInjectionEfficiencyItems.isEmpty()) {
                            break;
                        }

                        float injectionEfficiency = FloatFormatter
                                .formatOneDecimal(pidInjectionEfficiencyItems.remove(0).getValue());
                        // Example: displacement 1.6, efficiency 80 and 3000 rpm give
                        // 1.6*1.184*0.8*3000/120 ≈ 37.9.
                        airFlow = engineDisplacement * 1.184f * injectionEfficiency / 100.f * engineSpeed / 120.f;
                        break airFlowReady;
                    }
                    case FUEL_CAL_MODE3: {
                        List<PidItem> pidArray271Items = this.data.get(271);
                        List<PidItem> pidArray267Items = this.data.get(267);
                        if (pidArray271Items == null || pidArray267Items == null) break;
                        if (pidArray271Items.isEmpty() || pidArray267Items.isEmpty()) break; // 空数据

                        // Example: idleFactor 1, accelFactor 0.5 and load 60 above the threshold
                        // give (100+30)/100 = 1.3.
                        float ploadScale = idleFactor;
                        if (this.state.getSwitches().getFlag(260) && engineLoad > baseConsumption) {
                            ploadScale = (100.0f * idleFactor + accelFactor * engineLoad) / 100.0f;
                        }

                        // Both inputs are removed together so the two lists stay aligned with each
                        // other.
                        float kpa = FloatFormatter.formatOneDecimal(pidArray267Items.remove(0).getValue());
                        float pidValue271 = FloatFormatter.roundToInt(pidArray271Items.remove(0).getValue());
                        // 计算车辆的进气量
                        airFlow = kpa / (pidValue271 + 273.15f) * 29 / 8.3145f * engineSpeed / 60.0f * engineDisplacement / 2.f * ploadScale;
                        break airFlowReady;
                    }
                    case FUEL_CAL_MODE5: {
                        List<PidItem> pidArray360Items = this.data.get(360);
                        List<PidItem> pidArray267Items = this.data.get(267);
                        if (pidArray360Items == null || pidArray267Items == null) break;
                        if (pidArray360Items.isEmpty() || pidArray267Items.isEmpty()) break;

                        float ploadScale = idleFactor;
                        if (this.state.getSwitches().getFlag(260) && engineLoad > baseConsumption)
                            ploadScale = (100.0f * idleFactor + accelFactor * engineLoad) / 100.0f;

                        float kpa = FloatFormatter.formatOneDecimal(pidArray267Items.remove(0).getValue());
                        float pidValue360 = FloatFormatter.roundToInt(pidArray360Items.remove(0).getValue());
                        // 计算车辆的进气量
                        airFlow = kpa / (pidValue360 + 273.15f) * 29 / 8.3145f * engineSpeed / 60.0f * engineDisplacement / 2.f * ploadScale;
                        break airFlowReady;
                    }
                    case FUEL_CAL_MODE4: {
                        List<PidItem> pidArray360Items = this.data.get(360);
                        List<PidItem> pidArray367Items = this.data.get(367);
                        if (pidArray360Items == null || pidArray367Items == null) break;
                        if (pidArray360Items.isEmpty() || pidArray367Items.isEmpty()) break;

                        float ploadScale = idleFactor;
                        if (this.state.getSwitches().getFlag(260) && engineLoad > baseConsumption)
                            ploadScale = (100.0f * idleFactor + accelFactor * engineLoad) / 100.0f;

                        // Same formula as modes 3 and 5, but the 367 reading takes the place of
                        // the 267 reading.
                        float fE = FloatFormatter.formatOneDecimal(pidArray367Items.remove(0).getValue());
                        float pidValue360 = FloatFormatter.roundToInt(pidArray360Items.remove(0).getValue());
                        // 计算车辆的进气量
                        airFlow = fE / (pidValue360 + 273.15f) * 29 / 8.3145f * engineSpeed / 60.0f * engineDisplacement / 2.f * ploadScale;
                        break airFlowReady;
                    }
                    default:
                        break;
                }

                return false;
            }
            // Counts the air-flow input only after its item has been removed, which brings the
            // total to 7.
            ++readyCount;
        }
        if (readyCount == 7) {
            // Removes the head of every list that contributed, keeping all lists on the same
            // sample index; lists of switched-off PIDs stay untouched.
            pidArray268Items.remove(0);
            pid269Items.remove(0);
            if (this.state.getSwitches().getFlag(260)) {
                pidArray260Items.remove(0);
                // Example: loadFactor 1 and load 50 halve the air flow.
                if (this.gasModel.isDiesel())
                    airFlow = airFlow * loadFactor * engineLoad / 100;
            }

            if (this.state.getSwitches().getFlag(308))
                pidArray308Items.remove(0);

            if (this.state.getSwitches().getFlag(329))
                pidArray329Items.remove(0);

            if (this.state.getSwitches().getFlag(273))
                pidArray273Items.remove(0);


            // Example: a speed of 50 after 41 gives (50-41)/1.8 = 5.
            float accelerationRate = (speed - lastSpeed) / 1.8f;

            // -1：未配置判断条件；0：不满足条件；1：满足断油条件；2：加速度未达到
            int canFuelOverflowFlag = -1;

            // 优先按329判断，其次按273判断
            if (minRateLimit != -1 && state.getSwitches().getFlag(329)) {
                // The pedal test wins when enabled. A pedal at or below the limit gives 1 if
                // acceleration exceeds coefA and 2 otherwise, and a pedal above the limit gives 0.
                // The throttle test runs only when the pedal limit is -1 or switch 329 is off.
                if (pedalPosition <= minRateLimit) {
                    // 加速度未达到判断条件
                    if (!(accelerationRate > zeroFuelRule.getCoefA())) {
                        canFuelOverflowFlag = 2;
                    }
                    else {
                        canFuelOverflowFlag = 1;
                    }
                }
                // 不小于判断条件
                else {
                    canFuelOverflowFlag = 0;
                }
            } else if (minTempLimit != -1 && state.getSwitches().getFlag(273)) {
                if (throttlePosition <= minTempLimit) {
                    // 加速度未达到判断条件
                    if (!(accelerationRate > zeroFuelRule.getCoefA())) {
                        canFuelOverflowFlag = 2;
                    }
                    else {
                        canFuelOverflowFlag = 1;
                    }
                }
                // 不小于判断条件
                else {
                    canFuelOverflowFlag = 0;
                }
            }

            // Trapezoid distance: speeds 40 then 60 over 1800 ms give 50*1800/1000/3600 = 0.025,
            // times corrFactor.
            float correctionMiles = (lastSpeed + speed) / 2.f * (speedTime - lastTime) / 1000.0f / 60.0f / 60.0f * corrFactor;

            boolean isNeutralLongTimes = false;
            // Neutral detection runs only when the gear count is non-zero and the vehicle is
            // moving.
            if (state.getFeatureFlags().isEnabled()) {
                if (speed != 0) {
                    // 空挡处理分支
                    if (engineSpeed <= zeroFuelRule.getHir() + 200.0f) {
                        // Example: with kdd 5, engine speed must stay at or below hir+200 for more
                        // than 5000 ms since lastCheckTime.
                        if (speedTime - lastCheckTime > zeroFuelRule.getKdd() * 1000.0f) {
                            isNeutralLongTimes = true;
                        }
                    } else {
                        lastCheckTime = speedTime;
                    }
                }
            }

            // Example: airFlow 14.64 with lambda 1 and density 1 gives 14.64/14.64*3.6 = 3.6.
            float fuelFlow = airFlow / (lambdaValue * 14.64f * gasDensity) * 3.6f;

            // Averages the previous and current fuel flow over the interval converted to hours,
            // then scales by dragFactor.
            float fuelUsed = (lastFuelRate + fuelFlow) / 2.f * (speedTime - lastTime) / 1000.0f / 60.0f / 60.0f * dragFactor;

            // A cut-off stays 1 only above coefV and, if switch 260 is on, with load at or below
            // coefE, or if it is off, with engine speed above 1000; otherwise it drops to 2. A
            // long neutral forces 0.
            if (canFuelOverflowFlag == 1) {
                if (speed > zeroFuelRule.getCoefV()) {
                    // 当高于断油车速时
                    if (state.getSwitches().getFlag(260) ? engineLoad <= zeroFuelRule.getCoefE() : engineSpeed > 1000f) {
                        canFuelOverflowFlag = 1;
                    } else {
                        canFuelOverflowFlag = 2;
                    }
                } else {
                    canFuelOverflowFlag = 2;
                }

                if (isNeutralLongTimes) {
                    canFuelOverflowFlag = 0;
                }
            }

            float fuelAdded = 0.f;
            if (canFuelOverflowFlag == 1) {
                // Example: coefD 3 zeroes fuel only once cut-off has held for at least 3000 ms;
                // before that the fuel still counts, and lastMoveTime is not moved.
                if (speedTime - this.lastMoveTime >= zeroFuelRule.getCoefD() * 1000.0f) {
                    // 断油时段：瞬时油耗为0，不计入油量
                    fuelFlow = 0f;
                } else {
                    fuelAdded = fuelUsed;
                }
            } else {
                // Any state other than a confirmed cut-off restarts the cut-off delay from this
                // sample.
                lastMoveTime = speedTime;
                fuelAdded = fuelUsed;
            }

            // Previous-sample values are updated only after both integrations have used the old
            // ones.
            lastTime = speedTime;
            totalFuel += fuelAdded;
            lastFuelRate = fuelFlow;
            totalDistance += correctionMiles;
            lastSpeed = speed;
            // 汇总到实时数据
            state.getMetrics().setTotalFuel(getTotalFuel());
            state.getMetrics().setInstantConsumption(computeConsumptionRate());
            state.getMetrics().setFuelRate(computeFuelRate());
            state.getMetrics().setAverageSpeed(computeAverageSpeed());
            state.getMetrics().setDistance(getTotalDistance());
            // Adding 0.5 before the int cast rounds half up for non-negative distances, e.g. 2.5
            // becomes 3.
            state.getMetrics().setDistanceKm((int) (getTotalDistance() + 0.5f));
            // Example: levelFactor 1.2 and distance 10 give (int)(12.5) = 12.
            state.getMetrics().setLevelDistance((int) (levelFactor * getTotalDistance() + 0.5f));
            state.getMetrics().setCost(computeCost());
            state.getMetrics().setTimestamp(getLastTime());
            return true;
        }

        return false;
    }

    /**
     * 处理全部采样数据
     */
    public void processAll() {
        while (processSample()) ;
    }
}

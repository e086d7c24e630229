/*
 * Holds per-trip state shared with FuelConsumptionCalculator, which reads the vehicle, its spec,
 * the feature flag and the PID switches, and writes results into FuelMetrics. The spec is built
 * lazily from the vehicle's own fields unless one is supplied. The inner classes are non-static,
 * so each FeatureFlag, FuelMetrics and SwitchStatus belongs to exactly one VehicleFuelState and is
 * created only in its constructor.
 */
package com.prirevan.gooddriver.fuel;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;

public final class VehicleFuelState {
    private final USER_VEHICLE vehicle;
    private DICT_VEHICLE_NEW vehicleSpec = null;
    private final FeatureFlag featureFlags;

    /**
     * 记录开始时间
     */
    private long startTime = 0;

    /**
     * 记录结束时间
     */
    private long endTime = 0;

    private long sampleTime = 0;
    private int sequence;
    private long duration = 0;

    private final FuelMetrics metrics;
    private final SwitchStatus switches;

    /**
     * 构造函数
     */
    public VehicleFuelState(USER_VEHICLE userVehicle) {
        this.vehicle = userVehicle;
        // The gear count is taken once here; later vehicle changes do not alter the flag.
        this.featureFlags = new FeatureFlag(VehicleDataHelper.getGearCount(vehicle));
        this.metrics = new FuelMetrics();
        this.switches = new SwitchStatus();
    }

    public DICT_VEHICLE_NEW getVehicleSpec() {
        // When no spec was set, builds a default on first call and reuses it afterwards; setting
        // null through setVehicleSpec makes the next call rebuild it.
        if (vehicleSpec == null) {
            vehicleSpec = new DICT_VEHICLE_NEW();
            // The three condition values are fixed defaults; the other fields are copied from the
            // vehicle.
            vehicleSpec.setDVN_SUBURBAN_CONDITION(6.0f);
            vehicleSpec.setDVN_COMPREHENSIVE_CONDITION(8.0f);
            vehicleSpec.setDVN_URBAN_CONDITION(10.0f);
            vehicleSpec.setDVN_PL(vehicle.getDVN_PL());
            vehicleSpec.setDVN_WEIGHT(vehicle.getDV_WEIGHT());
            vehicleSpec.setDVN_BRAND(vehicle.getDB_NAME());
            vehicleSpec.setDVN_SERIES(vehicle.getDVS_NAME());
        }

        return vehicleSpec;
    }

    /**
     * 特征标记处理类
     */
    public class FeatureFlag {
        /**
         * Holds the raw gear count; isEnabled tests only whether it is non-zero, e.g. 0 disables
         * neutral detection in the calculator.
         */
        private final int flagMask;

        /**
         * 私有构造函数
         *
         * @param gearCount 挡位数
         */
        private FeatureFlag(int gearCount) {
            this.flagMask = gearCount;
        }

        /**
         * 获取特征标记
         *
         * @return 特征标记
         */
        public boolean isEnabled() {
            // 当挡位数不为0时特征标记为true
            return flagMask != 0;
        }
    }

    /**
     * 设置序列号
     *
     * @param sequence 序列号
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * 设置持续时间
     *
     * @param duration 持续时间
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setVehicleSpec(DICT_VEHICLE_NEW vehicleSpec) {
        this.vehicleSpec = vehicleSpec;
    }

    /**
     * 获取燃料指标
     *
     * @return 燃料指标对象
     */
    public FuelMetrics getMetrics() {
        return metrics;
    }

    /**
     * FuelMetrics
     * 燃料指标对象
     */
    public class FuelMetrics {
        /**
         * FuelConsumptionCalculator overwrites the figures set through the setters after every
         * committed sample; instantConsumption and fuelRate can carry its 999.9 sentinel for zero
         * distance or time.
         */
        private long timestamp = 0L;
        private float distance = 0.0f;
        private float totalFuel = 0.0f;
        private float cost = 0.0f;
        private float instantConsumption = 0.0f;
        private float fuelRate = 0.0f;
        private float averageSpeed = 0.0f;
        /**
         * distanceKm and levelDistance arrive already rounded half up by the calculator.
         */
        private int distanceKm = 0;
        private int levelDistance = 0;
        private int idleCount = 0;
        private float peakRate = 0.0f;
        private float baseRate = 0.0f;
        private int sampleCount = 0;
        private int lapCount = 0;
        private int cycleCount = 0;
        private int gearCount = 0;

        FuelMetrics() {
        }

        /**
         * 获取瞬时油耗
         *
         * @return 瞬时油耗
         */
        public float getInstantConsumption() {
            return instantConsumption;
        }

        /**
         * 设置瞬时油耗
         *
         * @param instantConsumption 瞬时油耗
         */
        public void setInstantConsumption(float instantConsumption) {
            this.instantConsumption = instantConsumption;
        }

        /**
         * 设置水平距离
         *
         * @param levelDistance 水平距离
         */
        public void setLevelDistance(int levelDistance) {
            this.levelDistance = levelDistance;
        }

        /**
         * 设置时间戳
         *
         * @param timestamp 时间戳，单位：毫秒
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * 获取燃油消耗率
         *
         * @return 燃油消耗率
         */
        public float getFuelRate() {
            return fuelRate;
        }

        /**
         * 设置燃油消耗率
         *
         * @param fuelRate 燃油消耗率
         */
        public void setFuelRate(float fuelRate) {
            this.fuelRate = fuelRate;
        }

        /**
         * 设置距离
         *
         * @param distanceKm 取整后的距离
         */
        public void setDistanceKm(int distanceKm) {
            this.distanceKm = distanceKm;
        }

        /**
         * 获取成本
         *
         * @return 成本
         */
        public float getCost() {
            return cost;
        }

        /**
         * 设置平均速度
         *
         * @param averageSpeed 平均速度
         */
        public void setAverageSpeed(float averageSpeed) {
            this.averageSpeed = averageSpeed;
        }

        /**
         * 获取齿轮数
         *
         * @return 齿轮数
         */
        public int getGearCount() {
            return gearCount;
        }

        /**
         * 设置成本
         *
         * @param cost 成本
         */
        public void setCost(float cost) {
            this.cost = cost;
        }

        /**
         * 获取循环次数
         *
         * @return 循环次数
         */
        public int getCycleCount() {
            return cycleCount;
        }

        /**
         * 设置燃料总量
         *
         * @param totalFuel 燃料总量
         */
        public void setTotalFuel(float totalFuel) {
            this.totalFuel = totalFuel;
        }

        /**
         * 获取水平距离
         *
         * @return 水平距离
         */
        public int getLevelDistance() {
            return levelDistance;
        }

        /**
         * 设置距离
         *
         * @param distance 距离
         */
        public void setDistance(float distance) {
            this.distance = distance;
        }

        /**
         * 获取总燃油量
         *
         * @return 总燃油量
         */
        public float getTotalFuel() {
            return totalFuel;
        }

        /**
         * 获取取整后的距离
         *
         * @return 取整后的距离
         */
        public int getDistanceKm() {
            return distanceKm;
        }

        /**
         * 获取距离
         *
         * @return 距离
         */
        public float getDistance() {
            return distance;
        }

        /**
         * 获取基础速率
         *
         * @return 基础速率
         */
        public float getBaseRate() {
            return baseRate;
        }

        /**
         * 获取样本数量
         *
         * @return 样本数量
         */
        public int getSampleCount() {
            return sampleCount;
        }

        /**
         * 获取峰值速率
         *
         * @return 峰值速率
         */
        public float getPeakRate() {
            return peakRate;
        }

        /**
         * 获取怠速次数
         *
         * @return 怠速次数
         */
        public int getIdleCount() {
            return idleCount;
        }

        // The route record names of the same values.

        /** 平均速度 (km/h). */
        public float getAvgSpeed() {
            // Returns the same field as averageSpeed, set by setAverageSpeed.
            return averageSpeed;
        }

        /** The box file analysis measures no waiting time, fuel or cost: these stay 0. */
        public int getWaitTime() {
            return 0;
        }

        public float getWaitFuel() {
            return 0f;
        }

        public float getWaitCost() {
            return 0f;
        }
    }

    /**
     * 获取开关状态
     *
     * @return 开关状态对象
     */
    public SwitchStatus getSwitches() {
        return switches;
    }

    /**
     * 开关状态类
     */
    public class SwitchStatus {
        // 峰值
        private float peakValue = 0;

        // 开关标志
        private boolean flag260 = false;
        private boolean flag273 = false;
        private boolean flag308 = false;
        private boolean flag329 = false;

        SwitchStatus() {
        }

        /**
         * 更新峰值
         *
         * @param command 代码
         * @param value   值
         */
        public void updatePeak(int command, float value) {
            // Only code 269 is tracked, keeping the largest value seen; every other code is
            // ignored.
            switch (command) {
                case 269:
                {
                    if (value > peakValue) {
                        peakValue = value;
                    }
                    break;
                }
            }
        }

        /**
         * 获取峰值
         *
         * @return 峰值
         */
        public float getPeakValue() {
            return peakValue;
        }

        /**
         * 设置开关标志值
         *
         * @param code 开关标志的代码
         * @param flag 开关标志的值
         */
        public void setFlag(int code, boolean flag) {
            // Only codes 260, 308, 329 and 273 are stored; any other code leaves all flags
            // unchanged.
            switch (code) {
                case 260:
                    flag260 = flag;
                    break;
                case 308:
                    flag308 = flag;
                    break;
                case 329:
                    flag329 = flag;
                    break;
                case 273:
                    flag273 = flag;
                    break;
            }
        }

        /**
         * 获取开关标志值
         *
         * @param code 开关标志的代码
         * @return 开关标志的值
         */
        public boolean getFlag(int code) {
            // Unknown codes read as false, which the calculator treats the same as a switched-off
            // PID.
            switch (code) {
                case 260:
                    return flag260;
                case 308:
                    return flag308;
                case 329:
                    return flag329;
                case 273:
                    return flag273;
                default:
                    return false;
            }
        }
    }

    /**
     * 设置结束时间
     *
     * @param endTime 结束时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 获取特征标记
     *
     * @return 特征标记对象
     */
    public FeatureFlag getFeatureFlags() {
        return featureFlags;
    }

    /**
     * 设置开始时间
     *
     * @param startTime 开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置样本时间
     *
     * @param sampleTime 样本时间
     */
    public void setSampleTime(long sampleTime) {
        this.sampleTime = sampleTime;
    }

    /**
     * 获取结束时间
     *
     * @return 结束时间
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取采样时间
     *
     * @return 采样时间
     */
    public long getSampleTime() {
        return sampleTime;
    }

    /**
     * 获取车辆
     *
     * @return 车辆
     */
    public USER_VEHICLE getVehicle() {
        return vehicle;
    }
}

/*
 * Carries the conditions recorded with a vehicle performance test, such as tires, fuel, road type,
 * speed adjustment and a screenshot setting. getSettingData builds a starting instance from a
 * USER_VEHICLE, copying its ids, tire sizes and fuel and adding fixed defaults for the remaining
 * choices; callers can then overwrite any field through the setters. The lower-case fields from
 * road to remark form a separate set that getSettingData never fills, so they stay null until set.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.session.VehicleDataHelper;

public class USER_VEHICLE_PERFORM_SETTING {
    private int U_ID = 0;
    private int UV_ID = 0;          /* 车辆ID */

    private String DVN_TIRES_FRONT = null; /* 前轮胎 */
    private String DVN_TIRES_REAR = null;  /* 后轮胎 */

    /**
     * Tire series and name are not set by getSettingData and stay null unless set through their
     * setters.
     */
    private String DVN_TIRES_SERIES = null;           /* 轮胎系列*/
    private String DVN_TIRES_NAME = null;             /* 轮胎名称*/

    /**
     * Taken in getSettingData from the speed adjustment that VehicleDataHelper parses out of the
     * vehicle's common info; otherwise it stays 0.
     */
    private int UV_SPEED_ADJUST = 0;              /* 速度调整值 */
    private String UVPS_FUEL_ADDITIVES = null;       /* 燃油添加剂 */
    private String UVPS_ROAD_TYPE = null;            /* 路况 */
    private String UV_GAS = null;                  /* 车辆油品 */
    private int UVPS_SCREENSHOT = 0;                 /* 自动截屏 */
    private String road = null;
    private String wet = null;
    private String oilAdd = null;
    private String gas = null;
    private String tireBand = null;
    private String tireType = null;
    private String tireFront = null;
    private String tireRear = null;
    private String remark = null;


    /**
     * 用户设置数据所需要的默认值
     *
     * @param USER_VEHICLE
     */
    public static USER_VEHICLE_PERFORM_SETTING getSettingData(USER_VEHICLE USER_VEHICLE) {
        // Returns a new instance on each call. USER_VEHICLE must be non-null, since its getters
        // are called with no check, and the same object is passed to VehicleDataHelper for the
        // speed adjustment.
        USER_VEHICLE_PERFORM_SETTING performSetting = new USER_VEHICLE_PERFORM_SETTING();

        performSetting.setU_ID(USER_VEHICLE.getU_ID());
        performSetting.setUV_ID(USER_VEHICLE.getUV_ID());

        // The tire sizes come from the vehicle's DGT_FRONT_TIRES and DGT_REAR_TIRES values, so the
        // setting starts with the tires recorded for that vehicle.
        performSetting.setDVN_TIRES_FRONT(USER_VEHICLE.getDGT_FRONT_TIRES());               // 前轮胎
        performSetting.setDVN_TIRES_REAR(USER_VEHICLE.getDGT_REAR_TIRES());                 // 后轮胎

        performSetting.setUV_GAS(USER_VEHICLE.getUV_GAS());

        performSetting.setUV_SPEED_ADJUST(VehicleDataHelper.parseCommonInfo(USER_VEHICLE).getSpeedAdjust());
        // The fuel additive and road type are fixed strings rather than values read from the
        // vehicle, meaning no additive and an asphalt road surface; they serve as defaults that
        // the setters can replace.
        performSetting.setUVPS_FUEL_ADDITIVES("无添加剂");
        performSetting.setUVPS_ROAD_TYPE("柏油路面");
        // The screenshot setting starts at 1 instead of the field's default of 0.
        performSetting.setUVPS_SCREENSHOT(1);

        return performSetting;
    }

    public String getDVN_TIRES_FRONT() {
        return DVN_TIRES_FRONT;
    }

    public String getDVN_TIRES_NAME() {
        return DVN_TIRES_NAME;
    }

    public String getDVN_TIRES_REAR() {
        return DVN_TIRES_REAR;
    }

    public String getDVN_TIRES_SERIES() {
        return DVN_TIRES_SERIES;
    }

    public String getGas() {
        return gas;
    }

    public String getOilAdd() {
        return oilAdd;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoad() {
        return road;
    }

    public String getTireBand() {
        return tireBand;
    }

    public String getTireFront() {
        return tireFront;
    }

    public String getTireRear() {
        return tireRear;
    }

    public String getTireType() {
        return tireType;
    }

    public String getUVPS_FUEL_ADDITIVES() {
        return UVPS_FUEL_ADDITIVES;
    }

    public String getUVPS_ROAD_TYPE() {
        return UVPS_ROAD_TYPE;
    }

    public int getUVPS_SCREENSHOT() {
        return UVPS_SCREENSHOT;
    }

    public String getUV_GAS() {
        return UV_GAS;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public int getUV_SPEED_ADJUST() {
        return UV_SPEED_ADJUST;
    }

    public int getU_ID() {
        return U_ID;
    }

    public String getWet() {
        return wet;
    }

    public void setDVN_TIRES_FRONT(String DVN_TIRES_FRONT) {
        this.DVN_TIRES_FRONT = DVN_TIRES_FRONT;
    }

    public void setDVN_TIRES_NAME(String DVN_TIRES_NAME) {
        this.DVN_TIRES_NAME = DVN_TIRES_NAME;
    }

    public void setDVN_TIRES_REAR(String DVN_TIRES_REAR) {
        this.DVN_TIRES_REAR = DVN_TIRES_REAR;
    }

    public void setDVN_TIRES_SERIES(String DVN_TIRES_SERIES) {
        this.DVN_TIRES_SERIES = DVN_TIRES_SERIES;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public void setOilAdd(String oilAdd) {
        this.oilAdd = oilAdd;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setTireBand(String tireBand) {
        this.tireBand = tireBand;
    }

    public void setTireFront(String tireFront) {
        this.tireFront = tireFront;
    }

    public void setTireRear(String tireRear) {
        this.tireRear = tireRear;
    }

    public void setTireType(String tireType) {
        this.tireType = tireType;
    }

    public void setUVPS_FUEL_ADDITIVES(String UVPS_FUEL_ADDITIVES) {
        this.UVPS_FUEL_ADDITIVES = UVPS_FUEL_ADDITIVES;
    }

    public void setUVPS_ROAD_TYPE(String UVPS_ROAD_TYPE) {
        this.UVPS_ROAD_TYPE = UVPS_ROAD_TYPE;
    }

    public void setUVPS_SCREENSHOT(int UVPS_SCREENSHOT) {
        this.UVPS_SCREENSHOT = UVPS_SCREENSHOT;
    }

    public void setUV_GAS(String UV_GAS) {
        this.UV_GAS = UV_GAS;
    }

    public void setUV_ID(int UV_ID) {
        this.UV_ID = UV_ID;
    }

    public void setUV_SPEED_ADJUST(int UV_SPEED_ADJUST) {
        this.UV_SPEED_ADJUST = UV_SPEED_ADJUST;
    }

    public void setU_ID(int u_ID) {
        this.U_ID = u_ID;
    }

    public void setWet(String wet) {
        this.wet = wet;
    }
}

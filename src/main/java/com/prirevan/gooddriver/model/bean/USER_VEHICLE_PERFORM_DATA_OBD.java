/*
 * Plain holder for one typed value tied to a vehicle performance record through LUVP_ID, with an
 * int time and a float value; it has no logic, and each field keeps its default of 0 or null until
 * its setter is called.
 */
package com.prirevan.gooddriver.model.bean;

public class USER_VEHICLE_PERFORM_DATA_OBD {
    private int UVPDO_ID = 0;       /* ID */
    private int LUVP_ID = 0;        /* 用户车辆性能ID */
    private String UVPDO_TYPE = null;/* 记录类型 */
    /**
     * Stored as a whole int, unlike the float value beside it.
     */
    private int UVPDO_TIME = 0;      /* 使用时间 */
    private float UVPDO_VALUE = 0;   /* 值 */

    public int getLUVP_ID() {
        return LUVP_ID;
    }

    public int getUVPDO_ID() {
        return UVPDO_ID;
    }

    public int getUVPDO_TIME() {
        return UVPDO_TIME;
    }

    public String getUVPDO_TYPE() {
        return UVPDO_TYPE;
    }

    public float getUVPDO_VALUE() {
        return UVPDO_VALUE;
    }

    public void setLUVP_ID(int LUVP_ID) {
        this.LUVP_ID = LUVP_ID;
    }

    public void setUVPDO_ID(int UVPDO_ID) {
        this.UVPDO_ID = UVPDO_ID;
    }

    public void setUVPDO_TIME(int UVPDO_TIME) {
        this.UVPDO_TIME = UVPDO_TIME;
    }

    public void setUVPDO_TYPE(String UVPDO_TYPE) {
        this.UVPDO_TYPE = UVPDO_TYPE;
    }

    public void setUVPDO_VALUE(float UVPDO_VALUE) {
        this.UVPDO_VALUE = UVPDO_VALUE;
    }
}

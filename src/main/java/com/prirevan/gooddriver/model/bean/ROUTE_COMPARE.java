/*
 * Holds one route's summary figures (times, addresses, duration, mileage, fuel, speed, cost) so
 * several routes can be compared, built from a ROUTE through fromRoute. Identity rests on the
 * route ID alone: equals and hashCode read only R_ID, so two snapshots of the same route count as
 * one element in a set or one key in a map, whatever their other figures. The idle fuel and idle
 * RPM fields are not filled by fromRoute; they stay 0 until their setters are called.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 路程比较-路程信息表
 */
public class ROUTE_COMPARE implements Serializable {
    /**
     * Fixed at 1, so Java serialization treats every instance as the same class version.
     */
    private static final long serialVersionUID = 1L;

    public static final int MAX_SIZE = 3;

    private long R_ID = 0;// 所属路程ID
    private String R_START_ADDRESS = null;// 起始地址
    private Date R_START_TIME = null;// 起始时间
    private String R_END_ADDRESS = null;// 结束地址
    private Date R_END_TIME = null;// 结束时间
    /**
     * Seconds, while R_MILEAGE is in kilometres and R_AVG_SPEED in km/h, so any ratio between them
     * needs a unit conversion.
     */
    private float R_TIMELENGTH = 0f;// 时长（秒）
    private float R_MILEAGE = 0f;// 里程（公里）
    private float R_AVG_FUEL_CONSUMPTION_KM = 0f;// 百公里油耗
    private float R_AVG_SPEED = 0f;// 平均速度（千米/小时）
    private float R_FUEL = 0f;// 燃油消耗（升）
    private float R_COST = 0f;// 费用（元）
    private float R_AVG_FUEL_KM_NOTSTOP = 0f;// 非怠速百公里耗油量

    /**
     * Neither this field nor R_IDLE_RPM is copied by fromRoute, so a converted route reports 0
     * here unless a caller sets them afterwards.
     */
    private float R_IDLE_FUEL = 0f;// 怠速百公里耗油量
    private int R_IDLE_RPM = 0;// 怠速转速

    /**
     * Returns null for a null route; otherwise it copies eleven fields one by one through the
     * setters, from R_ID down to R_AVG_FUEL_KM_NOTSTOP. The two Date fields are stored as the
     * references the route's getters return. A new field added to this class stays at its default
     * unless a matching line is added here.
     */
    public static ROUTE_COMPARE fromRoute(ROUTE route) {
        if (route == null) return null;
        ROUTE_COMPARE routeCompare = new ROUTE_COMPARE();
        routeCompare.setR_ID(route.getR_ID());
        routeCompare.setR_START_ADDRESS(route.getR_START_ADDRESS());
        routeCompare.setR_START_TIME(route.getR_START_TIME());
        routeCompare.setR_END_ADDRESS(route.getR_END_ADDRESS());
        routeCompare.setR_END_TIME(route.getR_END_TIME());
        routeCompare.setR_TIMELENGTH(route.getR_TIMELENGTH());
        routeCompare.setR_MILEAGE(route.getR_MILEAGE());
        routeCompare.setR_AVG_FUEL_CONSUMPTION_KM(route.getR_AVG_FUEL_CONSUMPTION_KM());
        routeCompare.setR_AVG_SPEED(route.getR_AVG_SPEED());
        routeCompare.setR_FUEL(route.getR_FUEL());
        routeCompare.setR_COST(route.getR_COST());
        routeCompare.setR_AVG_FUEL_KM_NOTSTOP(route.getR_AVG_FUEL_KM_NOTSTOP());
        return routeCompare;
    }

    /**
     * A null argument gives false because instanceof fails. An instance of a subclass with the
     * same R_ID also counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ROUTE_COMPARE) {
            return ((ROUTE_COMPARE) o).getR_ID() == R_ID;
        }
        return false;
    }

    /**
     * Folds the 64-bit ID into 32 bits the same way Long.hashCode does, so equal IDs always give
     * equal hashes as equals requires. Example: R_ID = 0x100000002 shifts to 1, XOR gives
     * 0x100000003, and the int cast keeps 3.
     */
    @Override
    public int hashCode() {
        return (int) (R_ID ^ (R_ID >>> 32));
    }

    public float getR_AVG_FUEL_CONSUMPTION_KM() {
        return R_AVG_FUEL_CONSUMPTION_KM;
    }

    public float getR_AVG_FUEL_KM_NOTSTOP() {
        return R_AVG_FUEL_KM_NOTSTOP;
    }

    public float getR_AVG_SPEED() {
        return R_AVG_SPEED;
    }

    public float getR_COST() {
        return R_COST;
    }

    public String getR_END_ADDRESS() {
        return R_END_ADDRESS;
    }

    public Date getR_END_TIME() {
        return R_END_TIME;
    }

    public float getR_FUEL() {
        return R_FUEL;
    }

    public long getR_ID() {
        return R_ID;
    }

    public float getR_IDLE_FUEL() {
        return R_IDLE_FUEL;
    }

    public int getR_IDLE_RPM() {
        return R_IDLE_RPM;
    }

    public float getR_MILEAGE() {
        return R_MILEAGE;
    }

    public String getR_START_ADDRESS() {
        return R_START_ADDRESS;
    }

    public Date getR_START_TIME() {
        return R_START_TIME;
    }

    public float getR_TIMELENGTH() {
        return R_TIMELENGTH;
    }

    public void setR_AVG_FUEL_CONSUMPTION_KM(float r_avg_fuel_consumption_km) {
        this.R_AVG_FUEL_CONSUMPTION_KM = r_avg_fuel_consumption_km;
    }

    public void setR_AVG_FUEL_KM_NOTSTOP(float r_avg_fuel_km_notstop) {
        this.R_AVG_FUEL_KM_NOTSTOP = r_avg_fuel_km_notstop;
    }

    public void setR_AVG_SPEED(float r_avg_speed) {
        this.R_AVG_SPEED = r_avg_speed;
    }

    public void setR_COST(float r_cost) {
        this.R_COST = r_cost;
    }

    public void setR_END_ADDRESS(String r_end_address) {
        this.R_END_ADDRESS = r_end_address;
    }

    public void setR_END_TIME(Date r_end_time) {
        this.R_END_TIME = r_end_time;
    }

    public void setR_FUEL(float r_fuel) {
        this.R_FUEL = r_fuel;
    }

    public void setR_ID(long r_id) {
        this.R_ID = r_id;
    }

    public void setR_IDLE_FUEL(float mIDLE_FUEL) {
        this.R_IDLE_FUEL = mIDLE_FUEL;
    }

    public void setR_IDLE_RPM(int mIDLE_RPM) {
        this.R_IDLE_RPM = mIDLE_RPM;
    }

    public void setR_MILEAGE(float r_mileage) {
        this.R_MILEAGE = r_mileage;
    }

    public void setR_START_ADDRESS(String r_start_address) {
        this.R_START_ADDRESS = r_start_address;
    }

    public void setR_START_TIME(Date r_start_time) {
        this.R_START_TIME = r_start_time;
    }

    public void setR_TIMELENGTH(float r_timelength) {
        this.R_TIMELENGTH = r_timelength;
    }
}

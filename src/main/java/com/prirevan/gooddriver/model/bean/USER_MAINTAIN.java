package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A maintenance record of the older screens: mileage, next mileage, time, cost, items (codes joined by commas), remark, the shop and the pictures.
 */
public class USER_MAINTAIN implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UM_ID = 0; // 保养记录ID
    private int U_ID = 0; // 用户ID
    private int UV_ID = 0; // 车辆ID
    private int UM_MILE = 0; // 保养里程
    private int UM_NEXT_MILE = 0; // 下次保养里程
    private Date UM_MAINTAIN_TIME = null; // 保养时间
    private float UM_COST = 0; // 保养费用
    private String UM_ITMES = null; // 保养项目
    private String UM_REMARK = null; // 备注
    private int UM_INSERT_TYPE = 0; // 录入方式
    private M_SHOP4S SHOP4S = null; // 保养店
    private ArrayList<USER_MAINTAIN_UPLOAD> USER_MAINTAIN_UPLOADs = null; // 图片

    public int getUM_ID() {
        return UM_ID;
    }

    public void setUM_ID(int value) {
        this.UM_ID = value;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int value) {
        this.U_ID = value;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public void setUV_ID(int value) {
        this.UV_ID = value;
    }

    public int getUM_MILE() {
        return UM_MILE;
    }

    public void setUM_MILE(int value) {
        this.UM_MILE = value;
    }

    public int getUM_NEXT_MILE() {
        return UM_NEXT_MILE;
    }

    public void setUM_NEXT_MILE(int value) {
        this.UM_NEXT_MILE = value;
    }

    public Date getUM_MAINTAIN_TIME() {
        return UM_MAINTAIN_TIME;
    }

    public void setUM_MAINTAIN_TIME(Date value) {
        this.UM_MAINTAIN_TIME = value;
    }

    public float getUM_COST() {
        return UM_COST;
    }

    public void setUM_COST(float value) {
        this.UM_COST = value;
    }

    public String getUM_ITMES() {
        return UM_ITMES;
    }

    public void setUM_ITMES(String value) {
        this.UM_ITMES = value;
    }

    public String getUM_REMARK() {
        return UM_REMARK;
    }

    public void setUM_REMARK(String value) {
        this.UM_REMARK = value;
    }

    public int getUM_INSERT_TYPE() {
        return UM_INSERT_TYPE;
    }

    public void setUM_INSERT_TYPE(int value) {
        this.UM_INSERT_TYPE = value;
    }

    public M_SHOP4S getSHOP4S() {
        return SHOP4S;
    }

    public void setSHOP4S(M_SHOP4S value) {
        this.SHOP4S = value;
    }

    public ArrayList<USER_MAINTAIN_UPLOAD> getUSER_MAINTAIN_UPLOADs() {
        return USER_MAINTAIN_UPLOADs;
    }

    public void setUSER_MAINTAIN_UPLOADs(ArrayList<USER_MAINTAIN_UPLOAD> value) {
        this.USER_MAINTAIN_UPLOADs = value;
    }
}

/*
 * Describes one bound membership: card balances and points, car and contact details, binding,
 * card, vehicle and user IDs, plus references to a SERVICE_PORT and a SERVICE_CARD. Most methods
 * just read or replace one field. getServiceUser and getSpId get their values through the
 * SERVICE_PORT reference, so setSERVICE_PORT must be called first; while that reference is null
 * they return null and 0.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class SERVICE_MEMBER implements Serializable {

    /**
     * Float fields with no initializer start at 0.0. Floats are binary, so amounts such as 0.1 are
     * not held exactly.
     */
    private float MC_USED_POINTS; // 已用积分
    private float MC_CURRENT_POINTS; // 当前积分

    private float MC_USED_BALANCE; // 已用余额
    private float MC_CURRENT_BALANCE; // 当前余额

    private String MB_CAR_NAME; // 车辆名称
    private String MB_CAR_NUMBER; // 车牌

    private String MC_CUSTOM_CODE;// 会员卡号
    private String ML_CARD_TYPE_NAME; // 卡种名称

    private String MB_CONTACT_PEOPLE; // 联系人
    private String MB_CONTACT_PHONE; // 联系人手机号

    private String MB_MOBILE; // 登录手机

    /**
     * Starts true, so a member built without a call to setMB_CANCEL_BIND reports true.
     */
    private boolean MB_CANCEL_BIND = true; // 解除绑定

    /**
     * Inside this class, the bare names SERVICE_PORT and SERVICE_CARD refer to these fields, not
     * to the types of the same name. Because the class is Serializable, writing a member also
     * writes whatever these fields point to, and that fails with NotSerializableException if the
     * referenced object's class is not Serializable.
     */
    private SERVICE_PORT SERVICE_PORT = null; // 对应的服务站
    private SERVICE_CARD SERVICE_CARD = null; // 对应的服务卡

    private long MB_ID = 0; // 绑定ID

    private long MC_ID = 0; //会员卡ID

    private int UV_ID = 0; // 当前车辆ID

    private int U_ID = 0; // 当前用户ID

    public boolean getMB_CANCEL_BIND() {
        return MB_CANCEL_BIND;
    }

    public String getMB_CAR_NAME() {
        return MB_CAR_NAME;
    }

    public String getMB_CAR_NUMBER() {
        return MB_CAR_NUMBER;
    }

    public String getMB_CONTACT_PEOPLE() {
        return MB_CONTACT_PEOPLE;
    }

    public String getMB_CONTACT_PHONE() {
        return MB_CONTACT_PHONE;
    }

    public long getMB_ID() {
        return MB_ID;
    }

    public String getMB_MOBILE() {
        return MB_MOBILE;
    }

    public float getMC_CURRENT_BALANCE() {
        return MC_CURRENT_BALANCE;
    }

    public float getMC_CURRENT_POINTS() {
        return MC_CURRENT_POINTS;
    }

    public String getMC_CUSTOM_CODE() {
        return MC_CUSTOM_CODE;
    }

    public long getMC_ID() {
        return MC_ID;
    }

    public float getMC_USED_BALANCE() {
        return MC_USED_BALANCE;
    }

    public float getMC_USED_POINTS() {
        return MC_USED_POINTS;
    }

    public String getML_CARD_TYPE_NAME() {
        return ML_CARD_TYPE_NAME;
    }

    public SERVICE_CARD getSERVICE_CARD() {
        return SERVICE_CARD;
    }

    public SERVICE_PORT getSERVICE_PORT() {
        return SERVICE_PORT;
    }

    /**
     * Returns null when no station is set. Otherwise it takes the user object from the station,
     * writes the station's SP_ID and this member's MB_ID into it, and returns it. A null user from
     * the station is returned untouched. These writes go onto the object the station handed back
     * and are repeated on every call.
     */
    public SERVICE_USER getServiceUser() {
        if (this.SERVICE_PORT != null) {
            SERVICE_USER serviceUser = this.SERVICE_PORT.getServiceUser();
            if (serviceUser != null) {
                serviceUser.setSpId(this.SERVICE_PORT.getSP_ID());
                serviceUser.setMbId(getMB_ID());
            }
            return serviceUser;
        }
        return null;
    }

    public long getSpId() {
        // 0 stands for no station. For example, before setSERVICE_PORT this returns 0, and after
        // setting a port whose SP_ID is 42 it returns 42.
        return SERVICE_PORT == null ? 0 : SERVICE_PORT.getSP_ID();
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setMB_CANCEL_BIND(boolean mB_CANCEL_BIND) {
        MB_CANCEL_BIND = mB_CANCEL_BIND;
    }

    public void setMB_CAR_NAME(String mB_CAR_NAME) {
        MB_CAR_NAME = mB_CAR_NAME;
    }

    public void setMB_CAR_NUMBER(String mB_CAR_NUMBER) {
        MB_CAR_NUMBER = mB_CAR_NUMBER;
    }

    public void setMB_CONTACT_PEOPLE(String mB_CONTACT_PEOPLE) {
        MB_CONTACT_PEOPLE = mB_CONTACT_PEOPLE;
    }

    public void setMB_CONTACT_PHONE(String mB_CONTACT_PHONE) {
        MB_CONTACT_PHONE = mB_CONTACT_PHONE;
    }

    public void setMB_ID(long mB_ID) {
        MB_ID = mB_ID;
    }

    public void setMB_MOBILE(String mB_MOBILE) {
        MB_MOBILE = mB_MOBILE;
    }

    public void setMC_CURRENT_BALANCE(float mC_CURRENT_BALANCE) {
        MC_CURRENT_BALANCE = mC_CURRENT_BALANCE;
    }

    public void setMC_CURRENT_POINTS(float mC_CURRENT_POINTS) {
        MC_CURRENT_POINTS = mC_CURRENT_POINTS;
    }

    public void setMC_CUSTOM_CODE(String mC_CUSTOM_CODE) {
        MC_CUSTOM_CODE = mC_CUSTOM_CODE;
    }

    public void setMC_ID(long mC_ID) {
        MC_ID = mC_ID;
    }

    public void setMC_USED_BALANCE(float mC_USED_BALANCE) {
        MC_USED_BALANCE = mC_USED_BALANCE;
    }

    public void setMC_USED_POINTS(float mC_USED_POINTS) {
        MC_USED_POINTS = mC_USED_POINTS;
    }

    public void setML_CARD_TYPE_NAME(String mL_CARD_TYPE_NAME) {
        ML_CARD_TYPE_NAME = mL_CARD_TYPE_NAME;
    }

    public void setSERVICE_CARD(SERVICE_CARD sERVICE_CARD) {
        SERVICE_CARD = sERVICE_CARD;
    }

    public void setSERVICE_PORT(SERVICE_PORT sERVICE_PORT) {
        SERVICE_PORT = sERVICE_PORT;
    }

    public void setUV_ID(int uV_ID) {
        UV_ID = uV_ID;
    }

    public void setU_ID(int u_ID) {
        U_ID = u_ID;
    }
}

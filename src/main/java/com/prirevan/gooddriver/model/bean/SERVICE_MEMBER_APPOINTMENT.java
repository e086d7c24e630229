/*
 * Stores one service appointment for a bound vehicle at a station: schedule slot, car and contact
 * details, requested date and time, service type, mileage, customer note, outcome, cancellation
 * data, confirmation flag, state and the receiving staff member. It only holds values: each
 * instance field has a getter and a setter, and no method checks or converts anything. Codes for
 * MA_SERVICE_TYPE, MA_STATE and MA_RESULT are int constants, and the state and result constants
 * repeat their number in their name.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

// 预约
public class SERVICE_MEMBER_APPOINTMENT {
    /**
     * Codes for MA_SERVICE_TYPE. They reuse 1 to 3, the same numbers as the RESULT_ codes, so an
     * int alone does not say which field it belongs to. setMA_SERVICE_TYPE accepts any int.
     */
    public final static int MA_SERVICE_TYPE_FIX = 1; //维修
    public final static int MA_SERVICE_TYPE_MAINTAIN = 2;//保养
    public final static int MA_SERVICE_TYPE_OTHER = 3; //其他

    /**
     * Codes for MA_STATE, spaced 10, 12, 15, 20 and 99 rather than consecutive. Numbers between
     * them, such as 11, have no constant.
     */
    public final static int STATE_WAIT_ENSURE_10 = 10; //待确认
    public final static int STATE_ENSURED_12 = 12; //已确认
    public final static int STATE_YET_COME_15 = 15; //已进场
    public final static int STATE_COMED_20 = 20; //已服务
    public final static int STATE_CANCELED_99 = 99; //已取消

    /**
     * Codes for MA_RESULT. The field starts at 0, which matches none of these three codes.
     */
    public final static int RESULT_ALREADY_GO_1 = 1; //已成行
    public final static int RESULT_YET_GO_2 = 2; //未成行
    public final static int RESULT_CANCELD_3 = 3; // 取消并改期

    private long MA_ID = 0; // ID
    private long MB_ID = 0;//绑定ID
    private long SP_ID = 0;//服务站ID
    private long SS_ID = 0; // 排班ID
    private String MA_CAR_NAME = null;//车辆名称
    private String MA_CAR_NUMBER = null;//车牌号
    private String MA_MOBILE = null;//手机号
    private int MA_APPOINTMENT_SOURCE = 0; //预约来源
    private String MA_TOSTORE_PERSON = null; //预约人
    private String MA_TOSTORE_PERSON_TEL = null; //预约人电话

    /**
     * Kept as text and never parsed here, so whatever format the caller supplies is stored as it
     * is. The Date fields below hold actual time values instead.
     */
    private String MA_PLAN_SERVICE_TIME = null; // 预约的具体时间

    private String MA_SERVICE_TIME = null; // 预约的日期
    private int MA_SERVICE_TYPE = 0; // 服务类型 1:维修，2:保养,3:其他
    /**
     * As an int this caps mileage at 2,147,483,647, and no check rejects negative values.
     */
    private int MA_CURRENT_MILEAGE = 0; //服务车的当前里程
    private String MA_USER_MASSAGE = null; // 客户留言
    private int MA_RESULT = 0; // 预约结果 1:已成行，2:未成行 3：取消并改期
    private int MA_CANCEL_RESOURCE = 0; //取消资源
    private Date MA_CANCEL_TIME = null; // 取消时间
    private int MA_IS_TEL_CONFIRM = 0; // 是否电话确认
    /**
     * The literal 12 equals STATE_ENSURED_12 but is not tied to it, so changing the constant
     * leaves this default unchanged.
     */
    private int MA_STATE = 12; // 预约状态，默认已确认
    private long MA_RECEPTION_ID = 0; //  接待人员ID
    private String MA_RECEPTION = null; //  接待人员姓名
    private String MA_RECEPTION_TEL = null; //  接待人员电话
    private Date MAINTENANCE_DATE = null; //保养开台时间

    public Date getMAINTENANCE_DATE() {
        return MAINTENANCE_DATE;
    }

    public int getMA_APPOINTMENT_SOURCE() {
        return MA_APPOINTMENT_SOURCE;
    }

    public int getMA_CANCEL_RESOURCE() {
        return MA_CANCEL_RESOURCE;
    }

    public Date getMA_CANCEL_TIME() {
        return MA_CANCEL_TIME;
    }

    public String getMA_CAR_NAME() {
        return MA_CAR_NAME;
    }

    public String getMA_CAR_NUMBER() {
        return MA_CAR_NUMBER;
    }

    public int getMA_CURRENT_MILEAGE() {
        return MA_CURRENT_MILEAGE;
    }

    public long getMA_ID() {
        return MA_ID;
    }

    public int getMA_IS_TEL_CONFIRM() {
        return MA_IS_TEL_CONFIRM;
    }

    public String getMA_MOBILE() {
        return MA_MOBILE;
    }

    public String getMA_PLAN_SERVICE_TIME() {
        return MA_PLAN_SERVICE_TIME;
    }

    public String getMA_RECEPTION() {
        return MA_RECEPTION;
    }

    public long getMA_RECEPTION_ID() {
        return MA_RECEPTION_ID;
    }

    public String getMA_RECEPTION_TEL() {
        return MA_RECEPTION_TEL;
    }

    public int getMA_RESULT() {
        return MA_RESULT;
    }

    public String getMA_SERVICE_TIME() {
        return MA_SERVICE_TIME;
    }

    public int getMA_SERVICE_TYPE() {
        return MA_SERVICE_TYPE;
    }

    public int getMA_STATE() {
        return MA_STATE;
    }

    public String getMA_TOSTORE_PERSON() {
        return MA_TOSTORE_PERSON;
    }

    public String getMA_TOSTORE_PERSON_TEL() {
        return MA_TOSTORE_PERSON_TEL;
    }

    public String getMA_USER_MASSAGE() {
        return MA_USER_MASSAGE;
    }

    public long getMB_ID() {
        return MB_ID;
    }

    public long getSP_ID() {
        return SP_ID;
    }

    public long getSS_ID() {
        return SS_ID;
    }

    public void setMAINTENANCE_DATE(Date mAINTENANCE_DATE) {
        MAINTENANCE_DATE = mAINTENANCE_DATE;
    }

    public void setMA_APPOINTMENT_SOURCE(int mA_APPOINTMENT_SOURCE) {
        MA_APPOINTMENT_SOURCE = mA_APPOINTMENT_SOURCE;
    }

    public void setMA_CANCEL_RESOURCE(int mA_CANCEL_RESOURCE) {
        MA_CANCEL_RESOURCE = mA_CANCEL_RESOURCE;
    }

    /**
     * Stores the caller's Date reference, so a later change to that Date object shows up in this
     * appointment. setMAINTENANCE_DATE behaves the same way.
     */
    public void setMA_CANCEL_TIME(Date mA_CANCEL_TIME) {
        MA_CANCEL_TIME = mA_CANCEL_TIME;
    }

    public void setMA_CAR_NAME(String mA_CAR_NAME) {
        MA_CAR_NAME = mA_CAR_NAME;
    }

    public void setMA_CAR_NUMBER(String mA_CAR_NUMBER) {
        MA_CAR_NUMBER = mA_CAR_NUMBER;
    }

    public void setMA_CURRENT_MILEAGE(int mA_CURRENT_MILEAGE) {
        MA_CURRENT_MILEAGE = mA_CURRENT_MILEAGE;
    }

    public void setMA_ID(long mA_ID) {
        MA_ID = mA_ID;
    }

    public void setMA_IS_TEL_CONFIRM(int mA_IS_TEL_CONFIRM) {
        MA_IS_TEL_CONFIRM = mA_IS_TEL_CONFIRM;
    }

    public void setMA_MOBILE(String mA_MOBILE) {
        MA_MOBILE = mA_MOBILE;
    }

    public void setMA_PLAN_SERVICE_TIME(String mA_PLAN_SERVICE_TIME) {
        MA_PLAN_SERVICE_TIME = mA_PLAN_SERVICE_TIME;
    }

    public void setMA_RECEPTION(String mA_RECEPTION) {
        MA_RECEPTION = mA_RECEPTION;
    }

    public void setMA_RECEPTION_ID(long mA_RECEPTION_ID) {
        MA_RECEPTION_ID = mA_RECEPTION_ID;
    }

    public void setMA_RECEPTION_TEL(String mA_RECEPTION_TEL) {
        MA_RECEPTION_TEL = mA_RECEPTION_TEL;
    }

    public void setMA_RESULT(int mA_RESULT) {
        MA_RESULT = mA_RESULT;
    }

    public void setMA_SERVICE_TIME(String mA_SERVICE_TIME) {
        MA_SERVICE_TIME = mA_SERVICE_TIME;
    }

    public void setMA_SERVICE_TYPE(int mA_SERVICE_TYPE) {
        MA_SERVICE_TYPE = mA_SERVICE_TYPE;
    }

    public void setMA_STATE(int mA_STATE) {
        MA_STATE = mA_STATE;
    }

    public void setMA_TOSTORE_PERSON(String mA_TOSTORE_PERSON) {
        MA_TOSTORE_PERSON = mA_TOSTORE_PERSON;
    }

    public void setMA_TOSTORE_PERSON_TEL(String mA_TOSTORE_PERSON_TEL) {
        MA_TOSTORE_PERSON_TEL = mA_TOSTORE_PERSON_TEL;
    }

    public void setMA_USER_MASSAGE(String mA_USER_MASSAGE) {
        MA_USER_MASSAGE = mA_USER_MASSAGE;
    }

    public void setMB_ID(long mB_ID) {
        MB_ID = mB_ID;
    }

    public void setSP_ID(long sP_ID) {
        SP_ID = sP_ID;
    }

    public void setSS_ID(long sS_ID) {
        SS_ID = sS_ID;
    }
}

/*
 * Serializable bean for one city entry of a vehicle's violation data: ids, the DC name and code, a
 * status, a result code with its reason text, a UVV number, and the list of
 * TRAFFIC_VIOLATION_RECORD entries for that city. Every accessor reads or writes one field
 * directly, with no checks or conversion.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class USER_VEHICLE_VIOLATION_CITY implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read streams written by other builds of
     * this class; changing it makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only two status values defined here; UVVC_STATUS starts at NORMAL, but setUVVC_STATUS
     * accepts any int.
     */
    public static final int UVVC_STATUS_DELETE = 0;
    public static final int UVVC_STATUS_NORMAL = 1;

    /**
     * The id fields start at 0 and the String fields at null until a setter runs, so readers must
     * allow for both.
     */
    private int UVVC_ID = 0;
    private int U_ID = 0;
    private int UV_ID = 0;
    private int UVV_ID = 0;
    private String DC_NAME = null;
    private String DC_CODE = null;
    private int UVVC_STATUS = UVVC_STATUS_NORMAL;
    private int UVVC_CODE = 0;
    private String UVVC_CODE_REASON = null;
    private String UVV_NUMBER = null;
    /**
     * The list stays null until set, and the getter hands back the stored reference itself, so a
     * caller that changes that list changes this bean.
     */
    private ArrayList<TRAFFIC_VIOLATION_RECORD> TRAFFIC_VIOLATION_RECORDs = null;

    public String getDC_CODE() {
        return DC_CODE;
    }

    public String getDC_NAME() {
        return DC_NAME;
    }

    public ArrayList<TRAFFIC_VIOLATION_RECORD> getTRAFFIC_VIOLATION_RECORDs() {
        return TRAFFIC_VIOLATION_RECORDs;
    }

    public int getUVVC_CODE() {
        return UVVC_CODE;
    }

    public String getUVVC_CODE_REASON() {
        return UVVC_CODE_REASON;
    }

    public int getUVVC_ID() {
        return UVVC_ID;
    }

    public int getUVVC_STATUS() {
        return UVVC_STATUS;
    }

    public int getUVV_ID() {
        return UVV_ID;
    }

    public String getUVV_NUMBER() {
        return UVV_NUMBER;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setDC_CODE(String dC_CODE) {
        DC_CODE = dC_CODE;
    }

    public void setDC_NAME(String dC_NAME) {
        DC_NAME = dC_NAME;
    }

    public void setTRAFFIC_VIOLATION_RECORDs(ArrayList<TRAFFIC_VIOLATION_RECORD> tRAFFIC_VIOLATION_RECORDs) {
        TRAFFIC_VIOLATION_RECORDs = tRAFFIC_VIOLATION_RECORDs;
    }

    public void setUVVC_CODE(int uVVC_CODE) {
        UVVC_CODE = uVVC_CODE;
    }

    public void setUVVC_CODE_REASON(String uVVC_CODE_REASON) {
        UVVC_CODE_REASON = uVVC_CODE_REASON;
    }

    public void setUVVC_ID(int uVVC_ID) {
        UVVC_ID = uVVC_ID;
    }

    public void setUVVC_STATUS(int uVVC_STATUS) {
        UVVC_STATUS = uVVC_STATUS;
    }

    public void setUVV_ID(int uVV_ID) {
        UVV_ID = uVV_ID;
    }

    public void setUVV_NUMBER(String uVV_NUMBER) {
        UVV_NUMBER = uVV_NUMBER;
    }

    public void setUV_ID(int uV_ID) {
        UV_ID = uV_ID;
    }

    public void setU_ID(int u_ID) {
        U_ID = u_ID;
    }

}

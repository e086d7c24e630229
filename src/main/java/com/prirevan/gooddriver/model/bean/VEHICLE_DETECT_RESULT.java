package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A detection result of a vehicle: when it was taken and the detected systems (JSON list of
 * VEHICLE_SYSTEM_DETECT).
 */
public class VEHICLE_DETECT_RESULT implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UV_ID;
    private Date UV_DETECTION_TIME;
    private String UV_DETECTION_RESULT;

    public int getUV_ID() {
        return UV_ID;
    }

    public void setUV_ID(int UV_ID) {
        this.UV_ID = UV_ID;
    }

    public Date getUV_DETECTION_TIME() {
        return UV_DETECTION_TIME;
    }

    public void setUV_DETECTION_TIME(Date UV_DETECTION_TIME) {
        this.UV_DETECTION_TIME = UV_DETECTION_TIME;
    }

    public String getUV_DETECTION_RESULT() {
        return UV_DETECTION_RESULT;
    }

    public void setUV_DETECTION_RESULT(String UV_DETECTION_RESULT) {
        this.UV_DETECTION_RESULT = UV_DETECTION_RESULT;
    }
}

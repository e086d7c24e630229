package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

public class DetectUtils {

    /** See {@link DetectDataFactory#getDetectState}. */
    public static int getFaultState(USER_VEHICLE vehicle) {
        return DetectDataFactory.getDetectState(vehicle);
    }
}

package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.USER_INDEX;

public class DriverTexts {

    /** The label of a driving-year level 1..5 (see {@link USER_INDEX#getDrivingYearTitle}). */
    public static String getExperienceLabel(int level) {
        return USER_INDEX.getDrivingYearTitle(level);
    }

    /** The label of a driving-mileage level 1..4 (see {@link USER_INDEX#getDrivingMileageTitle}). */
    public static String getMileageLabel(int level) {
        return USER_INDEX.getDrivingMileageTitle(level);
    }
}

package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.DICT_MANUAL;
import com.prirevan.gooddriver.model.bean.DICT_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.session.ManualHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Maintenance manual helpers: item codes, valid intervals, the interval choices, and turning
 * dictionary manuals into the user's own.
 */
public class ManualUtils {

    /** True for a gearbox oil item (all its variants share one title). */
    public static boolean isGearboxOilCode(String code) {
        return ManualHelper.isBsxyCode(code);
    }

    /** True when both codes name the same item; all gearbox oil variants count as one. */
    public static boolean isSameItemCode(String code1, String code2) {
        return ManualHelper.isSameCode(code1, code2);
    }

    /** True for engine oil. */
    public static boolean isEngineOilCode(String code) {
        return ManualHelper.isEngineOilCode(code);
    }

    /** True for the oil filter. */
    public static boolean isOilFilterCode(String code) {
        return ManualHelper.isOilFilterCode(code);
    }

    /** A usable month interval: 1 to 99. */
    public static boolean isValidMonthInterval(int month) {
        return ManualHelper.isValidPercent(month);
    }

    /** A usable mileage interval: above 0. */
    public static boolean isValidMileageInterval(int mileage) {
        return ManualHelper.isPositive(mileage);
    }

    /** The mileage intervals to choose from. */
    public static List<Integer> getMileageIntervalOptions() {
        return ManualHelper.getMileageOptions();
    }

    /** The month intervals to choose from. */
    public static List<Integer> getMonthIntervalOptions() {
        return ManualHelper.getMonthOptions();
    }

    public static USER_MANUAL toUserManual(DICT_MANUAL dictManual) {
        return ManualHelper.toUserManual(dictManual);
    }

    public static USER_MANUAL_CYCLE toUserManualCycle(DICT_MANUAL_CYCLE dictManualCycle) {
        return ManualHelper.toUserManualCycle(dictManualCycle);
    }

    /** Puts the cycles in item order (DMI_SORT), so lists built from them agree. */
    public static void sortCyclesByItemOrder(List<USER_MANUAL_CYCLE> cycles) {
        if (cycles == null) return;
        Collections.sort(cycles, new Comparator<USER_MANUAL_CYCLE>() {
            @Override
            public int compare(USER_MANUAL_CYCLE c1, USER_MANUAL_CYCLE c2) {
                return c1.getDMI_SORT() - c2.getDMI_SORT();
            }
        });
    }
}

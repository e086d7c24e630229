/*
 * Converts dictionary maintenance manuals and their cycles into user copies by copying each field
 * across. It also offers small helpers used around them: code predicates, fixed option lists for
 * mileage and month intervals, and sorting of maintenance items through
 * MaintainItemSortComparator. toUserManual calls toUserManualCycle for each dictionary cycle, so a
 * field added to a bean has to be copied in the matching method.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.model.bean.DICT_MANUAL;
import com.prirevan.gooddriver.model.bean.DICT_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManualHelper {
    public static USER_MANUAL toUserManual(DICT_MANUAL dictManual) {
        USER_MANUAL userManual = new USER_MANUAL();
        userManual.setDVN_BRAND(dictManual.getDVN_BRAND());
        userManual.setDVN_ID(dictManual.getDVN_ID());
        userManual.setDVN_SERIES(dictManual.getDVN_SERIES());
        userManual.setDVN_TYPE(dictManual.getDVN_TYPE());
        userManual.setDVN_BRAND_LOGO(dictManual.getDVN_BRAND_LOGO());

        userManual.setUM_FIRST_MILEAGE(dictManual.getDM_FIRST_MILEAGE());
        userManual.setUM_FIRST_MONTH(dictManual.getDM_FIRST_MONTH());
        // The user manual takes the dictionary manual's ID as its own UM_ID.
        userManual.setUM_ID(dictManual.getDM_ID());
        userManual.setUM_MILEAGE_INTERVAL(dictManual.getDM_MILEAGE_INTERVAL());
        userManual.setUM_MONTH_INTERVAL(dictManual.getDM_MONTH_INTERVAL());
        userManual.setUM_QUALITY_MILEAGE(dictManual.getDM_QUALITY_MILEAGE());
        userManual.setUM_QUALITY_MONTH(dictManual.getDM_QUALITY_MONTH());
        userManual.setUM_SECOND_MILEAGE(dictManual.getDM_SECOND_MILEAGE());
        userManual.setUM_SECOND_MONTH(dictManual.getDM_SECOND_MONTH());
        userManual.setUM_SOURCE_TYPE(dictManual.getDM_SOURCE_TYPE());
        userManual.setUM_SOURCE_ID(dictManual.getDM_SOURCE_ID());

        // A null dictionary cycle list leaves the user manual's cycle list unset, and an empty one
        // gives an empty list. The list is attached before it is filled, so the manual holds the
        // same list the loop adds to.
        if (dictManual.getDICT_MANUAL_CYCLEs() != null) {
            ArrayList<USER_MANUAL_CYCLE> userManualCycles = new ArrayList<>();
            userManual.setUSER_MANUAL_CYCLEs(userManualCycles);

            for (DICT_MANUAL_CYCLE dmc : dictManual.getDICT_MANUAL_CYCLEs()) {
                userManualCycles.add(toUserManualCycle(dmc));
            }
        }
        return userManual;
    }

    public static USER_MANUAL_CYCLE toUserManualCycle(DICT_MANUAL_CYCLE dictManualCycle) {
        USER_MANUAL_CYCLE userManualCycle = new USER_MANUAL_CYCLE();
        userManualCycle.setDMI_CODE(dictManualCycle.getDMI_CODE());
        userManualCycle.setDMI_NAME(dictManualCycle.getDMI_NAME());
        userManualCycle.setDMI_SORT(dictManualCycle.getDMI_SORT());
        // Each cycle's UM_ID comes from the dictionary cycle's DM_ID, matching how toUserManual
        // sets UM_ID from DM_ID.
        userManualCycle.setUM_ID(dictManualCycle.getDM_ID());
        userManualCycle.setUMC_AGING_MILEAGE(dictManualCycle.getDMC_AGING_MILEAGE());
        userManualCycle.setUMC_AGING_MILEAGE_INTERVAL(dictManualCycle.getDMC_AGING_MILEAGE_INTERVAL());
        userManualCycle.setUMC_AGING_MONTH(dictManualCycle.getDMC_AGING_MONTH());
        userManualCycle.setUMC_AGING_MONTH_INTERVAL(dictManualCycle.getDMC_AGING_MONTH_INTERVAL());
        userManualCycle.setUMC_AGING_TYPE(dictManualCycle.getDMC_AGING_TYPE());
        userManualCycle.setUMC_FIRST_MILEAGE(dictManualCycle.getDMC_FIRST_MILEAGE());
        userManualCycle.setUMC_FIRST_MONTH(dictManualCycle.getDMC_FIRST_MONTH());
        userManualCycle.setUMC_FIRST_TYPE(dictManualCycle.getDMC_FIRST_TYPE());
        userManualCycle.setUMC_ID(dictManualCycle.getDMC_ID());
        userManualCycle.setUMC_MILEAGE_INTERVAL(dictManualCycle.getDMC_MILEAGE_INTERVAL());
        userManualCycle.setUMC_MONTH_INTERVAL(dictManualCycle.getDMC_MONTH_INTERVAL());
        userManualCycle.setUMC_NORMAL_MILEAGE(dictManualCycle.getDMC_NORMAL_MILEAGE());
        userManualCycle.setUMC_NORMAL_MONTH(dictManualCycle.getDMC_NORMAL_MONTH());
        userManualCycle.setUMC_NORMAL_TYPE(dictManualCycle.getDMC_NORMAL_TYPE());
        userManualCycle.setUMC_SECOND_MILEAGE(dictManualCycle.getDMC_SECOND_MILEAGE());
        userManualCycle.setUMC_SECOND_MONTH(dictManualCycle.getDMC_SECOND_MONTH());
        userManualCycle.setUMC_SECOND_TYPE(dictManualCycle.getDMC_SECOND_TYPE());
        return userManualCycle;
    }

    public static void clearCycles(List<USER_MANUAL_CYCLE> userManualCycles) {
    }

    /**
     * Zero and negative numbers give false.
     */
    public static boolean isPositive(int num) {
        return num > 0;
    }

    /**
     * Only values from 1 through 99 pass; 0 and 100 give false.
     */
    public static boolean isValidPercent(int value) {
        return value > 0 && value < 100;
    }

    /**
     * Exact match only; a null code gives false.
     */
    public static boolean isEngineOilCode(String code) {
        return "S_FDJJY".equals(code);
    }

    public static boolean isOilFilterCode(String code) {
        return "S_JYLQQ".equals(code);
    }

    /**
     * Any code that starts with S_BSXY matches; null gives false.
     */
    public static boolean isBsxyCode(String code) {
        return code != null && code.startsWith("S_BSXY");
    }

    /**
     * Two codes count as the same when they are equal or when both carry the S_BSXY prefix, for
     * example S_BSXY1 and S_BSXY2. A null on either side gives false.
     */
    public static boolean isSameCode(String code1, String code2) {
        return code1 != null && code2 != null
                && (code1.equals(code2) || (isBsxyCode(code1) && isBsxyCode(code2)));
    }

    /**
     * Each call returns a new mutable list in ascending order, so callers may change it freely.
     */
    public static List<Integer> getMileageOptions() {
        List<Integer> optionsList = new ArrayList<>();
        optionsList.add(5000);
        optionsList.add(6000);
        optionsList.add(7500);
        optionsList.add(8000);
        optionsList.add(10000);
        optionsList.add(12000);
        optionsList.add(15000);
        return optionsList;
    }

    /**
     * Same contract as getMileageOptions: a fresh ascending list, here running from 3 to 12.
     */
    public static List<Integer> getMonthOptions() {
        List<Integer> optionsList = new ArrayList<>();
        optionsList.add(3);
        optionsList.add(5);
        optionsList.add(6);
        optionsList.add(10);
        optionsList.add(12);
        return optionsList;
    }

    public static void sortMaintainItems(List<USER_VEHICLE_MAINTAIN_ITEM> items) {
        // Sorts the given list in place, ascending by DMI_SORT. Collections.sort is stable, so
        // items with equal sort values keep their order.
        Collections.sort(items, new MaintainItemSortComparator());
    }
}

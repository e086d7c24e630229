/*
 * Maps a fuel grade string to one of five grade codes and answers per-grade values (density,
 * coefficient, short name and display name) through parallel switches on that code. listAll builds
 * one instance of each grade in a fixed order.
 */
package com.prirevan.gooddriver.model.local;

import java.util.ArrayList;
import java.util.List;

public class FuelGrade {
    private final int gradeCode;

    public FuelGrade(String gradeCode) {
        // Only "90", "97", "98" and "0" are matched explicitly; "93", null and any other string
        // all fall through to 93.
        this.gradeCode = "90".equals(gradeCode) ? 90 : "97".equals(gradeCode) ? 97 : "98".equals(gradeCode) ? 98 : "0".equals(gradeCode) ? 0 : 93;
    }

    /**
     * Returns a new list on each call, ordered 90, 93, 97, 98, 0, so the diesel grade comes last.
     */
    public static List<FuelGrade> listAll() {
        List<FuelGrade> list = new ArrayList<>();
        list.add(new FuelGrade("90"));
        list.add(new FuelGrade("93"));
        list.add(new FuelGrade("97"));
        list.add(new FuelGrade("98"));
        list.add(new FuelGrade("0"));
        return list;
    }

    public float getDensity() {
        switch (gradeCode) {
            case 93: return 0.725f;
            case 0: return 0.85f;
            case 90: return 0.72f;
            case 97: return 0.737f;
            case 98: return 0.753f;
            // The default branches in these switches are never reached, because the constructor
            // only yields 0, 90, 93, 97 or 98; they repeat the grade-93 values.
            default: return 0.725f;
        }
    }

    public String getGradeName() {
        switch (gradeCode) {
            case 93: return "93";
            case 0: return "0";
            case 90: return "90";
            case 97: return "97";
            case 98: return "98";
            default: return "93";
        }
    }

    public float getCoefficient() {
        switch (gradeCode) {
            case 93: return 6.58f;
            case 0: return 6.24f;
            case 90: return 6.16f;
            case 97: return 7.0f;
            case 98: return 7.58f;
            default: return 6.58f;
        }
    }

    public String getDisplayName() {
        switch (gradeCode) {
            case 93: return "93#(京92#)";
            case 0: return "0#(柴油)";
            case 90: return "90#";
            case 97: return "97#(京95#)";
            case 98: return "98#";
            default: return "93#(京92#)";
        }
    }

    public boolean isDiesel() {
        // Grade code 0 comes only from the string "0".
        return gradeCode == 0;
    }
}

package com.prirevan.gooddriver.model.local;

/**
 * A vehicle's fuel grade ("90", "93", "97", "98" or "0" for diesel; anything else counts as 93).
 */
public class VehicleFuelGrade extends FuelGrade {

    public VehicleFuelGrade(String gradeCode) {
        super(gradeCode);
    }

    /** The grade code as stored with the vehicle. */
    public String getGradeCode() {
        return getGradeName();
    }

    /** The grade as shown, e.g. "93#(京92#)". */
    public String getDisplayText() {
        return getDisplayName();
    }

    /**
     * The price per litre used when neither the province's nor the user's price is known: a
     * typical pump price of the grade, in yuan.
     */
    public float getDefaultPrice() {
        switch (getGradeName()) {
            case "90": return 6.60f;
            case "97": return 7.60f;
            case "98": return 8.50f;
            case "0": return 6.90f;
            default: return 7.10f;
        }
    }
}

/*
 * Resolves a fuel-grade string into one of three fixed grades. Each grade has a code, a display
 * label, a density, a unit price and a diesel flag, all set once in the constructor and read
 * through getters. Input is trimmed before comparison, and an empty or unrecognized grade falls
 * back to grade 93.
 */
package com.prirevan.gooddriver.model.record;

import com.prirevan.gooddriver.util.StringUtils;

public class VehicleGas {

    /**
     * These constants are per-instance fields rather than static ones, but they never change.
     */
    private final String GAS_93 = "93";
    private final String GAS_97 = "97";
    private final String GAS_0 = "0";
    private final String SHOW_GAS_93 = "93#(京92#)";
    private final String SHOW_GAS_97 = "97#(京95#)";
    private final String SHOW_GAS_0 = "0#(柴油)";
    private final float DENSITY_93 = 0.725f;
    private final float DENSITY_97 = 0.737f;
    private final float DENSITY_0 = 0.850f;
    private final float PRICE_93 = 7.64f;
    private final float PRICE_97 = 8.33f;
    private final float PRICE_0 = 7.44f;

    private final String gas;
    private final String showGas;
    private final float density;
    private final float price;
    private final boolean isGas0;

    public VehicleGas(String gas) {
        // Matching uses the trimmed text, so " 97 " selects grade 97, while "95" matches nothing
        // and takes the final fallback to 93.
        if (StringUtils.isEmpty(gas) || gas.trim().equals(GAS_93)) {
            this.gas = GAS_93;
            showGas = SHOW_GAS_93;
            density = DENSITY_93;
            price = PRICE_93;
            isGas0 = false;
        } else if (gas.trim().equals(GAS_97)) {
            this.gas = GAS_97;
            showGas = SHOW_GAS_97;
            density = DENSITY_97;
            price = PRICE_97;
            isGas0 = false;
        } else if (gas.trim().equals(GAS_0)) {
            this.gas = GAS_0;
            showGas = SHOW_GAS_0;
            density = DENSITY_0;
            price = PRICE_0;
            // Only the grade 0 branch sets isGas0 to true.
            isGas0 = true;
        } else {
            this.gas = GAS_93;
            showGas = SHOW_GAS_93;
            density = DENSITY_93;
            price = PRICE_93;
            isGas0 = false;
        }
    }

    public float getDensity() {
        return density;
    }

    public String getGas() {
        return gas;
    }

    public float getPrice() {
        return price;
    }

    public String getShowGas() {
        return showGas;
    }

    /**
     * 判断是否为0#
     */
    public boolean isGas0() {
        return isGas0;
    }

}

package com.prirevan.gooddriver.f.d.b;

import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;

import java.util.List;

/**
 * Trouble code definitions of the dictionary database.
 */
public class TroubleCodeDefinitionLoader {

    /** The definitions of the code for the vehicle brand; null when the dictionary cannot be read. */
    public static List<com.prirevan.gooddriver.f.d.c.TroubleCodeDefinition> getDefinitions(String brand, String code) {
        return com.prirevan.gooddriver.f.d.c.TroubleCodeDefinition.of(DictTroubleCodeOperation.getFaultsByPidWithVehicle(brand, code));
    }
}

package com.prirevan.gooddriver.f.d.c;

import com.prirevan.gooddriver.database.dict.model.DictionaryData;

import java.util.List;

/**
 * Lists of trouble codes.
 */
public class TroubleCodeHelper {

    /** Puts the codes in display order (powertrain "P" codes first); null is ignored. */
    public static void normalize(List<String> codes) {
        DictionaryData.sort(codes);
    }
}

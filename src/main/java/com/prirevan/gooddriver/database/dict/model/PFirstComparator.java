/*
 * Orders strings so those starting with uppercase 'P' come first, each group in natural String
 * order; a null or empty string throws.
 */
package com.prirevan.gooddriver.database.dict.model;

import java.util.Comparator;

final class PFirstComparator implements Comparator<String> {

    @Override
    public int compare(String s, String t1) {
        char c = s.charAt(0);
        char c2 = t1.charAt(0);
        if (c == 'P' && c2 != 'P') {
            return -1;
        } else if (c != 'P' && c2 == 'P') {
            return 1;
        }

        return s.compareTo(t1);
    }
}

/*
 * Orders menu items ascending by type, by subtracting the right item's type from the left's.
 */
package com.prirevan.gooddriver.model.local;

import java.util.Comparator;

final class TypeComparator implements Comparator<MenuItem> {

    @Override
    public int compare(MenuItem lhs, MenuItem rhs) {
        return lhs.getType() - rhs.getType();
    }

}

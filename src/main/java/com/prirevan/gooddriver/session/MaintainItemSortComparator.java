/*
 * Orders maintenance items ascending by DMI_SORT; ManualHelper.sortMaintainItems uses it.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;

import java.util.Comparator;

final class MaintainItemSortComparator implements Comparator<USER_VEHICLE_MAINTAIN_ITEM> {
    @Override
    public int compare(USER_VEHICLE_MAINTAIN_ITEM o1, USER_VEHICLE_MAINTAIN_ITEM o2) {
        // For example, sort values 2 and 5 give -3, which puts o1 first.
        return o1.getDMI_SORT() - o2.getDMI_SORT();
    }
}

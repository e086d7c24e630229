/*
 * Orders ObdCommand entries through compareWith; sortByDataType sorts with it.
 */
package com.prirevan.gooddriver.obd.dict;

import java.util.Comparator;

final class CommandSortComparator implements Comparator<ObdCommand>
{

    @Override
    public int compare(ObdCommand lhs, ObdCommand rhs)
    {
        return lhs.compareWith(rhs);
    }
}

/*
 * Orders ObdCommand entries through compareWith; sortByPriority sorts with it.
 */
package com.prirevan.gooddriver.obd.dict;

import java.util.Comparator;

final class CommandOrderComparator implements Comparator<ObdCommand>
{

    @Override
    public int compare(ObdCommand lhs, ObdCommand rhs)
    {
        return lhs.compareWith(rhs);
    }
}

/*
 * Orders PidCommand objects ascending by getValue using Double.compare, so NaN comes after every
 * number and -0.0 before 0.0.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.obd.command.PidCommand;

import java.util.Comparator;

class ValueComparatorB implements Comparator<PidCommand> {

    final DrivingAnalyzer owner;

    ValueComparatorB(DrivingAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public int compare(PidCommand o1, PidCommand o2) {
        return Double.compare(o1.getValue(), o2.getValue());
    }
}

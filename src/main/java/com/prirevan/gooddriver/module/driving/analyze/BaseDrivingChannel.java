/*
 * Base for named driving tasks that keeps the DrivingRecorder given at construction in a
 * package-private final field shared by subclasses.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.NamedTask;

abstract class BaseDrivingChannel extends NamedTask {

    final DrivingRecorder drivingContext;

    BaseDrivingChannel(String name, DrivingRecorder drivingContext) {
        super(name);
        this.drivingContext = drivingContext;
    }


}

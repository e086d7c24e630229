/*
 * Adapts DrivingShowTask.FaultMonitor to the owning task's drivingListener. Codes go out as
 * onDataEvent with type 2 and tire fault groups as onFaultReport; without a listener nothing is
 * sent.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.f.tire.pressure.TireGroup;

class IntEventForwarder extends DrivingShowTask.FaultMonitor {

    final DrivingShowTask engine;

    IntEventForwarder(DrivingShowTask drivingShowTask) {
        super();
        this.engine = drivingShowTask;
    }

    @Override
    protected void onCode(int code) {
        if (engine.drivingListener != null)
            engine.drivingListener.onDataEvent(2, code);
    }

    @Override
    protected void onFault(TireGroup faults) {
        if (engine.drivingListener != null)
            engine.drivingListener.onFaultReport(faults);
    }
}

/*
 * Bridges the OBD distributor to the send stage, passing objects from onData to queueCommand and
 * dictionary items from onItem to queueTripCommand, while start and stop do nothing. Two different
 * ObdCommand types are involved: the dictionary one is imported and the command one is written
 * fully qualified.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.module.driving.analyze.DrivingDistribute;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSend;
import com.prirevan.gooddriver.obd.dict.ObdCommand;

/**
 * OBD数据分发的监听器
 */
class ObdDataListener implements DrivingDistribute.DistributeListener {
    final DrivingService service;
    final DrivingSend listener;

    ObdDataListener(DrivingService service, DrivingSend listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(com.prirevan.gooddriver.obd.command.ObdCommand data) {
        listener.queueCommand(data);
    }

    @Override
    public void onItem(ObdCommand command) {
        listener.queueTripCommand(command);
    }

    @Override
    public void onStop() {
    }
}

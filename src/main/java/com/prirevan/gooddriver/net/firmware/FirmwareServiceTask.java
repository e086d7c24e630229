/*
 * Package-private base for firmware service tasks that passes the endpoint path to ServiceTask.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.net.task.ServiceTask;

abstract class FirmwareServiceTask extends ServiceTask {

    FirmwareServiceTask(String methodName) {
        super(methodName);
    }
}

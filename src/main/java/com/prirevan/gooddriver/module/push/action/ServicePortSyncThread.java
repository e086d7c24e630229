/*
 * Runs on its own thread and, when the local database has no service member for a
 * SERVICE_PORT_SIMPLE's MB_ID, starts a task to fetch the port and member data.
 */
package com.prirevan.gooddriver.module.push.action;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.capture.ServiceStatusFilter;
import com.prirevan.gooddriver.net.task.GetSpAndMbTask;

final class ServicePortSyncThread extends Thread {
    final SERVICE_PORT_SIMPLE servicePort;

    ServicePortSyncThread(SERVICE_PORT_SIMPLE servicePort) {
        this.servicePort = servicePort;
    }

    @Override
    public void run() {
        // fetch only when no local record exists for this MB_ID
        if (CspMainDatabaseAgent.getServiceMember(servicePort.getMB_ID()) == null) {
            // The filter copies the port's U_ID, MB_ID, SP_ID, UV_ID and SS_ID, and GetSpAndMbTask
            // is started with no listener passed here.
            ServiceStatusFilter statusFilter = new ServiceStatusFilter();
            statusFilter.setUserId(servicePort.getU_ID());
            statusFilter.setMbId(servicePort.getMB_ID());
            statusFilter.setSpId(servicePort.getSP_ID());
            statusFilter.setUserVehicleId(servicePort.getUV_ID());
            statusFilter.setSsId(servicePort.getSS_ID());

            new GetSpAndMbTask(statusFilter).start();
        }
    }
}

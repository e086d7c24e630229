/*
 * Uploads a diagnosis report and, once the server answers with its record id, saves that id
 * locally and starts a background user sync flagged as a fault for the report's user and vehicle.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;

public class AddCheckReportTask extends ServiceTask {

    private DiagnosisRecord report = null;

    public AddCheckReportTask(DiagnosisRecord report) {
        super("UserServices/AddCheckReport");
        this.report = report;
        setRetryCount(1);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(report.toJson());
        if (data != null) {
            // The response body is taken as the new record id, so a non-numeric body makes
            // parseInt throw out of the task.
            report.setRecordId(Integer.parseInt(data));
            CheckReportAgent.updateReport(report);
            UserStatus userStatus = new UserStatus();
            userStatus.setIds(report.getUserId(), report.getUV_ID());
            userStatus.markFault();
            new UserSyncTask2(userStatus).start();
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}

/*
 * Downloads the last check report list for a user's vehicle and replaces that vehicle's locally
 * stored reports with the downloaded ones. The request path carries the vehicle's U_ID and UV_ID,
 * and the vehicle id is also kept for the local delete.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;

import java.util.List;

public class LastCheckReportListTask extends ServiceTask {

    /**
     * Vehicle id used to clear this vehicle's stored reports before the new ones are added.
     */
    private int uvId = 0;
    private boolean singleResult = false;

    public LastCheckReportListTask(USER_VEHICLE userVehicle) {
        super("UserServices/GetLastCheckReportListOfType/" + userVehicle.getU_ID() + "/" + userVehicle.getUV_ID());
        uvId = userVehicle.getUV_ID();
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        if (singleResult) {
            try {
                String data = getData();
                if (data != null) {
                    DiagnosisRecord result = (DiagnosisRecord) new DiagnosisRecord().parseJson(data);
                    if (result != null) {
                        result.setLocalId(CheckReportAgent.addUploadReport(result));
                        setParseResult(result);
                        return TaskStatus.SUCCEED;
                    }
                }
            } catch (ApiResultException e) {
                if (e.getResult().isLoginExpired()) {// 跳过
                    return TaskStatus.SUCCEED;
                }
                throw e;
            }
        } else {
            // Parsing happens before any local change, so a reply that fails to parse or parses to
            // null leaves the stored reports as they were.
            List<DiagnosisRecord> result = JsonModel.parseList(getData(), DiagnosisRecord.class);
            if (result != null) {

                // The old reports are deleted before the downloaded ones are added, and an empty
                // downloaded list still triggers deleteByVehicle for this vehicle.
                CheckReportAgent.deleteByVehicle(uvId);
                CheckReportAgent.addReports(result);

                setParseResult(result);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }

}

/*
 * Loads a page of vehicle check reports. It posts the ReportListRequest as JSON, parses the reply
 * into DiagnosisRecord objects, stores them through CheckReportAgent and keeps them as the parse
 * result. A null parse returns a null status and leaves storage alone.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleReportListTask extends ServiceTask
{
    private ReportListRequest request;

    public VehicleReportListTask(ReportListRequest request)
    {
        super("UserServices/GetVehicleCheckReportList");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = postData(request.toJson());

        List<DiagnosisRecord> records = JsonModel.parseList(result, DiagnosisRecord.class);
        if (records != null)
        {
            // A reportId of 0 marks the first page, so the cached reports for this vehicle and
            // type are cleared and the list is replaced. Any other id keeps the cached reports and
            // adds the new ones; a negative id is also not sent in the request.
            if (request.getReportId() == 0) CheckReportAgent.deleteByVehicleAndType(request.getUV_ID(), request.getType());
            CheckReportAgent.addReports(records);

            setParseResult(records);
            return TaskStatus.SUCCEED;
        }

        return null;
    }

    public static class ReportListRequest extends FlagEntity
    {
        private int userId;

        private int vehicleId;

        private int reportId;

        /**
         * Defaults are type 2 and size 10; a negative type or a non-positive size leaves its key
         * out of the request.
         */
        private int type = 2;

        private int size = 10;

        public ReportListRequest setReportId(int reportId)
        {
            this.reportId = reportId;
            return this;
        }

        /**
         * Both ids come from the vehicle, which must be non-null here.
         */
        public ReportListRequest setVehicle(USER_VEHICLE vehicle)
        {
            this.userId = vehicle.getU_ID();
            this.vehicleId = vehicle.getUV_ID();
            return this;
        }

        public ReportListRequest setSize(int size)
        {
            this.size = size;
            return this;
        }

        public int getReportId()
        {
            return reportId;
        }

        public ReportListRequest setType(int type)
        {
            this.type = type;
            return this;
        }

        public final int getType()
        {
            return type;
        }

        public int getUV_ID()
        {
            return vehicleId;
        }

        @Override
        protected void toJson(JSONObject jsonObject)
        {
            try
            {
                // Example: a request built only with setVehicle, where U_ID is 7 and UV_ID is 12,
                // becomes {"UVCR_TYPE":2,"U_ID":7,"UV_ID":12,"SIZE":10}, with UVCR_ID left out
                // because reportId is 0.
                if (type >= 0) jsonObject.put("UVCR_TYPE", type);
                jsonObject.put("U_ID", userId);
                jsonObject.put("UV_ID", vehicleId);
                if (reportId > 0) jsonObject.put("UVCR_ID", reportId);
                if (size > 0) jsonObject.put("SIZE", size);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}

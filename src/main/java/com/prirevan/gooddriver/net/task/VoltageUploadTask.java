/*
 * Zips the stored voltage data of one source and uploads it. On a reply that parses, it marks the
 * local voltage record as uploaded with the server's route and record ids, then deletes that
 * source's raw voltage data. Once the zip exists, the finally block deletes it on every path.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.File;

public class VoltageUploadTask extends FileRequest {

	private VoltageRecord voltageData;

	VoltageUploadTask(VoltageRecord voltageData) {
		super("UploadVoltage");
		this.voltageData = voltageData;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
        File file = VoltageDatabaseAgent.createZipFile(MainApp.instance, voltageData.getSourceId());
        if (file == null) {
            return null;
        }

        String info = "正在上传电压数据文件" + DateUtils.formatDate(voltageData.getVoltageTime(), "yyyy-MM-dd HH:mm:ss");
        LogHelper.write(info);
        try {
            String resultString = uploadFile(file);
            // A null reply, or one that fails to parse, ends the task with a null status and
            // leaves local data as it was.
            com.prirevan.gooddriver.capture.VoltageRecord voltage = (resultString == null ? null : (com.prirevan.gooddriver.capture.VoltageRecord) new com.prirevan.gooddriver.capture.VoltageRecord().parseJson(resultString));
            if (voltage == null) {
                return null;
            }

            // The record is updated before its raw data is deleted, so if the update throws, the
            // raw data is kept.
            voltageData.setState(1);
            voltageData.setRouteId(voltage.getRouteId());
            voltageData.setVoltageId(voltage.getRecordId());
            VoltageDatabaseAgent.updateVoltage(voltageData);
            VoltageDatabaseAgent.deleteVoltageDatas(voltageData.getSourceId());

            LogHelper.write("上传电压数据文件成功");
            setParseResult(voltage);
            return TaskStatus.SUCCEED;
        } finally {
            file.delete();
        }
    }

}

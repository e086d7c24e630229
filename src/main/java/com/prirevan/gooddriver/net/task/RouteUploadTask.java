/*
 * Uploads a locally recorded route as a zip file and merges the server's reply into the local
 * route row. When the server assigned a route id and a power consumption record exists, it starts
 * AddRouteUseTask to send that consumption. Once the upload has been attempted, the finally block
 * deletes the zip file if it still exists.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.R_POWER_CONSUMPTION;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.CrashHandler;

import java.io.File;

public class RouteUploadTask extends FileRequest {

    private ROUTE route;

    public RouteUploadTask(ROUTE route) {
        super("UploadRoute");
        this.route = route;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        File file = VehicleRouteDatabaseOperation.getZipFile(route.getLR_ID());
        // If there is no zip for this LR_ID, there is nothing to upload, and the task ends with a
        // null status.
        if (file == null) {
            return null;
        }

        try {
            // 上传成功后把行程设置为已上传
            String resultString = uploadFile(file);
            ROUTE resultRoute = JsonListParser.parseObject(resultString, ROUTE.class);
            if (resultRoute == null) {
                return null;
            }

            // A zero R_ID is logged with the raw reply, but the local row is still updated as
            // uploaded.
            if (resultRoute.getR_ID() == 0) {
                LogHelper.write("上传行程后获取到的行程ID为0：" + resultString);
            }

            // The server's route takes back the local LR_ID and is flagged with LR_UPLOAD 1 and
            // LR_TYPE 0. The update's second argument is true only when the rearview controller is
            // not enabled.
            resultRoute.setLR_ID(route.getLR_ID());
            resultRoute.setLR_UPLOAD(1);
            resultRoute.setLR_TYPE(0);
            VehicleRouteDatabaseOperation.updateRouteAfterUpload(resultRoute, !RearviewController.isEnabled(MainApp.instance));

            if (resultRoute.getR_ID() > 0) {
                R_POWER_CONSUMPTION consumption = RouteResultDatabaseOperation.getPowerConsumption(resultRoute.getLR_ID());
                if (consumption != null) {
                    // The local LR_ID, not the server route id, identifies the follow-up request.
                    int requestId = resultRoute.getLR_ID();
                    AddRouteUseTask.AddRouteUseRequest request = new AddRouteUseTask.AddRouteUseRequest();
                    request.setUserId(resultRoute.getU_ID());
                    request.setUserVehicleId(resultRoute.getUV_ID());
                    request.setRouteId(resultRoute.getR_ID());
                    request.setPowerConsumption(JsonHelper.toJson(consumption));
                    new AddRouteUseTask(requestId, request).start();
                }
            }

            setParseResult(resultRoute);
            return TaskStatus.SUCCEED;
        } catch (Exception e) {
            LogHelper.write("上传行程失败" + CrashHandler.getStackTrace(e));
            throw e;
        } finally {
            if (file.exists()) {
                file.delete();
            }
        }
    }

}

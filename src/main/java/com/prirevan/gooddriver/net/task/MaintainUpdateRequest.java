/*
 * Posts an edited maintenance record. When the server accepts it, the code updates the local copy
 * and queues attachments that have no server ID yet for upload. It then starts a
 * MaintainUpdateTask for the record's vehicle. A rejected reply returns null and skips all of this
 * local work.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.ArrayList;

public class MaintainUpdateRequest extends ServiceTask {

    private USER_VEHICLE_MAINTAIN maintain = null;

    public MaintainUpdateRequest(USER_VEHICLE_MAINTAIN maintain) {
        super("MaintainServices/UpdUserVehicleMaintain");
        this.maintain = maintain;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(JsonHelper.toJson(maintain));
        if (ApiResult.isTrue(data)) {
            UserMaintainDatabaseOperation.updateMaintain(maintain);

            // 只上传尚未上传过的附件
            if (!maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs().isEmpty()) {
                ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> uploadList = new ArrayList<>();
                for (USER_VEHICLE_MAINTAIN_UPLOAD mu : maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs()) {
                    // Every attachment gets the record's user ID, including ones that are then
                    // skipped because they were already uploaded.
                    mu.setU_ID(maintain.getU_ID());
                    // A UVMU_ID above zero means the server already has the attachment; an ID of
                    // zero or below is queued.
                    if (mu.getUVMU_ID() > 0) continue;
                    uploadList.add(mu);
                }
                // This runs whenever the record has attachments, so the queue can get an empty
                // list when every attachment already has an ID.
                new MaintainUploadQueue().addUploads(uploadList);
            }

            // If no vehicle matches UV_ID, the follow-up task is skipped but success is still
            // returned.
            USER_VEHICLE userVehicle = VehicleController.getVehicleById(maintain.getUV_ID());
            if (userVehicle != null) {
                MaintainUpdateTask.MaintainRequest maintainRequest = new MaintainUpdateTask.MaintainRequest();
                maintainRequest.setVehicle(userVehicle);
                maintainRequest.setMaintainItem(false);
                (new MaintainUpdateTask(maintainRequest)).start();
            }

            return TaskStatus.SUCCEED;
        }
        return null;
    }

}

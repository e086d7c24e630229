package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.f.e.UserCameraCorrectionDao;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.net.task.UpdateCameraTask;

/**
 * Sends a camera correction of the user; the answer is the stored correction.
 */
public class UpdateUserCameraRequest extends UpdateCameraTask {

    public UpdateUserCameraRequest(USER_CAMERADATA camera) {
        super(UserCameraCorrectionDao.toItem(camera));
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof CameraDictItem) setParseResult(UserCameraCorrectionDao.toData((CameraDictItem) getParseResult()));
        return status;
    }
}

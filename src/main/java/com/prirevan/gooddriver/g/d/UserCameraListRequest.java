package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.f.e.UserCameraCorrectionDao;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.net.task.UserCameraListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's camera corrections (a list of {@link USER_CAMERADATA}).
 */
public class UserCameraListRequest extends UserCameraListTask {

    public UserCameraListRequest(int userId) {
        super(userId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof List) {
            List<USER_CAMERADATA> list = new ArrayList<>();
            for (CameraDictItem item : (List<CameraDictItem>) getParseResult()) list.add(UserCameraCorrectionDao.toData(item));
            setParseResult(list);
        }
        return status;
    }
}

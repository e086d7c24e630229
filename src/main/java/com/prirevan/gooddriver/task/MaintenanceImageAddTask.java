package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_UPLOAD;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one picture of a maintenance record and marks it uploaded; returns it.
 */
public class MaintenanceImageAddTask extends WebTask {

    private final USER_MAINTAIN_UPLOAD upload;

    public MaintenanceImageAddTask(USER_MAINTAIN_UPLOAD upload) {
        super(null);
        this.upload = upload;
    }

    @Override
    protected Object doRequest() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UM_ID", String.valueOf(upload.getUM_ID()));
        requireTrue(postFile("MaintainServices/AddUserMaintainUpload", new File(upload.getUMU_PICTURE()), params));
        upload.setUMU_IS_UPLOAD(true);
        return upload;
    }
}

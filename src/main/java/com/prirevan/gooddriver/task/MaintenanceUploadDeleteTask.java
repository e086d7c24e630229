package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_UPLOAD;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deletes removed pictures of a maintenance record; returns the list.
 */
public class MaintenanceUploadDeleteTask extends WebTask {

    private final ArrayList<USER_MAINTAIN_UPLOAD> uploads;
    private final int maintainId;

    public MaintenanceUploadDeleteTask(ArrayList<USER_MAINTAIN_UPLOAD> uploads, int maintainId) {
        super(null);
        this.uploads = uploads;
        this.maintainId = maintainId;
    }

    @Override
    protected Object doRequest() throws Exception {
        JSONArray ids = new JSONArray();
        if (uploads != null) for (USER_MAINTAIN_UPLOAD upload : uploads) ids.put(upload.getUMU_ID());
        JSONObject body = new JSONObject();
        body.put("UM_ID", maintainId);
        body.put("UMU_IDS", ids);
        post("MaintainServices/DelUserMaintainUploads", body.toString());
        return uploads;
    }
}

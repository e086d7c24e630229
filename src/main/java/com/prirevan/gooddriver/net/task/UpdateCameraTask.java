/*
 * Uploads a camera entry for the user, stores the camera the service returns in the local camera
 * database and returns it as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.camera.db.CameraDatabaseAgent;
import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.json.JsonModel;

/**
 * 上行摄像头  添加当前摄像头
 */
public class UpdateCameraTask extends ServiceTask {
    private CameraDictItem camera = null;

    public UpdateCameraTask(CameraDictItem camera) {
        super("UserServices/UpdUserCamera");
        this.camera = camera;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        CameraDictItem data = JsonModel.parseObject(postData(camera.toJson()), CameraDictItem.class);
        // A reply that does not parse to a camera returns null, and nothing is stored.
        if (data == null)
            return null;
        CameraDatabaseAgent.addUserCamera(data);
        setParseResult(data);
        return TaskStatus.SUCCEED;
    }
}

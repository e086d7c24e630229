/*
 * Gives the inherited dictionary camera filler its two inputs from the current drive. The speed is
 * read from the recorder's live parameters, and the camera list is the one stored for the
 * vehicle's user ID. DrivingCamera creates it and passes it each search result through update().
 */
package com.prirevan.gooddriver.module.driving.realtime;

import com.prirevan.gooddriver.camera.db.CameraDatabaseAgent;
import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.camera.dict.DictCameraInfoFiller;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

import java.util.List;

class CameraDataProvider
        extends DictCameraInfoFiller
{
    final DrivingCamera owner;
    final DrivingRecorder drivingData;

    CameraDataProvider(DrivingCamera drivingCamera, DrivingRecorder drivingRecorder) {
        this.owner = drivingCamera;
        this.drivingData = drivingRecorder;
    }

    /**
     * 获取当前速度
     */
    @Override
    public float getSpeed() {
        return drivingData.getParams().getValue(-269);
    }

    @Override
    protected List<CameraDictItem> getCameras() {
        return CameraDatabaseAgent.getUserCameraList(drivingData.getVehicle().getU_ID());
    }
}

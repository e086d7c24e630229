package com.prirevan.gooddriver.helper.camera;

import com.prirevan.gooddriver.camera.model.CameraTypes;

public class MapCameraTypeChecker {

    /** The camera type's name, or null for a type the map does not show. */
    public static String getCameraType(int type) {
        return CameraTypes.getTypeName(type);
    }
}

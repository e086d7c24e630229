package com.prirevan.gooddriver.helper.camera;

import com.prirevan.gooddriver.camera.model.CameraTypes;

public class CameraTypeHelper {

    /** The camera type's name, or null for an unknown type. */
    public static String getTypeName(int type) {
        return CameraTypes.getTypeName(type);
    }
}

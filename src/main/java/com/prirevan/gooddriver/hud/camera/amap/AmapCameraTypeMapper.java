package com.prirevan.gooddriver.hud.camera.amap;

import com.prirevan.gooddriver.camera.model.CameraTypes;

/**
 * Maps the camera types of the Amap navigation (0 speed, 1 surveillance, 2 red light, 3 traffic
 * violation, 4 bus lane, 5 emergency lane) onto the app's own camera types ({@link CameraTypes}).
 */
public class AmapCameraTypeMapper {
    /**
     * @return the matching {@link CameraTypes} type, or null for a type the app does not show
     */
    public static Integer mapCameraType(int amapType) {
        switch (amapType) {
            case 0:
                return 4; // 固定测速照相
            case 2:
                return 8; // 闯红灯拍照
            case 1:
            case 3:
            case 4:
            case 5:
                return 25; // 违章拍照
            default:
                return null;
        }
    }

    /**
     * @return the type's display name, or null for an unmapped type
     */
    public static String getTypeName(int amapType) {
        Integer type = mapCameraType(amapType);
        return type == null ? null : CameraTypes.getTypeName(type);
    }

    /**
     * @return true when the camera measures speed (it has a measure mode)
     */
    public static boolean isSpeedCamera(int amapType) {
        Integer type = mapCameraType(amapType);
        return type != null && CameraTypes.getMeasureMode(type) >= 0;
    }
}

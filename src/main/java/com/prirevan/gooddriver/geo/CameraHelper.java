package com.prirevan.gooddriver.geo;

/**
 * The camera dictionary's positions are stored offset-encoded. The parameters that place them are
 * not held here, so there are none to give: camera alerts stay off, as the callers handle.
 */
public class CameraHelper {

    private CameraHelper() {
    }

    /** The offset parameters of the camera positions; null, none are held. */
    public static float[] getOffsetParams() {
        return null;
    }
}

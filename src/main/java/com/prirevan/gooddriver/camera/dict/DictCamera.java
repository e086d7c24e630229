/*
 * Camera read from the dictionary database; it counts as special when its direction is exactly
 * 361, and it can shift its micro-degree position through CoordinateOffset.
 */
package com.prirevan.gooddriver.camera.dict;

import com.prirevan.gooddriver.camera.coordinate.CoordinateOffset;
import com.prirevan.gooddriver.camera.model.CameraLocation;

public class DictCamera extends CameraLocation {
    public DictCamera(int id, int type, int direction, int limitSpd, double lat, double lng) {
        super(id, type, direction, limitSpd, lat, lng);
    }

    @Override
    public boolean isSpecial() {
        return getDirection() == 361;
    }

    /**
     * Only the E6 position changes. getLat and getLng still return the stored values, so repeated
     * calls do not compound the offset.
     */
    public void updatePosition() {
        double[] ll = CoordinateOffset.toOffset(getLat(), getLng());
        setLocation(ll[0], ll[1]);
    }
}

/*
 * Wraps a DictCamera as a ValueEntity so BaseDao queries can return it; CameraTable unwraps it
 * with getValue.
 */
package com.prirevan.gooddriver.camera.dict.db;

import com.prirevan.gooddriver.camera.dict.DictCamera;
import com.prirevan.gooddriver.db.ValueEntity;

class CameraRow extends ValueEntity<DictCamera> {
    CameraRow(DictCamera camera) {
        super(camera);
    }
}

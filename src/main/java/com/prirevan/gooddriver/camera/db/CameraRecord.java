/*
 * Wraps a CameraDictItem as the ValueEntity type that CameraTable stores and loads.
 */
package com.prirevan.gooddriver.camera.db;

import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.db.ValueEntity;

class CameraRecord extends ValueEntity<CameraDictItem> {
    CameraRecord(CameraDictItem camera) {
        super(camera);
    }
}

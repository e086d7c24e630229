/*
 * Wraps a UserPhoto as the ValueEntity type that CaptureTable stores and loads.
 */
package com.prirevan.gooddriver.capture.db;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.capture.UserPhoto;

class CaptureRecord extends ValueEntity<UserPhoto>{
    CaptureRecord(UserPhoto value) {
        super(value);
    }
}

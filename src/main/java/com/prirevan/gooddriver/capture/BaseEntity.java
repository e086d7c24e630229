/*
 * Read-only model base: the final, empty toJson writes no fields, and toString appends the hash
 * code directly to the class name.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONObject;

public abstract class BaseEntity extends JsonModel {

    @Override
    protected final void toJson(JSONObject jsonObject) {
    }

    @Override
    public String toString() {
        return getClass().getName() + hashCode();
    }
}

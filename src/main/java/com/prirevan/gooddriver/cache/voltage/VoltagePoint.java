/*
 * One voltage sample: an int time, from which VoltageDataDao takes differences between points, and
 * a float value, both 0 by default.
 */
package com.prirevan.gooddriver.cache.voltage;

import com.prirevan.gooddriver.db.BaseEntity;

public class VoltagePoint extends BaseEntity {

    private int time = 0;
    private float value = 0;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}

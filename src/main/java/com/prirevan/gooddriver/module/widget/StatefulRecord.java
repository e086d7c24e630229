/*
 * Adds a numeric state, a time and a referenced id to JsonModel and stores them under
 * underscore-prefixed keys alongside a subclass's own fields. Status uses the flag set inherited
 * from JsonModel. markComplete adds flags 3, markReferenced removes flags 3 before adding flag 1,
 * and clearStatusFlags removes both.
 */
package com.prirevan.gooddriver.module.widget;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

// JsonModel subclass holding a widget item's state, status flags and timestamp.
// Flags 3 mark completion; while flag 1 is set, _R carries the referenced id.
public abstract class StatefulRecord extends JsonModel {

    private int state;

    private Date time = null;

    /**
     * Written to and read from "_R" only when flag 1 is present, so it must be set together with
     * markReferenced to be persisted.
     */
    private int refId; // only meaningful while flag 1 is set

    final int getRefId() {
        return refId;
    }

    final void setRefId(int refId) {
        this.refId = refId;
    }

    final void setTime(Date val) {
        this.time = val;
    }

    final Date getTime() {
        return time;
    }

    final boolean isComplete() {
        return containFlags(3);
    }

    final boolean isReferenced() {
        return containFlags(1);
    }

    final void markComplete() {
        addFlags(3);
    }

    final void clearStatusFlags() {
        clearFlags(3);
        clearFlags(1);
    }

    @Override
    protected void fromJson(JSONObject json) {
        try {
            // getInt throws JSONException when "_S" is missing or not numeric, which also skips
            // the flags and the time. The same happens when flag 1 is set but "_R" is absent.
            this.state = json.getInt("_S");
            int i = getInt(json, "_F", 0);
            if (i != 0) {
                // Flags read from JSON are added to those already present rather than replacing
                // them.
                addFlags(i);
                if (containFlags(1)) {
                    this.refId = json.getInt("_R");
                }
            }
            this.time = getTime(json, "_T", "yyyy-MM-dd HH:mm:ss");
        } catch (JSONException e) {

        }
    }

    final void markReferenced(){
        clearFlags(3);
        addFlags(1);
    }

    public final int getState() {
        return state;
    }

    final void setState(int state) {
        this.state = state;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("_S", state);
            // "_F" and "_R" are omitted when no flags are set, matching the 0 default that
            // fromJson uses.
            if (getFlags() != 0) {
                json.put("_F", getFlags());
                if (containFlags(1)) {
                    json.put("_R", refId);
                }
            }
            putTime(json, "_T", time, "yyyy-MM-dd HH:mm:ss");
        } catch (JSONException e) {
        }
    }

}

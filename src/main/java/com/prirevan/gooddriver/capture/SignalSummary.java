/*
 * Collects one signal summary through setters: original, minimum, maximum and stable values, a
 * duration, a time and a line label. toJson writes it out, and nothing here reads it back.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信号汇总
 */
public class SignalSummary extends FlagEntity {
    private float original = 0;
    private float min = 0;
    private float max = 0;
    private float stable = 0;
    private float duration = 0;
    private Date time = null;
    private String line = null;

    public void setMin(float min) {
        this.min = min;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setStable(float stable) {
        this.stable = stable;
    }

    public void setOriginal(float original) {
        this.original = original;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setLine(String line) {
        this.line = line;
    }

    @Override
    protected void toJson(JSONObject json) {
        // JSONObject.put widens each float to double and throws for NaN or infinite values. The
        // exception is swallowed, so every key after the bad one is left out.
        try {
            json.put("ORIGINAL", original);
            json.put("MIN", min);
            json.put("MAX", max);
            json.put("STABLE", stable);
            json.put("S_DURATION", duration);
            // A null line leaves the LINE key out rather than writing a null value.
            json.put("LINE", line);
            JsonModel.putTime(json, "TIME", time);
        } catch (JSONException ignored) {
        }
    }
}

/*
 * Helpers for compact JSON settings: on/off states are stored as 1 or 0, values equal to their
 * default are left out, and comparisons accept null. fromJson and toJson are final and forward to
 * _fromJson and _toJson, which subclasses implement.
 */
package com.prirevan.gooddriver.setting.vehicle;

import java.util.List;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonStateBase extends JsonModel {

    static final int VALUE_NONE = -1;
    static final int VALUE_ON = 1;
    static final int VALUE_OFF = 0;

    public static boolean getState(JSONObject json, String key, boolean _default) {
        // Only 1 and 0 decide the result: 1 gives true and 0 gives false. The -1 fallback, any
        // other int such as 2, or an absent key all give _default.
        switch (getInt(json, key, VALUE_NONE)) {
            case VALUE_ON:
                return true;
            case VALUE_OFF:
                return false;
        }
        return _default;
    }

    public static void putState(JSONObject json, String key, boolean value, boolean _default) throws JSONException {
        // A value equal to its default writes no key. With default true, false writes 0 and true
        // writes nothing, which getState reads back as true.
        if (value == _default) {
            return;
        }
        json.put(key, value ? VALUE_ON : VALUE_OFF);
    }

    public static void put(JSONObject json, String key, String value) throws JSONException {
        if (value == null) {
            return;
        }
        json.put(key, value);
    }

    public static void putInt(JSONObject json, String key, int value, int _default) throws JSONException {
        if (value == _default) {
            return;
        }
        json.put(key, value);
    }

    public static void put(JSONObject json, String key, float value, float _default) throws JSONException {
        // Uses exact ==, so a value that only comes close to the default is still written.
        if (value == _default) {
            return;
        }
        json.put(key, value);
    }

    public static void put(JSONObject json, String key, boolean value, boolean _default) throws JSONException {
        if (value == _default) {
            return;
        }
        json.put(key, value);
    }

    public static boolean equals(String lv, String rv) {
        if (lv == null) {
            return rv == null;
        }
        return lv.equals(rv);
    }

    public static boolean equals(List<? extends JsonStateBase> r, List<? extends JsonStateBase> n) {
        // Two null lists are equal; one null list is not. Otherwise sizes must match and elements
        // are compared pairwise in order, so the same items reordered are unequal.
        if (r == null || n == null) {
            return r == null && n == null;
        }
        int size = r.size();
        if (size != n.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!r.get(i).equals(n.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final void fromJson(JSONObject json) {
        _fromJson(json);
    }

    @Override
    protected final void toJson(JSONObject json) {
        _toJson(json);
    }

    protected abstract void _fromJson(JSONObject json);

    protected abstract void _toJson(JSONObject json);
}

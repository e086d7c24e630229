/*
 * Base for models that map to and from org.json objects. Subclasses implement fromJson and toJson.
 * parseJson fills this instance and returns it, and toJsonObject builds a new object each time.
 * The static read helpers return a default or null instead of throwing when a key is missing. The
 * write helpers skip null or default values. The parse factories create a model through its
 * no-argument constructor by reflection, and on any failure they log the stack trace and return
 * null.
 */
package com.prirevan.gooddriver.json;

import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel extends FlagHolder {

    /**
     * getString throws when the key is missing; a value whose text is exactly "null" comes back as
     * Java null.
     */
    public static String filterNull(JSONObject json, String name) throws JSONException {
        String value = json.getString(name);
        return isNull(value) ? null : value;
    }

    @SuppressWarnings("unused")
    public static boolean getBoolean(JSONObject json, String name, boolean def) {
        try {
            return json.getBoolean(name);
        } catch (JSONException e) {
            return def;
        }
    }

    @SuppressWarnings("unused")
    public static double getDouble(JSONObject json, String name, double def) {
        try {
            return json.getDouble(name);
        } catch (JSONException e) {
            return def;
        }
    }

    @SuppressWarnings("unused")
    public static float getFloat(JSONObject json, String name, float def) {
        try {
            // Read as a double, then narrowed to float.
            return (float) json.getDouble(name);
        } catch (JSONException e) {
            return def;
        }
    }

    public static int getInt(JSONObject json, String name, int def) {
        try {
            // A missing key or a value that cannot be read as an int gives def.
            return json.getInt(name);
        } catch (JSONException e) {
            return def;
        }
    }

    @SuppressWarnings("unused")
    public static JSONObject getJSONObject(JSONObject json, String name) {
        try {
            return json.getJSONObject(name);
        } catch (JSONException e) {
            return null;
        }
    }

    public static long getLong(JSONObject json, String name, long def) {
        try {
            return json.getLong(name);
        } catch (JSONException e) {
            return def;
        }
    }

    @SuppressWarnings("unused")
    public static <T extends JsonModel> T getObject(JSONObject json, String name, Class<T> clazz) {
        try {
            // A missing key, a non-object value or a failure inside parseObject all give null.
            return parseObject(json.getJSONObject(name), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static String getString(JSONObject json, String name) {
        return getString(json, name, null);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static String getString(JSONObject json, String name, String def) {
        try {
            // A missing key gives def, but a value whose text is "null" gives null, not def.
            return filterNull(json, name);
        } catch (JSONException e) {
            return def;
        }
    }

    @SuppressWarnings("unused")
    public static Date getTime(JSONObject json, String name) {
        return getTime(json, name, null);
    }

    @SuppressWarnings("WeakerAccess")
    public static Date getTime(JSONObject json, String name, String pattern) {
        // With a null pattern DateUtils.parseDate is used; a missing or "null" value gives null
        // without parsing.
        String date = getString(json, name);
        return date == null ? null : (pattern == null ? DateUtils.parseDate(date) : DateUtils.parseDateWithPattern(date, pattern));
    }

    @SuppressWarnings("unused")
    public static boolean isNull(String value) {
        // Matches only the lowercase text "null".
        return value == null || value.equals("null");
    }

    @SuppressWarnings("unused")
    public static <T extends JsonModel> List<T> parseList(String json, Class<T> clazz) {
        // Null or malformed text gives null, not an empty list.
        if (json == null)
            return null;
        try {
            return parseList(new JSONArray(json), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static <T extends JsonModel> List<T> parseList(JSONArray json, Class<T> clazz) throws JSONException {
        if (json == null || clazz == null)
            return null;
        List<T> list = new ArrayList<>();
        // Every element must be a JSON object, or getJSONObject throws and the exception
        // propagates; an element whose model cannot be built adds a null entry.
        for (int i = 0; i < json.length(); ++i)
            list.add(JsonModel.parseObject(json.getJSONObject(i), clazz));
        return list;
    }

    @SuppressWarnings("unused")
    public static <T extends JsonModel> T parseObject(String json, Class<T> clazz) {
        try {
            return json == null ? null : parseObject(new JSONObject(json), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unused")
    public static JsonModel parseObject(String json, String className) {
        try {
            return json == null ? null : parseObject(new JSONObject(json), className);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public static <T extends JsonModel> T parseObject(JSONObject json, Class<T> clazz) {
        if (json == null || clazz == null)
            return null;
        try {
            // A fresh instance is filled by parseJson, which returns that same instance; any
            // exception, including one thrown from a subclass's fromJson, is logged and gives
            // null.
            return (T) clazz.newInstance().parseJson(json);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unused")
    public static JsonModel parseObject(JSONObject json, String className) {
        if (json == null || className == null)
            return null;
        try {
            // className must be the fully qualified name of a JsonModel subclass; a class of
            // another type fails the cast, which the last catch logs.
            return ((JsonModel) Class.forName(className).newInstance()).parseJson(json);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unused")
    public static void put(JSONObject json, String name, String value) throws JSONException {
        // A null value leaves the key out.
        if (value != null)
            json.put(name, value);
    }

    /** Writes the value only when it differs from def, so defaults stay out of the JSON. */
    public static void putInt(JSONObject json, String name, int value, int def) throws JSONException {
        if (value != def)
            json.put(name, value);
    }

    /** Writes the value only when it differs from def. */
    public static void put(JSONObject json, String name, float value, float def) throws JSONException {
        if (value != def)
            json.put(name, value);
    }

    /** Writes the value only when it differs from def. */
    public static void put(JSONObject json, String name, boolean value, boolean def) throws JSONException {
        if (value != def)
            json.put(name, value);
    }

    /** Writes a switch state as 1 or 0, only when it differs from def. */
    public static void putState(JSONObject json, String name, boolean value, boolean def) throws JSONException {
        if (value != def)
            json.put(name, value ? 1 : 0);
    }

    /** Reads a switch state stored as 1 or 0; a missing key or any other number gives def. */
    public static boolean getState(JSONObject json, String name, boolean def) {
        // -1 is the lookup default so that a missing key falls through to def; any stored number
        // other than 0 or 1, such as 2, also gives def.
        switch (getInt(json, name, -1)) {
            case 1:
                return true;
            case 0:
                return false;
        }
        return def;
    }

    /** Null-safe equality of two values. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("WeakerAccess")
    public static void putList(JSONObject json, String name, List<? extends JsonModel> list) throws JSONException {
        // A null list leaves the key out; an empty list writes [].
        if (list != null)
            json.put(name, toJsonArray(list));
    }

    @SuppressWarnings("unused")
    public static void putObject(JSONObject json, String name, JsonModel model) throws JSONException {
        if (model != null)
            json.put(name, model.toJsonObject());
    }

    @SuppressWarnings("WeakerAccess")
    public static void putStringList(JSONObject json, String name, List<String> list) throws JSONException {
        if (list != null)
            json.put(name, stringList2JsonArray(list));
    }

    @SuppressWarnings("unused")
    public static void putTime(JSONObject json, String name, Date date) throws JSONException {
        // The default pattern keeps millisecond precision.
        putTime(json, name, date, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static void putTime(JSONObject json, String name, Date date, String pattern) throws JSONException {
        if (date != null)
            json.put(name, DateUtils.formatDate(date, pattern));
    }

    @SuppressWarnings("WeakerAccess")
    public static JSONArray stringList2JsonArray(List<String> list) {
        if (list == null)
            return null;
        JSONArray json = new JSONArray();
        for (String value : list)
            json.put(value);
        return json;
    }

    public static JSONArray toJsonArray(List<? extends JsonModel> list) {
        if (list == null)
            return null;
        JSONArray json = new JSONArray();
        for (JsonModel object : list)
            json.put(object.toJsonObject());
        return json;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static List<String> toList(JSONArray json) throws JSONException {
        if (json == null)
            return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < json.length(); ++i)
            list.add(json.getString(i));
        return list;
    }

    @SuppressWarnings("WeakerAccess")
    public static List<String> toStringList(String json) throws JSONException {
        return json == null ? null : toList(new JSONArray(json));
    }

    protected abstract void fromJson(JSONObject json);

    public final JsonModel parseJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Malformed text gives null without logging, unlike parseObject.
            return parseJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public final JsonModel parseJson(JSONObject json) {
        if (json == null)
            return null;
        // Fills this instance in place and returns it, so a call can be chained on a newly created
        // model.
        fromJson(json);
        return this;
    }

    protected abstract void toJson(JSONObject json);

    public final String toJson() {
        JSONObject json = toJsonObject();
        // toJsonObject builds a new object on every call, so this returns its text.
        return json == null ? null : json.toString();
    }

    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        toJson(json);
        return json;
    }

    @Override
    public String toString() {
        // Printing or logging a model shows its JSON text.
        return this.toJson();
    }
}

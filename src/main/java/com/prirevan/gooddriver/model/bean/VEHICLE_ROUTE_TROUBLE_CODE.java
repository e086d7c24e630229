/*
 * Holds one trouble code inside a route trouble record, with its ids, level, ignore setting,
 * source type, module name and source flags, and converts part of that to and from JSON. toTrouble
 * in the route trouble class fills these values. fromJson and toJson map the ids, code, custom
 * level, module and type, but neither maps VRTC_LEVEL, so an object read from JSON keeps whatever
 * level it already held, -1 for a new one.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class VEHICLE_ROUTE_TROUBLE_CODE extends JsonModel {

    private int LVRT_ID = 0;
    private int VRTC_ID = 0;
    private int VRT_ID = 0;
    private String VRTC_CODE = null;
    /**
     * Stays -1 until a dictionary row matches the code; after that it holds the smallest matching
     * priority.
     */
    private int VRTC_LEVEL = -1;
    public static final int VRTC_LEVEL_CUSTOM_NONE = 0;
    public static final int VRTC_LEVEL_CUSTOM_IGNORE = 1;
    private int VRTC_LEVEL_CUSTOM = VRTC_LEVEL_CUSTOM_NONE;

    public int getLVRT_ID() {
        return LVRT_ID;
    }

    public void setLVRT_ID(int LVRT_ID) {
        this.LVRT_ID = LVRT_ID;
    }

    public int getVRTC_ID() {
        return VRTC_ID;
    }

    public void setVRTC_ID(int VRTC_ID) {
        this.VRTC_ID = VRTC_ID;
    }

    public int getVRT_ID() {
        return VRT_ID;
    }

    public void setVRT_ID(int VRT_ID) {
        this.VRT_ID = VRT_ID;
    }

    public String getVRTC_CODE() {
        return VRTC_CODE;
    }

    public void setVRTC_CODE(String VRTC_CODE) {
        this.VRTC_CODE = VRTC_CODE;
    }

    public int getVRTC_LEVEL() {
        return VRTC_LEVEL;
    }

    public void setVRTC_LEVEL(int VRTC_LEVEL) {
        this.VRTC_LEVEL = VRTC_LEVEL;
    }

    public int getVRTC_LEVEL_CUSTOM() {
        return VRTC_LEVEL_CUSTOM;
    }

    public void setVRTC_LEVEL_CUSTOM(int VRTC_LEVEL_CUSTOM) {
        this.VRTC_LEVEL_CUSTOM = VRTC_LEVEL_CUSTOM;
    }

    /////////////////////

    private int VRTC_TYPE;

    /**
     * toTrouble sets this from the source flags; the field itself starts at 0, which is none of
     * these three values.
     */
    public static final int VRTC_TYPE_OBD = 1;
    public static final int VRTC_TYPE_CAN = 2;
    public static final int VRTC_TYPE_OBD_CAN = 3;

    public int getVRTC_TYPE() {
        return VRTC_TYPE;
    }

    public void setVRTC_TYPE(int VRTC_TYPE) {
        this.VRTC_TYPE = VRTC_TYPE;
    }

    /////////////////////

    private String VRTC_MODULE;

    public String getVRTC_MODULE() {
        return VRTC_MODULE;
    }

    public void setVRTC_MODULE(String VRTC_MODULE) {
        this.VRTC_MODULE = VRTC_MODULE;
    }

    /////////////////////标记位/////////////////////

    public static final int FLAG_FROM_OBD = 0x00000001;
    /**
     * These are separate bits, so one code can carry both, and toTrouble turns that combination
     * into VRTC_TYPE_OBD_CAN.
     */
    public static final int FLAG_FROM_CAN = 0x00000002;

    /////////////////////json/////////////////////

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Each int read passes the field's current value as its fallback argument, while the two
        // strings are read without one.
        LVRT_ID = getInt(jsonObject, "LVRT_ID", LVRT_ID);
        VRTC_ID = getInt(jsonObject, "VRTC_ID", VRTC_ID);
        VRT_ID = getInt(jsonObject, "VRT_ID", VRT_ID);
        VRTC_CODE = getString(jsonObject, "VRTC_CODE");
        VRTC_LEVEL_CUSTOM = getInt(jsonObject, "VRTC_LEVEL_CUSTOM", VRTC_LEVEL_CUSTOM);
        VRTC_MODULE = getString(jsonObject, "VRTC_MODULE");
        VRTC_TYPE = getInt(jsonObject, "VRTC_TYPE", VRTC_TYPE);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        // Any JSONException is printed and swallowed, so callers see no error, and keys after the
        // one that failed are left out.
        try {
            jsonObject.put("LVRT_ID", LVRT_ID);
            jsonObject.put("VRTC_ID", VRTC_ID);
            jsonObject.put("VRT_ID", VRT_ID);
            jsonObject.put("VRTC_CODE", VRTC_CODE);
            jsonObject.put("VRTC_LEVEL_CUSTOM", VRTC_LEVEL_CUSTOM);
            jsonObject.put("VRTC_MODULE", VRTC_MODULE);
            jsonObject.put("VRTC_TYPE", VRTC_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stores a vehicle's OBD device parameters: twelve integer values addressed by two-digit string
 * codes, seven values addressed by type numbers 1 to 7, and a four-bit flag mask. Code lookups
 * feed toObdParam, which turns a stored value into a ReadDataCommand, while the flag bits are
 * packed into WifiFlags by toDeviceParam. The values are serialized under short JSON keys (H plus
 * the code, W plus the two-digit type, WF for the mask) and are copied and compared field by
 * field. fillSetting registers the object as a VehicleSetting's device setting.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.ReadDataCommand;
import com.prirevan.gooddriver.obd.command.ResponseCommand;
import com.prirevan.gooddriver.obd.command.WifiFlags;

import org.json.JSONException;
import org.json.JSONObject;

public class ObdParamSetting extends VehicleSettingBase {
    //data bits
    private static final int FLAG_1 = 1;
    /**
     * Each flag is a distinct power of two, so the four fit in bits 0 to 3 of flags and can be set
     * independently.
     */
    private static final int FLAG_2 = 2;
    private static final int FLAG_4 = 4;
    private static final int FLAG_8 = 8;
    /**
     * Serialized whole under WF, so any bits beyond the four named ones are kept as read, since
     * setFlag touches one bit at a time.
     */
    private int flags = 0;

    /**
     * The field name carries its code, so h14Value answers code "14" and JSON key H14.
     */
    private int h01Value = 107;
    private int h02Value = 100;
    private int h03Value = 75;
    private int h04Value = 75;
    private int h06Value = 150;
    private int h08Value = 120;
    private int h09Value = 100;
    private int h10Value = 40;
    private int h14Value = 20;
    private int h20Value = 1;
    private int h22Value = 3;
    private int h23Value = 4;

    /**
     * w01Value answers type 1 and JSON key W01, and so on up to type 7.
     */
    private int w01Value = 0;
    private int w02Value = 2;
    private int w03Value = 1;
    private int w04Value = 1;
    private int w05Value = 1;
    private int w06Value = 0;
    private int w07Value = 1;

    private void setFlag(boolean enabled, int flag) {
        // Sets or clears one bit and leaves the rest: with flags 5 (binary 0101), enabling FLAG_2
        // gives 7, and then disabling FLAG_4 gives 3.
        flags = enabled ? flags | flag : flags & ~flag;
    }

    public static ObdParamSetting load(Context context, USER_VEHICLE uv) {
        // A null vehicle or one with id 0 yields null.
        if (uv == null || uv.getUV_ID() == 0) return null;
        VehicleSetting vs = VehicleSetting.resolveForVehicle(context, uv);
        return vs.getDeviceSetting();
    }

    private boolean hasFlag(int flag) {
        // Requires every bit of flag to be set: with flags 5 and FLAG_2, 5 & 2 = 0, so the result
        // is false.
        return (flags & flag) == flag;
    }

    @Override
    protected void _fromJson(JSONObject object) {
        super._fromJson(object);
        // Each read passes the field's current value as the default argument, so absent keys leave
        // fields as they were.
        w01Value = JsonModel.getInt(object, "W01", w01Value);
        w02Value = JsonModel.getInt(object, "W02", w02Value);
        w03Value = JsonModel.getInt(object, "W03", w03Value);
        w04Value = JsonModel.getInt(object, "W04", w04Value);
        w05Value = JsonModel.getInt(object, "W05", w05Value);
        w06Value = JsonModel.getInt(object, "W06", w06Value);
        w07Value = JsonModel.getInt(object, "W07", w07Value);
        flags = JsonModel.getInt(object, "WF", flags);
        h01Value = JsonModel.getInt(object, "H01", h01Value);
        h02Value = JsonModel.getInt(object, "H02", h02Value);
        h03Value = JsonModel.getInt(object, "H03", h03Value);
        h04Value = JsonModel.getInt(object, "H04", h04Value);
        h06Value = JsonModel.getInt(object, "H06", h06Value);
        h08Value = JsonModel.getInt(object, "H08", h08Value);
        h09Value = JsonModel.getInt(object, "H09", h09Value);
        h10Value = JsonModel.getInt(object, "H10", h10Value);
        h14Value = JsonModel.getInt(object, "H14", h14Value);
        h20Value = JsonModel.getInt(object, "H20", h20Value);
        h22Value = JsonModel.getInt(object, "H22", h22Value);
        h23Value = JsonModel.getInt(object, "H23", h23Value);
    }

    @Override
    protected void _toJson(JSONObject object) {
        super._toJson(object);
        try {
            // Each fourth argument equals that field's initializer, keeping the defaults in step
            // with a freshly built object.
            JsonStateBase.putInt(object, "W01", w01Value, 0);
            JsonStateBase.putInt(object, "W02", w02Value, 2);
            JsonStateBase.putInt(object, "W03", w03Value, 1);
            JsonStateBase.putInt(object, "W04", w04Value, 1);
            JsonStateBase.putInt(object, "W05", w05Value, 1);
            JsonStateBase.putInt(object, "W06", w06Value, 0);
            JsonStateBase.putInt(object, "W07", w07Value, 1);
            JsonStateBase.putInt(object, "WF", flags, 0);
            JsonStateBase.putInt(object, "H01", h01Value, 107);
            JsonStateBase.putInt(object, "H02", h02Value, 100);
            JsonStateBase.putInt(object, "H03", h03Value, 75);
            JsonStateBase.putInt(object, "H04", h04Value, 75);
            JsonStateBase.putInt(object, "H06", h06Value, 150);
            JsonStateBase.putInt(object, "H08", h08Value, 120);
            JsonStateBase.putInt(object, "H09", h09Value, 100);
            JsonStateBase.putInt(object, "H10", h10Value, 40);
            JsonStateBase.putInt(object, "H14", h14Value, 20);
            JsonStateBase.putInt(object, "H20", h20Value, 1);
            JsonStateBase.putInt(object, "H22", h22Value, 3);
            JsonStateBase.putInt(object, "H23", h23Value, 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps types 1 to 7 onto w01Value to w07Value; any other type throws IllegalArgumentException
     * rather than returning a default.
     */
    public int getWValue(int type) {
        switch (type) {
            case 1:
                return w01Value;
            case 2:
                return w02Value;
            case 3:
                return w03Value;
            case 4:
                return w04Value;
            case 5:
                return w05Value;
            case 6:
                return w06Value;
            case 7:
                return w07Value;
        }
        throw new IllegalArgumentException("illegal type:" + type);
    }

    public ObdParamSetting copyFrom(ObdParamSetting aps) {
        // A null source leaves this unchanged; otherwise flags and all nineteen values are copied,
        // and this is returned for chaining.
        if (aps != null) {
            flags = aps.flags;
            h01Value = aps.h01Value;
            h02Value = aps.h02Value;
            h03Value = aps.h03Value;
            h04Value = aps.h04Value;
            h06Value = aps.h06Value;
            h08Value = aps.h08Value;
            h09Value = aps.h09Value;
            h10Value = aps.h10Value;
            h14Value = aps.h14Value;
            h20Value = aps.h20Value;
            h22Value = aps.h22Value;
            h23Value = aps.h23Value;
            w01Value = aps.w01Value;
            w02Value = aps.w02Value;
            w03Value = aps.w03Value;
            w04Value = aps.w04Value;
            w05Value = aps.w05Value;
            w06Value = aps.w06Value;
            w07Value = aps.w07Value;
        }
        return this;
    }

    public ResponseCommand toObdParam(String value) {
        // The command is built from the same code string that selects the stored value.
        ReadDataCommand rdc = new ReadDataCommand(value);
        try {
            // An unknown code makes getValueByCode throw IllegalArgumentException before
            // selectType runs; the catch then sets the command's result to its own type code as
            // text, so a command is still returned.
            rdc.selectType(getValueByCode(value));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            rdc.setResult(String.valueOf(rdc.getTypeCode()));
        }
        return rdc;
    }

    public WifiFlags toDeviceParam() {
        // Each flag bit goes to the builder separately, so WifiFlags carries the same four
        // booleans that isFlag1 to isFlag8 report.
        WifiFlags.Builder builder = new WifiFlags.Builder();
        builder.withFlag1(isFlag1());
        builder.withFlag2(isFlag2());
        builder.withFlag4(isFlag4());
        builder.withFlag8(isFlag8());
        return builder.build();
    }

    public void setWValue(int type, int value) {
        // Uses the same type numbering as getWValue; an unknown type throws before any field
        // changes.
        switch (type) {
            case 1:
                w01Value = value;
                break;
            case 2:
                w02Value = value;
                break;
            case 3:
                w03Value = value;
                break;
            case 4:
                w04Value = value;
                break;
            case 5:
                w05Value = value;
                break;
            case 6:
                w06Value = value;
                break;
            case 7:
                w07Value = value;
                break;
            default:
                throw new IllegalArgumentException("illegal type:" + type);
        }
    }

    @Override
    protected void fillSetting(VehicleSetting vehicleSetting) {
        // Registers this object as the VehicleSetting's device setting after the base class has
        // filled its part.
        super.fillSetting(vehicleSetting);
        vehicleSetting.setDeviceSetting(this);
    }

    public void setValueByCode(String code, int value) {
        // Codes are two-digit strings with gaps (no 05, 07, 11 to 13, 15 to 19 or 21); an unlisted
        // code such as "5" or "05" throws, and a null code makes the String switch throw
        // NullPointerException.
        switch (code) {
            case "01":
                h01Value = value;
                break;
            case "02":
                h02Value = value;
                break;
            case "03":
                h03Value = value;
                break;
            case "04":
                h04Value = value;
                break;
            case "06":
                h06Value = value;
                break;
            case "08":
                h08Value = value;
                break;
            case "09":
                h09Value = value;
                break;
            case "10":
                h10Value = value;
                break;
            case "14":
                h14Value = value;
                break;
            case "20":
                h20Value = value;
                break;
            case "22":
                h22Value = value;
                break;
            case "23":
                h23Value = value;
                break;
            default:
                throw new IllegalArgumentException("illegal type:" + code);
        }
    }

    /**
     * setFlag1 to setFlag8 each touch only their own bit, so they can be called in any order.
     */
    public void setFlag8(boolean flag8) {
        setFlag(flag8, FLAG_8);
    }

    public int getValueByCode(String code) {
        // Mirrors setValueByCode: the same twelve codes map to the same fields, so a new code must
        // be added to both switches and to both JSON methods.
        switch (code) {
            case "01":
                return h01Value;
            case "02":
                return h02Value;
            case "03":
                return h03Value;
            case "04":
                return h04Value;
            case "06":
                return h06Value;
            case "08":
                return h08Value;
            case "09":
                return h09Value;
            case "10":
                return h10Value;
            case "14":
                return h14Value;
            case "20":
                return h20Value;
            case "22":
                return h22Value;
            case "23":
                return h23Value;
        }
        // Reached only when no case matched; toObdParam relies on this exception for unknown
        // codes.
        throw new IllegalArgumentException("illegal type:" + code);
    }

    public void setFlag2(boolean flag2) {
        setFlag(flag2, FLAG_2);
    }

    public boolean isFlag8() {
        return hasFlag(FLAG_8);
    }

    public void setFlag4(boolean flag4) {
        setFlag(flag4, FLAG_4);
    }

    public boolean isFlag2() {
        return hasFlag(FLAG_2);
    }

    public void setFlag1(boolean flag1) {
        setFlag(flag1, FLAG_1);
    }

    public boolean isFlag4() {
        return hasFlag(FLAG_4);
    }

    public boolean isFlag1() {
        return hasFlag(FLAG_1);
    }

    @Override
    public boolean equals(Object o1) {
        boolean e = o1 instanceof ObdParamSetting;
        if (e) {
            ObdParamSetting aps = (ObdParamSetting) o1;
            // Equality covers flags and all nineteen values; because only the resulting mask is
            // compared, objects whose flags were set in different orders still compare equal.
            e = aps.flags == flags
                    && aps.h01Value == h01Value
                    && aps.h02Value == h02Value
                    && aps.h03Value == h03Value
                    && aps.h04Value == h04Value
                    && aps.h06Value == h06Value
                    && aps.h08Value == h08Value
                    && aps.h09Value == h09Value
                    && aps.h10Value == h10Value
                    && aps.h14Value == h14Value
                    && aps.h20Value == h20Value
                    && aps.h22Value == h22Value
                    && aps.h23Value == h23Value
                    && aps.w01Value == w01Value
                    && aps.w02Value == w02Value
                    && aps.w03Value == w03Value
                    && aps.w04Value == w04Value
                    && aps.w05Value == w05Value
                    && aps.w06Value == w06Value
                    && aps.w07Value == w07Value;
        }
        return e;
    }
}

/*
 * Describes the points at which to change gear. There are five up-shift pairs, each a speed
 * ChangeVssN with an engine speed ChangeRpmN for N from 2 to 6, five down-shift speeds DownVss1 to
 * DownVss5, and a duration for each direction. Values load from JSON through the inherited
 * parseJson, which calls fromJson, and toJson writes every field back under the same keys. Setters
 * exist only for the up-shift pairs and lastTime, so the down-shift speeds and downDuration change
 * only by parsing.
 */
package com.prirevan.gooddriver.vehicle.param;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GearShiftConfig extends JsonModel {

    /**
     * 升档持续时间
     */
    private float lastTime = 2.0F;
    /**
     * 一挡升二挡
     */
    private float changeVss2 = 15.0F;
    /**
     * 一挡升二挡发动机转速
     */
    private int changeRpm2 = 2200;
    /**
     * 二挡升三挡
     */
    private float changeVss3 = 25.0F;
    /**
     * 二挡升三挡发动机转速
     */
    private int changeRpm3 = 2200;
    /**
     * 三挡升四挡
     */
    private float changeVss4 = 40.0F;
    /**
     * 三挡升四挡发动机转速
     */
    private int changeRpm4 = 2200;
    /**
     * 四挡升五挡
     */
    private float changeVss5 = 50.0F;
    /**
     * 四挡升五挡发动机转速
     */
    private int changeRpm5 = 2200;
    /**
     * 五挡升六挡
     */
    private float changeVss6 = 60.0F;
    /**
     * 五挡升六挡发动机转速
     */
    private int changeRpm6 = 2200;
    /**
     * Down-shift speed points, rising from 10 to 50 by default; they are read and written under
     * DownVss1 through DownVss5 and have getters but no setters.
     */
    private float downVss1 = 10.0F;
    private float downVss2 = 20.0F;
    private float downVss3 = 30.0F;
    private float downVss4 = 40.0F;
    private float downVss5 = 50.0F;
    /**
     * 降档持续时间（默认2.0）
     */
    private float downDuration = 2.0F;

    /**
     * When fromJsonString yields null, this returns a default instance: up-shifts at 15, 25, 40,
     * 50 and 60 with 2200 each, and down-shifts at 10 to 50. Callers that need a non-null config
     * should use this entry point.
     */
    public static GearShiftConfig fromJsonStringOrDefault(String json) {
        GearShiftConfig model = fromJsonString(json);
        return model == null ? new GearShiftConfig() : model;
    }

    /**
     * Unlike the other param classes, json goes straight to parseJson without a null check, and a
     * null result is returned as is instead of being replaced with a default.
     */
    public static GearShiftConfig fromJsonString(String json) {
        return (GearShiftConfig) new GearShiftConfig().parseJson(json);
    }

    public int getChangeRpm2() {
        return changeRpm2;
    }

    public void setChangeVss2(float changeVss2) {
        this.changeVss2 = changeVss2;
    }

    public void setChangeRpm2(int changeRpm2) {
        this.changeRpm2 = changeRpm2;
    }

    public int getChangeRpm3() {
        return changeRpm3;
    }

    public void setChangeVss3(float changeVss3) {
        this.changeVss3 = changeVss3;
    }

    public void setChangeRpm3(int changeRpm3) {
        this.changeRpm3 = changeRpm3;
    }

    public int getChangeRpm4() {
        return changeRpm4;
    }

    public void setChangeVss4(float changeVss4) {
        this.changeVss4 = changeVss4;
    }

    public void setChangeRpm4(int changeRpm4) {
        this.changeRpm4 = changeRpm4;
    }

    public int getChangeRpm5() {
        return changeRpm5;
    }

    public void setChangeVss5(float changeVss5) {
        this.changeVss5 = changeVss5;
    }

    public void setChangeRpm5(int changeRpm5) {
        this.changeRpm5 = changeRpm5;
    }

    public int getChangeRpm6() {
        return changeRpm6;
    }

    public void setChangeVss6(float changeVss6) {
        this.changeVss6 = changeVss6;
    }

    public void setChangeRpm6(int changeRpm6) {
        this.changeRpm6 = changeRpm6;
    }

    public float getChangeVss2() {
        return changeVss2;
    }

    public void setLastTime(float lastTime) {
        this.lastTime = lastTime;
    }

    public float getChangeVss3() {
        return changeVss3;
    }

    public float getChangeVss4() {
        return changeVss4;
    }

    public float getChangeVss5() {
        return changeVss5;
    }

    public float getChangeVss6() {
        return changeVss6;
    }

    public float getDownDuration() {
        return downDuration;
    }

    public float getDownVss1() {
        return downVss1;
    }

    public float getDownVss2() {
        return downVss2;
    }

    public float getDownVss3() {
        return downVss3;
    }

    public float getDownVss4() {
        return downVss4;
    }

    public float getDownVss5() {
        return downVss5;
    }

    // 未设置时按2秒处理
    public float getLastTime() {
        // A stored 0 is treated as unset and replaced by 2.0 on read, e.g. a JSON LastTime of 0
        // gives 2.0 here; every other value, negatives included, passes through.
        float lastTime = this.lastTime;
        return lastTime == 0 ? 2.0F : lastTime;
    }

    @Override
    protected void fromJson(JSONObject json) {

        // Each field's present value is passed as the fallback argument, whether that is the
        // declared default or a value set through the setters before parsing.
        lastTime = getFloat(json, "LastTime", lastTime);

        changeVss2 = getFloat(json, "ChangeVss2", changeVss2);
        changeRpm2 = getInt(json, "ChangeRpm2", changeRpm2);

        changeVss3 = getFloat(json, "ChangeVss3", changeVss3);
        changeRpm3 = getInt(json, "ChangeRpm3", changeRpm3);

        changeVss4 = getFloat(json, "ChangeVss4", changeVss4);
        changeRpm4 = getInt(json, "ChangeRpm4", changeRpm4);

        changeVss5 = getFloat(json, "ChangeVss5", changeVss5);
        changeRpm5 = getInt(json, "ChangeRpm5", changeRpm5);

        changeVss6 = getFloat(json, "ChangeVss6", changeVss6);
        changeRpm6 = getInt(json, "ChangeRpm6", changeRpm6);

        downVss1 = getFloat(json, "DownVss1", downVss1);
        downVss2 = getFloat(json, "DownVss2", downVss2);
        downVss3 = getFloat(json, "DownVss3", downVss3);
        downVss4 = getFloat(json, "DownVss4", downVss4);
        downVss5 = getFloat(json, "DownVss5", downVss5);

        downDuration = getFloat(json, "DownDuration", downDuration);

    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            // The raw lastTime is written, not getLastTime, so a stored 0 round-trips as 0 and
            // becomes 2.0 only when read through the getter.
            json.put("LastTime", lastTime);

            json.put("ChangeVss2", changeVss2);
            json.put("ChangeRpm2", changeRpm2);

            json.put("ChangeVss3", changeVss3);
            json.put("ChangeRpm3", changeRpm3);

            json.put("ChangeVss4", changeVss4);
            json.put("ChangeRpm4", changeRpm4);

            json.put("ChangeVss5", changeVss5);
            json.put("ChangeRpm5", changeRpm5);

            json.put("ChangeVss6", changeVss6);
            json.put("ChangeRpm6", changeRpm6);

            json.put("DownVss1", downVss1);
            json.put("DownVss2", downVss2);
            json.put("DownVss3", downVss3);
            json.put("DownVss4", downVss4);
            json.put("DownVss5", downVss5);

            json.put("DownDuration", downDuration);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

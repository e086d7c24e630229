/*
 * Holds gear-learning progress for one vehicle: its id, highest gear, the next target gear, a
 * learned flag and the gear-change rules. setData fills it from a USER_VEHICLE and starts the
 * target at gear 1, nextGear() advances it one step and isDone reports the end. fromJson and
 * toJson save and restore the same fields under the keys UV_ID, maxGear, nextGear, learn and
 * RULES.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.vehicle.param.GearShiftConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;

import org.json.JSONException;
import org.json.JSONObject;

// 档位信息
public class VehicleGear extends JsonModel
{
    /**
     * Taken from UV_RATIOINTERVAL_FINAL in setData.
     */
    private boolean learn = false;
    private int UV_ID;
    private int maxGear;// 最高档位
    private int nextGear;// 下一目标档位
    private GearShiftConfig changeRules;

    public GearShiftConfig getChangeRules()
    {
        return changeRules;
    }

    // 最高档位
    public int getMaxGear()
    {
        return maxGear;
    }

    public int getNextGear()
    {
        // Values of 2 or less read as 2. After setData the raw value 1 reads 2, one nextGear()
        // gives raw 2 (still 2), and a second gives 3.
        return nextGear <= 2 ? 2 : nextGear;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public boolean isDone()
    {
        // Finished when the target reaches 6, or reaches 5 on a vehicle whose highest gear is 5.
        // E.g. with maxGear 5, raw target 5 is done; with maxGear 6, learning goes on to 6.
        return (getNextGear() == 6 || getNextGear() == 5 && getMaxGear() == 5);
    }

    public boolean isLearn()
    {
        return learn;
    }

    /**
     * Changes this object and returns it, so calls can be chained.
     */
    public VehicleGear nextGear()
    {
        nextGear += 1;
        return this;
    }

    public VehicleGear setData(USER_VEHICLE vehicle)
    {
        UV_ID = vehicle.getUV_ID();
        learn = vehicle.getUV_RATIOINTERVAL_FINAL();
        maxGear = VehicleDataHelper.getGearCount(vehicle);
        // Rules from the vehicle's common info take priority; when they parse to null,
        // UV_GEAR_CHANGE_RULES is parsed with a default fallback.
        GearShiftConfig rules = GearShiftConfig.fromJsonString(VehicleDataHelper.parseCommonInfo(vehicle).getGearChangeRules());
        changeRules = rules == null ? GearShiftConfig.fromJsonStringOrDefault(vehicle.getUV_GEAR_CHANGE_RULES()) : rules;
        nextGear = 1;
        return this;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Each field keeps its current value when its key is missing, but changeRules becomes null
        // when RULES is absent.
        UV_ID = getInt(jsonObject, "UV_ID", UV_ID);
        maxGear = getInt(jsonObject, "maxGear", maxGear);
        nextGear = getInt(jsonObject, "nextGear", nextGear);
        learn = getBoolean(jsonObject, "learn", learn);
        String value = getString(jsonObject, "RULES");
        changeRules = value == null ? null : (GearShiftConfig) new GearShiftConfig().parseJson(value);
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("UV_ID", UV_ID);
            jsonObject.put("maxGear", maxGear);
            jsonObject.put("nextGear", nextGear);
            jsonObject.put("learn", learn);
            if (changeRules != null)
            {
                // RULES is written only when rules exist; fromJson reads it back as a string and
                // parses it with parseJson.
                jsonObject.put("RULES", changeRules.toJson());
            }
        } catch (JSONException e)
        {
            // On a JSON error the object may hold only the fields written before the failure.
            e.printStackTrace();
        }
    }
}

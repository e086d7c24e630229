/*
 * Holds the per-vehicle firmware config of one feature: its own id, the feature id, and a list of
 * command code ids. isAllowed applies the list only for feature 2; for any other feature it
 * refuses every code. fromJson parses the list from a comma-separated string, and toJson writes it
 * back in the same form.
 */
package com.prirevan.gooddriver.f.firmware;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固件车辆配置
 */
public class FirmwareVehicleConfig extends JsonModel {
    // ID
    private int id;
    // 固件功能ID
    private int featureId;
    // 配置指令代码ID列表
    private int[] codes;

    /**
     * Looks up the vehicle's feature with this id and returns its config. It returns null when
     * there is no list, no match, or the matching feature has no config.
     */
    public static FirmwareVehicleConfig findConfig(USER_VEHICLE uv, int id)
    {
        List<FirmwareFeature> list = FirmwareFeature.listForVehicle(uv);
        if (list != null)
        {
            for (FirmwareFeature ff : list)
            {
                if (ff.getId() == id)
                {
                    return ff.getVehicleConfig();
                }
            }
        }
        return null;
    }

    private boolean isWhitelistMode() {
        return getFeatureId() == 2;
    }

    public int getFeatureId() {
        return featureId;
    }

    /**
     * Feature 2 with no DFFC_ID_LIST allows every code. With {3, 7, 12}, isAllowed(7) is true and
     * isAllowed(5) is false.
     */
    public boolean isAllowed(int code) {
        if (!isWhitelistMode()) return false;
        if (codes == null) return true;

        for (int i : codes) {
            if (i == code) return true;
        }

        return false;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        id = getInt(jsonObject, "FVC_ID", 0);
        featureId = getInt(jsonObject, "DFF_ID", 0);

        // Example: "3,7,12" gives {3, 7, 12}. Any entry that fails to parse, such as "3, 7" with a
        // space, leaves codes empty, and then isAllowed accepts no code.
        String codeStrings = getString(jsonObject, "DFFC_ID_LIST");
        // If the key is absent, codes stays null, which isAllowed treats as allowing every code.
        if (codeStrings != null)
        {
            String[] arr = codeStrings.split(",");
            try
            {
                int[] values = new int[arr.length];
                for (int i = 0; i < arr.length; i++)
                {
                    values[i] = Integer.parseInt(arr[i]);
                }
                codes = values;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                codes = new int[0];
            }
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try
        {
            jsonObject.put("FVC_ID", id);
            jsonObject.put("DFF_ID", featureId);
            // Null and empty codes both leave DFFC_ID_LIST out, so the two look the same once
            // written.
            if (codes != null && codes.length > 0)
            {
                StringBuilder sb = null;
                for (int i : codes)
                {
                    if (sb == null)
                    {
                        sb = new StringBuilder();
                    }
                    else
                    {
                        sb.append(",");
                    }
                    sb.append(i);
                }
                // sb is always built here because codes has at least one entry. For example, {3,
                // 7, 12} is written as 3,7,12, the form that fromJson splits.
                jsonObject.put("DFFC_ID_LIST", sb == null ? null : sb.toString());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}

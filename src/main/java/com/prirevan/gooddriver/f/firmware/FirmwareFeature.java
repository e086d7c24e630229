/*
 * Describes paid firmware features for a vehicle and chooses which ones to recommend. Features
 * come from FirmwareStore through listForVehicle, but only when the vehicle's device supports CAN
 * firmware updates. pairWithVehicles filters each vehicle's list by its configs, by features
 * already present and by the vehicle's command counts, then returns one (vehicle, feature) pair
 * per recommendation. Each feature parses its nested FirmwareVehicleConfig and
 * FirmwareVersionConfig from JSON strings in fromJson.
 */
package com.prirevan.gooddriver.f.firmware;

import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareFeature extends JsonModel {
    // 固件功能ID
    private int id;
    // 固件功能类型
    private int type;
    // 固件功能名称
    private String name;
    // 价格
    private float price;
    // 显示价格
    private float priceShow;
    // 图片地址
    private String imgUrl;
    // 描述信息
    private String info;

    // 车辆配置
    private FirmwareVehicleConfig vehicleConfig;
    // 版本配置
    private FirmwareVersionConfig versionConfig;

    /**
     * Does a linear search of the vehicle's feature list by id. It returns null when the vehicle
     * gives no list or no entry matches.
     */
    public static FirmwareFeature findFeature(USER_VEHICLE uv, int id)
    {
        List<FirmwareFeature> list = listForVehicle(uv);
        if (list != null)
        {
            for (FirmwareFeature ff: list)
            {
                if (ff.getId() == id)
                {
                    return ff;
                }
            }
        }
        return null;
    }

    /**
     * Only 1, 2 and 3 have names; any other type gives null.
     */
    public static String getTypeName(int type)
    {
        switch (type)
        {
            case 1:
                return "深度检测";

            case 2:
                return "升窗";

            case 3:
                return "清除故障码";
        }
        return null;
    }

    public static List<FirmwareFeature> listForVehicle(USER_VEHICLE uv) {
        // Returns null, not an empty list, when the vehicle, its device or CAN firmware support is
        // missing, so callers must check for null.
        if (uv != null && uv.getDEVICE() != null && uv.getDEVICE().isSupportUpdateCANFirmware()) {
            return FirmwareStore.getFunctions(uv.getUV_ID());
        }
        return null;
    }

    /**
     * Example: both features 1 and 3 have configs and the vehicle has neither one, and both
     * command counts are above zero. Both are recommended at first, but hasType1 stays false, so 3
     * is dropped and only (uv, 1) is returned. If 1 were already present, 3 would be returned
     * instead. Vehicles with no usable features are skipped, so the result may be empty but is
     * never null.
     */
    public static List<Pair<USER_VEHICLE, FirmwareFeature>> pairWithVehicles(List<USER_VEHICLE> uvList)
    {
        List<Pair<USER_VEHICLE, FirmwareFeature>> pairList = new ArrayList<>();

        for (USER_VEHICLE uv : uvList)
        {
            List<FirmwareFeature> ffList = listForVehicle(uv);
            if (ffList == null)
            {
                continue;
            }

            // 去掉缺少配置的功能
            for (int i = ffList.size() - 1; i >= 0; i--)
            {
                // Going backwards means remove(i) only shifts entries that have already been
                // checked.
                if (!ffList.get(i).hasConfigs())
                {
                    ffList.remove(i);
                }
            }

            if (ffList.isEmpty())
            {
                continue;
            }

            List<FirmwareFeature> recommendFfList = new ArrayList<>();
            boolean hasType1 = false;
            List<VehicleFirmwareFunction> vffList = VehicleFirmwareFunction.listByVehicle(uv);
            for (FirmwareFeature ff : ffList)
            {
                // 是否已经存在
                boolean containsVff = VehicleFirmwareFunction.containsFunction(vffList, ff);
                // 是否满足条件
                boolean supportFf;

                // The switch is on the feature id, not on its type field.
                switch (ff.getId())
                {
                    case 1:
                        // hasType1 is set only when feature 1 is in the list. If it is absent,
                        // hasType1 stays false and feature 3 is dropped below.
                        hasType1 = containsVff;
                        // 是否有该指令
                        supportFf = VehicleCommandAgent.getConfigCommandSizeType1(uv) > 0;
                        break;

                    case 3:
                        // 是否有该指令
                        supportFf = VehicleCommandAgent.getConfigCommandSizeType2(uv) > 0;
                        break;

                    default:
                        supportFf = true;
                        break;
                }

                // A feature is recommended only when the vehicle can run it and does not have it
                // yet.
                if (supportFf && !containsVff)
                {
                    recommendFfList.add(ff);
                }
            }

            // Feature 3 is offered only to vehicles that already have feature 1.
            if (!hasType1)
            {
                for (FirmwareFeature ff : recommendFfList)
                {
                    if (ff.getId() == 3)
                    {
                        recommendFfList.remove(ff);
                        // The loop stops right after the removal, so the for-each never steps over
                        // the modified list.
                        break;
                    }
                }
            }

            if (recommendFfList.isEmpty())
            {
                continue;
            }

            for (FirmwareFeature ff : recommendFfList)
            {
                pairList.add(new Pair<>(uv, ff));
            }
        }
        return pairList;
    }

    public int getId()
    {
        return id;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public String getInfo()
    {
        return info;
    }

    public String getName()
    {
        return name;
    }

    public float getPrice()
    {
        return price;
    }

    public float getPriceShow() {
        return priceShow;
    }

    public FirmwareVehicleConfig getVehicleConfig()
    {
        return vehicleConfig;
    }

    /**
     * Checks the id, not the type field: ids 1 to 3 count as core.
     */
    public boolean isCoreType()
    {
        switch (getId())
        {
            case 1:
            case 2:
            case 3:
                return true;
        }
        return false;
    }

    /**
     * pairWithVehicles removes features for which this is false, so a feature whose nested config
     * failed to parse is never recommended.
     */
    public boolean hasConfigs()
    {
        return vehicleConfig != null && versionConfig != null;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        id = getInt(jsonObject, "DFF_ID", 0);
        type = getInt(jsonObject, "DFF_TYPE", 0);
        name = getString(jsonObject, "DFF_NAME");
        price = getFloat(jsonObject, "DFF_PRICE", 0.0f);
        // The default is the field's current value, which is 0 on a newly created object.
        priceShow = getFloat(jsonObject,"DFF_PRICE_SHOW",priceShow);
        imgUrl = getString(jsonObject, "DFF_IMG_URL");
        info = getString(jsonObject, "DFF_INFO");
        // The nested configs arrive as JSON strings, not objects, and are parsed with parseObject.
        vehicleConfig = parseObject(getString(jsonObject, "FIRMWARE_VEHICLE_CONFIG"), FirmwareVehicleConfig.class);
        versionConfig = parseObject(getString(jsonObject, "FIRMWARE_VERSION_CONFIG"), FirmwareVersionConfig.class);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("DFF_ID",id);
            jsonObject.put("DFF_TYPE",type);
            jsonObject.put("DFF_NAME",name);
            jsonObject.put("DFF_PRICE",price);
            jsonObject.put("DFF_PRICE_SHOW",priceShow);
            jsonObject.put("DFF_IMG_URL",imgUrl);
            jsonObject.put("DFF_INFO",info);

            // Missing configs are left out rather than written as null.
            if (vehicleConfig != null) {
                jsonObject.put("FIRMWARE_VEHICLE_CONFIG", vehicleConfig.toJsonObject());
            }
            if (versionConfig != null) {
                jsonObject.put("FIRMWARE_VERSION_CONFIG", versionConfig.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds a vehicle's firmware version config: a package url, the feature id it belongs to, force
 * and vehicle flags, and an optional upgrade history that carries its own config. The static
 * helpers look the config up in FirmwareStore, but only for devices that support CAN firmware
 * updates. hasNewerVersion and isChangedFromHistory compare this config with the config inside the
 * history. fromJson parses the history from a nested JSON string.
 */
package com.prirevan.gooddriver.f.firmware;

import android.content.Context;

import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareVersionConfig extends JsonModel {
    // ID
    private int id;
    // 固件功能ID
    private int featureId;
    // 名称
    private String name;
    // 固件包下载地址
    private String url;
    // 添加时间
    private Date addTime;
    // 版本描述信息
    private String update;
    // 用户车辆ID
    private int vehicleId;
    // 是否强制更新 0 否 1 是
    private int force;

    // 历史记录
    private FirmwareUpgradeHistory history;

    // 关联固件功能列表
    private List<FirmwareFeature> features = null;

    /**
     * Example: a config with feature id 2 supports requests for ids 0, 1 and 2, but not 3.
     */
    public static boolean isSupported(USER_VEHICLE uv, int featureId)
    {
        FirmwareVersionConfig config = findByVehicle(uv);
        return config != null && config.isAtLeast(featureId);
    }

    /**
     * Returns null when the vehicle, its device or CAN firmware support is missing.
     */
    public static FirmwareVersionConfig findByVehicle(USER_VEHICLE uv)
    {
        if (uv == null || uv.getDEVICE() == null || !uv.getDEVICE().isSupportUpdateCANFirmware())
        {
            return null;
        }
        return FirmwareStore.getFirmwareConfig(uv.getUV_ID());
    }

    /**
     * Returns false unless both a config and its history exist. Otherwise the history decides
     * whether the vehicle and feature match.
     */
    public static boolean isOfferedFor(USER_VEHICLE uv, int featureId)
    {
        FirmwareVersionConfig config = findByVehicle(uv);
        if (config != null)
        {
            FirmwareUpgradeHistory history = config.getHistory();
            if (history != null)
            {
                return history.matchesVehicle(uv, featureId);
            }
        }
        return false;
    }

    public int getFeatureId()
    {
        return featureId;
    }

    /**
     * The file is named with HashUtil.hash of the url followed by .bin, in the nested temp
     * directory, which is created when missing.
     */
    public final File getCacheFile(Context context)
    {
        File dirFile = new File(StoragePaths.getNestedTempDirPath(context));
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        return new File(dirFile, HashUtil.hash(getUrl()) + ".bin");
    }

    public List<FirmwareFeature> loadFeatures(USER_VEHICLE uv)
    {
        return null;
    }

    public void setHistory(FirmwareUpgradeHistory history)
    {
        this.history = history;
        if (history != null && history.getConfig() == this)
        {
            throw new RuntimeException();
        }
    }

    public void setFeatures(List<FirmwareFeature> features) {
        this.features = features;
    }

    public boolean isAtLeast(int featureId) {
        return getFeatureId() >= featureId;
    }

    public Date getAddTime() {
        return addTime;
    }

    public int getId() {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getUpdate()
    {
        return update;
    }

    public String getUrl() {
        return url;
    }

    public List<FirmwareFeature> getFeatures() {
        return features;
    }

    public FirmwareUpgradeHistory getHistory()
    {
        return history;
    }

    /**
     * A feature id of 0 is also what fromJson stores when DFF_ID is missing.
     */
    public boolean isBaseline()
    {
        return getFeatureId() == 0;
    }

    /**
     * True when the config has a positive vehicle id or a force flag of 1. Any other force value
     * counts as not forced.
     */
    public boolean needsUpdate()
    {
        return vehicleId > 0 || force == 1;
    }

    /**
     * True when there is no history. Otherwise it needs the same feature with a different config
     * id: feature 2 with id 10 against feature 2 with id 8 gives true, and feature 3 against
     * feature 2 gives false. A history without a config gives false.
     */
    public boolean hasNewerVersion()
    {
        if (history == null)
        {
            return true;
        }

        FirmwareVersionConfig historyConfig = history.getConfig();
        if (historyConfig != null)
        {
            return this.getFeatureId() == historyConfig.getFeatureId() && this.getId() != historyConfig.getId();
        }
        return false;
    }

    /**
     * Unlike hasNewerVersion, a different feature id alone is enough here, so feature 3 against
     * feature 2 gives true.
     */
    public boolean isChangedFromHistory()
    {
        if (history == null)
        {
            return true;
        }

        FirmwareVersionConfig historyConfig = history.getConfig();
        if (historyConfig != null)
        {
            return this.getFeatureId() != historyConfig.getFeatureId() || this.getId() != historyConfig.getId();
        }
        return false;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        id = getInt(jsonObject, "FVC_ID", 0);
        featureId = getInt(jsonObject, "DFF_ID", 0);
        name = getString(jsonObject, "FVC_NAME");
        url = getString(jsonObject, "FVC_URL");
        addTime = getTime(jsonObject, "FVC_ADD_TIME");
        update = getString(jsonObject, "FVC_UPDATE");
        // The history arrives as a JSON string inside this object and is parsed into its own
        // model.
        history = parseObject(getString(jsonObject, "USER_FIRMWARE_UPDATE_HISTORY"), FirmwareUpgradeHistory.class);
        force = getInt(jsonObject, "FVC_UPDATE_FORCE", 0);
        vehicleId = getInt(jsonObject, "UV_ID", 0);
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("FVC_ID", id);
            jsonObject.put("DFF_ID", featureId);
            jsonObject.put("FVC_NAME", name);
            jsonObject.put("FVC_URL", url);
            putTime(jsonObject, "FVC_ADD_TIME",addTime);
            jsonObject.put("FVC_UPDATE",update);
            if (history != null)
            {
                // A missing history is left out rather than written as null.
                jsonObject.put("USER_FIRMWARE_UPDATE_HISTORY", history.toJsonObject());
            }
            jsonObject.put("FVC_UPDATE_FORCE", force);
            jsonObject.put("UV_ID", vehicleId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}

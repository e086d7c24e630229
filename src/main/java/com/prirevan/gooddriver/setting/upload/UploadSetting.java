/*
 * Holds the upload preferences (Wi-Fi, mobile data, upload rule) and the route merge options,
 * whose merge length starts at 3. The first three live as columns on USER_SETTING, while merge and
 * its length travel inside the common JSON through a DriveSetting parser's route merge config.
 * fromSettings joins both sources. save compares a freshly joined copy with this instance, writes
 * both places when they differ and requests an upload.
 */
package com.prirevan.gooddriver.setting.upload;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.model.bean.USER_SETTING;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSetting extends SettingBase {

    /**
     * Returns null only when both sources are null. With one missing, that source's fields keep
     * their defaults, so a null us with a parser present leaves wifi, gprs3g and uploadRule true.
     */
    public static UploadSetting fromSettings(USER_SETTING us, DriveSetting parser) {
        if (us == null && parser == null) {
            return null;
        }
        UploadSetting instance = new UploadSetting();
        if (us != null) {
            instance.setWifi(us.getUS_WIFI_AUTOUPLOAD());
            instance.setGprs3g(us.getUS_GPRS3G());
            instance.setUploadRule(us.getUS_UPLOAD_RULE());
        }
        if (parser != null) {
            parser.toRouteMergeConfig(instance);
        }
        return instance;
    }

    public static UploadSetting loadCurrent() {
        USER_SETTING us = USER_SETTING.getUserSetting();
        if (us == null)
            return null;
        DriveSetting parser = DriveSetting.fromUserSetting(us);
        return UploadSetting.fromSettings(us, parser);
    }

    private boolean wifi = true;
    private boolean gprs3g = true;
    private boolean uploadRule = true;
    private boolean merge = false;
    /**
     * Default merge length; equals compares it exactly, so changing only 3 to 5 still makes save
     * write and upload.
     */
    private int mergeTimeLength = 3;

    public void save(Context context) {
        USER_SETTING us = USER_SETTING.getUserSetting();
        if (us == null) {
            return;
        }
        DriveSetting parser = DriveSetting.fromUserSetting(us);
        UploadSetting cur = fromSettings(us, parser);
        if (!equals(cur)) {
            // The columns are set before the common JSON and before requestUpload, so the upload
            // sees both halves of the new state.
            us.setUS_WIFI_AUTOUPLOAD(isWifi());
            us.setUS_GPRS3G(isGprs3g());
            us.setUS_UPLOAD_RULE(isUploadRule());
            parser.setRouteMergeConfig(this);
            us.setUS_COMMON_JSON(parser.toJson());
            requestUpload(context, us);
        }
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public void setMergeTimeLength(int mergeTimeLength) {
        this.mergeTimeLength = mergeTimeLength;
    }

    public void setGprs3g(boolean gprs3g) {
        this.gprs3g = gprs3g;
    }

    public void setUploadRule(boolean uploadRule) {
        this.uploadRule = uploadRule;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isMerge() {
        return merge;
    }

    public int getMergeTimeLength() {
        return mergeTimeLength;
    }

    public boolean isGprs3g() {
        return gprs3g;
    }

    public boolean isUploadRule() {
        return uploadRule;
    }

    public boolean isWifi() {
        return wifi;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UploadSetting) {
            UploadSetting c = (UploadSetting) o;
            return c.wifi == wifi
                    && c.gprs3g == gprs3g
                    && c.uploadRule == uploadRule
                    && c.merge == merge
                    && c.mergeTimeLength == mergeTimeLength;
        }
        return false;
    }

    @Override
    protected void fromJson(JSONObject json) {
        this.wifi = JsonModel.getBoolean(json, "UPLOAD_WIFI", wifi);
        this.gprs3g = JsonModel.getBoolean(json, "UPLOAD_GPRS3G", gprs3g);
        this.uploadRule = JsonModel.getBoolean(json, "UPLOAD_RULE", uploadRule);
        this.merge = JsonModel.getBoolean(json, "MERGE", merge);
        // Unlike the boolean keys, the merge length is read as an int, again with the current
        // value as fallback.
        this.mergeTimeLength = JsonModel.getInt(json, "MERGE_TIMELENGTH", mergeTimeLength);
    }

    @Override
    protected void toJson(JSONObject json) {
        // One try block covers all five puts; an exception stops the remaining keys and is only
        // printed.
        try {
            json.put("UPLOAD_WIFI", wifi);
            json.put("UPLOAD_GPRS3G", gprs3g);
            json.put("UPLOAD_RULE", uploadRule);
            json.put("MERGE", merge);
            json.put("MERGE_TIMELENGTH", mergeTimeLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The route-joining names the driving service uses (行程拼接).
}

/*
 * Reads and writes a brand-specific ObdCommand from JSON. BDC_ keys map onto the base class's
 * protocol, data code, wait, retry and flag, and a BrandDictCommand is nested under
 * DICT_BRAND_DATA_COMMAND. The nested Version class tracks one brand command version for a user.
 * It holds server version codes used in comparisons, plus a local update state and a
 * supported-command count. markDone, copyStateFrom and reset manage those two values, and toJson
 * saves them next to the server fields.
 */
package com.prirevan.gooddriver.obd.dict;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class BrandDataCommand extends ObdCommand {

    @Override
    void _fromJson(JSONObject jsonObject)
    {
        // Every field has its own try block. A missing key keeps the base default (waitMs -1,
        // retryCount 0, flag 0) and does not stop the later fields from loading.
        try
        {
            setProtocol(JsonModel.filterNull(jsonObject, "BDC_PROTOCOL"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            // The data code is read from DBDC_CODE, the same key BrandDictCommand uses for its own
            // code.
            setDataCode(JsonModel.filterNull(jsonObject, "DBDC_CODE"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setWaitMs(jsonObject.getInt("BDC_WAIT_MS"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            // The nested object becomes the DictDataCommand. The base class derives the dict code,
            // data type and vehicle command from it.
            JSONObject valueJson = jsonObject.getJSONObject("DICT_BRAND_DATA_COMMAND");
            setDictDataCommand((BrandDictCommand) new BrandDictCommand().parseJson(valueJson));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setRetryCount(jsonObject.getInt("BDC_RETRY"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setFlag(jsonObject.getInt("BDC_FLAG"));
        }
        catch (JSONException e)
        {
        }
    }

    @Override
    void _toJson(JSONObject jsonObject)
    {
        try
        {
            // Left out of the output are null strings, a negative wait or retry count, a flag of
            // zero or less, and a missing dict command. A JSONException stops the remaining puts
            // and is printed.
            if (getProtocol() != null)
                jsonObject.put("BDC_PROTOCOL", getProtocol());
            if (getDataCode() != null)
                jsonObject.put("DBDC_CODE", getDataCode());
            if (getWaitMs() >= 0)
                jsonObject.put("BDC_WAIT_MS", getWaitMs());
            if (getDictDataCommand() != null)
                jsonObject.put("DICT_BRAND_DATA_COMMAND", getDictDataCommand().toJsonObject());
            if (getRetryCount() >= 0)
                jsonObject.put("BDC_RETRY", getRetryCount());
            if (getFlag() > 0)
                jsonObject.put("BDC_FLAG", getFlag());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static class Version extends JsonModel {

        private int userId;
        private int userVersionId;
        private int versionId;
        private int versionCode;
        private String brandName;
        private String versionName;
        private Date publishTime;

        /**
         * User-specific version code. isNewerThan and isSameVersion compare it together with
         * versionCode.
         */
        private int userVersionCode = 0;

        /**
         * 更新状态：0/未更新 1/已更新
         */
        private int state = 0;
        /**
         * 支持指令数目
         */
        private int supportCommandSize = -1;

        private int getSupportCommandSize()
        {
            return supportCommandSize;
        }

        private void setSupportCommandSize(int supportCommandSize)
        {
            this.supportCommandSize = supportCommandSize;
        }

        private int getState()
        {
            return state;
        }

        private void setState(int state)
        {
            this.state = state;
        }

        public String getVersionName()
        {
            return versionName;
        }

        public void setUserId(int userId)
        {
            this.userId = userId;
        }

        public void setUserVersionId(int userVersionId)
        {
            this.userVersionId = userVersionId;
        }

        /**
         * 支持指令数目不为0
         * @return
         */
        public boolean isSupported()
        {
            // -1 counts as supported; it is the default and the value after reset. Only an
            // explicit 0, from markDone or from loaded JSON, makes this false.
            return supportCommandSize != 0;
        }

        /**
         * 是否为新版本
         * @param cVersion
         * @return
         */
        public boolean isNewerThan(Version cVersion)
        {
            if (cVersion == null)
                return true;
            // A version is newer when either code is higher. For example, this (versionCode 3,
            // userVersionCode 2) against (4, 1) is newer because 2 > 1, even though its
            // versionCode is lower.
            return versionCode > cVersion.versionCode || userVersionCode > cVersion.userVersionCode;
        }

        /**
         * true 版本相同
         * @param cVersion
         * @return
         */
        public boolean isSameVersion(Version cVersion)
        {
            // A null version is never the same, while isNewerThan treats null as older.
            if (cVersion == null)
                return false;
            return versionCode == cVersion.versionCode && userVersionCode == cVersion.userVersionCode;
        }

        @Override
        protected void fromJson(JSONObject jsonObject)
        {
            userId = JsonModel.getInt(jsonObject, "U_ID", userId);
            userVersionId = JsonModel.getInt(jsonObject, "UV_ID", userVersionId);

            versionId = JsonModel.getInt(jsonObject, "BCV_ID", versionId);
            brandName = JsonModel.getString(jsonObject, "DVN_BRAND");
            versionName = JsonModel.getString(jsonObject, "BCV_VERSION_NAME");
            versionCode = JsonModel.getInt(jsonObject, "BCV_VERSION_CODE", versionCode);
            publishTime = JsonModel.getTime(jsonObject, "BCV_PUB_TIME");

            userVersionCode = JsonModel.getInt(jsonObject, "UBCV_VERSION_CODE", userVersionCode);

            // state and supportCommandSize use the lowercase keys that toJson writes, so local
            // update progress survives a save and reload.
            state = JsonModel.getInt(jsonObject, "state", state);
            supportCommandSize = JsonModel.getInt(jsonObject, "supportCommandSize", supportCommandSize);
        }

        @Override
        protected void toJson(JSONObject jsonObject)
        {
            try
            {
                jsonObject.put("U_ID", userId);
                jsonObject.put("UV_ID", userVersionId);

                jsonObject.put("BCV_ID", versionId);
                jsonObject.put("DVN_BRAND", brandName);
                jsonObject.put("BCV_VERSION_NAME", versionName);
                jsonObject.put("BCV_VERSION_CODE", versionCode);
                JsonModel.putTime(jsonObject, "BCV_PUB_TIME", publishTime);

                jsonObject.put("UBCV_VERSION_CODE", userVersionCode);

                jsonObject.put("state", state);
                jsonObject.put("supportCommandSize", supportCommandSize);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Marks the version as updated and records the supported count. After this, isDone returns
         * true and isSupported follows the count.
         */
        public void markDone(int supportCommandSize)
        {
            setState(1);
            setSupportCommandSize(supportCommandSize);
        }

        public void copyStateFrom(Version obdVersion)
        {
            // A null source leaves the current state untouched.
            if (obdVersion != null)
            {
                setState(obdVersion.getState());
                setSupportCommandSize(obdVersion.getSupportCommandSize());
            }
        }

        public void reset()
        {
            // Returns to "not updated" with an unknown support count, matching the field defaults.
            setState(0);
            setSupportCommandSize(-1);
        }

        public int getUV_ID()
        {
            return userVersionId;
        }

        public boolean isDone() {
            return getState() == 1;
        }
    }
}

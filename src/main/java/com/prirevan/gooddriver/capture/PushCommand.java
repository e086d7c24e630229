/*
 * A push command with its JSON form, plus static helpers that keep the latest command per type and
 * vehicle, and the latest Wi-Fi AP details per vehicle, in a temp PreferenceStore via
 * PushCommandStore. saveCommand stamps lastTime and getFreshCommand relies on that stamp. Type 1
 * commands carry WifiApInfo JSON in extraData, which saveCommand also stores separately.
 */
package com.prirevan.gooddriver.capture;

import android.content.Context;

import java.util.Date;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

// 推送协议
public class PushCommand extends JsonModel
{
    public static WifiApInfo getWifiApInfo(Context context, int vehicleId)
    {
        return PushCommandStore.loadWifiApInfo(context, vehicleId);
    }

    /**
     * Returns the stored command only if its state is 0 and it was saved within 10 s either way:
     * saved at t and read at t+9000 ms returns it, while t+11000 ms returns null. The absolute
     * value also accepts a clock that moved back by up to 10 s.
     */
    public static PushCommand getFreshCommand(Context context, int type, int vehicleId)
    {
        PushCommand tPushCommand = getCommand(context, type, vehicleId);
        return tPushCommand != null && tPushCommand.getState() == 0
                && Math.abs(System.currentTimeMillis() - tPushCommand.lastTime) <= 10 * 1000 ? tPushCommand : null;
    }

    public static boolean saveCommand(Context context, PushCommand pushCommand)
    {
        if(pushCommand == null) return false;
        // For type 1 the AP details are stored per vehicle before the command record; if parsing
        // yields null, that step is skipped and the command is still saved.
        if(pushCommand.getExtraData() != null)
        {
            if(pushCommand.getType() == 1)
            {
                WifiApInfo tWifiApInfo = JsonModel.parseObject(pushCommand.getExtraData(), WifiApInfo.class);
                if(tWifiApInfo != null)
                {
                    PushCommandStore.saveWifiApInfo(context, pushCommand.getUV_ID(), tWifiApInfo);
                }
            }
        }
        // Stamped before saving so the stored JSON carries _lastTime for getFreshCommand to read
        // back.
        pushCommand.lastTime = System.currentTimeMillis();
        return PushCommandStore.saveCommandRecord(context, pushCommand);
    }

    public static PushCommand getCommand(Context context, int type, int vehicleId)
    {
        return PushCommandStore.loadCommand(context, type, vehicleId);
    }

    private int id, userId;
    private int vehicleId;// UV_ID
    private int type;// UPC_TYPE
    private Date addTime;
    private int state;// UPC_STATE
    private Date stateTime;
    private String extraData;// UPC_DATA_EXTRA
    /**
     * Local save time in ms, not a server field; it travels as _lastTime.
     */
    private long lastTime;

    public String getExtraData()
    {
        return this.extraData;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getId()
    {
        return this.id;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getState()
    {
        return this.state;
    }

    public void setVehicleId(int vehicleId)
    {
        this.vehicleId = vehicleId;
    }

    public int getType()
    {
        return this.type;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public int getUserId()
    {
        return this.userId;
    }

    public WifiApInfo parseWifiApInfo()
    {
        // Parses only for type 1 with a nonzero state, the reverse of the state filter in
        // getFreshCommand.
        if(getType() == 1 && getState() != 0)
        {
            return JsonModel.parseObject(getExtraData(), WifiApInfo.class);
        }
        return null;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        this.id = getInt(jsonObject, "UPC_ID", this.id);
        this.userId = getInt(jsonObject, "U_ID", this.userId);
        this.vehicleId = getInt(jsonObject, "UV_ID", this.vehicleId);
        this.type = getInt(jsonObject, "UPC_TYPE", this.type);
        this.addTime = getTime(jsonObject, "UPC_ADD_TIME");
        this.state = getInt(jsonObject, "UPC_STATE", this.state);
        this.stateTime = getTime(jsonObject, "UPC_STATE_TIME");
        this.extraData = getString(jsonObject, "UPC_DATA_EXTRA");
        // When _lastTime is absent, the current lastTime is used as the fallback.
        this.lastTime = getLong(jsonObject, "_lastTime", this.lastTime);
    }

    public int getUV_ID()
    {
        return this.vehicleId;
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("UPC_ID", this.id);
            jsonObject.put("U_ID", this.userId);
            jsonObject.put("UV_ID", this.vehicleId);
            jsonObject.put("UPC_TYPE", this.type);
            putTime(jsonObject, "UPC_ADD_TIME", this.addTime);
            jsonObject.put("UPC_STATE", this.state);
            putTime(jsonObject, "UPC_STATE_TIME", this.stateTime);
            jsonObject.put("UPC_DATA_EXTRA", this.extraData);
            jsonObject.put("_lastTime", this.lastTime);
        } catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    /*
     * WifiApInfo
     */

    public static class WifiApInfo extends JsonModel
    {
        /**
         * Serialized under the one-letter keys S, P and T.
         */
        private String ssid, password, type;

        public String getSsid()
        {
            return this.ssid;
        }

        @Override
        protected void fromJson(JSONObject jsonObject)
        {
            this.ssid = getString(jsonObject, "S");
            this.password = getString(jsonObject, "P");
            this.type = getString(jsonObject, "T");
        }

        public String getPassword()
        {
            return this.password;
        }

        @Override
        protected void toJson(JSONObject jsonObject)
        {
            try
            {
                jsonObject.put("S", this.ssid);
                jsonObject.put("P", this.password);
                jsonObject.put("T", this.type);
            } catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /*
     * PushCommandStore
     */

    private static class PushCommandStore
    {
        private static PreferenceStore getStorage(Context context)
        {
            return PreferenceStore.createTemp(context);
        }

        private static WifiApInfo loadWifiApInfo(Context context, int vehicleId)
        {
            String tValue = getStorage(context).getString("_last_wifi_ap_info_" + vehicleId);
            return tValue == null ? null : JsonModel.parseObject(tValue, WifiApInfo.class);
        }

        private static PushCommand loadCommand(Context context, int type, int vehicleId)
        {
            // The key is built from type then vehicle: type 1 on vehicle 42 gives
            // "_user_push_command_1_42". A later save for the same pair overwrites the earlier
            // one.
            String tValue = getStorage(context).getString("_user_push_command_" + type + "_" + vehicleId);
            return tValue == null ? null : JsonModel.parseObject(tValue, PushCommand.class);
        }

        private static boolean saveWifiApInfo(Context context, int vehicleId, WifiApInfo wifiApInfo)
        {
            return getStorage(context).putString("_last_wifi_ap_info_" + vehicleId, wifiApInfo.toJson());
        }

        private static boolean saveCommandRecord(Context context, PushCommand pushCommand)
        {
            return getStorage(context).putString("_user_push_command_" + pushCommand.getType() + "_" + pushCommand.getUV_ID(), pushCommand.toJson());
        }
    }
}

/*
 * A device record for a user, loaded through CommonConfigStore, filled from the phone by
 * fillDeviceInfo and carried as JSON under URD_ keys. Usability needs state 1, a user id other
 * than 9426 and type 0. getModelKind then classifies usable-type devices first by system version
 * prefix and then by exact device name. The private chained setters are used only by
 * fillDeviceInfo.
 */
package com.prirevan.gooddriver.capture;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.util.AppUtils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo extends JsonModel
{
    /**
     * May return null, which is why isUsableDevice and isTypeTwoUsable check for it.
     */
    public static DeviceInfo getDevice(Context context, int userId)
    {
        return CommonConfigStore.getRearview(context, userId);
    }

    public static String getSimSerial(Context context)
    {
        TelephonyManager tTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tTelephonyManager.getSimSerialNumber();
    }

    public static boolean isUsableDevice(DeviceInfo device)
    {
        return device != null && device.isUsable();
    }

    public static boolean isUsableFor(Context context, int userId)
    {
        return isUsableDevice(getDevice(context, userId));
    }

    private DeviceInfo setAppVersionName(String appVersionName)
    {
        this.appVersionName = appVersionName;
        return this;
    }

    public static boolean isTypeTwoUsable(Context context, int userId)
    {
        DeviceInfo tDeviceInfo = getDevice(context, userId);
        // Same test as isUsableFor plus model kind 2, which in turn needs a version starting with
        // "G04" or the name "hebu002".
        return tDeviceInfo != null && tDeviceInfo.isUsable() && tDeviceInfo.getModelKind() == 2;
    }

    private DeviceInfo setName(String name)
    {
        this.name = name;
        return this;
    }

    private DeviceInfo setAppVersionCode(int appVersionCode)
    {
        this.appVersionCode = appVersionCode;
        return this;
    }

    private DeviceInfo setSystemVersion(String systemVersion)
    {
        this.systemVersion = systemVersion;
        return this;
    }

    private DeviceInfo setType(int type)
    {
        this.type = type;
        return this;
    }

    // 通过反射读取系统属性 ro.unistep_version，失败时返回 null
    private static String readUnistepVersion()
    {
        String tSystemVersion = null;
        try
        {
            // SystemProperties is reached by reflection. The static get ignores the receiver
            // passed to invoke. Any failure, such as a missing class or method, is swallowed and
            // leaves the result null.
            @SuppressWarnings("rawtypes") Class tClass = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked") Method tMethod = tClass.getDeclaredMethod("get", new Class[]{ String.class });
            tSystemVersion = (String) tMethod.invoke(tClass, "ro.unistep_version");
        } catch(Exception e)
        {
        }
        return tSystemVersion;
    }

    /**
     * Any nonzero type gives -1. Prefixes are checked before names, so version "G05x" gives 4
     * whatever the name. A null or unmatched version falls through to exact name matching: version
     * "X1" with name "hebu002" gives 2. No match gives 0.
     */
    public int getModelKind()
    {
        if(type == 0)
        {
            if(systemVersion != null)
            {
                if(systemVersion.startsWith("G01"))
                {
                    return 1;
                } else if(systemVersion.startsWith("G04"))
                {
                    return 2;
                } else if(systemVersion.startsWith("G02"))
                {
                    return 3;
                } else if(systemVersion.startsWith("G05"))
                {
                    return 4;
                }
            }
            if("hebu0001".equals(this.name))
            {
                return 1;
            } else if("hebu002".equals(this.name))
            {
                return 2;
            } else if("hebu005".equals(this.name))
            {
                return 4;
            } else
            {
                return 0;
            }
        }
        return -1;
    }

    private int id;
    private int userId;
    private int vehicleId;// UV_ID
    /**
     * With these defaults a new instance is usable unless its user id is 9426.
     */
    private int type = 0;// URD_TYPE
    private String name;// URD_NAME
    private String iccid;// URD_ICCID
    private int state = 1;// URD_STATE
    private String appVersionName;// URD_APP_VERSION_NAME
    private int appVersionCode;// URD_APP_VERSION_CODE
    private String systemVersion;// URD_SYSTEM_VERSION
    private String loginToken;// URD_LOGIN_TOKEN

    public DeviceInfo setId(int id)
    {
        this.id = id;
        return this;
    }

    /**
     * Reads SIM serial, Build.MODEL as name, type 0 when DeviceType.isRearview and 1 otherwise,
     * app version code and name, and system version, which is null if the property cannot be read.
     * Id, user, vehicle, state and token are left untouched, and it returns this for chaining.
     */
    public DeviceInfo fillDeviceInfo(Context context)
    {
        setIccid(getSimSerial(context));
        setName(Build.MODEL);
        setType(DeviceType.isRearview ? 0 : 1);
        setAppVersionCode(AppUtils.getVersionCode(context));
        setAppVersionName(AppUtils.getVersionName(context));
        setSystemVersion(readUnistepVersion());
        return this;
    }

    public DeviceInfo setIccid(String iccid)
    {
        this.iccid = iccid;
        return this;
    }

    public DeviceInfo setState(int state)
    {
        this.state = state;
        return this;
    }

    public String getLoginToken()
    {
        return loginToken;
    }

    public int getId()
    {
        return this.id;
    }

    public DeviceInfo setLoginToken(String value)
    {
        this.loginToken = value;
        return this;
    }

    public DeviceInfo setVehicleId(int vehicleId)
    {
        this.vehicleId = vehicleId;
        return this;
    }

    public String getName()
    {
        return this.name;
    }

    public int getUserId()
    {
        return userId;
    }

    public boolean isUsable()
    {
        return this.isActive() && this.type == 0;
    }

    public boolean isActive()
    {
        return state == 1 && userId != 9426;
    }

    public int getUV_ID()
    {
        return vehicleId;
    }

    public DeviceInfo setUserId(int userId)
    {
        this.userId = userId;
        return this;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Int fields fall back to their current values, while the string fields are reassigned
        // from whatever getString yields.
        this.id = getInt(jsonObject, "URD_ID", this.id);
        this.userId = getInt(jsonObject, "U_ID", this.userId);
        this.vehicleId = getInt(jsonObject, "UV_ID", this.vehicleId);
        this.type = getInt(jsonObject, "URD_TYPE", this.type);
        this.name = getString(jsonObject, "URD_NAME");
        this.iccid = getString(jsonObject, "URD_ICCID");
        this.state = getInt(jsonObject, "URD_STATE", this.state);
        this.appVersionCode = getInt(jsonObject, "URD_APP_VERSION_CODE", this.appVersionCode);
        this.appVersionName = getString(jsonObject, "URD_APP_VERSION_NAME");
        this.systemVersion = getString(jsonObject, "URD_SYSTEM_VERSION");
        this.loginToken = getString(jsonObject, "URD_LOGIN_TOKEN");
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("URD_ID", this.id);
            jsonObject.put("U_ID", this.userId);
            jsonObject.put("UV_ID", this.vehicleId);
            jsonObject.put("URD_TYPE", this.type);
            // Null strings and a version code of 0 or less are left out of the output rather than
            // written.
            if(this.name != null)
                jsonObject.put("URD_NAME", this.name);
            if(this.iccid != null)
                jsonObject.put("URD_ICCID", this.iccid);
            jsonObject.put("URD_STATE", this.state);
            if(this.appVersionCode > 0)
                jsonObject.put("URD_APP_VERSION_CODE", this.appVersionCode);
            if(this.appVersionName != null)
                jsonObject.put("URD_APP_VERSION_NAME", this.appVersionName);
            if(this.systemVersion != null)
                jsonObject.put("URD_SYSTEM_VERSION", this.systemVersion);
            if(this.loginToken != null)
                jsonObject.put("URD_LOGIN_TOKEN", this.loginToken);
        } catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Per-user settings record that lives on the current USER object. getUserSetting is the entry
 * point: it returns null when no user is signed in, and otherwise hands back the user's setting,
 * creating, attaching and saving a default one the first time. The field initialisers define those
 * defaults. The battery-warning threshold is checked on read rather than on write, so callers
 * always get one of five allowed values.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.session.UserHelper;

import java.util.Date;

public class USER_SETTING extends Bean
{
    /**
     * When the user already has a setting it is returned untouched and nothing is saved; only the
     * missing case writes through UserHelper.
     */
    public static USER_SETTING getUserSetting()
    {
        USER user = UserHelper.getCurrentUser();
        if (user == null) return null;
        USER_SETTING user_setting = user.getUSER_SETTING();
        if (user_setting == null)
        {
            user_setting = new USER_SETTING();
            // Binds the new record to its owner before it is attached, so the saved user carries a
            // setting with the right user ID.
            user_setting.setU_ID(user.getU_ID());

            user.setUSER_SETTING(user_setting);

            // Runs after attaching, so the saved and synced user already includes the new default
            // setting.
            UserHelper.saveAndSyncUser(user);
        }

        return user_setting;
    }

    private int U_ID = 0; // 用户ID
    private Date US_LAST_TIME = null; // 更新时间
    private String US_SYNC_JSON = null; // 同步开关时间设置JSON
    private String US_AUTO_CONN_TIMES = null; // 自动连接记录
    private String US_DESKTOP = null; // 首页桌面设置JSON
    private boolean US_AUTO_CHECK = false; // 自动检测
    /**
     * 30 is also the value the getter falls back to for any unsupported threshold.
     */
    private int US_LB_WARNING_VAL = 30; // 电池电量报警阀值
    private boolean US_LB_WARNING = false;// 电池电量报警开关
    private boolean US_VOICE_WARNING = false; // 语音播报开关
    private int US_VOICE_LEVEL = 0; // 语音播报等级
    private boolean US_AUTO_CANCEL_CHECK = true; // 有故障提示自动弹出清除故障码弹窗
    private boolean US_WIFI_AUTOUPLOAD = true; // Wlan环境自动上传
    private boolean US_GPRS3G = false; // 3G流量网络环境进行上传
    private boolean US_CLOSE_BLUETOOTH = false; // 关闭蓝牙
    private boolean US_START_SOUND = true; // 开车点火声音
    private boolean US_SILENT_MODE = false; // 静默模式
    private boolean US_HUD_NORMAL = true; // HUD正常模式/反光模式
    private boolean US_HUD_AUTO_ENTER = false;// HUD自动进入
    private boolean US_HUD_AUTO_CHANGE_COLOR = false; //HUD自动改变颜色
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String US_COMMON_JSON = null;
    private boolean US_UPLOAD_RULE = true; //数据上传规则
    /**
     * Plain flag with no default meaning here; this class only stores it and returns it.
     */
    private boolean IS_CHANGE = false;

    /**
     * A new instance starts with WLAN auto-upload, ignition sound, HUD normal mode, upload rule
     * and auto-cancel check on, every other switch off, and strings and time null.
     */
    public USER_SETTING()
    {

    }

    public boolean getIS_CHANGE()
    {
        return IS_CHANGE;
    }

    public boolean getUS_AUTO_CANCEL_CHECK()
    {
        return US_AUTO_CANCEL_CHECK;
    }

    public boolean getUS_AUTO_CHECK()
    {
        return US_AUTO_CHECK;
    }

    public String getUS_AUTO_CONN_TIMES()
    {
        return US_AUTO_CONN_TIMES;
    }

    public boolean getUS_CLOSE_BLUETOOTH()
    {
        return US_CLOSE_BLUETOOTH;
    }

    public String getUS_COMMON_JSON()
    {
        return US_COMMON_JSON;
    }

    public boolean getUS_GPRS3G()
    {
        return US_GPRS3G;
    }

    public boolean getUS_HUD_AUTO_CHANGE_COLOR()
    {
        return US_HUD_AUTO_CHANGE_COLOR;
    }

    public boolean getUS_HUD_NORMAL()
    {
        return US_HUD_NORMAL;
    }

    public Date getUS_LAST_TIME()
    {
        return US_LAST_TIME;
    }

    public boolean getUS_LB_WARNING()
    {
        return US_LB_WARNING;
    }

    /**
     * Accepts only 10, 15, 20, 25 or 30; any other stored value, such as 0 or 35, reads back as
     * 30, while the field itself keeps the bad value.
     */
    public int getUS_LB_WARNING_VAL()
    {
        if (US_LB_WARNING_VAL != 10 && US_LB_WARNING_VAL != 15 && US_LB_WARNING_VAL != 20 && US_LB_WARNING_VAL != 25 && US_LB_WARNING_VAL != 30)
        {
            return 30;
        }
        return US_LB_WARNING_VAL;
    }

    public boolean getUS_SILENT_MODE()
    {
        return US_SILENT_MODE;
    }

    public boolean getUS_START_SOUND()
    {
        return US_START_SOUND;
    }

    public String getUS_SYNC_JSON()
    {
        return US_SYNC_JSON;
    }

    public boolean getUS_UPLOAD_RULE()
    {
        return US_UPLOAD_RULE;
    }

    public int getUS_VOICE_LEVEL()
    {
        return US_VOICE_LEVEL;
    }

    public boolean getUS_VOICE_WARNING()
    {
        return US_VOICE_WARNING;
    }

    public boolean getUS_WIFI_AUTOUPLOAD()
    {
        return US_WIFI_AUTOUPLOAD;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setIS_CHANGE(boolean IS_CHANGE)
    {
        this.IS_CHANGE = IS_CHANGE;
    }

    public void setUS_AUTO_CANCEL_CHECK(boolean US_AUTO_CANCEL_CHECK)
    {
        this.US_AUTO_CANCEL_CHECK = US_AUTO_CANCEL_CHECK;
    }

    public void setUS_AUTO_CHECK(boolean US_AUTO_CHECK)
    {
        this.US_AUTO_CHECK = US_AUTO_CHECK;
    }

    public void setUS_AUTO_CONN_TIMES(String US_AUTO_CONN_TIMES)
    {
        this.US_AUTO_CONN_TIMES = US_AUTO_CONN_TIMES;
    }

    public void setUS_CLOSE_BLUETOOTH(boolean US_CLOSE_BLUETOOTH)
    {
        this.US_CLOSE_BLUETOOTH = US_CLOSE_BLUETOOTH;
    }

    public void setUS_COMMON_JSON(String US_COMMON_JSON)
    {
        this.US_COMMON_JSON = US_COMMON_JSON;
    }

    public void setUS_GPRS3G(boolean US_GPRS3G)
    {
        this.US_GPRS3G = US_GPRS3G;
    }

    public void setUS_HUD_AUTO_CHANGE_COLOR(boolean US_HUD_AUTO_CHANGE_COLOR)
    {
        this.US_HUD_AUTO_CHANGE_COLOR = US_HUD_AUTO_CHANGE_COLOR;
    }

    public void setUS_HUD_NORMAL(boolean US_HUD_NORMAL)
    {
        this.US_HUD_NORMAL = US_HUD_NORMAL;
    }

    /**
     * Nothing here updates this time automatically; callers must set it when they change settings.
     */
    public void setUS_LAST_TIME(Date US_LAST_TIME)
    {
        this.US_LAST_TIME = US_LAST_TIME;
    }

    public void setUS_LB_WARNING(boolean US_LB_WARNING)
    {
        this.US_LB_WARNING = US_LB_WARNING;
    }

    /**
     * Stores any int without checking it; the range check happens only in the getter.
     */
    public void setUS_LB_WARNING_VAL(int US_LB_WARNING_VAL)
    {
        this.US_LB_WARNING_VAL = US_LB_WARNING_VAL;
    }

    public void setUS_SILENT_MODE(boolean US_SILENT_MODE)
    {
        this.US_SILENT_MODE = US_SILENT_MODE;
    }

    public void setUS_START_SOUND(boolean US_START_SOUND)
    {
        this.US_START_SOUND = US_START_SOUND;
    }

    public void setUS_SYNC_JSON(String US_SYNC_JSON)
    {
        this.US_SYNC_JSON = US_SYNC_JSON;
    }

    public void setUS_UPLOAD_RULE(boolean US_UPLOAD_RULE)
    {
        this.US_UPLOAD_RULE = US_UPLOAD_RULE;
    }

    /**
     * No range check is applied to the voice level, unlike the battery threshold.
     */
    public void setUS_VOICE_LEVEL(int US_VOICE_LEVEL)
    {
        this.US_VOICE_LEVEL = US_VOICE_LEVEL;
    }

    public void setUS_VOICE_WARNING(boolean US_VOICE_WARNING)
    {
        this.US_VOICE_WARNING = US_VOICE_WARNING;
    }

    public void setUS_WIFI_AUTOUPLOAD(boolean US_WIFI_AUTOUPLOAD)
    {
        this.US_WIFI_AUTOUPLOAD = US_WIFI_AUTOUPLOAD;
    }

    public void setU_ID(int U_ID)
    {
        this.U_ID = U_ID;
    }

    public String getUS_DESKTOP()
    {
        return US_DESKTOP;
    }

    public void setUS_DESKTOP(String US_DESKTOP)
    {
        this.US_DESKTOP = US_DESKTOP;
    }

    public boolean getUS_HUD_AUTO_ENTER() {
        return US_HUD_AUTO_ENTER;
    }

    public void setUS_HUD_AUTO_ENTER(boolean uS_HUD_AUTO_ENTER) {
        US_HUD_AUTO_ENTER = uS_HUD_AUTO_ENTER;
    }
}

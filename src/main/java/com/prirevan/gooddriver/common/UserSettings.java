package com.prirevan.gooddriver.common;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.US_DESKTOP;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.model.bean.US_TIME;
import com.prirevan.gooddriver.model.bean.US_VOICE_CUSTOM;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The logged-in user's settings (USER_SETTING and the JSON parts it holds), for the screens of the
 * older version.
 */
public class UserSettings {

    /** Refreshes one desktop item; returns whether it changed the item. */
    public interface DesktopItemCallback {
        boolean onItem(US_DESKTOP_ITEM item);
    }

    public static boolean isLoggedIn() {
        return UserHelper.getCurrentUser() != null;
    }

    /**
     * The current user's settings, created (and attached to the user) when the user has none; a
     * detached new setting when no user is logged in.
     */
    public static USER_SETTING getOrCreateUserSetting() {
        USER user = UserHelper.getCurrentUser();
        if (user == null)
            return new USER_SETTING();
        USER_SETTING setting = user.getUSER_SETTING();
        if (setting == null) {
            setting = new USER_SETTING();
            setting.setU_ID(user.getU_ID());
            user.setUSER_SETTING(setting);
        }
        return setting;
    }

    /** Marks the current user's settings changed, stores the user and syncs it. */
    public static void saveSetting(Context context) {
        USER user = UserHelper.getCurrentUser();
        if (user == null)
            return;
        USER_SETTING setting = getOrCreateUserSetting();
        setting.setIS_CHANGE(true);
        setting.setUS_LAST_TIME(new Date());
        UserHelper.saveAndSyncUser(user);
    }

    /** The common settings JSON of the setting; defaults when it has none. */
    public static US_COMMON_JSON loadCommonJson(USER_SETTING setting) {
        US_COMMON_JSON json = setting == null ? null : JsonParser.fromJson(setting.getUS_COMMON_JSON(), US_COMMON_JSON.class);
        return json == null ? new US_COMMON_JSON() : json;
    }

    /** The HUD settings held in the common settings; defaults when there are none. */
    public static US_HUD_SETTING getHudSetting(USER_SETTING setting) {
        US_HUD_SETTING hud = loadCommonJson(setting).getUS_HUD_SETTING();
        return hud == null ? new US_HUD_SETTING() : hud;
    }

    /** Whether the two HUD settings differ (compared as JSON). */
    public static boolean isValueChanged(US_HUD_SETTING old, US_HUD_SETTING now) {
        String a = old == null ? null : JsonUtil.toJson(old);
        String b = now == null ? null : JsonUtil.toJson(now);
        return a == null ? b != null : !a.equals(b);
    }

    /** The desktop layout; an empty one when none is stored. */
    public static US_DESKTOP loadDesktopSetting(USER_SETTING setting) {
        US_DESKTOP desktop = setting == null ? null : JsonParser.fromJson(setting.getUS_DESKTOP(), US_DESKTOP.class);
        return desktop == null ? new US_DESKTOP() : desktop;
    }

    /** Lets the callback refresh every item; returns whether any item changed. */
    public static boolean applyDesktopItems(List<US_DESKTOP_ITEM> items, DesktopItemCallback callback) {
        boolean changed = false;
        if (items == null)
            return false;
        for (US_DESKTOP_ITEM item : items) {
            if (callback.onItem(item))
                changed = true;
        }
        return changed;
    }

    /** The hours in which the app starts by itself; empty when none are stored. */
    public static ArrayList<US_TIME> getAutoConnTimes(USER_SETTING setting) {
        return JsonParser.parseList(setting == null ? null : setting.getUS_AUTO_CONN_TIMES(), US_TIME.class);
    }

    /** The hours in which the HUD is reflected; empty when none are stored. */
    public static ArrayList<US_TIME> getHudReflectTimes(US_COMMON_JSON commonJson) {
        ArrayList<US_TIME> times = commonJson == null ? null : commonJson.getUS_HUD_REFLECT_TIMEs();
        return times == null ? new ArrayList<US_TIME>() : times;
    }

    /** Whether the HUD is reflected now: the hour lies in one of the opened reflect times. */
    public static boolean isOpenNow(US_COMMON_JSON commonJson) {
        return isInTimes(getHudReflectTimes(commonJson));
    }

    /** The user's custom voice items; empty when there are none. */
    public static ArrayList<US_VOICE_CUSTOM> getVoiceCustoms(US_COMMON_JSON commonJson) {
        ArrayList<US_VOICE_CUSTOM> list = commonJson == null ? null : commonJson.getUS_VOICE_CUSTOMs();
        return list == null ? new ArrayList<US_VOICE_CUSTOM>() : list;
    }

    /**
     * Whether the automatic start must be skipped now: the user turned it off, or start hours are
     * set and the current hour lies in none of them.
     */
    public static boolean isAutoCheckDue(Context context) {
        USER_SETTING setting = getOrCreateUserSetting();
        if (!setting.getUS_AUTO_CHECK())
            return true;
        ArrayList<US_TIME> times = getAutoConnTimes(setting);
        return !times.isEmpty() && !isInTimes(times);
    }

    private static boolean isInTimes(List<US_TIME> times) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (US_TIME time : times) {
            if (!time.getOPEND())
                continue;
            int from = time.getFROM_HOUR();
            int to = time.getTO_HOUR();
            boolean in = from <= to ? (hour >= from && hour < to) : (hour >= from || hour < to);
            if (in)
                return true;
        }
        return false;
    }
}
